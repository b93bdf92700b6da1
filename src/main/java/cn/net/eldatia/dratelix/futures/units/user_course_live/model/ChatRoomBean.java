/*
 * Plain data holder with three public string fields describing one chat room entry.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_live.model;

public class ChatRoomBean {

    public String icHeader;

    public String userNickName;

    public String userMessage;

}
