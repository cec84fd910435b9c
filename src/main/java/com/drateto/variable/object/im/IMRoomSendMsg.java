/*
 * Ids and timestamp describing a sent message.
 */
package com.drateto.variable.object.im;

public class IMRoomSendMsg {
    public long messageID;
    public long msgIndex;
    public String timestamp;
}
