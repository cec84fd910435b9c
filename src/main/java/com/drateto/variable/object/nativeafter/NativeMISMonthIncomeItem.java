package com.drateto.variable.object.nativeafter;

/**
 * Revenue of one month: income, cumulative income and their growth rates, month price.
 */
public class NativeMISMonthIncomeItem {
    public String date;
    public String income;
    public String total_income;
    public String add_rate;
    public String year_add_rate;
    public String month_price;
    public String total_year_add_rate;
}
