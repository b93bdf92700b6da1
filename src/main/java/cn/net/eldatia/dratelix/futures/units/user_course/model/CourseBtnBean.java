/*
 * Plain holder with four public string fields (icon, label, type and content), and a toString that
 * prints all four in quotes.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.model;

public class CourseBtnBean {

    public String icon;
    public String label;
    public String type;

    public String content;

    @Override
    public String toString() {
        return "CourseBtnBean{" +
                "icon='" + icon + '\'' +
                ", label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
