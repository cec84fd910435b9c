package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SDK's text field, used in its dialogs (fee settings, stock adjust, add to custom list).
 */
public class DratetoEditText extends EditText {

    public DratetoEditText(Context context) {
        super(context);
    }

    public DratetoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DratetoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
