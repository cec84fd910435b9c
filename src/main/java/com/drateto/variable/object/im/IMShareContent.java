/*
 * A message type, a room id and a list of messages to share.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMShareContent {
    public byte msgType;
    public long roomID;
    public ArrayList<IMChatMsg> msgs;
}
