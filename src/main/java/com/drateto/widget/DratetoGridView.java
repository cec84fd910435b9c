/*
 * Draws a one-pixel dark gray line along the bottom edge of each visible cell, then extends that
 * line across the empty slots of a partly filled last row, and finally draws the cells over the
 * lines. The column count is taken as the grid width divided by the first child's width.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws separator lines under its cells.
 */
public class DratetoGridView extends GridView {

	public DratetoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DratetoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DratetoGridView(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		final View oneChildAt = getChildAt(0);
		if (oneChildAt == null) {
			super.dispatchDraw(canvas);
			return;
		}

		// Integer division: a 1080-wide grid with 360-wide cells gives 3 columns.
		final int colNum = getWidth() / oneChildAt.getWidth();
		final int childCount = getChildCount();

		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.DKGRAY);

		for (int i = 0, j = 1; j <= childCount; i++, j++) {

			final View childAt = getChildAt(i);

			// All three branches draw the same bottom-edge line, so every child gets one.
			if (j % colNum == 0) {
				// 最右的那一組
				canvas.drawLine(childAt.getLeft(), childAt.getBottom(),
						childAt.getRight(), childAt.getBottom(), mPaint);
			}else if (j > childCount - (childCount % colNum)) {
				// 最下面的那一排
				canvas.drawLine(childAt.getLeft(), childAt.getBottom(),
						childAt.getRight(), childAt.getBottom(), mPaint);
			}else {
				canvas.drawLine(childAt.getLeft(), childAt.getBottom(),
						childAt.getRight(), childAt.getBottom(), mPaint);
			}
		}

		// Example: 7 cells in 3 columns leave 2 empty slots, so two segments are drawn starting at
		// the last cell's left edge and reaching 1 and 2 cell widths past its right edge.
		if (childCount % colNum != 0) {
			// 剩下的那些個
			for (int j = 0; j < (colNum - (childCount % colNum)); j++) {
				View lastChildAt = getChildAt(childCount - 1);

				//下邊的split
				canvas.drawLine(lastChildAt.getLeft() + j * lastChildAt.getWidth(), lastChildAt.getBottom(),
						lastChildAt.getRight() + (j + 1) * lastChildAt.getWidth(),
						lastChildAt.getBottom(), mPaint);
			}
		}

		// Called last, so the cells paint on top of the lines.
		super.dispatchDraw(canvas);
	}

}
