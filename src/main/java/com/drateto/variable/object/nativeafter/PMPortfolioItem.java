package com.drateto.variable.object.nativeafter;

/**
 * Revenue of one product in one month.
 */
public class PMPortfolioItem {
    public String date;
    public String itemName;
    public String money;
    public String rate;
}
