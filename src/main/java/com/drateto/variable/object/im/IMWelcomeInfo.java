/*
 * A room's welcome title, its status and its list of preset response messages.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMWelcomeInfo {
    public long roomID;
    public String title;
    public byte status;
    public ArrayList<IMResponseMsg> responseMsg;
}
