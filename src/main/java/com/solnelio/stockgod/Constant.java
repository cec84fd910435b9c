/*
 * Holds three integer constants for the Unity simulate part, plus logging helpers. Debug discards
 * its message. Comeback and Before log info lines under one tag. PushException logs an error with
 * the message, the exception and the pushed payload.
 */
package com.solnelio.stockgod;

import android.util.Log;

public class Constant {
    /********************
     * Unity Part setting
     ********************/
    public static final int UNITY_SIMULATE_BUY = 0;
    public static final int UNITY_SIMULATE_SELL = 1;
    public static final int UNITY_SIMULATE_DEFAULT = -1;

    public static void Debug(String msg) {
    }
    public static void Comeback(String msg) {
        Log.i("QQPR","Comback: "+ msg);
    }
    public static void Before(String msg) {
        Log.i("QQPR", "Before: " + msg);
    }
    public static void PushException(Exception e, String msg, String json) {
        Log.e("DiagramPushException: ", String.format("%s, %s, push: %s", msg, e.toString(), json));
    }
}
