/*
 * Result of a join or leave request, carrying only a return code.
 */
package com.drateto.variable.object;

public class IMChatServerJoinOrLeaveRoomData {
    public int returnCode;

    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerJoinOrLeaveRoomData{returnCode=");
        aBuilder.append(returnCode);
        aBuilder.append('}');
        return aBuilder.toString();
    }

}
