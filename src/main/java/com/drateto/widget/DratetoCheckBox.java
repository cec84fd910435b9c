/*
 * A CheckBox that hides the platform check mark and draws its own box as a left compound drawable
 * of scaled size 20. init() runs from every constructor and again from setStyle, picking the
 * drawable from the style field and CommonInfo.showMode. getCompoundPaddingLeft keeps the text
 * clear of that box.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.UICalculator;

public class DratetoCheckBox extends CheckBox {
    
    /**
     * Field initializers run after the superclass constructor returns, so init() in every
     * constructor sees the black style.
     */
    private int mStyle = CHECKBOX_BLACK_STYLE;
    public static final int CHECKBOX_BLACK_STYLE = 0;
    public static final int CHECKBOX_SOURCE_STYLE = 1;
    public static final int CHECKBOX_WHITE_STYLE = 2;

    public DratetoCheckBox(Context context) {
        super(context);
        init();
    }

    public DratetoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DratetoCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setStyle(int style){
        mStyle = style;
        init();
    }

    public void init() {
        // disable default checkbox drawable
        setButtonDrawable(android.R.color.transparent); 
        Drawable drawable = null;
        // White style wins first; the source drawable is used when CommonInfo.showMode equals 3 or
        // the source style is set; every other case gets the black drawable.
        if(mStyle == CHECKBOX_WHITE_STYLE){
            drawable = getResources().getDrawable(R.drawable.background_checkbox_white);
        }
        else if(CommonInfo.showMode == 3 || mStyle == CHECKBOX_SOURCE_STYLE){
            drawable = getResources().getDrawable(R.drawable.background_checkbox);
        }
        else{
            drawable = getResources().getDrawable(R.drawable.background_checkbox_black);
        }
        if(drawable != null){
            drawable.setBounds(0, 0, UICalculator.getRatioWidth(getContext(),20), UICalculator.getRatioWidth(getContext(),20));
            setCompoundDrawables(drawable, null, null, null);
        }
    
        setPadding(0, 0, 0, 0);
    }
    
    
    /**
     * Replaces the box drawable with the same scaled bounds; the context must be an Activity
     * because of the cast.
     */
    public void setDrawable(Drawable drawable){
    	drawable.setBounds(0, 0, UICalculator.getRatioWidth((Activity)getContext(),20), UICalculator.getRatioWidth((Activity)getContext(),20));
        
        setCompoundDrawables(drawable, null, null, null);
    	
    }
    
    /**
     * The padding is scaled from 25, wider than the 20 used for the box, so the text starts after
     * it.
     */
    @Override
    public int getCompoundPaddingLeft() {
        return UICalculator.getRatioWidth(getContext(), 25);
    }
}
