package com.drateto.variable.object.nativeafter;

/**
 * Dividend of one year: date, year, cash, surplus and reserve parts, and total.
 */
public class NativeDividenditem {
    public String date;
    public String rentYear;
    public String cash;
    public String surplus;
    public String reserve;
    public String total;
}
