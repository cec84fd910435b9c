/*
 * A chat input field that must be created with an Activity context, set up once in init() and then
 * driven by focus, touch and text events. On losing focus it hides the soft keyboard through the
 * Activity's InputMethodManager. A tap on its right edge calls the registered iEditCancel
 * callback. The right compound drawable is shown only while the field holds text, using drawables
 * remembered from earlier setCompoundDrawables calls.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drateto.variable.object.im.IMUtility;
import com.drateto.variable.utility.UICalculator;

import java.lang.reflect.Field;

public class DratetoChatEditText extends EditText {
	
	Activity activity;
	public DratetoChatEditText(Context context) {
		super(context);
		activity=(Activity)context;
		init();
	}

	public DratetoChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(Activity)context;
		init();
	}

	public DratetoChatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity=(Activity)context;
		init();
	}

	/**
	 * The cursor drawable is set by reflection on TextView's private mCursorDrawableRes field; any
	 * exception is ignored, and the platform cursor is then kept.
	 */
	private void init() {
		try
        {
			Field f;
			f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.bg_edittext_cursor_white);
        }
        catch(Exception ignored)
        {
        }
        
		this.setHintTextColor(0xFFA3AEB2);
		this.setTextColor(0xFFA3AEB2);
		
		this.setBackgroundResource(R.drawable.chat_edit_bg);
		
		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					
					// The Activity's system service is used to hide the keyboard for the view's
					// window token.
					InputMethodManager imm  = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(v!=null)
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}
	
	private IMUtility.iEditCancel clickListener;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// A press counts as a cancel tap when it lands in the rightmost strip whose width
			// comes from getRatioWidth(activity, 15); the event still goes on to the superclass.
			if((int)event.getX()>this.getWidth()-UICalculator.getRatioWidth(activity, 15)){
			
				if(clickListener!=null)
					clickListener.cancelclick();
			}
		}
		return super.onTouchEvent(event);
	}
	
	private Drawable leftDrawable;
	private Drawable rightDrawable;
	
	/**
	 * Non-null left and right drawables are remembered, so later calls that pass null for the
	 * right drawable do not lose it.
	 */
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
			Drawable bottom) {
		if(left!=null)
			leftDrawable=left;
		if(right!=null)
			rightDrawable=right;
		super.setCompoundDrawables(left, top, right, bottom);
	}
	
	/**
	 * Only stores the drawable; it appears at the next text change that finds text in the field.
	 */
	public void setRightDrawable(Drawable right){
		rightDrawable=right;
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		
		// With text present the remembered right drawable is restored, if there is one; with empty
		// text the right slot is cleared, while the left drawable is kept in both cases.
		if(text.toString().length()>0){
			if(rightDrawable!=null){
				this.setCompoundDrawables(leftDrawable, null,	rightDrawable, null);
			}
		}else{
			this.setCompoundDrawables(leftDrawable, null,	null, null);
		}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
	
	public void setEditCancelClickListener(IMUtility.iEditCancel listener){
		clickListener=listener;
	}
}
