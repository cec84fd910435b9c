/*
 * Holds eight strings: pid, app_key, hid, device, platform, uid, app_ver and tree_ver.
 */
package com.drateto.variable.object.mtf;

public class PutTree {
    public String pid;

    public String app_key;

    public String hid;

    public String device;

    public String platform;

    public String uid;

    public String app_ver;

    public String tree_ver;
}
