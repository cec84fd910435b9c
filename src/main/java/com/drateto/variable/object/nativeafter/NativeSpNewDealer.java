package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Main brokers' trading of a stock over one day, five days, ten days and one month.
 */
public class NativeSpNewDealer {
    public String date;
    public ArrayList<NativeSpNewDealerItem> oneDay;
    public ArrayList<NativeSpNewDealerItem> fiveDays;
    public ArrayList<NativeSpNewDealerItem> tenDays;
    public ArrayList<NativeSpNewDealerItem> oneMonth;
}
