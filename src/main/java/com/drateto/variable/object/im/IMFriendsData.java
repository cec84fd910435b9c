/*
 * Wraps the list of friend entries returned together.
 */
package com.drateto.variable.object.im;

import java.util.ArrayList;

public class IMFriendsData {
    public ArrayList<IMFriendInfo> friendsinfo;
}
