/*
 * One chat message record: sender id and nickname, room id, date, time, message text and an index.
 */
package com.drateto.variable.object;

public class IMChatServerChatSyncData {
    public String userID;
    public int roomId;
    public String nickName;
    public String date;
    public String time;
    public String chat;
    public int index;

    /**
     * Lists every field in declaration order, quoting the strings; for userID u1 and roomId 3 the
     * text starts IMChatServerChatSyncData{userID='u1', roomId=3, and a null chat prints as
     * 'null'.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerChatSyncData{userID='");
        aBuilder.append(userID);
        aBuilder.append('\'');
        aBuilder.append(", roomId=");
        aBuilder.append(roomId);
        aBuilder.append(", nickName='");
        aBuilder.append(nickName);
        aBuilder.append('\'');
        aBuilder.append(", date='");
        aBuilder.append(date);
        aBuilder.append('\'');
        aBuilder.append(", time='");
        aBuilder.append(time);
        aBuilder.append('\'');
        aBuilder.append(", chat='");
        aBuilder.append(chat);
        aBuilder.append('\'');
        aBuilder.append(", index=");
        aBuilder.append(index);
        aBuilder.append('}');
        return aBuilder.toString();
    }
}
