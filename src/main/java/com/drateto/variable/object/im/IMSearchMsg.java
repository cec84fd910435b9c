/*
 * A found message together with its sender's id, picture and name.
 */
package com.drateto.variable.object.im;

public class IMSearchMsg {
    public long userID;
    public String pic;
    public String name;
    public IMChatMsg msgInfo;
}
