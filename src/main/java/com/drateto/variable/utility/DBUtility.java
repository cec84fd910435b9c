package com.drateto.variable.utility;

import android.content.Context;

import com.drateto.finance.sqlite.util.SharePreferenceManager;

import java.nio.charset.Charset;

/**
 * 以 key/value 儲存的設定資料. Values live in the app's default preferences through
 * SharePreferenceManager, so keys and values are stored encrypted.
 */
public class DBUtility {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SharePreferenceManager open(Context context) {
        SharePreferenceManager manager = new SharePreferenceManager(context);
        manager.loadPreference();
        return manager;
    }

    /**
     * @return the stored text, or null when nothing is stored under key
     */
    public static String loadData(Context context, String key) {
        return open(context).getString(key, null);
    }

    /**
     * The stored text as UTF-8 bytes, or null when nothing is stored under key.
     */
    public static byte[] loadByteData(Context context, String key) {
        String value = loadData(context, key);
        return value == null ? null : value.getBytes(UTF8);
    }

    /**
     * Stores value under key and writes it out at once.
     *
     * @return whether the write succeeded
     */
    public static boolean saveData(Context context, String key, String value) {
        return open(context).putStringCallBack(key, value);
    }

    public static void deleteData(Context context, String key) {
        open(context).remove(key);
    }
}
