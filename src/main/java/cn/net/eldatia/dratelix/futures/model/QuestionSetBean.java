/*
 * Data holder for a question set's detail as parsed from JSON. It combines counters, the
 * arrangement of volumes, and purchase-page fields such as notice, discussion group, pricing cases
 * and intro blocks. The nested types defined here stand apart from the similarly named ones in
 * CourseBean, so the two do not share instances.
 */
package cn.net.eldatia.dratelix.futures.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class QuestionSetBean {
    public String no;
    public String name;
    public String tag;
    public int favorited;
    public int wrong;
    public int noted;
    public int updnoted;
    public int consolidate;
    public int done;
    /**
     * Two-level arrangement: top entries with type 1 and children with type 2, as in the example
     * below.
     */
    public List<QvArrangeBean> qv_arrange;
    public int questiontotal;
    /**
     * Volume numbers as plain strings.
     */
    public List<String> qv;
    /**
     * Typed volume list filled from the JSON key of the same name when present.
     */
    public List<QuestionVolumeBean> questionVolumeBeanList;
    public String usability;
    public List<String> subject_key;
    public String identity_name;
    public NoticeBean notice;
    public DiscussionGroupBean discussion_group;
    public String associated_no;
    public boolean express;
    public boolean coupon;
    public String summary;
    public String shortname;
    public int status;
    public List<CaseListBean> case_list;
    public List<IntroBean> intro;
    public String subtitle;
    public String expressLabel;
    public String expressIcon;
    public String couponLabel;
    public String couponIcon;

    public String statusText;
    public QualificationBean qualification;

    /**
     * type is a string even when the JSON value looks numeric, as in the example 5.
     */
    public static class QualificationBean {
        /**
         * type : 5
         */

        public String type;
    }

    public static class QvArrangeBean {
        /**
         * name : 绪论
         * no : 10001002
         * type : 1
         * child : [{"no":"1000100201","name":"基本知识","type":2},{"no":"1000100202","name":"合约知识","type":2}]
         */

        public String name;
        public String no;
        public int type;
        public List<ChildBean> child;

        public static class ChildBean {
            /**
             * no : 1000100201
             * name : 基本知识
             * type : 2
             */

            public String no;
            public String name;
            public int type;


        }
    }

    /**
     * Same shape as CourseBean.DiscussionGroupBean, but a separate class.
     */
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
     * Unlike CourseBean.CaseListBean, this version also carries a name.
     */
    public static class CaseListBean {
        /**
         * amount : 21
         * amount_original : 1234
         * default : true
         * id : Laohu1629
         * name : R2实务+法规
         * shortname : 方案二
         */

        public String amount;
        public String amount_original;
        /**
         * Maps the JSON key default, a Java keyword, onto defaultX.
         */
        @JSONField(name = "default")
        public boolean defaultX;
        public String id;
        public String name;
        public String shortname;
    }

    /**
     * content is filled only when the JSON carries it; the example shows just title and type.
     */
    public static class IntroBean {
        /**
         * title : 课程内容
         * type : text
         */

        public String content;
        public String title;
        public String type;
    }


}
