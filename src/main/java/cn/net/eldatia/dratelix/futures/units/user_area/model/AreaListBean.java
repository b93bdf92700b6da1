/*
 * Region tab model holding keys, a label, a selection flag and its groups of areas.
 */
package cn.net.eldatia.dratelix.futures.units.user_area.model;

import java.util.List;

public class AreaListBean {

    public String andkey;
    public List<GroupsBean> groups;
    public String ioskey;
    public boolean isSelected;
    public String key;
    public String label;
}
