/*
 * Holder for an entry of the studying list: name, time, int fields and a child list of ChildBean.
 * ChildBean repeats the first five fields but has no child list of its own.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.model;

import java.util.List;

/**
 * 描述：个人中心 课程页面 学习中
 * <p>
 */

public class UserCourseVodBean {

    public String name;
    public String time;
    public int type;
    public int process;
    public int id;
    public int number;
    public String number_text;
    public List<ChildBean> child;

    public static class ChildBean {

        public String name;
        public String time;
        public int type;
        public int process;
        public int id;
    }

}
