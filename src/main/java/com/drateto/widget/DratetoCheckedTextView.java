/*
 * A CheckedTextView that draws the background_checkbox drawable as its left compound drawable. It
 * must be created with an Activity context.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.drateto.variable.utility.UICalculator;

public class DratetoCheckedTextView extends CheckedTextView {

    public DratetoCheckedTextView(Context context) {
        super(context);
        init();
    }

    public DratetoCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DratetoCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        Drawable drawable = getResources().getDrawable(R.drawable.background_checkbox);
        // Explicit bounds are needed because setCompoundDrawables uses the drawable's own bounds;
        // here it becomes a square whose edge is getRatioWidth(20).
        drawable.setBounds(0, 0, UICalculator.getRatioWidth((Activity)getContext(),20), UICalculator.getRatioWidth((Activity)getContext(),20));
        setCompoundDrawables(drawable, null, null, null);
    }
}
