/*
 * Draws a focusable vertical strip of horizontal bars, one row per value, and lets D-pad up/down
 * keys move a highlighted window across the rows. In center mode, positive values grow left and
 * negative values grow right from a middle gap, scaled by the largest absolute value. In positive
 * mode, right-aligned bars are scaled between the smallest and largest absolute values. The
 * setters clear isCalculated, and onDraw reruns calculate before drawing the background, bars and
 * window frame. Each key move calls the OnIndexChangeListener with the new start row.
 */
package com.drateto.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

public class TVNativeAfterProgressView extends View {

	/**
	 * One value per row, read alongside dataExist; a row whose flag is false draws no bar but
	 * still takes a row slot.
	 */
	private float[] datas;
	private boolean[] dataExist;
	protected STKItem itemData;

	private OnIndexChangeListener indexChangeListener;

	private Bitmap bmp[];
	private Bitmap bmpUp[];
	private Bitmap bmpDown[];

	private int WIDTH;
	private int HEIGHT;

	/**
	 * Cleared by every data or type setter so the next onDraw reruns calculate.
	 */
	private boolean isCalculated = false;
	private boolean isFocused = false;

	/**
	 * Largest and smallest absolute values among rows flagged in dataExist; both stay 0 when no
	 * row is flagged.
	 */
	private float maxValue;
	private float minValue;

	// 進度條類型-置中
	public static final int PROGRESS_TPYE_CENTER_BAR = 0;
	// 進度條類型-正向
	public static final int PROGRESS_TPYE_POSITIVE_BAR = 1;

	private int progressBarType;

	// 上下按鈕大小
	private int upDownIconSize;
	private Paint positivePaint;
	private Paint negativePaint;
	private Paint paint;
	/**
	 * -1 means use the built-in colors; setPaintColor replaces it, and the change shows on the
	 * next draw.
	 */
	private int barColor = -1;
	// 框框的圓角半徑
	private int rectCorner = 10;
	// 目前按下按鈕的狀態
	private int pressState;
	private final int PRESS_STATE_OTHER = 0;
	private final int PRESS_STATE_UP = 1;
	private final int PRESS_STATE_DOWN = 2;
	// 顯示範圍
	public final int[] displayRange = { 60, 120, 240 };
	/**
	 * Number of row slots the drawable height is split into, chosen by calculate from
	 * displayRange.
	 */
	private int areaShowTickCount = 60;// 判斷區域要顯示多少個點
	/**
	 * Vertical bounds of the window frame, recomputed from frameIndex in DrawQueryFrame on every
	 * draw.
	 */
	private float frameY1;
	private float frameY2;
	// 目前的位置
	private int frameIndex = 0;
	// 一次出現幾個條
	private int frameItemNumber = 10;

	protected ArrayList<Double> dealList = new ArrayList<>();

	/**
	 * Resets the window to the first row and marks the layout stale before switching data and bar
	 * type.
	 */
	public void setData(float[] d, boolean[] dataExist, int type) {
		frameIndex = 0;
		isCalculated = false;
		setData(d, dataExist);
		setProgressBarType(type);
		invalidate();
	}

	/**
	 * Sets the window start without range checks and without calling the listener; only the key
	 * handler keeps it within 0..datas.length - frameItemNumber.
	 */
	public void setPosition(int position) {
		frameIndex = position;
		invalidate();
	}

	public int getPosition() {
		return frameIndex;
	}

	public void setItemData(STKItem stkitem) {
		this.itemData = stkitem;
	}

	/**
	 * Null arrays are replaced by empty ones, so onDraw stops after the background instead of
	 * drawing bars.
	 */
	private void setData(float[] d, boolean[] dataExist) {
		frameIndex = 0;
		isCalculated = false;
		if (d == null) {
			datas = new float[0];
		} else {
			datas = d;
		}
		if (dataExist == null) {
			this.dataExist = new boolean[0];
		} else {
			this.dataExist = dataExist;
		}
	}

	public void clearData() {
		frameIndex = 0;
		isCalculated = false;
		setData(null, null);
		setProgressBarType(PROGRESS_TPYE_CENTER_BAR);
		invalidate();
	}

	private void setProgressBarType(int type) {
		isCalculated = false;
		progressBarType = type;
	}

	/**
	 * Cached size drives every drawing calculation, so nothing is laid out correctly before the
	 * first size change.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		WIDTH = getWidth();
		HEIGHT = getHeight();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		if (gainFocus) {
			isFocused = true;
		} else {
			isFocused = false;
		}

	}

	/**
	 * Rounds the row count up to the next displayRange entry, e.g. 45 values give 60 slots and 100
	 * give 120; more than 240 values use the exact length, e.g. 300.
	 */
	private void calculate() {
		if (datas == null || datas.length == 0) {
			isCalculated = false;
			return;
		} else {
			areaShowTickCount = 0;
			for (int i = 0; i < displayRange.length; i++) {
				if (datas.length <= displayRange[i]) {
					areaShowTickCount = displayRange[i];
					break;
				}
			}
			if (areaShowTickCount == 0) {
				areaShowTickCount = datas.length;
			}
		}

		switch (progressBarType) {
		case PROGRESS_TPYE_CENTER_BAR:
		case PROGRESS_TPYE_POSITIVE_BAR:
			maxValue = 0;
			minValue = 0;
			// Seeds minValue with the first existing absolute value so the minimum is not stuck at
			// the initial 0; e.g. {-3, 2, 5} seeds 3, then ends with min 2 and max 5.
			for (int i = 0; i < dataExist.length; i++) {
				if (dataExist[i]) {
					minValue = Math.abs(datas[i]);
					break;
				}
			}

			// Expects dataExist to be at least as long as datas, because it is indexed by the
			// datas loop.
			for (int i = 0; i < datas.length; i++) {
				if (dataExist[i]) {
					maxValue = Math.max(maxValue, Math.abs(datas[i]));
					minValue = Math.min(minValue, Math.abs(datas[i]));
				}
			}

			break;
		default:
			break;

		}

		isCalculated = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The background and arrows are drawn even with no data; bars and the frame need data.
		drawBackground(canvas);

		if (datas == null || datas.length == 0) {
			return;
		}

		if (!isCalculated)
			calculate();

		DrawProgress(canvas);
		DrawQueryFrame(canvas);
	}

	private void drawBackground(Canvas canvas) {
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);

		// 設定背景與框顏色
		if (isFocused)
			paint.setColor(-13489116);
		else
			paint.setColor(-15128786);
		paint.setStyle(Paint.Style.FILL);
		// 繪製框框
		RectF rect = new RectF(0, 0, WIDTH, HEIGHT);
		canvas.drawRoundRect(rect, rectCorner, rectCorner, paint);

		// The icon size is set here and reused by DrawProgress and DrawQueryFrame, so the
		// background must be drawn first; e.g. a WIDTH of 160 gives 100.
		upDownIconSize = WIDTH * 10 / 16;
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);

		Matrix m = new Matrix();
		m.setTranslate((WIDTH - upDownIconSize) / 2, 0);
		// Scales both axes by the bitmap width so the arrow keeps its aspect ratio and becomes
		// upDownIconSize wide.
		m.preScale((float) upDownIconSize / bmpUp[0].getWidth(), (float) upDownIconSize / bmpUp[0].getWidth());
		// The pressed background shows only while the up key is held and the window can still move
		// up; otherwise the second bitmap is used at the top row or when unfocused.
		if (pressState == PRESS_STATE_UP && frameIndex > 0) {
			paint.setColor(-27392);
			RectF bgRect = new RectF(0, 0, WIDTH, upDownIconSize);
			canvas.drawRoundRect(bgRect, rectCorner, rectCorner, paint);
			canvas.drawBitmap(bmpUp[1], m, null);
		} else {
			if (isFocused) {
				if (frameIndex == 0) {
					canvas.drawBitmap(bmpUp[1], m, null);
				} else {
					canvas.drawBitmap(bmpUp[0], m, null);
				}
			} else {
				canvas.drawBitmap(bmpUp[1], m, null);
			}

		}

		m.setTranslate((WIDTH - upDownIconSize) / 2, HEIGHT - upDownIconSize);
		m.preScale((float) upDownIconSize / bmpDown[0].getWidth(), (float) upDownIconSize / bmpDown[0].getWidth());
		// Down can move while frameIndex < datas.length - frameItemNumber; e.g. 30 values allow
		// starts 0..20.
		if (pressState == PRESS_STATE_DOWN && frameIndex < datas.length - frameItemNumber) {
			paint.setColor(-27392);
			RectF bgRect = new RectF(0, HEIGHT - upDownIconSize, WIDTH, HEIGHT);
			canvas.drawRoundRect(bgRect, rectCorner, rectCorner, paint);
			canvas.drawBitmap(bmpDown[1], m, null);
		} else {
			if (isFocused) {
				if (datas == null || frameIndex >= datas.length - frameItemNumber) {
					canvas.drawBitmap(bmpDown[1], m, null);
				} else {
					canvas.drawBitmap(bmpDown[0], m, null);
				}
			} else {
				canvas.drawBitmap(bmpDown[1], m, null);
			}
		}
	}

	/**
	 * 繪製比數的進度條
	 * 
	 * @param canvas
	 */
	private void DrawProgress(Canvas canvas) {
		// Row pitch is the height between the arrows divided by areaShowTickCount + 2; e.g. HEIGHT
		// 500 and icon 100 give floor(300/62) = 4, and the bar is ceil(1.6) = 2 thick.
		if (datas == null || datas.length == 0)
			return;

		// 計算每根心條所佔的高度
		float itemHeight = (float) Math.floor((float) (HEIGHT - upDownIconSize * 2) / (areaShowTickCount + 2));
		// 設定條條的高度
		float lineHeight = itemHeight * 0.4f;

		if (lineHeight <= 1.0f) {
			lineHeight = 1.0f;
		} else {
			lineHeight = (float) Math.ceil(lineHeight);
		}
		// 條條最左邊的X座標
		float lineLeft = WIDTH / 8;
		// 繪製第一條線的Y浪標
		float tmpTop = upDownIconSize + itemHeight;

		switch (progressBarType) {
		case PROGRESS_TPYE_CENTER_BAR:
			positivePaint = new Paint();
			positivePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			positivePaint.setAntiAlias(true);
			positivePaint.setStyle(Paint.Style.FILL);
			// With a custom color, positive bars are fully opaque and negative bars use the same
			// color at alpha 153.
			if (barColor != -1) {
				positivePaint.setColor(barColor);
				positivePaint.setAlpha(255);
			} else {
				positivePaint.setColor(-12627108);
			}
			negativePaint = new Paint();

			negativePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

			negativePaint.setAntiAlias(true);
			negativePaint.setStyle(Paint.Style.FILL);

			if (barColor != -1) {
				negativePaint.setColor(barColor);
				negativePaint.setAlpha(153);
			} else {
				negativePaint.setColor(-11507339);
			}

			// For WIDTH 160: lineLeft 20, gap 10, each side 55; positive bars end at x 75 and grow
			// left, negative bars start at x 85 and grow right.
			float middleOffset = WIDTH / 16;

			float oneSideTotalLength = (WIDTH - lineLeft * 2 - middleOffset) / 2.0f;

			float right = lineLeft + oneSideTotalLength;
			float oneItemLineLength = 0.0f;

			float left = right + middleOffset;

			for (int i = 0; i < datas.length; i++) {

				if (dataExist[i] && datas[i] > 0) {

					// Length is value / maxValue of one side, floored at 1 px so small values stay
					// visible; zero values draw nothing.
					oneItemLineLength = datas[i] / maxValue * oneSideTotalLength;
					if (oneItemLineLength <= 1.0f) {
						oneItemLineLength = 1.0f;
					}
					canvas.drawRect(right - oneItemLineLength, tmpTop, right, tmpTop + lineHeight, positivePaint);
				} else if (dataExist[i] && datas[i] < 0) {
					oneItemLineLength = Math.abs(datas[i]) / maxValue * oneSideTotalLength;
					if (oneItemLineLength <= 1.0f) {
						oneItemLineLength = 1.0f;
					}
					canvas.drawRect(left, tmpTop, left + oneItemLineLength, tmpTop + lineHeight, negativePaint);
				}
				// These bounds are overwritten by DrawQueryFrame, which runs right after.
				if (i == frameIndex)
					frameY1 = tmpTop;
				else if (i == frameIndex + frameItemNumber) {
					frameY2 = tmpTop + lineHeight;
				}
				tmpTop += itemHeight;
			}
			break;
		case PROGRESS_TPYE_POSITIVE_BAR:
			positivePaint = new Paint();
			positivePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			positivePaint.setAntiAlias(true);
			positivePaint.setStyle(Paint.Style.FILL);
			if (barColor != -1)
				positivePaint.setColor(barColor);
			else
				positivePaint.setColor(-11507339);

			// For WIDTH 160, the span is 160 - 40 - 16 = 104 and bars end at x 140; each bar is
			// drawn WIDTH/10 wider than barWidth.
			float totalWidth = WIDTH - lineLeft * 2 - WIDTH / 10;

			float areaWidth = WIDTH - lineLeft;

			// The range is floored at 1 so equal or nearly equal values do not divide by zero or
			// blow up the scale.
			float areaValue = maxValue - minValue;
			if (areaValue < 1.0f)
				areaValue = 1.0f;

			for (int i = 0; i < datas.length; i++) {
				// Only positive values get a bar in this mode; e.g. min 2, max 5 and value 5 give
				// 3/3 × 104 = 104.
				if (dataExist[i] && datas[i] > 0) {
					float barWidth = (datas[i] - minValue) / areaValue * totalWidth;
					if (barWidth <= 1.0f) {
						barWidth = 1.0f;
					}
					canvas.drawRect(areaWidth - WIDTH / 10 - barWidth, tmpTop, areaWidth, tmpTop + lineHeight, positivePaint);
				}
				if (i == frameIndex)
					frameY1 = tmpTop;
				else if (i == frameIndex + frameItemNumber) {
					frameY2 = tmpTop + lineHeight;
				}
				tmpTop += itemHeight;
			}
			break;
		}

	}

	/**
	 * Repeats DrawProgress's row geometry so the frame lines up with the bars. The frame spans
	 * from one pitch above row frameIndex to the bottom of row frameIndex + frameItemNumber. With
	 * the numbers above and frameIndex 0, that is y 100 to 146.
	 */
	private void DrawQueryFrame(Canvas canvas) {
		// 計算每根心條所佔的高度
		float itemHeight = (float) Math.floor((float) (HEIGHT - upDownIconSize * 2) / (areaShowTickCount + 2));
		// 設定條條的高度
		float lineHeight = itemHeight * 0.4f;

		if (lineHeight <= 1.0f) {
			lineHeight = 1f;
		} else {
			lineHeight = (float) Math.ceil(lineHeight);
		}
		// 繪製第一條線的Y浪標
		float tmpTop = upDownIconSize + itemHeight;
		// 設定顯示框的Y座標
		frameY1 = tmpTop + (itemHeight * (frameIndex - 1));
		frameY2 = tmpTop + (itemHeight * (frameIndex + frameItemNumber)) + lineHeight;

		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		if (isFocused)
			paint.setColor(-27392);
		else
			paint.setColor(-12232092);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke width matches the bar thickness, so the frame scales with row density.
		paint.setStrokeWidth(lineHeight);
		RectF rect = new RectF(0, frameY1, WIDTH, frameY2);
		canvas.drawRoundRect(rect, rectCorner, rectCorner, paint);
	}

	private void init(Context context) {
		Resources res = getResources();

		// Scales the corner radius through UICalculator before any drawing uses it.
		rectCorner = UICalculator.getTVRatioWidthInt(context, rectCorner);

		this.bmp = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.lock) };

		// drawBackground picks index 0 or 1 of each pair depending on focus, press state and
		// whether the window can move.
		bmpUp = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.bk_navibar_list_close_f), BitmapFactory.decodeResource(res, R.drawable.bk_navibar_uparrow_n) };
		bmpDown = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.bk_navibar_list_open_f), BitmapFactory.decodeResource(res, R.drawable.bk_navibar_downarrow_n) };
		setOnKeyListener(new ProgressOnKeyListener());
	}

	public TVNativeAfterProgressView(Context context) {
		super(context);
		init(context);
	}

	public TVNativeAfterProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TVNativeAfterProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * On key down, D-pad up/down moves the window one row within its bounds, notifies the listener
	 * and consumes the event; on key up it clears the pressed look. Every other key clears the
	 * pressed look and returns false so normal focus navigation still runs.
	 */
	private class ProgressOnKeyListener implements OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
				pressState = PRESS_STATE_UP;
				if (frameIndex > 0) {
					frameIndex--;
					if (indexChangeListener != null) {
						indexChangeListener.onIndexChange(frameIndex);
					}
					invalidate();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_UP) {
				pressState = PRESS_STATE_OTHER;
				invalidate();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
				pressState = PRESS_STATE_DOWN;
				if (frameIndex < datas.length - frameItemNumber) {
					frameIndex++;
					if (indexChangeListener != null) {
						indexChangeListener.onIndexChange(frameIndex);
					}
					invalidate();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_UP) {
				pressState = PRESS_STATE_OTHER;
				invalidate();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				pressState = PRESS_STATE_OTHER;
				invalidate();
			} else {
				pressState = PRESS_STATE_OTHER;
				invalidate();
			}
			return false;
		}
	}

	/**
	 * 設定索引改變監聽器
	 * 
	 * @param indexChangeListener
	 */
	public void setOnIndexChangeListener(OnIndexChangeListener indexChangeListener) {
		this.indexChangeListener = indexChangeListener;
	}

	public void setPaintColor(int color) {
		barColor = color;
	}

	/**
	 * 索引改變的觀察者
	 * 
	 */
	public interface OnIndexChangeListener {
		/**
		 * 索引改變
		 * 
		 * @param position
		 *            改變索引之後的新位置
		 */
		public void onIndexChange(int position);
	}
}
