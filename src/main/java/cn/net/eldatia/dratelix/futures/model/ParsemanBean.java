/*
 * Data holder for a person entry with icon, id, name and title strings.
 */
package cn.net.eldatia.dratelix.futures.model;

public class ParsemanBean {
    /**
     * icon :
     * id : 15
     * title : 讲师
     */

    public String icon;
    public String id;
    public String name;
    public String title;
}
