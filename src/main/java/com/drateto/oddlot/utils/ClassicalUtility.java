/*
 * Static helpers for classic quote screens. They splice history arrays by replacing a trailing run
 * of entries, read display metrics, choose a product-name color, and test single bits of a product
 * status value. getProductNameColor parses the status and uses the same bit-10 test that
 * isForeignCurrency performs.
 */
package com.drateto.oddlot.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.variable.object.STKItem;

public class ClassicalUtility extends ClassicQuotedMainFragment {

    /**
     * Keeps the first a.length - days entries of a and appends all of b. For example, a of length
     * 5 with days 2 and b of length 3 gives a[0..2] followed by b, 6 entries in all. Requires 0 ≤
     * days ≤ a.length; otherwise the size or copy range goes negative and an exception is thrown.
     */
    public static final double[] copyDoubleArray(double[] a, int days, double[] b) {
        double[] result = new double[a.length + b.length - days];

        System.arraycopy(a, 0, result, 0, a.length - days);
        System.arraycopy(b, 0, result, a.length - days, b.length);

        return result;
    }

    /**
     * Same splice as copyDoubleArray, for long values.
     */
    public static final long[] copyLongArray(long[] a, int days, long[] b) {
        long[] result = new long[a.length + b.length - days];

        System.arraycopy(a, 0, result, 0, a.length - days);
        System.arraycopy(b, 0, result, a.length - days, b.length);

        return result;
    }

    /**
     * Same splice as copyDoubleArray, for strings; the element references are shared, not copied.
     */
    public static final String[] copyStringArray(String[] a, int days, String[] b) {
        String[] result = new String[a.length + b.length - days];

        System.arraycopy(a, 0, result, 0, a.length - days);
        System.arraycopy(b, 0, result, a.length - days, b.length);

        return result;
    }

    /**
     * Reads the default display's metrics through the WindowManager and returns its density scale.
     */
    public static float getDensity(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.density;
    }

    public static DisplayMetrics getDisplayMetrics(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    /**
     * A missing or unparsable productStatus falls back to 0. Checks run in order: market type "05"
     * gives cyan, a warning or real disposal gives red, and a foreign currency on the item gives
     * white. Otherwise, if bit 10 is set, a classes value other than empty, "0", "-" or "1" gives
     * red (e.g. status "1024" with classes "2"), and everything else gives white.
     */
    public static int getProductNameColor(STKItem item)
    {
        long productStatus = 0;
        try
        {
            productStatus = Long.parseLong(item.productStatus);
        }
        catch(Exception e)
        {

        }

        if(!TextUtils.isEmpty(item.marketType) && item.marketType.equals("05"))
        {
            return Color.CYAN;
        }
        else if(item.isWarning() || item.isRealDisposal())
        {
            return Color.RED;
        }
        else if(item.isForeignCurrency())
        {
            return Color.WHITE;
        }
        else
        {
            if(isForeignCurrency(productStatus))
            {
                if(!TextUtils.isEmpty(item.classes) && !item.classes.equals("0") &&
                        !item.classes.equals("-") && !item.classes.equals("1"))
                    return Color.RED;
                else
                {
                    return Color.WHITE;
                }
            }
            else
            {
                return Color.WHITE;
            }
        }
    }

    /**
     * Reads the resources' display metrics instead of going through the WindowManager as the
     * methods above do.
     */
    public static int getScreenHeight(Context activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when bit 5 or bit 6 of productStatus is set, or when stockState is non-empty and not
     * "0". For example, status 32 gives true, and status 0 with state "0" gives false.
     */
    public static boolean isExceptional(long productStatus, String stockState) {
        if (((productStatus >> 5) & 1) > 0 || ((productStatus >> 6) & 1) > 0 || (!TextUtils.isEmpty(stockState) && !stockState.equals("0")))
            return true;
        else
            return false;
    }

    public static boolean isForeignCurrency(long productStatus) {
        return ((productStatus >> 10) & 1) > 0;
    }

    /**
     * Tests the same bit 10 as isForeignCurrency, e.g. status 1024 gives true.
     */
    public static boolean isWarringStatus(long status) {
        return ((status >> 10) & 1) > 0;
    }

}
