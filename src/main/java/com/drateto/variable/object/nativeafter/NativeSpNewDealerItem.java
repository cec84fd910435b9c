package com.drateto.variable.object.nativeafter;

/**
 * One broker's buy, sell, net, average prices and rate.
 */
public class NativeSpNewDealerItem {
    public String Brokerage;
    public String buy;
    public String sell;
    public String buysell;
    public String rate;
    public String buyAvg;
    public String sellAvg;
}
