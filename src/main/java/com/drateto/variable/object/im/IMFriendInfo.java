/*
 * One friend's user id, name, photo, phone and a cdt string.
 */
package com.drateto.variable.object.im;

public class IMFriendInfo {
    public long userId;
    public String name;
    public String photo;
    public String tel;
    public String cdt;
}
