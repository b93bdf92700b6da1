/*
 * Plain holder with two public string fields, title and type, and a toString that prints both in
 * quotes.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.model;

public class CourseAreaBean {
    public String title;
    public String type;

    @Override
    public String toString() {
        return "CourseAreaBean{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
