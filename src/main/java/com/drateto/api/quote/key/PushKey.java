/*
 * Defines the string codes that identify push message types, so other code can compare a type
 * against a named constant instead of a bare literal. Every value is a distinct two-digit string,
 * so an equality check on a type code matches at most one constant.
 */
package com.drateto.api.quote.key;

public class PushKey {

    public static final String TYPE_UNREAD_MSG = "01";
    public static final String TYPE_ALERT_MSG = "02";
    public static final String TYPE_SYSTEM_ANNOUNCE = "04";
    public final String TYPE_DISSCOUNT = "20";
    public static final String TYPE_NOTICE = "21";
    public static final String TYPE_ACTIVITIES = "22";
    public static final String TYPE_APPLY_STOCK_WIN = "23";
    public static final String TYPE_MARKETING = "30";
    public static final String TYPE_NOTIFICATION = "31";
    public static final String TYPE_ACTIVITY = "29";
    public static final String TYPE_SETTLEMENT = "36";
    public static final String TYPE_SUBSCRIPTION = "38";
    public static final String TYPE_CLOUD_ORDER = "39";

    public static final String TYPE_CLOUD_SECRETARY = "48";

    public static final String TYPE_DEAL_REPORT = "40";

    /**個股提示訊息*/
    public static final String TYPE_PERSONAL_ALERT = "41";
}
