/*
 * Draws a volume-by-price profile, one horizontal bar per PriceItem with length proportional to
 * its volume relative to the largest volume. calculateLinePosition finds the bar matching the
 * current deal price, the busiest level above it (pressure) and the busiest level below it
 * (support). onDraw then paints those three bars in their own skin colours and can mark them with
 * a small triangle. Data arrive through setAllData, which stores the list, recomputes the
 * positions and requests a redraw. A gesture detector turns double taps into calls on an optional
 * OnDoubleClick callback.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.PriceItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;

import java.util.ArrayList;

public class MinutePriceView extends View {
    private static final String TAG = "MinutePriceView";
    /**
     * When true, drawing and data updates are logged under TAG.
     */
    private boolean DEBUG = false;

    private int height, width;

    private Paint barPaint, barBackgroundPaint, trianglePaint;
    private Path path;
    private LinearGradient linearGradient;

    private float barWidth; // 單項總長度
    private float barHeight; // 單項高度
    private float barPadding;   // 單項間距
    private float leftTriangleWidth;    // 左側箭頭pading

    private STKItem mItemData;
    private ArrayList<PriceItem> priceItems;
    /**
     * These stay at -1 until calculateLinePosition runs; a position of -1 means that bar is absent
     * and gets no highlight.
     */
    private double nowPrice = -1, maxVolume = -1;
    private int nowPricePosition = -1, pressureLinePosition = -1, supportLinePosition = -1; //壓力/支撐位置index
    /**
     * Minimum number of bar slots, so a short list is drawn as thin bars followed by empty
     * background slots rather than a few thick ones.
     */
    private int minBar = 10;
    private float top, left, bottom, right;
    private boolean canDrawTriangle = false;
    private GestureDetector mGesture;
    private OnDoubleClick onDoubleClick;

    public MinutePriceView(Context context) {
        super(context);
        init(context);
    }

    public MinutePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MinutePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;

    private void init(Context context) {
        // Views skip onDraw by default when they draw nothing themselves; clearing the flag makes
        // sure the bars are painted.
        setWillNotDraw(false);
        this.context = context;
        mItemData = new STKItem();
        priceItems = new ArrayList<>();
        barPaint = new Paint();
        barBackgroundPaint = new Paint();
        trianglePaint = new Paint();
        path = new Path();
        mGesture = new GestureDetector(context, new CustomGesture());
    }

    /**
     * Only replaces the stock when non-null, and neither recomputes positions nor redraws;
     * setAllData does both.
     */
    public void setItemData(STKItem data) {
        if (data != null) {
            mItemData = data;
        }
    }

    public void setAllData(STKItem stkItem, ArrayList<PriceItem> priceItems) {
        if (DEBUG) Log.d(TAG, "setAllData:");
        // The list must be assigned before calculateLinePosition, which scans this.priceItems
        // rather than a parameter.
        mItemData = stkItem;
        this.priceItems = priceItems;
        calculateLinePosition(mItemData);
        invalidate();
    }

    /**
     * 尋找當前價格、壓力/支撐線位置
     *
     * @param stkItem
     */
    public void calculateLinePosition(STKItem stkItem) {
        // Without a deal price the method returns before resetting anything, so positions from the
        // previous data remain.
        if (stkItem.deal == null) return;
        nowPrice = Double.parseDouble(stkItem.deal);
        maxVolume = -1;
        nowPricePosition = -1;
        pressureLinePosition = -1;
        supportLinePosition = -1;
        for (int i = 0; i < priceItems.size(); i++) {
            if (maxVolume < priceItems.get(i).volume) {
                maxVolume = priceItems.get(i).volume;
            }
            // The fraction check uses mItemData, not the stkItem argument. In fraction mode each
            // item's price string is converted and parsed before the exact double comparison; if
            // several items match, the last one wins.
            if (CommonUtility.isShowFraction(context, mItemData)) {
                if (Double.parseDouble(STKItemUtility.convertFractionFormat(mItemData.specialTag, priceItems.get(i).price)) == nowPrice) {
                    nowPricePosition = i;
                }
            } else {
                if (priceItems.get(i).deal.doubleValue() == nowPrice) {
                    nowPricePosition = i;
                }
            }
        }
        //北
        if (nowPricePosition == 0) {
            pressureLinePosition = -1;
        } else {
            // The strict comparison from 0 keeps the earliest of equal maxima and never picks a
            // zero-volume level. Example: volumes [5, 9, 3, 7, 2] with the current price at index
            // 2 give pressure index 1 and support index 3. When no bar matched, this loop does not
            // run and pressure stays -1.
            double max = 0;
            for (int i = 0; i < nowPricePosition; i++) {
                if (max < priceItems.get(i).volume) {
                    max = priceItems.get(i).volume;
                    pressureLinePosition = i;
                }
            }
        }

        //南
        if (nowPricePosition == -1 || nowPricePosition == priceItems.size()) {
            supportLinePosition = -1;
        } else {
            double max = 0;
            for (int i = nowPricePosition + 1; i < priceItems.size(); i++) {
                if (max < priceItems.get(i).volume) {
                    max = priceItems.get(i).volume;
                    supportLinePosition = i;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (DEBUG) Log.d(TAG, "onDraw");
        width = getWidth();
        height = getHeight();
        barPadding = 2;
        if (canDrawTriangle) {
            // Integer division reserves a left column for the triangles: a 500-pixel width gives
            // 20.
            leftTriangleWidth = width / 25;
        } else {
            leftTriangleWidth = 0;
        }
        barWidth = width - leftTriangleWidth;

        //單個高度不足以填滿，少於minBar的數量，亮條會變得很粗，因此調低高度
        boolean moreThanNine = false;
        if (priceItems.size() < minBar) {
            // Example: a 300-pixel height with 4 items gives bars of 300 / 10 = 30 pixels and six
            // empty slots, while 20 items give 15-pixel bars with no empty slots.
            barHeight = (float) height / minBar;
            moreThanNine = true;
        } else {
            barHeight = (float) height / priceItems.size();
            moreThanNine = false;
        }
        if (DEBUG) {
            Log.i(TAG, "Width:" + width);
            Log.i(TAG, "Height:" + height);
            Log.i(TAG, "leftTriangleWidth:" + String.valueOf(leftTriangleWidth));
            Log.i(TAG, "barHeight:" + barHeight);
            Log.i(TAG, "barWidth:" + barWidth);
            Log.i(TAG, "mVolumeList.size():" + priceItems.size());
        }
        barPaint.reset();
        barPaint.setColor(SkinUtility.getColor(SkinKey.MP00));
        barBackgroundPaint.setColor(SkinUtility.getColor(SkinKey.A03));
        float start = 0;
        for (int i = 0; i < priceItems.size(); i++) {
            boolean islidden = false;
            // A bar's length is its share of the largest volume, so the busiest level spans the
            // whole bar area.
            float rd = barWidth * priceItems.get(i).volume.floatValue() / (float) maxVolume;
            if (DEBUG) Log.i(TAG, "bar百分比:: " + rd / barWidth);
            // The else-if order means a bar gets one colour only, with the current price taking
            // precedence over pressure, then support.
            if (i == nowPricePosition) {
                if (DEBUG) Log.i(TAG, "現價bar " + i);
                barPaint.setColor(SkinUtility.getColor(SkinKey.MP01));
                trianglePaint.setColor(SkinUtility.getColor(SkinKey.MP01));
                trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                trianglePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                islidden = true;
            } else if (i == pressureLinePosition) {
                if (DEBUG) Log.i(TAG, "壓力bar " + i);
                barPaint.setColor(SkinUtility.getColor(SkinKey.MP02));
                trianglePaint.setColor(SkinUtility.getColor(SkinKey.MP02));
                trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                trianglePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                islidden = true;
            } else if (i == supportLinePosition) {
                if (DEBUG) Log.i(TAG, "支撐bar " + i);
                barPaint.setColor(SkinUtility.getColor(SkinKey.MP03));
                trianglePaint.setColor(SkinUtility.getColor(SkinKey.MP03));
                trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                trianglePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                islidden = true;
            } else {
                if (DEBUG) Log.i(TAG, "基本bar " + i);
                barPaint.setColor(SkinUtility.getColor(SkinKey.MP00));
            }

            if (canDrawTriangle && islidden) {
                this.path.reset();
                // Builds an equilateral triangle pointing right, with its centre in the middle of
                // the left column and vertices at distance side from that centre: for a 20-pixel
                // column the centre is 10 and side is 7.
                float triangleCenter = leftTriangleWidth / 2;
                float centY = barHeight / 2 + start;
                float side = leftTriangleWidth * 0.35f;
                this.path.moveTo(triangleCenter + side, centY);
                this.path.lineTo(triangleCenter - (side / 2), centY - ((side / 2) * (float) Math.sqrt(3)));
                this.path.lineTo(triangleCenter - (side / 2), centY + ((side / 2) * (float) Math.sqrt(3)));
                this.path.lineTo(triangleCenter + side, centY);
                this.path.close();
                canvas.drawPath(this.path, this.trianglePaint);
            }
            // The full-width background goes down first and the volume bar over it; barPadding
            // leaves a 2-pixel gap below each bar.
            canvas.drawRect(leftTriangleWidth, start, width, start + barHeight - barPadding, barBackgroundPaint);
            canvas.drawRect(leftTriangleWidth, start, leftTriangleWidth + rd, start + barHeight - barPadding, barPaint); //以參數去塗滿長條，以px為單位
            start += barHeight;
        }
        // Fills the slots left empty when there are fewer items than minBar, keeping the column as
        // tall as the view.
        if (moreThanNine) {
            for (int i = priceItems.size(); i < minBar; i++) {
                canvas.drawRect(leftTriangleWidth, start, width, start + barHeight - barPadding, barBackgroundPaint);
                start += barHeight;
            }
        }
    }

    /**
     * Order is pressure, current price, support; each entry is -1 when that bar is absent.
     */
    public int[] getAllLinePositions() {
        return new int[]{pressureLinePosition, nowPricePosition, supportLinePosition};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector consumes all touches; onDown returning true is what lets it receive the
        // rest of the gesture and recognise a double tap.
        return mGesture.onTouchEvent(event);
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // With no callback set, a double tap is still consumed but does nothing.
            if (onDoubleClick != null) {
                onDoubleClick.onClick();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Callback run on a double tap anywhere in the view.
     */
    public interface OnDoubleClick {
        void onClick();
    }
}
