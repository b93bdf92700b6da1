/*
 * Serializable data for the home menu: a named group of menu entries, each with a name, icon,
 * status, subject keys and a click command whose parameters carry an action, a unit key and
 * untyped options.
 */
package cn.net.eldatia.dratelix.futures.units.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页Menu
 */
public class HomeMenuBean implements Serializable {
    public String name;
    public List<MenusBean> menus;
    public static class MenusBean implements Serializable {
        public String name;
        public String icon;
        public String status;
        public ClickBean click;
        public List<String> subject_key;
        public static class ClickBean implements Serializable {
            public String cmdType;
            public ParamBean param;
            public static class ParamBean implements Serializable {
                public String action;
                public String unitKey;
                public Object options;
            }
        }
    }
}
