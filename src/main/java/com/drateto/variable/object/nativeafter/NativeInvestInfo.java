package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Investments of a company in one period.
 */
public class NativeInvestInfo {
    public String date;
    public ArrayList<NativeInvestInfoItem> item;
}
