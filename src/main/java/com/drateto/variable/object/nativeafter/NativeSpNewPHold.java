package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Directors' holdings: totals and one row per director.
 */
public class NativeSpNewPHold {
    public String TotalGet;
    public String TotalSet;
    public String RateSet;
    public String TotalRate;
    public ArrayList<NativeSpNewPHoldItem> items;
}
