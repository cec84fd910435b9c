/*
 * One room member's id, role, level, notice flag, ban state, picture and last or filtered message
 * ids.
 */
package com.drateto.variable.object.im;

public class IMMemberInfo {
    public long userID;
    public byte role;
    public String name;
    public int lv;
    public byte notice;
    public String expiratedDate;
    public String pic;
    public byte way;
    public byte ban;
    public long lastMsgID;
    public String banTime;
    public long filterMsgID;
}
