/*
 * A user's id together with the list of rooms that user has.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMOwnRoomsData {
    public long userID;
    public ArrayList<IMRoomInfo> myrooms;
}
