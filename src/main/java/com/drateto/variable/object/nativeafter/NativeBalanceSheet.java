package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Balance sheet (and ratio) data: chart, list and rate rows per quarter and per year.
 */
public class NativeBalanceSheet {
    public ArrayList<NativeProfitLossItem> pic_unit_q;
    public ArrayList<NativeProfitLossItem> pic_total;
    public ArrayList<NativeProfitLossItem> list_unit_q;
    public ArrayList<NativeProfitLossItem> list_total;
    public ArrayList<NativeProfitLossItem> rate_unit_q;
    public ArrayList<NativeProfitLossItem> rate_total;
}
