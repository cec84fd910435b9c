/*
 * Wraps a list of chat message records.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class IMChatServerChatSyncListData {
    public ArrayList<IMChatServerChatSyncData> chatList;

    /**
     * The list is printed through ArrayList.toString, which calls each record's own toString; a
     * null list prints as null.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerChatSyncListData{");
        aBuilder.append(", chatList=");
        aBuilder.append(chatList);
        aBuilder.append('}');
        return aBuilder.toString();
    }
}
