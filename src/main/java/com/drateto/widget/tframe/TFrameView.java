/*
 * Draws a two-sided quote table on a SurfaceView and scrolls it by touch and by fling.
 * surfaceCreated measures one percent of the view in each axis and paints the first frame. doDraw
 * then lays out a price column between a left table and a right table, each with its own title
 * row. Touch moves go through setupScreen, which shifts both halves and repaints. After release,
 * TFrameScroller keeps calling setupScreen from its worker thread, starting from the last velocity
 * measured.
 */
package com.drateto.widget.tframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.drateto.variable.object.OptionData;

public class TFrameView extends SurfaceView implements SurfaceHolder.Callback,
		IScrollListener {

	/**
	 * True when the last ACTION_DOWN landed in the left half. It decides which half moves with the
	 * finger and which half mirrors it.
	 */
	private boolean isLeftFlig = true;
	private String title = "加權指(POWOO)";
	/**
	 * One percent of the surface height and of the surface width, set in surfaceCreated; both are
	 * zero until then.
	 */
	private float heightUnit;
	private float widthUnit;
	private float temp_X;
	private float temp_Y;
	private Canvas canvas;
	private SurfaceHolder holder;
	private UnitPrice price;
	private UnitRightTitle rightTitle;
	private UnitDetailRight rightArea;
	private UnitLeftTitle leftTitle;
	private UnitDetailLeft leftArea;
	private OptionData optionData;

	private TFrameScroller scroller;
	private VelocityTracker mVelocityTracker;

	private int mPointerId;

	private int mMaxVelocity;

	public TFrameView(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		ViewConfiguration.get(context);
		mMaxVelocity = ViewConfiguration.getMaximumFlingVelocity();

	}

	public OptionData getOptionData() {
		return optionData;
	}

	public void setOptionData(OptionData optionData) {
		this.optionData = optionData;
	}

	/**
	 * Registers this view as the scroller's listener, so fling steps arrive in setupScreen.
	 */
	public void setScroller(TFrameScroller scroller) {
		scroller.setScrollListener(this);
		this.scroller = scroller;

	}

	/**
	 * Example: a 1080-pixel-wide surface gives widthUnit 10.8, so getPercentWidth(40) returns 432.
	 */
	private float getPercentWidth(float percent) {
		return widthUnit * percent;
	}

	private float getPercentHeight(float percent) {
		return heightUnit * percent;
	}

	/**
	 * Units are built on the first call, so their origins and visible sizes are fixed from the
	 * sizes measured in surfaceCreated; later calls only reset the row width to 20% of the width.
	 * Each unit draws between save and restore because its drawView translates and clips the
	 * canvas.
	 */
	public void doDraw(Canvas canvas) {

		Paint ppp = new Paint();
		ppp.setColor(Color.BLACK);
		Rect rect = new Rect(0, 0, this.getWidth(), 100);
		canvas.drawRect(rect, ppp);

		ppp.setColor(Color.GRAY);
		canvas.drawRoundRect(new RectF(1, 99, this.getWidth() - 1, 149), 10,
				10, ppp);

		ppp.setColor(Color.RED);
		canvas.drawRect(0, 150, getPercentWidth(50), 200, ppp);

		ppp.setColor(Color.GREEN);
		canvas.drawRect(getPercentWidth(50), 150, getWidth(), 200, ppp);

		canvas.save();
		if (price == null) {
			price = new UnitPrice(getPercentWidth(40), 200,
					getPercentHeight(100) - 200);
		}
		price.setWidth(getPercentWidth(20));
		ppp.setColor(Color.WHITE);
		canvas.drawText("Test", 10, 120, ppp);
		price.drawView(canvas);
		canvas.restore();

		canvas.save();
		if (rightTitle == null) {
			rightTitle = new UnitRightTitle(getPercentWidth(60), 200);
		}
		rightTitle.setRowWidth(getPercentWidth(20));
		rightTitle.drawView(canvas);
		canvas.restore();

		canvas.save();
		if (rightArea == null) {
			rightArea = new UnitDetailRight(getPercentWidth(60), 250,
					getPercentHeight(100) - 250);

		}
		rightArea.setRowWidth(getPercentWidth(20));
		rightArea.drawView(canvas);
		canvas.restore();

		canvas.save();
		if (leftTitle == null) {
			leftTitle = new UnitLeftTitle(0, 200, getPercentWidth(40));

		}
		leftTitle.setRowWidth(getPercentWidth(20));
		leftTitle.drawView(canvas);
		canvas.restore();

		canvas.save();
		if (leftArea == null) {
			leftArea = new UnitDetailLeft(0, 250, getPercentWidth(40),
					getPercentHeight(100) - 250);

		}
		leftArea.setRowWidth(getPercentWidth(20));
		leftArea.drawView(canvas);
		canvas.restore();

	}

	private void drawDetail(Canvas canvas) {

		canvas.clipRect(0, 0, getPercentWidth(100), getPercentHeight(100));

		canvas.save();
		rightArea.drawView(canvas);
		canvas.restore();

		canvas.save();
		leftArea.drawView(canvas);
		canvas.restore();

	}

	/**
	 * Keeps only the dominant axis, and vertical wins a tie: (5, -3) becomes (5, 0). price and the
	 * four units are created by the first doDraw, so this must not run before the surface has been
	 * drawn once. It is called from touch handling and from the scroller's thread.
	 */
	@Override
	public void setupScreen(float x, float y) {

		if (Math.abs(x) > Math.abs(y)) {
			y = 0;
		} else {
			x = 0;
		}
		price.move(y);
		// The touched half's units add x and the other half's units subtract it. Both add y, so
		// the rows on each side stay level.
		if (isLeftFlig) {
			rightArea.move(x, y);
			rightTitle.move(x);
			leftArea.reverse(x, y);
			leftTitle.reverse(x);
		} else {
			rightArea.reverse(x, y);
			rightTitle.reverse(x);
			leftArea.move(x, y);
			leftTitle.move(x);
		}
		try {
			canvas = holder.lockCanvas();
			doDraw(canvas);
			holder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigning to a float before dividing avoids integer truncation. Unlocking in finally
	 * releases the surface even if drawing throws.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		heightUnit = getHeight();
		heightUnit /= 100;
		widthUnit = getWidth();
		widthUnit /= 100;
		try {
			canvas = this.holder.lockCanvas();
			doDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.holder.unlockCanvasAndPost(canvas);
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.err.println("surfaceChanged");

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		System.err.println("surfaceDestroyed");

	}

	/**
	 * Without a scroller, every event is consumed and ignored. Each event is fed to the velocity
	 * tracker before its action is checked.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (scroller == null) {
			return true;
		}
		event.getAction();
		acquireVelocityTracker(event);
		final VelocityTracker verTracker = mVelocityTracker;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			temp_X = event.getX();
			temp_Y = event.getY();
			// Makes a running fling return at its next step, so touching down halts the scroll.
			scroller.stopFling();
			mPointerId = event.getPointerId(0);
			isLeftFlig = event.getX() < getPercentWidth(50) ? true : false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are ignored while a fling is still running.
			if (scroller.getFlingStatus()) {

			} else {
				// Velocity in pixels per second, capped at mMaxVelocity. It is stored on every
				// move so that a later fling starts from the latest value.
				verTracker.computeCurrentVelocity(1000, mMaxVelocity);
				final float initialVelocityX = verTracker
						.getXVelocity(mPointerId);
				final float initialVelocityY = verTracker
						.getYVelocity(mPointerId);
				scroller.setSpeedX(initialVelocityX);
				scroller.setSpeedY(initialVelocityY);
				// Dragging left from x 300 to x 280 gives x = 300 - 280 = 20; y is the new
				// position minus the old one.
				setupScreen(temp_X - event.getX(), event.getY() - temp_Y);
				temp_X = event.getX();
				temp_Y = event.getY();

			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The flag is raised before the task is submitted, because drawAnimation exits at once
			// if it sees isFling false.
			scroller.startFling();
			releaseVelocityTracker();
			scroller.scroll();

		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			releaseVelocityTracker();

		}

		return true;

	}

	private void acquireVelocityTracker(final MotionEvent event) {
		if (null == mVelocityTracker) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * release the VelocityTracker.
	 */
	private void releaseVelocityTracker() {
		// Nulling the field makes the next gesture obtain a fresh tracker in
		// acquireVelocityTracker.
		if (null != mVelocityTracker) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
