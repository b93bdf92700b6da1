/*
 * Data holder for one advertising banner as parsed from JSON. It carries an image string, a key
 * and a nested click command, which in turn holds a command type and its parameters. The toString
 * methods nest, so printing a banner prints the whole click tree.
 */
package cn.net.eldatia.dratelix.futures.model;

public class ADBannerBean {
    /**
     * click : {"cmdType":"live","param":{"unitKey":"MALL1831","options":{"code":"mock", "show_tab":"n"},"action":"view"}}
     * sg_key : LaohuL2001
     */

    public ClickBean click;
    public String img;
    public String sg_key;

    public static class ClickBean {
        /**
         * cmdType : live
         * param : {"unitKey":"MALL1831","options":{"code":"mock", "show_tab":"n"},"action":"view"}
         */

        public String cmdType;
        public ParamBean param;

        @Override
        public String toString() {
            return "ClickBean{" +
                    "cmdType='" + cmdType + '\'' +
                    ", param=" + param +
                    '}';
        }

        public static class ParamBean {
            /**
             * unitKey : MALL1831
             * options : {"code":"mock", "show_tab":"n"}
             * action : view
             */

            public String unitKey;
            /**
             * Declared as Object, so it holds whatever value the parser builds for the options
             * JSON, such as a map-like object for the example above.
             */
            public Object options;
            public String action;

            /**
             * A null options or action prints as the text null instead of failing.
             */
            @Override
            public String toString() {
                return "ParamBean{" +
                        "unitKey='" + unitKey + '\'' +
                        ", options=" + options +
                        ", action='" + action + '\'' +
                        '}';
            }

        }
    }

    /**
     * Delegates to ClickBean.toString for click, which in turn delegates to ParamBean.toString.
     */
    @Override
    public String toString() {
        return "ADBannerBean{" +
                "click=" + click +
                ", img='" + img + '\'' +
                ", sg_key='" + sg_key + '\'' +
                '}';
    }
}
