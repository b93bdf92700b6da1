/*
 * Plain data holder for one user identity entry. It has ten string fields, and each has a getter
 * and a setter that read or replace the value with no checks, so any field stays null until it is
 * set.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.model;

public class UserIdentityBean {

    /**
     * The underscore in associated_no carries into its accessor names, getAssociated_no and
     * setAssociated_no, so callers must use that exact spelling.
     */
    private String associated_no;
    private String no;
    private String subtitle;
    private String img;
    private String name;
    private String subtimelabel;
    private String time;
    /**
     * cmdType, unitKey and param are plain strings here. In UserCenterBtnBean the click parameter
     * is an Object instead.
     */
    private String cmdType;
    private String unitKey;
    private String param;

    public String getAssociated_no() {
        return associated_no;
    }

    public void setAssociated_no(String associated_no) {
        this.associated_no = associated_no;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtimelabel() {
        return subtimelabel;
    }

    public void setSubtimelabel(String subtimelabel) {
        this.subtimelabel = subtimelabel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public void setUnitKey(String unitKey) {
        this.unitKey = unitKey;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
