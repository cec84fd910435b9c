/*
 * Writes debug messages to logcat only when bit 0x02 of the shared debugLevel is set; the
 * one-argument form uses the network tag.
 */
package com.drateto.base.util;

import android.util.Log;

public class DratetoLogger {
    public static int debugLevel;
    public static final String tag = "Drateto";
    public static final String networkTag = "DratetoNetwork";

    public static void log(String content) {
        log(networkTag, content);
    }

    public static void log(String tag, String content) {
        if ((debugLevel & 0x02) > 0)
            Log.d(tag, content);
    }
}
