package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Financial statement (profit/loss, cash flow, ratios): chart and list rows per quarter and per
 * year.
 */
public class NativeProfitLoss {
    public ArrayList<NativeProfitLossItem> pic_unit_q;
    public ArrayList<NativeProfitLossItem> pic_total;
    public ArrayList<NativeProfitLossItem> list_unit_q;
    public ArrayList<NativeProfitLossItem> list_total;
}
