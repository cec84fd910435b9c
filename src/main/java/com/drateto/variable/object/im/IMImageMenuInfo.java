/*
 * A room's image-menu settings: title, content, status, a display string and a start and end time.
 */
package com.drateto.variable.object.im;

public class IMImageMenuInfo {
    public long roomID;
    public byte defaultMenu;
    public String title;
    public byte status;
    public String roomName;
    public String content;
    public String startTime;
    public String endTime;
    public String menuDisplay;
}
