package com.drateto.widget;

import android.graphics.Canvas;
import android.text.TextPaint;

/**
 * A text cell that a view draws itself on its canvas instead of holding a child View: its text and
 * paint, padding, visibility and measured size.
 */
public interface ViewDrawable {
    void draw(Canvas canvas, float startX, float startY);

    TextPaint getTextPaint();

    float getTextHeight();

    float getTextWidth();

    void setText(String text);

    String getText();

    void setPadding(int left, int top, int right, int bottom);

    int getPaddingTop();

    int getPaddingBottom();

    int getPaddingLeft();

    int getPaddingRight();

    String getValue();

    int getMeasuredHeight();

    int getMeasuredWidth();

    boolean isVisible();

    void measureSize(int widthMeasureSpec, int heightMeasureSpec);
}
