package cn.net.eldatia.dratelix.futures.units.user_note.model;

// Field names match the JSON keys used for deserialization.
public class UserNoteSwitchBean {
    /**
     * Either field stays null when its key is absent from the JSON.
     */
    public String k;
    public String label;
}
