package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Directors' share pledges of one date.
 */
public class NativeDirectorQualityList {
    public String date;
    public ArrayList<NativeDirectorQualityitem> item;
}
