/*
 * Int constants: three list sources stored under KEY_MODE in fragment arguments, and two values
 * compared with a search view model's searchop to choose what a click does.
 */
package com.solnelio.stockgod;

public class ExploreMode {

    public static final String KEY_MODE = "mode";
    public static final int MODE_CATEGORY = 0;
    public static final int MODE_SELF_GROUP = 1;
    public static final int MODE_SEARCH = 2;


    public static final String KEY_FINANCE_CLICK_OP = "search_mode";
    public static final int FINANCE_CLICK_NORMAL = 0;
    public static final int FINANCE_CLICK_FILL_FORM = 1;
}
