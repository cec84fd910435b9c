package com.drateto.variable.utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 依螢幕大小換算畫面尺寸.
 * <p>
 * Layout sizes and text sizes in the SDK are written for a screen 320 pixels wide (the same
 * reference BestFiveView and BestFiveOrderView scale from) and converted here to pixels of the
 * current screen: getRatioWidth(context, 16) is 16 on a 320-pixel screen and 54 on a 1080-pixel
 * one. TV layouts use a 1280-pixel reference (getTVRatioWidth).
 */
public class UICalculator {

    /** Width, in pixels, of the screen the phone layouts are designed for. */
    private static final float BASE_WIDTH = 320f;

    /** Width, in pixels, of the screen the TV layouts are designed for. */
    private static final float TV_BASE_WIDTH = 1280f;

    /** Value that callers pass for "not set" (no background colour, no icon). */
    private static final int NOT_SET = -999;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Current screen width in pixels (it changes with the orientation).
     */
    public static float getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Current screen height in pixels (it changes with the orientation).
     */
    public static float getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * A size from the 320-pixel layout in pixels of the current screen width.
     */
    public static float getRatioWidth(Context context, float size) {
        return getRatioWidth(context, size, false);
    }

    /**
     * A whole-pixel size from the 320-pixel layout in pixels of the current screen width,
     * rounded.
     */
    public static int getRatioWidth(Context context, int size) {
        return Math.round(getRatioWidth(context, (float) size, false));
    }

    /**
     * @param byShortSide true scales by the shorter screen side, so the result is the same in
     *                    portrait and landscape; false scales by the current width
     */
    public static float getRatioWidth(Context context, float size, boolean byShortSide) {
        return getRatioWidth(getWidth(context), getHeight(context), size, byShortSide);
    }

    /**
     * The same conversion for an area of the given width and height instead of the screen.
     */
    public static float getRatioWidth(float width, float height, float size, boolean byShortSide) {
        float reference = byShortSide ? Math.min(width, height) : width;
        return size * reference / BASE_WIDTH;
    }

    /**
     * getRatioWidth rounded to whole pixels.
     */
    public static int getRatioWidthInt(Context context, float size) {
        return Math.round(getRatioWidth(context, size));
    }

    /**
     * A size from the 1280-pixel TV layout in pixels of the current screen's long side.
     */
    public static float getTVRatioWidth(Context context, float size) {
        return size * Math.max(getWidth(context), getHeight(context)) / TV_BASE_WIDTH;
    }

    public static int getTVRatioWidthInt(Context context, float size) {
        return Math.round(getTVRatioWidth(context, size));
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A size in dp as whole pixels.
     */
    public static int getDimensionPixelSize(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    /**
     * Drawn width of text at the given pixel text size.
     */
    public static float getTextWidth(String text, float textSize) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * The largest text size, at most maxTextSize pixels, at which text fits in width pixels (less
     * the view's horizontal padding). A width of 0 or less means the width is not known yet, and
     * maxTextSize is returned.
     */
    private static float fitTextSize(TextView view, CharSequence text, float width, float maxTextSize) {
        if (text == null || text.length() == 0 || width <= 0) {
            return maxTextSize;
        }
        float available = width - view.getPaddingLeft() - view.getPaddingRight();
        Paint paint = new Paint(view.getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        String plain = text.toString();
        while (size > 1 && paint.measureText(plain) > available) {
            size -= 0.5f;
            paint.setTextSize(size);
        }
        return size;
    }

    /**
     * Sets text on the view in the largest size up to textSize pixels that fits in width pixels.
     */
    public static void setAutoText(TextView view, CharSequence text, float width, float textSize) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(view, text, width, textSize));
    }

    /**
     * setAutoText, then sets the text colour.
     */
    public static void setAutoText(TextView view, CharSequence text, float width, float textSize, int color) {
        if (view == null) {
            return;
        }
        setAutoText(view, text, width, textSize);
        view.setTextColor(color);
    }

    /**
     * Like setAutoText with a colour, and gives back the text size it chose.
     */
    public static float getAutoText(TextView view, String text, float maxWidth, float textSize, int color) {
        if (view == null) {
            return textSize;
        }
        float size = fitTextSize(view, text, maxWidth, textSize);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTextColor(color);
        return size;
    }

    /**
     * Fits the view's text size, at most maxTextSize pixels, to text in width pixels without
     * changing the text shown; gives back the size chosen.
     */
    public static float getAutoTextSize(TextView view, String text, float width, float maxTextSize) {
        float size = fitTextSize(view, text, width, maxTextSize);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return size;
    }

    /**
     * A one-line text view.
     *
     * @param textSize  size in the 320-pixel layout
     * @param textColor text colour
     * @param bgColor   background colour, or -999 for none
     * @param gravity   android.view.Gravity of the text
     */
    public static TextView drawTextView(Context context, String text, int textSize, int textColor, int bgColor, int gravity) {
        return drawTextView(context, text, textSize, true, 1, textColor, false, bgColor, gravity);
    }

    /**
     * A text view.
     *
     * @param textSize  size in the 320-pixel layout
     * @param ellipsize true ends text that does not fit with "..."
     * @param maxLines  most lines shown
     * @param textColor text colour
     * @param bold      bold text
     * @param bgColor   background colour, or -999 for none
     * @param gravity   android.view.Gravity of the text
     */
    public static TextView drawTextView(Context context, String text, int textSize, boolean ellipsize, int maxLines,
                                        int textColor, boolean bold, int bgColor, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRatioWidth(context, textSize));
        view.setTextColor(textColor);
        view.setMaxLines(maxLines);
        if (maxLines == 1) {
            view.setSingleLine(true);
        }
        if (ellipsize) {
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (bgColor != NOT_SET) {
            view.setBackgroundColor(bgColor);
        }
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return view;
    }
}
