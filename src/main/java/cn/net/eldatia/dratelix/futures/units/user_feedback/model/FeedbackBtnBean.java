/*
 * Plain data holder for one feedback button entry, with a nested pair of platform keys.
 */
package cn.net.eldatia.dratelix.futures.units.user_feedback.model;

public class FeedbackBtnBean {

    public DataBean data;
    public String icon;
    public String btn;
    public String label;
    public String value;
    public String type;

    /**
     * Holds separate Android and iOS key strings for the same entry.
     */
    public static class DataBean {
        public String androidkey;
        public String ioskey;
    }
}
