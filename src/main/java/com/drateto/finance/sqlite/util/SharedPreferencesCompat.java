package com.drateto.finance.sqlite.util;

import android.content.SharedPreferences;

/**
 * Saves SharedPreferences edits without blocking the caller: apply() writes the in-memory copy at
 * once and the file in the background.
 */
public class SharedPreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
