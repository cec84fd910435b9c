package com.drateto.finance.chart;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * A text part of a composite number view (integer, numerator, denominator) that measures and
 * draws itself at a given position.
 */
public interface ViewDrawable {
	void draw(Canvas canvas, float x, float y);

	int getMeasuredHeight();

	int getMeasuredWidth();

	int getPaddingBottom();

	int getPaddingLeft();

	int getPaddingRight();

	int getPaddingTop();

	float getTextHeight();

	TextPaint getTextPaint();

	float getTextWidth();

	String getValue();

	boolean isVisible();

	void measureSize(int widthMeasureSpec, int heightMeasureSpec);

	void setPadding(int left, int top, int right, int bottom);
}
