package com.drateto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The stock-detail page's scroll view: reports its scroll position to a listener, keeps the last
 * reported position in scrollY, and can be held still while a child takes the gestures.
 */
public class StockDetailScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(StockDetailScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public int scrollY;
	private boolean pagingEnabled = true;
	private ScrollViewListener scrollViewListener;

	public StockDetailScrollView(Context context) {
		super(context);
	}

	public StockDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}
