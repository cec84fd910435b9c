/*
 * Holds thirteen strings: the same device, platform and app version fields as the first ten of
 * PutLogin, then uid, acc and type.
 */
package com.drateto.variable.object.mtf;

public class PutSecLogin {
    public String pid;

    public String app_key;

    public String hid;

    public String device;

    public String platform;

    public String platform_os;

    public String device_mode;

    public String conn_type;

    public String app_ver;

    public String app_ver_name;

    public String uid;

    public String acc;

    public String type;
}
