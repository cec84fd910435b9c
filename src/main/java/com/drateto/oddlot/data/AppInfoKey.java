/*
 * String keys under which app state is stored and looked up, gathered in one class so callers
 * share one spelling of each key.
 */
package com.drateto.oddlot.data;

public class AppInfoKey {
    public final static String NOTIFICATION_QUEUE = "NOTIFICATION_QUEUE";
    public final static String NOTIFICATION_PUSH_QUEUE = "NOTIFICATION_PUSH_QUEUE";
    public final static String APP_NOTIFICATION_DELETE_CALLBACK = "APP_NOTIFICATION_DELETE_CALLBACK";
    /**
     * This and the other non-final fields can be reassigned at runtime, and that changes the key
     * for every later reader. The seven final fields are compile-time constants, so their values
     * are copied into callers at build time.
     */
    public static String WINDOWS_STATUS = "WINDOWS_STATUS";
    public static String WINDOWS_HEIGHT = "WINDOWS_HEIGHT";
    /**
     * The stored key is mixed case, "Stockinfo_tab", unlike the field name, so lookups should use
     * the field rather than a retyped string.
     */
    public static String STOCKINFO_TAB = "Stockinfo_tab";
    public static String TECHNIQUE_RANGE_INDEX = "TECHNIQUE_RANGE_INDEX";
    public static String RTDIAGRAM_RANGE_INDEX = "RTDIAGRAM_RANGE_INDEX";
    public static String COMPOSITE_ITEM_TABLE = "COMPOSITE_ITEM_TABLE";
    public static String COMPOSITE_ITEM_DATAS = "COMPOSITE_ITEM_DATAS";
    public static String COMPOSITE_DOWN_PAGE = "COMPOSITE_DOWN_PAGE";
    public static String COMPOSITE_UP_PAGE = "COMPOSITE_UP_PAGE";
    public static String COMPOSITE_ITEM = "COMPOSITE_ITEM";
    public static String SCROLL_VALUE = "SCROLL_VALUE";
    public static String COMPOSITE_SHORTCUT_FUNCTION = "COMPOSITE_SHORTCUT_FUNCTION";
    public static String COMPOSITE_ITEM_LIST = "COMPOSITE_ITEM_LIST";
    public static final String IS_PUSH_CONNECTED = "IS_PUSH_CONNECTED";
    public static final String IS_CUSTOM = "IS_CUSTOM";
    public static final String PUSH_DATA = "PUSH_DATA";
    public static String COMPOSITE_ITEM_POSITION = "COMPOSITE_ITEM_POSITION";
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static String RTD_STATUS = "RTD_STATUS";
    public static String IS_FULL_BACK = "IS_FULL_BACK";
    public static String COMPOSITE_ITEM_DATA = "COMPOSITE_ITEM_DATA";
    public static String ALERT_TEMP_DATA = "ALERT_TEMP_DATA";
    public static String IM_MSG_DATA = "IM_MSG_DATA";
    public static String BEHAVIOR_FREQUENCY = "BEHAVIOR_FREQUENCY";
    public static String BEHAVIOR_FUNCTION_ENABLE = "BEHAVIOR_FUNCTION_ENABLE";
    public static String BEHAVIOR_URL = "BEHAVIOR_URL";
    public static String RADIO_SER_URL = "RADIO_SER_URL";
    public static String RADIO_STATION_URL = "RADIO_STATION_URL";
    public static String RADIO_ENABLE = "RADIO_ENABLE";
    public static String LAST_PUSH_SN = "LAST_PUSH_SN";
    /**
     * The three ADS_ fields hold keys that start with "MDS_"; the stored key is the value, not the
     * field name.
     */
    public static String ADS_ENABLE = "MDS_ENABLE";
    public static String ADS_ID_LIST = "MDS_ID_LIST";
    public static String ADS_SER_URL = "MDS_SER_URL";
    public static String CURRENT_PUSH_IP = "CURRENT_PUSH_IP";
    public static String CURRENT_QUERY_IP = "CURRENT_QUERY_IP";
    public static String TOTAL_IP = "TOTAL_IP";
    public static String QUOTEDIAGRAM_URL = "QUOTEDIAGRAM_URL";
    public static String QUOTEDIAGRAM_URL_REAL = "QUOTEDIAGRAM_URL_REAL";

}
