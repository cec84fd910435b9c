/*
 * Wraps a list of messages found in a room, each with its sender's details.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMMsgInRoom {
    public ArrayList<IMSearchMsg> ChatMsgs;
}
