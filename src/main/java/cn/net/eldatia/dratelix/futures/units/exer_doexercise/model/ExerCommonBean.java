/*
 * Plain nested data holder: an id, title and alwaysnote flag, plus a parse object carrying a
 * qualification list, shopping text and button strings, and a cmd_click command whose param holds
 * unitKey, action and untyped options.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

import java.util.List;

public class ExerCommonBean {
    public int id;
    public String title;
    public ParseBean parse;
    public boolean alwaysnote;

    public static class ParseBean {
        public CmdClickBean cmd_click;
        public List<String> qualification;
        public String shopping_text;
        public String shopping_btn;


        public static class CmdClickBean {
            public String cmdType;
            public ParamBean param;

            public static class ParamBean {
                public String unitKey;
                public String action;
                public Object options;
            }
        }
    }
}
