/*
 * Draws two strings on one line, each in its own colour, starting at the view's left edge. The
 * second string starts after the first one's measured width plus a gap read from a dimension
 * resource. Both sizes come from the same dimension resource in the constructor. The setters only
 * store text and colour and do not request a redraw.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.utility.UICalculator;

public class TwoColorTextView extends View
{
    private String mText = "";
    private int mTextSize;
    private int mTextColor = Color.BLACK;

    private String mText2 = "";
    private int mTextSize2;
    private int mTextColor2 = Color.BLACK;

    private int gap;

    private Paint paint = new Paint();

    public TwoColorTextView(Context context)
    {
        this(context, null);
    }

    public TwoColorTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setAntiAlias(true);

        // No setter changes either size, so both strings are always drawn at this one resource
        // size.
        mTextSize2 = context.getResources().getDimensionPixelSize(R.dimen.PANEL_VOL_TICK_TEXT_SIZE);
        mTextSize = mTextSize2;

        gap = context.getResources().getDimensionPixelSize(R.dimen.PANEL_VOL_TICK_TEXT_GAP_WIDTH);
    }

    public void setText(String text)
    {
        this.mText = text;
    }

    public void setText(String text, int color)
    {
        this.mText = text;
        this.mTextColor = color;
    }

    public void setText2(String text)
    {
        this.mText2 = text;
    }

    public void setText2(String text, int color)
    {
        this.mText2 = text;
        this.mTextColor2 = color;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // If the first text is empty, x stays 0 and the second text starts at the left edge.
        int x = 0;
        if (mText.length() > 0)
        {
            paint.setColor(mTextColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(mTextSize);
            // Using the text size as the baseline y puts the glyph tops near the view's top edge.
            canvas.drawText(mText, x, mTextSize, paint);
            // For a first string 40 px wide and a gap of 6, the second string starts at x = 46.
            x = gap + (int) UICalculator.getTextWidth(mText, mTextSize);
        }
        if (mText2.length() > 0)
        {
            paint.setColor(mTextColor2);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(mTextSize2);
            canvas.drawText(mText2, x, mTextSize2, paint);
        }
    }
}
