/*
 * A room id with that room's list of past chat messages.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMRoomHistoryMsg{
    public ArrayList<IMChatMsg> histMsg;
    public long RoomId;
}
