/*
 * Plain holder of a locate string and the flags show_cover and show_groupcover.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

public class ExerStaticInfoBean {
    public String locate;
    public boolean show_cover;
    public boolean show_groupcover;
}
