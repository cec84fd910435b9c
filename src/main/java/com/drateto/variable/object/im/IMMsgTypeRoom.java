/*
 * Payload of a shared-room message: sender plus the room's id, name and picture.
 */
package com.drateto.variable.object.im;

public class IMMsgTypeRoom {
    public String senderName;
    public String roomName;
    public String pic;
    public String roomID;
}
