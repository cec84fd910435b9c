/*
 * Describes one chat room as a plain record: its type, id, member count, name, logo, owner and
 * owner level, server date and time, a description, and separate client-side date and time.
 */
package com.drateto.variable.object;

public class IMChatRoomData {
    public int type;
    public String typeName;
    public int roomId;
    public int userNums;
    public String roomName;
    public String roomLogo;
    public String roomOwner;
    public int roomOwnerLevel;
    public String date;
    public String time;
    public String roomDescribe;
    public String clientDate;
    public String clientTime;

    /**
     * Builds the text with a StringBuilder in field order, wrapping strings in single quotes;
     * clientDate and clientTime are not included, and date and time appear under the labels Date
     * and Time. A null string field appends as null, so roomId 7 with a null roomName gives
     * IMChatRoomData{..., roomId=7, ..., roomName='null', ...}.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatRoomData{type=");
        aBuilder.append(type);
        aBuilder.append(", typeName='");
        aBuilder.append(typeName);
        aBuilder.append('\'');
        aBuilder.append(", roomId=");
        aBuilder.append(roomId);
        aBuilder.append(", userNums='");
        aBuilder.append(userNums);
        aBuilder.append('\'');
        aBuilder.append(", roomName='");
        aBuilder.append(roomName);
        aBuilder.append('\'');
        aBuilder.append(", roomLogo='");
        aBuilder.append(roomLogo);
        aBuilder.append('\'');
        aBuilder.append(", roomOwner='");
        aBuilder.append(roomOwner);
        aBuilder.append('\'');
        aBuilder.append(", roomOwnerLevel=");
        aBuilder.append(roomOwnerLevel);
        aBuilder.append(", Date='");
        aBuilder.append(date);
        aBuilder.append('\'');
        aBuilder.append(", Time='");
        aBuilder.append(time);
        aBuilder.append('\'');
        aBuilder.append(", roomDescribe='");
        aBuilder.append(roomDescribe);
        aBuilder.append('\'');
        aBuilder.append('}');
        return aBuilder.toString();
    }
}
