/*
 * One tab's page of rooms, keyed by tab id and page number.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMRoomListData {
    public byte tabID;
    public int page;
    public ArrayList<IMRoomInfo> rooms;
}
