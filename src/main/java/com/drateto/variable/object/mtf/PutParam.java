/*
 * Holds app and device strings, a key and ver, and an array of GetParamListItem entries.
 */
package com.drateto.variable.object.mtf;

public class PutParam {
    public String pid;

    public String app_key;

    public String app_ver;

    public String hid;

    public String device;

    public String platform;

    public String key;

    public String ver;

    public GetParamListItem[] list;
}
