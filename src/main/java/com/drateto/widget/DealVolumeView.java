/*
 * Provides a custom View that stores a stock item, per-price volume and price lists, and a maximum
 * volume through plain setters. Each draw reads the current size, fills the background, and lays
 * out a left column a quarter of the width wide. That column holds four dark cells separated by
 * density-scaled padding.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.object.STKItem;

import java.util.ArrayList;

/**
 * 成交明細
 */
public class DealVolumeView extends View {

    private Paint paint, textPaint, bgPaint;
    private STKItem stkItem;
    private ArrayList<Long> volume;
    private ArrayList<String> price;
    private final int bgColor = 0xff111416;
    private long maxVolume;
    private int leftWidth, leftHeight, padding, width, height, rowHeight;

    public DealVolumeView(Context context) {
        this(context, null);
    }

    public DealVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DealVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        textPaint = new Paint();

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Scales dp to pixels; at density 3.0, padding is 15 px and rowHeight is 9 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        padding = (int) (5 * density);
        rowHeight = (int) (3 * density);
    }

    /**
     * 商品明細
     */
    public void setStkItem(STKItem stkItem) {
        this.stkItem = stkItem;
    }

    public void setVolume(ArrayList<Long> volume) {
        this.volume = volume;
    }

    public void setPrice(ArrayList<String> price) {
        this.price = price;
    }

    public void setMaxVolume(long maxVolume) {
        this.maxVolume = maxVolume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        // With width 1080 and padding 15, the left column is (1080-15)/4 = 266 px wide.
        leftWidth = (width - padding) / 4;
        // The three vertical gaps are subtracted first. With height 400, each cell is (400-45)/4 =
        // 88 px, using integer division.
        leftHeight = (height - 3 * padding) / 4;
        canvas.drawColor(bgColor);
        bgPaint.setColor(0xff040505);

        // four left cells of equal height separated by padding; the last one fills to the bottom
        for (int i = 0; i < 3; i++) {
            // Cell i starts at i*(cellHeight+padding); with the numbers above, cells start at 0,
            // 103 and 206.
            canvas.drawRect(0, i * (leftHeight + padding), leftWidth, i * (leftHeight + padding) + leftHeight, bgPaint);
        }
        // The last cell runs from 309 to the bottom (91 px here), absorbing the remainder that
        // integer division dropped.
        canvas.drawRect(0, 3 * (leftHeight + padding), leftWidth, height, bgPaint);
    }
}
