/*
 * A labelled group of areas; each area carries keys and a display label.
 */
package cn.net.eldatia.dratelix.futures.units.user_area.model;

import java.util.List;

public class GroupsBean {


    public String label;
    public List<AreasBean> areas;

    public static class AreasBean {
        public String andkey;
        public String ioskey;
        public String key;
        public String label;


    }
}
