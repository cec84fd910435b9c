/*
 * Payload of a system message: an action plus the sender's and the target's ids and names.
 */
package com.drateto.variable.object.im;

public class IMMsgTypeSystem {
    public String action;
    public String senderID;
    public String senderName;
    public String targetID;
    public String targetName;
}
