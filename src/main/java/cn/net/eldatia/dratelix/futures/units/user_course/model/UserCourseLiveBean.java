/*
 * Plain holder for one entry of the live list. It has public string fields for text, colors and
 * times, plus two int fields, and no behavior.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.model;

/**
 * 描述：个人中心 课程页面 直播列表
 * <p>
 */

public class UserCourseLiveBean {

    public String id;
    public String title;
    public String icon;
    public String color1;
    public String text1;
    public String color2;
    public String text2;
    public String color3;
    public String time;
    public String vod_time;
    public int vod_lastaction;
    public int live_status;

}
