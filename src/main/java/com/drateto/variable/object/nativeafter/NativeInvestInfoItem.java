package com.drateto.variable.object.nativeafter;

/**
 * One investment: investee, amounts, book value, share value and rate, evaluation.
 */
public class NativeInvestInfoItem {
    public String name;
    public String this_invest_money;
    public String total_invest_money;
    public String surface_money;
    public String stock_value;
    public String stock_rate;
    public String evaluation;
}
