package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

/**
 * LabelBean and VideoBean exist twice: once at the top level and once nested in ChildBean. The two
 * copies are distinct types.
 */
public class UserCourseVodDetailBean {
    /**
     * id : L68157
     * name : 第一讲 希腊式的孩子在挣扎
     * time :
     * child : []
     * process : 0
     * label : [{"data":{"url":"fakehost/url/config"},"name":"定制logo, ","type":"logo"},{"type":"pause","name":"暂停前","data":30,"wv":5},{"wv":3,"type":"pause","name":"压力测试","data":60}]
     * type : 1
     * btnPlayIsUsed : false
     * number_text : 1
     * number : 1
     */

    public String id;
    public String name;
    public String time;
    public VideoBean video;
    public int process;
    public int type;
    public boolean btnPlayIsUsed;
    public String number_text;
    public int number;
    /**
     * Child entries have no child list of their own, so nesting is one level.
     */
    public List<ChildBean> child;
    /**
     * LabelBean maps data only as an object carrying url, and it has no field for wv.
     */
    public List<LabelBean> label;

    public static class VideoBean {
        /**
         * name : [Test]21南京香港百万英镑
         * look_time : 1
         */

        public String name;
        public String url;
        public int look_time;
    }

    /**
     * Repeats the parent's fields except number_text and number.
     */
    public static class ChildBean {
        /**
         * label : [{"data":{"url":"fakehost/url/config"},"name":"定制logo, ","type":1},{"data":30,"name":"暂停前","type":2},{"data":60,"name":"压力测试","type":3}]
         * id : L68158
         * name : 第一讲 中国中心主义的生成
         * time : 2015-01-20 11:04:39
         * process : 0
         * type : 1
         * btnPlayIsUsed : false
         */

        public String id;
        public String name;
        public String time;
        public VideoBean video;
        public int process;
        public int type;
        public boolean btnPlayIsUsed;
        public List<LabelBean> label;

        public static class LabelBean {
            /**
             * data : {"url":"fakehost/url/config"}
             * name : 定制logo,
             * type : 1
             */

            public DataBean data;
            public String name;
            /**
             * type is a string; the sample shows numbers (1, 2, 3) here.
             */
            public String type;

            public static class DataBean {
                public String url;
            }
        }

        public static class VideoBean {
            /**
             * name : [Test]21南京香港百万英镑
             * look_time : 1
             */

            public String name;
            public String url;
            public int look_time;

        }
    }

    public static class LabelBean {
        /**
         * data : {"url":"fakehost/url/config"}
         * name : 定制logo,
         * type : logo
         * wv : 5
         */

        public DataBean data;
        public String name;
        /**
         * type is a string; the sample shows words such as "logo" and "pause" here.
         */
        public String type;

        public static class DataBean {
            /**
             * url : fakehost/url/config
             */

            public String url;
        }
    }
}
