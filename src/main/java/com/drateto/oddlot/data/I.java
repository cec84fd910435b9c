/*
 * Holds public integer constants, grouped by the comments above them. As compile-time constants
 * their values are copied into callers, so changing one requires those callers to be recompiled.
 */
package com.drateto.oddlot.data;

public class I {

    public static final int TOP_ICON_WIDTH = 300001;
    public static final int TOP_ICON_HEIGHT = 300002;
    public static final int BUTTOM_ICON_WIDTH = 300003;
    public static final int BUTTOM_ICON_HEIGHT = 300004;
    public static final int TEXT_SIZE = 0;
    public static final int DIALOG_PROGRESS_START = 22;
    public static final int KEYCODE_BACK = 400002;


    // 新聞
    public static final int NEWS = 100022;
    public final static int RT_DIAGRAM = 100024;



    // 掛單
    public final static int GO_ORDER = 100115;
    public final static int EO_ORDER = 100116;

}
