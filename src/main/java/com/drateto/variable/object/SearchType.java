/*
 * Fixed int codes for search kinds, running from NONE as 0 to HK_STOCK as 5, each one distinct.
 */
package com.drateto.variable.object;

public class SearchType {
    public final static int NONE = 0;
    public final static int TW_STOCK = 1;
    public final static int TW_FUTURES = 2;
    public final static int US_STOCK = 3;
    public final static int CN_STOCK = 4;
    public final static int HK_STOCK = 5;
}
