/*
 * Result of an ID registration: a return code plus the user's phone, nickname, id and an isBan
 * string, the same fields as IMChatServerCheckIDData.
 */
package com.drateto.variable.object;

public class IMChatServerRegisterIDData {
    public int returnCode;
    public String userTel;
    public String nickName;
    public String userId;
    public String isBan;

    /**
     * Prints userId before userTel, under the labels UserId and UserTel, so the text order differs
     * from the field declaration order.
     */
    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerRegisterIDData{returnCode=");
        aBuilder.append(returnCode);
        aBuilder.append(", UserId='");
        aBuilder.append(userId);
        aBuilder.append('\'');
        aBuilder.append(", UserTel='");
        aBuilder.append(userTel);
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
