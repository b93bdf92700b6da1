/*
 * One correction option; its type is sent when isChecked is set.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

public class CorrectionBean {
    public int type;
    public String text;
    public boolean isChecked;
}
