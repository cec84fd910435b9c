/*
 * Holds shared string keys and numeric chart-mode codes as public static fields, so separate parts
 * of the app can use the same names.
 */
package com.drateto.base.util;

/**
 * 共用值
 *
 */
public class BaseDataKey {

    public static String TECHNIQUE_RANGE_INDEX = "TECHNIQUE_RANGE_INDEX";

    public static String COMPOSITE_ITEM = "COMPOSITE_ITEM";

    public static String IS_FULL_BACK = "IS_FULL_BACK";

    public static String WINDOWS_STATUS="WINDOWS_STATUS";

    /**
     * Unlike the other keys, this value differs from its field name.
     */
    public static String AFTER_KEY = "NativeSpNewCorp";
    
    /**
     * ChartMode
     */
    public static int CHART_MODE_FLAT = 1;
    public static int CHART_MODE_NORMAL = 2;
    public static int CHART_MODE_FULL = 3;
    public static int CHART_MODE_LANDSCAPE = 4;
    
    public static String COMPOSITE_ITEM_DATA = "COMPOSITE_ITEM_DATA"; 

}
