package com.drateto.variable.object;

/**
 * Text colours of one row of the investment calculation list (InvestCalculatingTextView), one per
 * column key.
 */
public class InvestCalculatingRowData {
    public int typeColor;
    public int countColor;
    public int dealColor;
    public int dealAvgColor;
    public int costColor;
    public int buyColor;
    public int sellColor;
    public int profitColor;
    public int profitRateColor;
}
