/*
 * Holds user profile strings, an Authority array and an ArrayList of AccItem entries, with an OK
 * code constant; unlike GetLogin, it has no Parcel support.
 */
package com.drateto.variable.object.mtf;

import java.util.ArrayList;

public class GetUserInfo {
    public String code;

    public String message;

    public String mem;

    public String name;

    public String sex;

    public String nickName;

    public String address;

    public String email;

    public String status;

    public String permissions;

    public String description;

    public String birthday;

    public Authority[] authority;

    /**
     * Null until assigned, since no constructor sets it.
     */
    public ArrayList<AccItem> accItemArrayList;

    public static final String OK = "00000";

    public String time;

    public String mobile;

    public String job;

    public String education;

    public String marriage;

    public String income;

    public String invest;
    
    public String photo;
}
