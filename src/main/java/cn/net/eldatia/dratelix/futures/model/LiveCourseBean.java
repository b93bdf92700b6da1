/*
 * Holds a course number and live flag; the defaults remain when JSON omits them.
 */
package cn.net.eldatia.dratelix.futures.model;

public class LiveCourseBean {
    public String no="-";
    public boolean isLive=false;
}
