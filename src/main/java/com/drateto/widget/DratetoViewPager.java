/*
 * Swallows touches while paging is off: both touch hooks return false without calling ViewPager,
 * so drags never move the page, and setCurrentItem from code still changes it.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (pages then change only from code).
 */
public class DratetoViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public DratetoViewPager(Context context) {
		super(context);
	}

	public DratetoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With paging on, ViewPager's own answer decides.
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
