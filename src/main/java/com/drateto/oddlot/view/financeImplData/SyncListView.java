/*
 * Reports horizontal finger movement on a list to a listener. setScrollListener stores the
 * listener and builds a GestureDetector for flings. onTouchEvent feeds every event to that
 * detector, decides once per gesture whether the drag is horizontal, and then reports each step's
 * pixel difference. Until a listener is set, the list behaves as a plain ListView.
 */
package com.drateto.oddlot.view.financeImplData;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose horizontal drags and flings are handed to a listener, so that a header and the
 * rows' right-hand columns scroll in step; vertical moves scroll the list as usual.
 */
public class SyncListView extends ListView {

	public interface ScrollListener {
		void onFling(int scrollX, int scrollY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
				int overX, int overY);

		void onTouchDown(float downX, float downY);

		void onTouchUp(float upX, float upY);

		void onSliding(int diff);
	}

	private ScrollListener scrollListener;
	private GestureDetector detector;
	private float lastX;
	private float downY;
	private boolean horizontal;

	public SyncListView(Context context) {
		super(context);
	}

	public SyncListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(Activity activity, ScrollListener listener) {
		this.scrollListener = listener;
		detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only flings faster across than down are passed on. velocityX is negated, so a
				// leftward fling gives a positive value, the same sign that onSliding's diff uses.
				if (scrollListener != null && Math.abs(velocityX) > Math.abs(velocityY))
					scrollListener.onFling(0, 0, (int) -velocityX, 0, 0, 0, 0, 0, 0, 0);
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener == null)
			return super.onTouchEvent(ev);
		detector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			downY = ev.getY();
			horizontal = false;
			scrollListener.onTouchDown(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!horizontal) {
				float dx = Math.abs(ev.getX() - lastX);
				float dy = Math.abs(ev.getY() - downY);
				// The drag becomes horizontal only after it moves sideways past the touch slop and
				// further than it moved down (with slop 16, dx 20 and dy 5 qualifies). lastX is
				// reset here so the first slide step does not include the slop distance.
				if (dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > dy) {
					horizontal = true;
					lastX = ev.getX();
				}
				break;
			}
			// Positive when the finger moves left: x going from 200 to 190 gives 10.
			int diff = (int) (lastX - ev.getX());
			if (diff != 0) {
				scrollListener.onSliding(diff);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollListener.onTouchUp(ev.getX(), ev.getY());
			break;
		}
		return super.onTouchEvent(ev) || horizontal;
	}
}
