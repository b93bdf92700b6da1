package cn.net.eldatia.dratelix.futures.units.user_note.model;

// Field names match the JSON keys used for deserialization.
public class UserNoteListBean {
    public String d;
    public String id;
    public String n;
    public String nc;
    public String p;
    public String qc;
    public String qid;
    /**
     * A key missing from the JSON leaves this at 0, and the String fields at null.
     */
    public int up;
}
