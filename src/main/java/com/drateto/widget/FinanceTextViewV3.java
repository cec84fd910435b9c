/*
 * Draws a row of text cells from the list of strings passed to setColumn, one cell per entry,
 * reusing the sizes, padding and paint of FinanceTextViewV2.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

public class FinanceTextViewV3 extends FinanceTextViewV2 {

	private ArrayList<String> rowContent;
	ArrayList Data;

	public FinanceTextViewV3(Context context) {
		super(context);
	}

	public FinanceTextViewV3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FinanceTextViewV3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overloads the inherited setData(FinancialItem); this one only stores the list in Data.
	 */
	public void setData(ArrayList data) {
		Data = data;
	}

	public void setColumn(Object content) {
		// Unchecked cast: a non-ArrayList throws ClassCastException here, but a non-String element
		// throws only when onDraw reads it.
		rowContent = (ArrayList<String>) content;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// setColumn must run first, since rowContent is read without a null check.
		for (int i = 0, len = rowContent.size(); i < len; i++) {

			DrawTextUtility.drawSimpleText(getContext(), i * mColumnWidth
					+ mLeftPadding, 0, (i + 1) * mColumnWidth - mRightPadding,
					mColumnHeight, canvas, mFontSize, paint, rowContent.get(i),
					mGravity);
		}
	}
}
