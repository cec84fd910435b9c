/*
 * A join or leave event for one user in one room, with that user's id and nickname.
 */
package com.drateto.variable.object;

public class IMChatServerJoinOrLeaveRoomSyncData {
    public String userId;
    public int roomId;
    public String nickName;

    /**
     * For userId u1 in roomId 2 with nickname n, the text is
     * IMChatServerJoinOrLeaveRoomSyncData{userId='u1', roomId=2, nickName='n'}.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerJoinOrLeaveRoomSyncData{userId='");
        aBuilder.append(userId);
        aBuilder.append('\'');
        aBuilder.append(", roomId=");
        aBuilder.append(roomId);
        aBuilder.append(", nickName='");
        aBuilder.append(nickName);
        aBuilder.append('\'');
        aBuilder.append('}');
        return aBuilder.toString();
    }

}
