/*
 * Draws a horizontal bar split into a left and a right filled rectangle. setData sets the left
 * part's share of the width. The colors start from skin keys A01 for the left part and A00 for the
 * right part, and the setters can replace either one.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

/**
 * 一個顯示 內外盤比例圖 Bar 的 widget
 * 
 * 
 */

public class InOutBar extends View {
	private Paint myPaint;
	private float inLenth, inPercent;
	private int mLeftColor, mRightColor;

	public InOutBar(Context context) {
		// Delegates to the two-argument constructor, which already creates the paint and sets both
		// colors.
		this(context, null);
		mLeftColor = SkinUtility.getColor(SkinKey.A01);
		mRightColor = SkinUtility.getColor(SkinKey.A00);
	}

	public InOutBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		myPaint = new Paint();
		myPaint.setStyle(Paint.Style.FILL);
		inLenth = -1;
		mLeftColor = SkinUtility.getColor(SkinKey.A01);
		mRightColor = SkinUtility.getColor(SkinKey.A00);
	}

	public InOutBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		myPaint = new Paint();
		myPaint.setStyle(Paint.Style.FILL);
		inLenth = -1;
		mLeftColor = SkinUtility.getColor(SkinKey.A01);
		mRightColor = SkinUtility.getColor(SkinKey.A00);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A width of 200 and a ratio of 0.3 give a left part from 0 to 60 and a right part from 60
		// to 200. At exactly 0 or 1 only one part is drawn, so before setData the whole bar takes
		// the right color.
		inLenth = (getWidth()) * inPercent;
		if (inPercent != 0) {
			myPaint.setColor(mLeftColor);
			canvas.drawRect(0, 0, inLenth, getHeight(), myPaint);
		}

		if (inPercent != 1) {
			myPaint.setColor(mRightColor);
			canvas.drawRect(inLenth, 0, getWidth(), getHeight(), myPaint);
		}
	}

	/**
	 * 設定內外比率
	 * 
	 * @param inPercent
	 *            內外比率
	 */
	public void setData(float inPercent) {
		// Values outside 0 to 1 are clamped, so the left part never passes the view's edge.
		if (inPercent < 0)
			inPercent = 0;
		else if (inPercent > 1)
			inPercent = 1;

		this.inPercent = inPercent;
		invalidate();
	}

	/**
	 * 設定左方顏色
	 * 
	 * @param colorLeft
	 *            color value
	 */
	public void setColorLeft(int colorLeft) {
		setColor(colorLeft, mRightColor);
	}

	/**
	 * 設定右方顏色
	 * 
	 * @param colorRight
	 *            color value
	 */
	public void setColorRight(int colorRight) {
		setColor(mLeftColor, colorRight);
	}

	public void setColor(int colorLeft, int colorRight) {
		mLeftColor = colorLeft;
		mRightColor = colorRight;
		invalidate();
	}
}
