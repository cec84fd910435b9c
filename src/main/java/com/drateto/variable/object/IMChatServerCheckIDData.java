/*
 * Result of an ID check: a return code plus the user's phone, id, nickname and an isBan string.
 */
package com.drateto.variable.object;

public class IMChatServerCheckIDData {
    public int returnCode;
    public String userTel;
    public String userID;
    public String nickName;
    public String isBan;

    /**
     * Prints every field in declaration order; for returnCode 0 and userID u1 the text starts
     * IMChatServerCheckIDData{returnCode=0, userTel=', with null strings shown as 'null'.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerCheckIDData{returnCode=");
        aBuilder.append(returnCode);
        aBuilder.append(", userTel='");
        aBuilder.append(userTel);
        aBuilder.append('\'');
        aBuilder.append(", userID='");
        aBuilder.append(userID);
        aBuilder.append('\'');
        aBuilder.append(", nickName='");
        aBuilder.append(nickName);
        aBuilder.append('\'');
        aBuilder.append(", isBan='");
        aBuilder.append(isBan);
        aBuilder.append('\'');
        aBuilder.append('}');
        return aBuilder.toString();
    }
}
