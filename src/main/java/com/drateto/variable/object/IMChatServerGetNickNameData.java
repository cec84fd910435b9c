/*
 * Result of a nickname lookup: a return code and the nickname.
 */
package com.drateto.variable.object;

public class IMChatServerGetNickNameData {
    public int returnCode;
    public String nickName;

    @Override
    public String toString()
    {
        StringBuilder aBuilder = new StringBuilder("IMChatServerGetNickNameData{returnCode=");
        aBuilder.append(returnCode);
        aBuilder.append(", nickName='");
        aBuilder.append(nickName);
        aBuilder.append('\'');
        aBuilder.append('}');
        return aBuilder.toString();
    }
}
