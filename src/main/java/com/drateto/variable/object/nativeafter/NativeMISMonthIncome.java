package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Monthly revenue of one year.
 */
public class NativeMISMonthIncome {
    public String year;
    public ArrayList<NativeMISMonthIncomeItem> items;
}
