package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 
 * 股吧客製的 ScrollView ，功能仍然和 {@link ScrollView} 相同，差別在於
 * 量測時發生的例外會被攔下，避免 crash。
 *
 */

public class GubaScrollView extends ScrollView {
	
    private Context mContext;

	public GubaScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GubaScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Exceptions from measuring are printed and swallowed. The call in the catch then sets the
		// size the specs allow, so a measured size is always set.
		try{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}catch (Exception e) {
			e.printStackTrace();
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		}
	}

}
