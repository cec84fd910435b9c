package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Support and pressure prices of a stock: date, current price and the price lines.
 */
public class NativeSupportPress {
    public String date;
    public String nowPrice;
    public ArrayList<NativeSupportPressItem> item;
}
