/*
 * Plain data holder: an int, five strings and three flags, including isSelf and isEnd.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

public class NoteBean {
    public int up;
    public String c;
    public String d;
    public String n;
    public String id;
    public boolean upd;
    public String p;
    public boolean isSelf;
    public boolean isEnd;
}
