/*
 * Holds one teacher's name and portrait as read from data, with plain getters and setters and no
 * checks.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_center.bean;

/**
 * 课程的授课老师（p.teacher 中的一项）
 */
public class UserCourseCenterTeacherBean {
    private String name;
    private String portrait;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
