/*
 * Per-chapter counters by category, with the chapter's PointBean tree under point.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

public class NoteChapterBean {

    public int consolidate;
    public int favorited;
    public int noted;
    public int updnoted;
    public int wrong;
    public List<PointBean> point;


}
