package com.drateto.variable.object;

/**
 * Dividends of one year; zero amounts are held as "-".
 */
public class ADDividendItem {
    public String year;
    public String CASH;
    public String D1;
    public String D2;
    public String sum;
}
