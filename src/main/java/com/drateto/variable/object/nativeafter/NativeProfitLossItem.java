package com.drateto.variable.object.nativeafter;

/**
 * One period (quarter or year) of a financial statement: the period and its values, with the unit
 * text of each value where given.
 */
public class NativeProfitLossItem {
    public String quarter;
    public String[] data;
    public String[] dataUnitStr;
}
