/*
 * Keyed, labelled set of area groups, without a selection flag.
 */
package cn.net.eldatia.dratelix.futures.units.user_area.model;

import java.util.List;

public class StickyAreaBean {

    public String key;
    public String label;
    public List<GroupsBean> groups;

}
