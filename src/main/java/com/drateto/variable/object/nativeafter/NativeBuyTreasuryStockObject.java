package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * One treasury stock buy-back: date and its key/value lines.
 */
public class NativeBuyTreasuryStockObject {
    public String date;
    public ArrayList<ADJornalItem> item;
}
