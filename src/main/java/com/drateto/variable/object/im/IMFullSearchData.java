/*
 * A page of room search results with a scroll count, a total and an SID string.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMFullSearchData {
    public int scrollNums;
    public int total;
    public ArrayList<IMRoomInfo> rooms;
    public String SID;
}
