/*
 * Makes an image view draggable inside a window-manager window and treats a near-stationary touch
 * as a click. Touch down records the raw start point and the window's current offset, each move
 * sets the offset to that start offset plus the finger travel, and lifting either fires the click
 * listener or applies a last move.
 */
package com.drateto.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class DratetoFloatView extends ImageView{
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;

	private float tempX;
	private float tempY;

	private WindowManager wm = (WindowManager)getContext().getApplicationContext()
			.getSystemService(Context.WINDOW_SERVICE);

	/**
	 * Static, so every instance reads and moves the same window position.
	 */
	public static WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	private View.OnClickListener listener;

	public DratetoFloatView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getRawX();
		y = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartX = event.getRawX();
			mTouchStartY = event.getRawY();

			tempX = wmParams.x;
			tempY = wmParams.y;

			break;
		case MotionEvent.ACTION_MOVE:
			updateViewPosition();
			break;

		case MotionEvent.ACTION_UP:
			// Travel under 20 pixels on both axes counts as a tap: down at (100,100) and up at
			// (115,90) clicks, while up at (125,100) moves the window instead.
			if(Math.abs(x-mTouchStartX)<20&&Math.abs(y-mTouchStartY)<20){
				if(listener!=null)
					listener.onClick(this);
			}else{
				updateViewPosition();
			}
			mTouchStartX=mTouchStartY =0;
			break;
		}
		return true;
	}

	/**
	 * Moves the floating window to follow the touch.
	 */
	private void updateViewPosition() {
		wmParams.x = (int) (x - mTouchStartX + tempX);
		wmParams.y = (int) (y - mTouchStartY + tempY);
		wm.updateViewLayout(this, wmParams);
	}
	
	public void setIconOnClickListener(View.OnClickListener listener){
		this.listener = listener;
	}

}
