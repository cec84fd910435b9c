/*
 * A broadcast message's id, speaker, room, text and timestamp string.
 */
package com.drateto.variable.object.im;

public class IMBroadcastMsg {
    public long messageID;
    public long speakerID;
    public long RoomId;
    public String msg;
    public String timestamp;
}
