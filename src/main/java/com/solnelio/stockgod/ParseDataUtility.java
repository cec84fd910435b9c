/*
 * Helpers shared by the screens for three jobs: lenient number parsing, stock sign and volume
 * display strings, and sizing views as fractions of the screen. Parsing helpers turn bad input
 * into 0, while the array parsers return null for a missing or empty array. Layout helpers turn
 * width and height ratios into pixels from the display metrics and write them into the view's
 * layout params. Volume helpers choose fields by stock type and can shorten long numbers into
 * units of 億.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drateto.variable.object.STKItem;

public class ParseDataUtility {

    public static final String LOG_TAG_TEST = "test";
    /**
     * A null item or one with a non-empty error string counts as invalid; the error is logged on
     * each call.
     */
    public static boolean IsValidSKTItem(STKItem oSTKItem)
    {
        if (oSTKItem == null)  return false;
        Log.i(LOG_TAG_TEST, "IsValidSKTItem: " + oSTKItem.error);
        if (!((oSTKItem.error == null || oSTKItem.error.isEmpty()))) return false;
        return true;
    }

    /**
     * Null, empty or unparsable text gives 0, so a parse failure cannot be told apart from a real
     * zero.
     */
    public static float ParseFloat(String fString)
    {
        try{
            return Float.parseFloat(fString);
        }catch (Exception e)
        {
            return 0f;
        }
    }

    public static int ParseInt(String fString)
    {
        try{
            return Integer.parseInt(fString);
        }catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * A null or empty array gives null, not an empty array; each bad entry becomes 0 and keeps its
     * position.
     */
    public static float[] ParseFloatArray(String[] fStringArr)
    {
        if(fStringArr == null || fStringArr.length < 1)
            return null;

        float[] result = new float[fStringArr.length];

        for (int i=0; i<fStringArr.length; i++)
        {
            try{
                result[i] = Float.parseFloat(fStringArr[i]);
            }catch (Exception e)
            {
                result[i] = 0f;
            }

        }

        return  result;
    }

    /**
     * Same rules as ParseFloatArray; values beyond int range also become 0.
     */
    public static int[] ParseIntArray(String[] fStringArr)
    {
        if(fStringArr == null || fStringArr.length < 1)
            return null;

        int[] result = new int[fStringArr.length];

        for (int i=0; i<fStringArr.length; i++)
        {
            try{
                result[i] = Integer.parseInt(fStringArr[i]);
            }catch (Exception e)
            {
                result[i] = 0;
            }

        }

        return  result;
    }

    /**
     * "+" and "*" give 1, "-" and "/" give -1, and null or any other sign gives 0.
     */
    public static int UpDown(String sign)
    {
        int result = 0;
        if (sign == null) return result;
        switch(sign)
        {
            case "+":
            case "*":
                result = 1;
                break;
            case "-":
            case "/":
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Returns an empty string for a null argument or a sign UpDown maps to 0.
     */
    public static String GetArrowBySign(Context activity, String sign)
    {
        String result = "";
        if(activity== null || sign == null)
            return result;

        int upDown = UpDown(sign);
        switch(upDown)
        {
            case -1:
                result = activity.getResources().getString(R.string.arrow_down);
                break;
            case 1:
                result = activity.getResources().getString(R.string.arrow_up);
                break;
        }

        return result;
    }

    /**
     * Truncates toward zero, e.g. 1080 pixels times 0.37 gives 399.
     */
    public static int GetPixelWidthByRatio(Context activity, float ratio)
    {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        return (int) (displayMetrics.widthPixels * ratio);
    }

    public static int GetPixelHeightByRatio(Context activity, float ratio)
    {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        return (int) (displayMetrics.heightPixels * ratio);
    }

    /**
     * Default title area of 44.2% of screen width and 5.8% of height; SetTitleViewExp narrows the
     * width to 33.3%.
     */
    public static void SetTitleView(Context context, View resultRoot)
    {
        SetTitleView(context, resultRoot, 0.442f, 0.058f);
    }

    public static void SetTitleViewExp(Context context, View resultRoot)
    {
        SetTitleView(context, resultRoot, 0.333f, 0.058f);
    }

    public static void SetTitleView(Context context, View resultRoot, float widthRatio, float heightRatio)
    {
        // Layouts without title_area_bg are left unchanged.
        View titleBg = resultRoot.findViewById(R.id.title_area_bg);
        if(titleBg != null) {
            int w = GetPixelWidthByRatio(context, widthRatio);
            int h = GetPixelHeightByRatio(context, heightRatio);
            ViewGroup.LayoutParams lp = titleBg.getLayoutParams();
            lp.width = w;
            lp.height = h;
            titleBg.setLayoutParams(lp);
        }
    }

    public static void SetViewByRatio(Context context, View view, float widthRatio, float heightRatio) {
        if(context == null || view == null)
            return;
        int w = GetPixelWidthByRatio(context, widthRatio);
        int h = GetPixelHeightByRatio(context, heightRatio);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        view.setLayoutParams(lp);
    }

    /**
     * A negative margin ratio leaves that margin untouched, and margins apply only with
     * ConstraintLayout params; left and right scale by width, top and bottom by height.
     */
    public static void SetViewByRatio(Context context, View view, float widthRatio, float heightRatio,
                                      float marginLeft, float marginRight,
                                      float marginTop, float marginBottom) {
        if(context == null || view == null)
            return;
        int w = GetPixelWidthByRatio(context, widthRatio);
        int h = GetPixelHeightByRatio(context, heightRatio);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        if(lp instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams)lp;

            if(marginLeft >= 0)
                clp.leftMargin = GetPixelWidthByRatio(context, marginLeft);
            if(marginRight >= 0)
                clp.rightMargin = GetPixelWidthByRatio(context, marginRight);
            if(marginTop >= 0)
                clp.topMargin = GetPixelHeightByRatio(context, marginTop);
            if(marginBottom >= 0)
                clp.bottomMargin = GetPixelHeightByRatio(context, marginBottom);
        }
        view.setLayoutParams(lp);
    }

    public static String GetSingleVolumeString(STKItem si, boolean isShorten)
    {
        if(si == null)
            return "";

        // si.type must be non-null; type "ZZ" reads allVolumeSingle, any other type reads
        // startDay.
        String result = si.type.equals("ZZ") ? si.allVolumeSingle : si.startDay;
        if(result != null && !result.isEmpty() && isShorten)
            result = ShortenNumber(result);

        return result;
    }
    public static String GetTotalVolumeString(STKItem si, boolean isShorten)
    {
        if(si == null)
            return "";

        // Type "ZZ" reads capital, other types read volume.
        String result = si.type.equals("ZZ") ? si.capital : si.volume;
        if(result != null && !result.isEmpty() && isShorten)
            result = ShortenNumber(result);

        return result;
    }
    public static String ShortenNumber(String originalString)
    {
        String result = originalString;
        // Strings shorter than nine characters come back unchanged.
        if( originalString != null && !originalString.isEmpty() && originalString.length() >= 9) {
            String target = originalString.substring(0, originalString.length() - 6);
            // Drops the last six digits and scales by 0.01, e.g. "123456789" becomes 123, then
            // 1.23 and "1.23億"; a non-digit or an over-long prefix makes parseInt throw.
            float v = 0.01f *  Integer.parseInt(target);
            result = String.format("%.2f億", v);
        }
        return result;
    }
}
