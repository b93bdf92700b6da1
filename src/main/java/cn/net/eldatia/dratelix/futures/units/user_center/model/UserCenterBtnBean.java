/*
 * Holds one user-center button parsed from JSON, with its optional click command and an isEnd flag
 * marking the final button.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.model;

/**
 * 个人中心的的btn 的bean
 */
public class UserCenterBtnBean {

    public String label;
    public String type;
    public String subtext;
    public String icon;
    public CmdClickBean cmd_click;
    public boolean isEnd;

    public static class CmdClickBean{
        public String cmdType;
        public Object param;
    }


}
