/*
 * Holds pid, platform, device, app and file version, app_key and hid strings.
 */
package com.drateto.variable.object.mtf;

public class PutFileList {
    public String pid;

    public String platform;

    public String device;

    public String app_ver;

    public String file_ver;

    public String app_key;

    public String hid;
}
