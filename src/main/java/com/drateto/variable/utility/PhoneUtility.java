package com.drateto.variable.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.drateto.variable.object.PhoneInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * 裝置相關的工具: fills PhoneInfo and answers questions about the device.
 */
public class PhoneUtility {

    /**
     * Reads the device id, model, connection type, SDK level and local address into PhoneInfo.
     * The IMEI needs READ_PHONE_STATE and is not given to ordinary apps from Android 10 on; the
     * Android id is used when it cannot be read.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void init(Context context) {
        PhoneInfo.model = Build.MODEL;
        PhoneInfo.sdkVersionCode = Build.VERSION.SDK_INT;

        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        PhoneInfo.imei = deviceId;

        PhoneInfo.networkType = getNetworkType(context);
        PhoneInfo.clientIp = getLocalIPv4();
    }

    /**
     * True when the device can place phone calls.
     */
    public static boolean isPhone(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Screen density in dots per inch.
     */
    public static float getDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * The phone's current date and time in the given SimpleDateFormat pattern, for example
     * "yyyyMMddHHmmss".
     */
    public static String getSystemDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    private static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getTypeName();
        } catch (SecurityException e) {
            return "NONE";
        }
    }

    private static String getLocalIPv4() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    String host = addr.getHostAddress();
                    if (!addr.isLoopbackAddress() && host != null && host.indexOf(':') < 0) {
                        return host;
                    }
                }
            }
        } catch (Exception e) {
            // no interface list
        }
        return null;
    }
}
