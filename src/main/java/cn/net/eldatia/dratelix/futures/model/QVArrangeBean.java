/*
 * Holds one arranged question-volume entry with counters and a single level of children.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

public class QVArrangeBean {


    public String name;
    public String no;
    public int favorited;
    public int wrong;
    public int noted;
    public int updnoted;
    public int consolidate;
    public int done;
    public int questiontotal;
    public int type;

    public List<ChildBean> child;

    /**
     * Same counters as the parent but with no child list of its own, so the structure stops at two
     * levels.
     */
    public static class ChildBean {

        public String name;
        public String no;
        public int favorited;
        public int wrong;
        public int noted;
        public int updnoted;
        public int consolidate;
        public int done;
        public int questiontotal;
        public int type;
    }
}
