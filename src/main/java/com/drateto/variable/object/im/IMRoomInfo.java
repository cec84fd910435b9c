/*
 * Describes one chat room: its id and type, member limit, founder, owner and editors, members,
 * time window, last message, password and flags.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMRoomInfo {
    public byte type;
    public long RoomId;
    public String RoomName;
    public int Limit;
    public String createTime;
    public long founder;
    public long owner;
    public byte ownerLv;
    public String ownerName;
    public long[] editors;
    public String description;
    public String pic;
    public byte status;
    public ArrayList<IMMemberInfo> members;
    public String startTime;
    public String endTime;
    /**
     * IMUtility.sort reads lastMsg.timestamp, so rooms to be sorted need this set.
     */
    public IMChatMsg lastMsg;
    public long defaultExpiration;
    /**
     * IMUtility.getRooms(false) returns rooms with a non-empty uCheck, and checkUerHadRoom matches
     * on it; it is read without a null check.
     */
    public String uCheck;
    public String password;
    public byte privateStatus;

    /**
     * IMUtility saves the ids of own rooms whose notice is 0 to preferences.
     */
    public byte notice=0;
}
