/*
 * Payload of a shared-member message: sender plus the member's id, picture and name.
 */
package com.drateto.variable.object.im;

public class IMMsgTypeMember {
    public String senderName;
    public String userID;
    public String pic;
    public String userName;
}
