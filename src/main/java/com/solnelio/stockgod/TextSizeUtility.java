/*
 * Sets text on a TextView and sizes its font to fit a width, capped at a maximum sp value that is
 * scaled through UICalculator.getRatioWidth. The ratio overloads scale the width: width 300 with
 * ratio 0.5 fits the text into 150. Every method does nothing when the context or the view is
 * null.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.widget.TextView;

import com.drateto.variable.utility.UICalculator;

public class TextSizeUtility {
    /**
     * These are the maximum sizes that callers pass as sp_max for each screen element.
     */
    public static final int BIG_TITLE = 20;
    public static final int BIG_TITLE_2 = 12;
    public static final int AFTER_TRADE_BUTTON = 12;
    public static final int MARKET_TITLE = 20,
            MARKET_DEAL = 25,
            MARKET_RANGE = 16,
            MARKET_RIGHT_SIDE_NUMBER = 16,
            MARKET_RIGHT_SIDE_TITLE = 12;
    public static final int SELF_SELECT_GROUP = 12;
    public static final int TRADE_DETAIL_ITEM_TEXT = 12, TRADE_DETAIL_BUTTON_TEXT = 12;

    public static void SetTextAndSize(Context context, TextView view, String text, int width, int sp_max, float ratio) {
        if(context == null || view == null)
            return;
        view.setText(text);
        TextSize(context, view, text, width, sp_max, ratio);
    }

    public static void TextSize(Context context, TextView view, String text, int width, int sp_max) {
        if(context == null || view == null)
            return;
        int TEXT_MAX_SIZE = UICalculator.getRatioWidth(context, sp_max);
        UICalculator.setAutoText(view, text, width, TEXT_MAX_SIZE);
    }

    public static void TextSize(Context context, TextView view, String text, int width, int sp_max, float ratio) {
        if(context == null || view == null)
            return;
        int TEXT_MAX_SIZE = UICalculator.getRatioWidth(context, sp_max);
        // The cast truncates, so width 101 with ratio 0.5 gives 50.
        UICalculator.setAutoText(view, text, (int)(width * ratio), TEXT_MAX_SIZE);
    }

    public static void TextSizeByItsText(Context context, TextView view, int sp_max, float ratio) {
        if(view == null || context == null)
            return;
        String text = view.getText().toString();
        // getWidth is 0 until the view has been laid out.
        int width = view.getWidth();
        TextSize(context, view, text, width, sp_max, ratio);
    }
}
