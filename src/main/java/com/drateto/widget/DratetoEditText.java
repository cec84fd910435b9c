package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The SDK's text input field.
 */
public class DratetoEditText extends AppCompatEditText {
    public DratetoEditText(Context context) {
        super(context);
    }

    public DratetoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DratetoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
