package com.drateto.variable.object;

/**
 * Static. 裝置資訊, filled by PhoneUtility.init.
 */
public class PhoneInfo {
    /** Device id: the IMEI when readable, otherwise the Android id. */
    public static String imei;
    /** First non-loopback IPv4 address, null when there is none. */
    public static String clientIp;
    /** Build.MODEL */
    public static String model;
    /** Active connection type name, for example "WIFI" or "MOBILE"; "NONE" when offline. */
    public static String networkType;
    /** Build.VERSION.SDK_INT */
    public static int sdkVersionCode;
}
