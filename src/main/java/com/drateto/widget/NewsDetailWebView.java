/*
 * WebView for a news detail page that reports left and right swipes and D-pad presses to a
 * listener. Swipes are detected only while unlockTouch is set; otherwise each touch method defers
 * to WebView. setOnListener must be called before any swipe or D-pad key reaches the view, since
 * the listener and activity are used without null checks.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.drateto.variable.utility.UICalculator;

/**
 * 新聞詳細頁自定義WebView元件
 */
public class NewsDetailWebView extends WebView {
	private final String TAG = NewsDetailWebView.class.getSimpleName();
	private final boolean DEBUG = false;
	private Activity activity;
	private NewsDetailWebViewListener mListener;
	private float xDown, yDown, xUp, yUp;
	/**
	 * False by default, so swipe detection stays off until setUnlockTouch(true).
	 */
	private boolean unlockTouch;
	
	public interface NewsDetailWebViewListener {
		public void flingLeft();
		public void flingRight();
		public void keyDownLeft();
		public void keyDownRight();
	}

	public NewsDetailWebView(Context context) {
		super(context);
	}

	public NewsDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnListener(Activity activity, NewsDetailWebViewListener l) {
		this.mListener = l;
		this.activity = activity;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!unlockTouch)
			return super.dispatchTouchEvent(ev);

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates; when the same down reaches onTouchEvent they are replaced
			// with view-relative ones, which the lift compares against.
			xDown = ev.getRawX();
			yDown = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!unlockTouch)
			return super.onInterceptTouchEvent(ev);
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN :
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_MOVE :
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_UP :
			return super.onInterceptTouchEvent(ev);
		default :
		}
		// Any other action code, such as pointer down with index bits, is intercepted.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!unlockTouch)
			return super.onTouchEvent(event);
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN :
			xDown = event.getX();
			yDown = event.getY();
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE :
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_UP :
			xUp = event.getX();
			yUp = event.getY();
			float xDiff = Math.abs(xUp - xDown);
			float yDiff = Math.abs(yUp - yDown);
			// Angle from the horizontal: xDiff 100 and yDiff 50 give distance 111.8 and
			// asin(0.447), about 26.6 degrees, rounded to 27, which passes the 30 degree test.
			double distance = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
			// A swipe must move horizontally more than 1/20 of the screen width. For example, 1080
			// requires more than 54 px.
			float screenW = UICalculator.getWidth(activity);
		
			// 滑動角度小於30度且位移足夠才視為左右滑動
			int turn = Math.round((float)(Math.asin(yDiff / distance) / Math.PI * 180));
			// A tap with no movement divides 0 by 0; the NaN angle rounds to 0, but xDiff 0 fails
			// the width test, so no fling fires.
			if (turn < 30 && Math.abs(xDiff) > screenW / 20) {
				if (xUp < xDown) {
					mListener.flingLeft();
				} else {
					mListener.flingRight();
				}
			}
			
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_CANCEL :
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_OUTSIDE :
			return super.onTouchEvent(event);
		default :
		}
		// Other action codes are reported consumed without reaching WebView.
		return true;
	}
	
	/**
	 * 切換是否要鎖觸控事件
	 */
	public void setUnlockTouch(boolean unlockTouch) {
		this.unlockTouch = unlockTouch;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad left and right are consumed whether or not touch is unlocked, so WebView never
		// acts on them.
		if (android.view.KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
			mListener.keyDownLeft();
			return true;
		} else if (android.view.KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
			mListener.keyDownRight();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
