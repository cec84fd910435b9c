/*
 * A text view that stands in for a native action bar button, with every constructor ending in
 * setDefault so each instance gets centred text, a skin text colour and a text size that
 * UICalculator.getRatioWidth derives from 16.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

/**
 * 用於action bar上用代替按鈕點擊項目的textview，靠其點擊事件取代上方bar原生的按鈕
 *
 */
public class DratetoActionBarButton extends DratetoTextView {

    public DratetoActionBarButton(Context context) {
        super(context);
        setDefault();
    }

    public DratetoActionBarButton(Context context, AttributeSet attr) {
        super(context, attr);
        setDefault();
    }

    public DratetoActionBarButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setDefault();
    }

    /**
     * Called after the superclass constructor in all three constructors, so these values replace
     * any size, gravity or colour set earlier by the superclass or XML attributes.
     */
    private void setDefault() {
        this.setTextSize(UICalculator.getRatioWidth(getContext(), 16));
        this.setGravity(Gravity.CENTER);
        this.setTextColor(SkinUtility.getColor(SkinKey.Z06));
        this.setBackgroundResource(SkinUtility.getColor(SkinKey.W00));
    }
}
