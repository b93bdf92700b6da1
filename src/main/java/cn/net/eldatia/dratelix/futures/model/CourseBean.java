/*
 * Data holder for a course's detail as parsed from JSON. It keeps the main fields, nested beans
 * for the discussion group, notice and pricing options, and lists of area, button, case and intro
 * entries. It also keeps several display-label pairs. The counts behind those labels are kept as
 * strings, so nothing here parses or checks them as numbers. toString prints most fields and calls
 * the nested beans' own toString where they define one.
 */
package cn.net.eldatia.dratelix.futures.model;

import cn.net.eldatia.dratelix.futures.units.user_course.model.CourseAreaBean;
import cn.net.eldatia.dratelix.futures.units.user_course.model.CourseBtnBean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CourseBean {

    public String associated_no;
    public boolean coupon;
    /**
     * Nested object whose value part holds separate keys per client platform.
     */
    public DiscussionGroupBean discussion_group;
    public boolean express;
    public String img;
    public String name;
    public String no;
    public NoticeBean notice;
    public String subtitle;
    public String tags;
    public String summary;
    public String usability;
    public String identity_name;
    /**
     * Element types come from the user_course model package; the parser fills these lists directly
     * from JSON arrays.
     */
    public List<CourseAreaBean> area_list;
    public List<CourseBtnBean> btns_list;
    /**
     * Pricing options for the course; each element's default flag is mapped from the JSON key
     * default.
     */
    public List<CaseListBean> case_list;
    public List<IntroBean> intro;
    public List<String> subject_key;
    public List<String> referral_teachers;
    /**
     * Not printed by toString below.
     */
    public String teacherinfo;
    public int status;
    public String statusText;
    /**
     * A primitive boolean defaults to false when the JSON lacks the key.
     */
    public boolean isLive;//是否是直播课程
    public String liveLabel;
    public String participantsLabel;//参与人数
    public String seatsLabel;//名额
    public String halt_salesLabel;//剩余空座
    public String particNum;
    public String seatsNum;
    public String halt_salesNum;
    public String couponLabel;
    public String couponIcon;
    public String expressLabel;
    public String expressIcon;

    public static class DiscussionGroupBean {
        /**
         * type : qq
         */

        public String type;
        public ValueBean value;

        public static class ValueBean {
            public String uin;
            public String androidkey;
            public String ioskey;
        }
    }

    public static class NoticeBean {
        /**
         * title : 限时抢购
         * content : 限时抢购，享受更多
         */

        public String title;
        public String content;
    }

    /**
     * Prices stay strings, for example amount 21 and amount_original 1234, so any arithmetic or
     * formatting on them belongs to the caller.
     */
    public static class CaseListBean {
        /**
         * amount : 21
         * amount_original : 1234
         * default : true
         * id : Laohu1629
         * shortname : 方案二
         */

        public String amount;
        public String amount_original;
        /**
         * default is a Java keyword, so the annotation maps that JSON key onto this field.
         */
        @JSONField(name = "default")
        public boolean defaultX;
        public String id;
        public String shortname;


    }


    /**
     * Nested beans without their own toString, such as notice and discussion_group, print as class
     * name plus hash.
     */
    @Override
    public String toString() {
        return "CourseBean{" +
                "associated_no='" + associated_no + '\'' +
                ", coupon=" + coupon +
                ", discussion_group=" + discussion_group +
                ", express=" + express +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", no='" + no + '\'' +
                ", notice=" + notice +
                ", subtitle='" + subtitle + '\'' +
                ", tags='" + tags + '\'' +
                ", summary='" + summary + '\'' +
                ", usability='" + usability + '\'' +
                ", identity_name='" + identity_name + '\'' +
                ", area_list=" + area_list +
                ", btns_list=" + btns_list +
                ", case_list=" + case_list +
                ", intro=" + intro +
                ", subject_key=" + subject_key +
                ", referral_teachers=" + referral_teachers +
                ", status=" + status +
                ", statusText='" + statusText + '\'' +
                ", isLive=" + isLive +
                ", liveLabel='" + liveLabel + '\'' +
                ", participantsLabel='" + participantsLabel + '\'' +
                ", seatsLabel='" + seatsLabel + '\'' +
                ", halt_salesLabel='" + halt_salesLabel + '\'' +
                ", particNum='" + particNum + '\'' +
                ", seatsNum='" + seatsNum + '\'' +
                ", halt_salesNum='" + halt_salesNum + '\'' +
                ", couponLabel='" + couponLabel + '\'' +
                ", couponIcon='" + couponIcon + '\'' +
                ", expressLabel='" + expressLabel + '\'' +
                ", expressIcon='" + expressIcon + '\'' +
                '}';
    }
}
