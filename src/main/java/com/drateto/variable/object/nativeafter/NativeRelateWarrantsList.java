/*
 * Groups two code strings with a list of NativeRelateWarrants that stays null until assigned.
 */
package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

public class NativeRelateWarrantsList {
    public String Opt_code;
    public String feature_code;
    public ArrayList<NativeRelateWarrants> list = null;
}
