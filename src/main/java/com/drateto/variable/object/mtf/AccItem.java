/*
 * Plain holder of nine public string fields plus an OK code constant, with no methods or behavior.
 */
package com.drateto.variable.object.mtf;

public class AccItem {
    public static final String OK = "00000";
    public String acc;
    public String ldt;
    public String cdt;
    public String type;
    public String bind;
    public String platform;
    public String device;
    public String pid;
    public String packageName;
}
