/*
 * Plain data holder with four public fields and no methods or checks.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio.model;

public class ExerciseProgressBean {
    public String qsNo;
    public int type;
    public String label;
    public int progress;
}
