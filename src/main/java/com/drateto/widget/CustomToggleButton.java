/*
 * Provides a RadioButton that looks like a plain button: its check mark is transparent, and its
 * text is centred, single-line and ellipsized. Its minimum height is scaled from the screen
 * height. toggle can only switch it on, so repeated clicks leave it checked. Each size change
 * sends the new width to an OnToggleButtonSizeChanged callback, which must be set before the first
 * layout.
 */
package com.drateto.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RadioButton;

public class CustomToggleButton extends RadioButton {
    public OnToggleButtonSizeChanged onToggleButtonSizeChanged;

    public CustomToggleButton(Context context) {
        this(context, null);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        // Defaults to the platform button style, so the widget looks like a button rather than a
        // radio item.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A transparent drawable hides the radio circle while keeping checked-state behaviour.
        setButtonDrawable(android.R.color.transparent);
        // These padding values are raw pixels, not density-scaled.
        setPadding(5, 5, 5, 5);
        setGravity(Gravity.CENTER);
        setMinimumHeight(getScreenPercentHeight(40));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setClickable(true);
    }

    @Override
    public void toggle() {
        // An already checked button stays checked, so a click never clears it.
        if (isChecked()) {
            return;
        }

        super.toggle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        dispatchToggleSizeChanged(w);
    }

    private void dispatchToggleSizeChanged(int newWidth) {
        // There is no null check, so a size change before setOnToggleButtonSizeChanged throws
        // NullPointerException.
        onToggleButtonSizeChanged.onSizeChanged(this, newWidth);
    }

    public void setOnToggleButtonSizeChanged(
            OnToggleButtonSizeChanged onToggleButtonSizeChanged) {
        this.onToggleButtonSizeChanged = onToggleButtonSizeChanged;
    }

    protected int getScreenPercentHeight(int percent) {

        Display screen = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Scales the argument against a 480-pixel reference height. For example, on a 1920-pixel
        // display, 40 gives 1920*40/480 = 160. Only a display height of 456 makes the sum 480, and
        // then the argument is returned as is.
        int resultHeight = screen.getHeight() + 24;
        if (resultHeight != 480) {
            resultHeight = (screen.getHeight() * percent) / 480;
        } else {
            resultHeight = percent;
        }

        return resultHeight;

    }

    public interface OnToggleButtonSizeChanged {
        void onSizeChanged(CustomToggleButton me, int newWidth);
    }
}
