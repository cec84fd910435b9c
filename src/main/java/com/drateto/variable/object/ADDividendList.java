package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Dividend history of a stock: code, name, year and one row per year.
 */
public class ADDividendList {
    public String stk;
    public String name;
    public String date;
    public ArrayList<ADDividendItem> item;
}
