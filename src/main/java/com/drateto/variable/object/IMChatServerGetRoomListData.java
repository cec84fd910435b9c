/*
 * Result of a room list request: a return code and a list of IMChatRoomData.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class IMChatServerGetRoomListData {
    public int returnCode;
    public ArrayList<IMChatRoomData> roomList;

    /**
     * Each room in the list prints through IMChatRoomData.toString; a null list prints as null.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerGetRoomListData{returnCode=");
        aBuilder.append(returnCode);
        aBuilder.append(", roomList=");
        aBuilder.append(roomList);
        aBuilder.append('}');
        return aBuilder.toString();
    }
}
