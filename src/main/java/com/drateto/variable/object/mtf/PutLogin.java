/*
 * Groups twenty-two public strings covering device, platform and app details, the uid and acc
 * identifiers, profile data such as email, name, sex and age, and the rsn and gsn values.
 */
package com.drateto.variable.object.mtf;

public class PutLogin {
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

    public String email;

    public String pic;

    public String name;

    public String sex;

    public String rsn;

    public String age;

    public String first_name;

    public String last_name;

    public String gsn;
}
