/*
 * Fixed integer codes for menu sections; the search button in MarketFragment passes HOME to its
 * parent fragment.
 */
package com.solnelio.stockgod;

public class MenuMapping {

    public static final int HOME = 0;
    public static final int STOCK = 1;
    public static final int SELECT = 2;
    public static final int RANK = 3;
    public static final int FORUM = 4;
    public static final int SIMULATE = 5;
}
