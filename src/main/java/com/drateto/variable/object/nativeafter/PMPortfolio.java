package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Product revenue mix: month totals and one list of products per month.
 */
public class PMPortfolio {
    public String date;
    public String totalMoney;
    public String totalYearMoney;
    public String monthAddRate;
    public float maxMoney;
    public float minMoney;
    public ArrayList<PMPortfolio_List> items;
}
