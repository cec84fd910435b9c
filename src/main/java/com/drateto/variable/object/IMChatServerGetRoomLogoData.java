/*
 * Room details returned with a return code: id, member count, logo, name, owner, owner level and
 * description. These are the room fields of IMChatRoomData without type, date and time.
 */
package com.drateto.variable.object;

public class IMChatServerGetRoomLogoData {
    public int returnCode;
    public int roomId;
    public int userNums;
    public String roomLogo;
    public String roomName;
    public String roomOwner;
    public int roomOwnerLevel;
    public String roomDescribe;

    /**
     * Prints returnCode first and then the room fields in declaration order, so roomId 5 with a
     * null roomLogo gives ...roomId=5, userNums='...', roomLogo='null', ...
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerGetRoomLogoData{returnCode=");
        aBuilder.append(returnCode);
        aBuilder.append(", roomId=");
        aBuilder.append(roomId);
        aBuilder.append(", userNums='");
        aBuilder.append(userNums);
        aBuilder.append('\'');
        aBuilder.append(", roomLogo='");
        aBuilder.append(roomLogo);
        aBuilder.append('\'');
        aBuilder.append(", roomName='");
        aBuilder.append(roomName);
        aBuilder.append('\'');
        aBuilder.append(", roomOwner='");
        aBuilder.append(roomOwner);
        aBuilder.append('\'');
        aBuilder.append(", roomOwnerLevel=");
        aBuilder.append(roomOwnerLevel);
        aBuilder.append(", roomDescribe='");
        aBuilder.append(roomDescribe);
        aBuilder.append('\'');
        aBuilder.append('}');
        return aBuilder.toString();
    }

}
