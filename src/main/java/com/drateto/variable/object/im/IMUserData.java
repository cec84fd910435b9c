/*
 * A user lookup result: a return code, id, photo, nickname and status.
 */
package com.drateto.variable.object.im;

public class IMUserData{
    public int returnCode;
    public long userID;
    public String photo;
    public String nickname;
    public byte status;
}
