/*
 * Turns the raw touches on one view into callbacks on an OnTouchEventListener: press, click,
 * double click, long press, drag, fling, pinch zoom and finish. init must run first; until then
 * every event is passed through and the scroller and listener are unset. One-pointer events drive
 * the touchMode state machine, with a LongPressTask posted on the view and tap timing choosing
 * between click and double click. Two-pointer events track the finger span and, on a ChartView,
 * derive a zoom value. An optional OnViewMove hears false during pinches and true when single
 * touches end, unless the move filter is 3.
 */
package com.drateto.finance.chart.widget;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.drateto.finance.chart.ChartView;

public class OnTouchListenerImp1 implements View.OnTouchListener
{
	public interface OnViewMove
	{
		void onMove(boolean isOpen);
	}

	public enum TouchMode
	{
		MODE_NONE,
		MODE_ONE_DRAG,
		MODE_ONE_FLING,
		MODE_ONE_TOUCH,
		MODE_TWO_TOUCH,
		MODE_TWO_ZOOM_IN,
		MODE_TWO_ZOOM_OUT
	}

	public interface OnTouchEventListener
	{
		boolean onClick(View view, float x, float y);

		boolean onDoubleClick(View view, float x, float y);

		boolean onLongPress(View view, float x, float y);

		boolean onPress(View view, float x, float y);

		boolean onFling(View view, float scrollX, float scrollY);

		boolean onDrag(View view, float scrollStartX, float scrollStartY, float scrollEndX, float scrollEndY);

		boolean onZoomIn(View view);

		boolean onZoomIn(View view, float focusX, int zoom);

		boolean onZoomOut(View view);

		boolean onZoomOut(View view, float focusX, int zoom);

		boolean onFinish(View view);
	}

	/**
	 * Fires only while touchMode is still MODE_ONE_TOUCH, meaning no drag has started and no
	 * finger has lifted, and then sets MODE_NONE so the later ACTION_UP sends no click.
	 */
	class LongPressTask implements Runnable
	{
		private boolean pressed = false;
		private View target = null;
		private float pressX = 0;
		private float pressY = 0;

		@Override
		public void run()
		{
			if (touchMode == TouchMode.MODE_ONE_TOUCH)
			{
				listener.onLongPress(target, pressX, pressY);
				touchMode = TouchMode.MODE_NONE;
			}
			pressed = false;
		}

		/**
		 * Also called after each accepted drag step and on up, so OnViewMove hears true each time
		 * unless moveFilter is 3.
		 */
		private void cancel()
		{
			if (target != null)
			{
				target.removeCallbacks(this);
				pressed = false;
			}
			if (moveFilter != 3 && viewMoveListener != null) viewMoveListener.onMove(true);
		}

		/**
		 * A repeat down on the same view removes the earlier post first, so only one long press is
		 * queued.
		 */
		private void schedule(View view, float x, float y)
		{
			if (pressed)
				view.removeCallbacks(this);
			pressX = x;
			pressY = y;
			target = view;
			view.postDelayed(this, longPressDelay);
			pressed = true;
		}
	}

	/**
	 * 長按時間，預設與系統相同
	 */
	private final static long longPressTimeout = ViewConfiguration.getLongPressTimeout();
	/**
	 * 是否使用此Listener
	 */
	private boolean enabled = false;
	/**
	 * 拖曳判定距離
	 */
	private int touchSlop;
	/**
	 * 最小快速滑動速度
	 */
	private int minFlingVelocity;
	/**
	 * 最大速度
	 */
	private int maxFlingVelocity;
	/**
	 * 速度追蹤
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Listener
	 */
	private OnTouchEventListener listener;
	/**
	 * scroller
	 */
	private Scroller scroller;
	/**
	 * 監控View上下左右移動
	 */
	public OnViewMove viewMoveListener;
	/**
	 * 過濾別人的觸控動作
	 */
	private int moveFilter = -1;

	private LongPressTask longPressTask = new LongPressTask();
	/**
	 * 長按觸發時間
	 */
	private long longPressDelay = longPressTimeout;
	/**
	 * 觸控模式
	 */
	private TouchMode touchMode = TouchMode.MODE_NONE;

	/**
	 * Counts quick taps toward a double click and is reset to 0 when a click or double click is
	 * sent.
	 */
	private int tapCount = 0;
	/**
	 * intercept disabled
	 */
	private boolean interceptDisabled = false;
	/**
	 * 縮放模式開始
	 */
	private boolean zoomStarted = false;
	/**
	 * 縮放標準，記錄縮放起始時的放大倍率
	 */
	private int zoomScale = -1;

	private float zoomStartX = -1;

	private float zoomEndX = -1;
	/**
	 * 最後一次指標間實體距離
	 */
	private double lastPinchDistance;

	/**
	 * Anchor of the current drag; it moves to the latest position after each drag step the
	 * listener accepts.
	 */
	private float downX;

	private float downY;

	private long lastDownTime;

	@Override
	public boolean onTouch(final View view, final MotionEvent event)
	{
		if (!enabled)
			return false;
		assert listener != null;

		/*
		 * 攔截器被關閉時，繞過父控制項的interceptTouchEvent
		 */
		if (event.getAction() == MotionEvent.ACTION_DOWN && interceptDisabled && view.getParent() != null)
		{
			view.getParent().requestDisallowInterceptTouchEvent(true);
		}

		final int pointerCount = event.getPointerCount();

		if (pointerCount == 1)
		{
			if (velocityTracker == null)
			{
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					if (!scroller.isFinished())
					{
						scroller.abortAnimation();
					}
					touchMode = TouchMode.MODE_ONE_TOUCH;
					downX = event.getX();
					downY = event.getY();

					// Listener coordinates are in content space, so a touch at x 40 on a view
					// scrolled by 200 is reported as 240.
					final float downActualX = downX + view.getScrollX();
					final float downActualY = downY + view.getScrollY();
					lastDownTime = System.currentTimeMillis();

					longPressTask.schedule(view, downActualX, downActualY);

					listener.onPress(view, downActualX, downActualY);
				}
					break;
				case MotionEvent.ACTION_MOVE:
				{
					// A finger left over from a pinch continues as a one-pointer move;
					// re-anchoring here stops the drag from jumping back to the old down point,
					// and the zoom baseline is cleared.
					if (zoomStarted)
					{
						downX = event.getX();
						downY = event.getY();
						zoomScale = -1;
						zoomStartX = -1;
						zoomEndX = -1;
						zoomStarted = false;
					}

					final int dx = (int) Math.abs(event.getX() - downX);
					final int dy = (int) Math.abs(event.getY() - downY);

					// Once dragging, every move is reported from the anchor; if the listener
					// returns false the anchor stays, so later moves report the larger total
					// distance.
					if (touchMode == TouchMode.MODE_ONE_DRAG)
					{
						if (listener.onDrag(view, downX, downY, event.getX(), event.getY()))
						{
							longPressTask.cancel();
							downX = event.getX();
							downY = event.getY();
						}
					}
					else if (dx > touchSlop || dy > touchSlop)
					{
						// A drag starts only when the finger has moved more than touchSlop on
						// either axis from the anchor.
						if (touchMode != TouchMode.MODE_ONE_DRAG)
						{
							touchMode = TouchMode.MODE_ONE_DRAG;
						}
						if (listener.onDrag(view, downX, downY, event.getX(), event.getY()))
						{
							longPressTask.cancel();
							downX = event.getX();
							downY = event.getY();
						}
					}

				}
					break;
				case MotionEvent.ACTION_UP:
				{
					if (zoomStarted)
					{
						zoomStarted = false;
						zoomScale = -1;
						zoomStartX = -1;
						zoomEndX = -1;
					}
					longPressTask.cancel();

					if (touchMode == TouchMode.MODE_ONE_DRAG)
					{
						// Velocity is in pixels per second, capped at maxFlingVelocity. A fling is
						// sent only above minFlingVelocity on either axis, with signs flipped so a
						// finger moving left gives a positive scrollX.
						velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
						final float xVelocity = velocityTracker.getXVelocity();
						final float yVelocity = velocityTracker.getYVelocity();
						if (Math.abs(yVelocity) > minFlingVelocity || Math.abs(xVelocity) > minFlingVelocity)
						{
							listener.onFling(view, -1 * xVelocity, -1 * yVelocity);
						}
						touchMode = TouchMode.MODE_NONE;
					}
					else if (touchMode == TouchMode.MODE_ONE_TOUCH)
					{
						// A quick tap lasts less than a third of longPressDelay, for example under
						// 200 ms when the delay is 600 ms; slower taps that end before the long
						// press fires give an immediate click.
						if (System.currentTimeMillis() - lastDownTime < longPressDelay / 3)
						{
							tapCount++;

							if (tapCount == 1)
							{
								// The first quick tap waits two thirds of the double-tap timeout;
								// a copy of the event is kept for that wait and recycled in the
								// runnable whether or not the click is sent.
								final MotionEvent tapEvent = MotionEvent.obtain(event);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable()
								{
									@Override
									public void run()
									{
										if (tapCount == 1)
										{
											tapCount = 0;
											dispatchClick(view, 1, tapEvent);
										}
										tapEvent.recycle();
									}
								}, ViewConfiguration.getDoubleTapTimeout() * 2 / 3);
							}
							else
							{
								// Setting tapCount to 0 makes the pending runnable skip its click,
								// so a double tap yields only onDoubleClick.
								tapCount = 0;
								listener.onDoubleClick(view, event.getX() + view.getScrollX(), event.getY() + view.getScrollY());
							}
							touchMode = TouchMode.MODE_NONE;
						}
						else
						{
							dispatchClick(view, 1, event);
							touchMode = TouchMode.MODE_NONE;
						}
					}

					if (velocityTracker != null)
					{
						velocityTracker.recycle();
						velocityTracker = null;
					}

					listener.onFinish(view);
					if (viewMoveListener != null)
					{
						if (moveFilter != 3)
							viewMoveListener.onMove(true);
					}
				}
					break;
				default:
				{
					if (velocityTracker != null)
					{
						velocityTracker.recycle();
						velocityTracker = null;
					}
					longPressTask.cancel();
				}
					break;
			}
		}
		/*
		 * 多點觸控事件
		 */
		else if (pointerCount == 2)
		{
			final float touch1X = event.getX(0);
			final float touch2X = event.getX(1);
			float left;
			float right;

			if (touch1X <= touch2X)
			{
				// touch1為左側指標
				left = event.getX(0);
				right = event.getX(1);
			}
			else
			{
				// touch1為右側指標
				left = event.getX(1);
				right = event.getX(0);
			}
			// The zoom baseline is taken once per pinch, only on a ChartView and only when the
			// fingers are more than 100 px apart. zoomScale is the integer quotient of
			// mainArea.width by timeScale.barWidth, with the span ends saved beside it.
			if (view instanceof ChartView && !zoomStarted && right - left > 100)
			{
				zoomStarted = true;
				ChartView chartView = (ChartView) view;
				zoomScale = chartView.mainArea.width / chartView.timeScale.barWidth;
				zoomStartX = left;
				zoomEndX = right;
			}

			float focusX = (right + left) / 2f;

			if (viewMoveListener != null)
			{
				viewMoveListener.onMove(false);
			}

			touchMode = TouchMode.MODE_TWO_TOUCH;

			final double pinchDistance = Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));

			switch (event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
				{
					if (right - left < 100)
						return true;

					// Steps smaller than touchSlop leave lastPinchDistance unchanged, so slow
					// pinches add up until they pass the threshold.
					if (Math.abs(lastPinchDistance - pinchDistance) > touchSlop * 1)
					{
						// Scales the baseline by start span over current span and floors the
						// result at 1: zoomScale 60 with a 300 px start span and a 400 px span now
						// gives 45.
						int zoom = (int) ((float) zoomScale * (zoomEndX - zoomStartX) / (right - left));
						zoom = (zoom < 1) ? 1 : zoom;
						if (lastPinchDistance < pinchDistance)
						{
							// When the listener refuses the step, the baseline is taken again from
							// the chart and the current span, so later values are relative to this
							// point.
							if (!listener.onZoomIn(view, focusX, zoom))
							{
								ChartView chartView = (ChartView) view;
								zoomScale = chartView.mainArea.width / chartView.timeScale.barWidth;
								zoomStartX = left;
								zoomEndX = right;
							}
						}
						else if (lastPinchDistance > pinchDistance)
						{
							if (!listener.onZoomOut(view, focusX, zoom))
							{
								ChartView chartView = (ChartView) view;
								zoomScale = chartView.mainArea.width / chartView.timeScale.barWidth;
								zoomStartX = left;
								zoomEndX = right;
							}
						}
						lastPinchDistance = pinchDistance;
					}
				}
					break;
				case MotionEvent.ACTION_POINTER_2_DOWN:
					lastPinchDistance = pinchDistance;
					break;
				case MotionEvent.ACTION_POINTER_2_UP:
					// Lifting one finger ends the pinch mode, but the zoom baseline stays until
					// the next one-pointer move or up clears it.
					touchMode = TouchMode.MODE_NONE;
					break;
			}
		}

		return true;
	}

	/**
	 * 初始化
	 */
	public void init(Context context, OnTouchEventListener listener)
	{
		// Reads the touch slop and the fling velocity limits scaled for the display.
		enabled = true;
		scroller = new Scroller(context);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		this.listener = listener;
	}

	/**
	 * Converts the event to content coordinates and calls onClick only when type is 1.
	 */
	public void dispatchClick(View view, int type, final MotionEvent event)
	{
		int[] location = new int[2];
		view.getLocationInWindow(location);
		final int x = (int) (event.getX() + view.getScrollX());
		final int y = (int) (event.getY() + view.getScrollY());
		if (type == 1)
		{
			listener.onClick(view, x, y);
		}
	}

	public void setOnViewMove(OnViewMove onViewMove)
	{
		this.viewMoveListener = onViewMove;
	}

	public void setMoveFilter(int moveFilter)
	{
		this.moveFilter = moveFilter;
	}
}
