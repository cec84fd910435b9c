/*
 * A row layout that scrolls horizontally by following an externally supplied scroller, and sizes
 * its height from a ratio-scaled width.
 */
package com.drateto.oddlot.view.financeImplData;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.core.widget.ScrollerCompat;

import com.drateto.variable.utility.UICalculator;

public class ScrollableRowLayout extends LinearLayout {

	private Context context;

	ScrollerCompat scroller;

	protected ScrollableRowLayout(){
		super(null);
	}

	public ScrollableRowLayout(Context context, android.util.AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}


	/**
	 * While the scroller still has an offset to compute, moves to its current x with y fixed at 0,
	 * then invalidates to request the next frame. With no scroller set, nothing moves.
	 */
	@Override
	public void computeScroll (){

		if (scroller != null && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	public ScrollerCompat getScroller(){
		return scroller;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Requires layout params to be assigned already and the context to be an Activity.
	 */
	public void setDataRowHeight(int i){
		getLayoutParams().height = UICalculator.getRatioWidth((Activity) context, i);
	}

	public void setScroller(ScrollerCompat scroller){
		this.scroller = scroller;
	}

	public void setTitleRowHeight(int i){
		getLayoutParams().height = UICalculator.getRatioWidth((Activity) context, i);
	}

	public void setIsTitle(boolean isTitle){

	}
	
}
