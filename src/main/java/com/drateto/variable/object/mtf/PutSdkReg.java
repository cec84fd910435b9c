/*
 * Groups eleven strings for the app key, device, platform, OS, connection and app version details,
 * plus ca_hash.
 */
package com.drateto.variable.object.mtf;

public class PutSdkReg {
    public String pid;

    public String app_key;

    public String hid;

    public String device;

    public String platform;

    public String platform_os;

    public String device_mode;

    public String ca_hash;

    public String conn_type;

    public String app_ver;

    public String app_ver_name;
}
