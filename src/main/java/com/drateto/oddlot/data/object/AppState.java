package com.drateto.oddlot.data.object;

import android.os.Bundle;

/**
 * Static fields live for the whole process. settings and observers are single instances shared by
 * every caller.
 */
public class AppState {
    static {
        isLoaded = Boolean.valueOf(false);
        // unused bundle
        new Bundle();
    }

    public static boolean isLoaded;
    public static boolean needRefresh = Boolean.valueOf(false);
    public static boolean showDetail = Boolean.valueOf(false);

    public static String selectedStockCode;

    public static Bundle settings = new Bundle();
    public static ObserverManager observers = new ObserverManager();
    public static int maxRows = 50;
    public static int pageSize = 30;
    /** Most stocks in one custom group (one-digit codes) and in one securities group (letter codes). */
    public static int customGroupMaxCount = 50;
    public static int secGroupMaxCount = 50;
}
