/*
 * Data holder for one popup option button: icon, text and type strings.
 */
package cn.net.eldatia.dratelix.futures.model;

public class PopOptionsBtnBean {
    public String icon;
    public String text;
    public String type;
}
