/*
 * Draws a horizontal bar as three filled rectangles: background from the left edge to the start
 * fraction, the bar color from the start to the end fraction, and background from the end fraction
 * to the right edge. setData and the color and padding setters only store values and call
 * invalidate. onDraw recomputes all three lengths from the current width on every pass.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PercentBar extends View
{
	/**
	 * One Paint is shared by all three rectangles, so each draw step sets its color right before
	 * drawing.
	 */
	private Paint myPaint = new Paint();
	private int mBackgroundColor = 0xff292f32;
	private int mBarColor = 0xffff0000;
	private float mStartPercent = 0f;
	private float mEndPercent = 0f;
	
	private float leftBackgroundLength = 0f;
	private float barLength = 0f;
	private float rightBackgroundLength = 0f;

	/**
	 * These fields hold the padding used for drawing, instead of the View's built-in padding; only
	 * onDraw reads them.
	 */
	private int paddingTop = 0;
	private int paddingBottom = 0;
	private int paddingLeft = 0;
	private int paddingRight = 0;

	public PercentBar(Context context)
	{
		this(context, null);
	}
	public PercentBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		myPaint.setStyle(Paint.Style.FILL);// 設定他是實心的
	}
	public PercentBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		myPaint.setStyle(Paint.Style.FILL);// 設定他是實心的
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		//-- 計算總長度 --//
		int canvasTotalLength = getWidth() - paddingLeft - paddingRight;
		
		//-- 計算各區域長度 --//
		leftBackgroundLength = mStartPercent * canvasTotalLength;
		// Example: width 200, no padding, start 0.25 and end 0.75 give 50 on the left and 50 on
		// the right, and the bar gets the remaining 100.
		rightBackgroundLength = (1f - mEndPercent) * canvasTotalLength;
		barLength = canvasTotalLength - leftBackgroundLength - rightBackgroundLength;
		
		//-- 開始繪製圖形 --//
		if (leftBackgroundLength != 0f)
		{
			// Zero-length parts are skipped. With the default start 0 and end 0, the whole width
			// is drawn as right background.
			myPaint.setColor(mBackgroundColor);
			canvas.drawRect(paddingLeft, paddingTop, paddingLeft + leftBackgroundLength, getHeight() - paddingBottom, myPaint);
		}
		if (barLength != 0f)
		{
			myPaint.setColor(mBarColor);
			canvas.drawRect(paddingLeft + leftBackgroundLength, paddingTop, paddingLeft + leftBackgroundLength + barLength, getHeight() - paddingBottom, myPaint);
		}
		if (rightBackgroundLength != 0f)
		{
			myPaint.setColor(mBackgroundColor);
			canvas.drawRect(paddingLeft + leftBackgroundLength + barLength, paddingTop, paddingLeft + canvasTotalLength, getHeight() - paddingBottom, myPaint);
		}
	}
	/**
	 * Raises start to at least 0 and lowers end to at most 1, then swaps them if reversed. (0.8,
	 * 0.3) is stored as 0.3 to 0.8, and (-0.2, 1.5) as 0 to 1.
	 */
	public void setData(float startPercent, float endPercent)
	{
		if (startPercent < 0f) startPercent = 0f;
		if (endPercent > 1f) endPercent = 1f;
		if (startPercent > endPercent)
		{
			float temp = startPercent;
			startPercent = endPercent;
			endPercent = temp;
		}
		this.mStartPercent = startPercent;
		this.mEndPercent = endPercent;
		invalidate();
	}

	@Override
	public void setBackgroundColor(int backgroundColor)
	{
		setColor(mBarColor, backgroundColor);
	}
	public void setBarColor(int barColor)
	{
		setColor(barColor, mBackgroundColor);
	}
	public void setColor(int barColor, int backgroundColor)
	{
		this.mBarColor = barColor;
		this.mBackgroundColor = backgroundColor;
		invalidate();
	}
	/**
	 * Takes the arguments in top, bottom, left, right order; the three helpers below pass them in
	 * that order.
	 */
	@Override
	public void setPadding(int top, int bottom, int left, int right)
	{
		this.paddingTop = top;
		this.paddingBottom = bottom;
		this.paddingLeft = left;
		this.paddingRight = right;
		invalidate();
	}
	public void setPaddingAll(int padding)
	{
		setPadding(padding, padding, padding, padding);
	}
	public void setPaddingTopBottom(int topBottomPadding)
	{
		setPadding(topBottomPadding, topBottomPadding, paddingLeft, paddingRight);
	}
	public void setPaddingLeftRight(int leftRightPadding)
	{
		setPadding(paddingTop, paddingBottom, leftRightPadding, leftRightPadding);
	}
}
