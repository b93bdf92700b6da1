/*
 * Tree node for a knowledge point, with per-category counters for this node and a child list of
 * the same type. The parser builds the tree to whatever depth the JSON nests. A leaf may have a
 * null or empty child list.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

public class PointBean {
    public String name;
    public String key;
    public String area;
    public boolean isEnd;
    public int favorited;
    public int wrong;
    public int noted;
    public int updnoted;
    public int consolidate;
    public int done;
    public int questiontotal;
    /**
     * Aggregate counters kept apart from the node's own counters, so both can be read without
     * summing over children.
     */
    public Comprehensive comprehensive;
    /**
     * Recursive list of the same type; null when the JSON omits it.
     */
    public List<PointBean> child;

    public static class Comprehensive {
        public int allFavorited;
        public int allWrong;
        public int allNoted;
        public int allUpdnoted;
        public int allConsolidate;
        public int allDone;
    }
}
