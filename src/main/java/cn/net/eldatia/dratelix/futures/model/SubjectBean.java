/*
 * Subject node parsed from JSON, nesting child subjects of the same type. Besides the parsed
 * fields it has selection and position fields that a list display can set. toString recurses
 * through child, so a printed subject includes every nested subject.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

public class SubjectBean {
    /**
     * area : mock
     * key : JR2L
     * name : 基金从业考试
     * questiontotal : 0
     * short_name : 基金
     * subtitle : 中国证券业协会
     * extend : ["subtitle","process"]
     */

    public String area;
    public String key;
    public String name;
    public int questiontotal;
    public String short_name;
    public String subtitle;
    /**
     * Recursive list; toString below prints it by calling each child's toString.
     */
    public List<SubjectBean> child;
    public List<String> extend;
    /**
     * These three fields have no counterpart in the example JSON, so they keep their defaults
     * (false, 0, false) unless set after parsing.
     */
    public boolean isSelected;
    public int process;
    public boolean isLastIndex;
    public int parentPosition;
    /**
     * Kept as a string, so callers compare it as text, not as a boolean.
     */
    public String has_course;


    @Override
    public String toString() {
        return "SubjectBean{" +
                "area='" + area + '\'' +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", questiontotal=" + questiontotal +
                ", short_name='" + short_name + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", child=" + child +
                ", extend=" + extend +
                ", isSelected=" + isSelected +
                ", process=" + process +
                ", isLastIndex=" + isLastIndex +
                ", parentPosition=" + parentPosition +
                ", has_course='" + has_course + '\'' +
                '}';
    }
}
