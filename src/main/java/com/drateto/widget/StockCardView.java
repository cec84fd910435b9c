/*
 * Draws a row of equal-width cards, one per STKItem in the list, each a filled background
 * rectangle with the stock's name drawn by DrawTextUtility. It turns a confirmed single tap into
 * the index of the card under it and passes that index to OnSelectListener. Drawing and hit
 * testing share cardWidth, padding and the height cached in onDraw, so tap handling depends on a
 * draw having happened first. The setters only store values and do not invalidate the view, so
 * changes show on the next draw.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

public class StockCardView extends View {

    private final String up = "▲";
    private final String down = "▼";

    private GestureDetector mGesture;

    private Paint bgPaint;
    private Paint textPaint;
    private Rect rect;
    /**
     * Horizontal pitch of each card slot in pixels, including the padding gaps on both sides; card
     * i occupies x from i*cardWidth to (i+1)*cardWidth.
     */
    private int cardWidth = 40;
    private int height;
    /**
     * Inset in pixels between a card's rectangle and the edges of its slot.
     */
    private int padding = 5;

    /**
     * Index last reported through the listener.
     */
    private int select;

    private float textSizeName;
    private float textSizePrice;

    private OnSelectListener listener;
    public StockCardView(Context context) {
        super(context);
        init();
    }

    public StockCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGesture = new GestureDetector(getContext(), new CustomGesture());
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        // The colour is read from the skin once, at construction.
        bgPaint.setColor(SkinUtility.getColor(SkinKey.A15));
        textPaint = new Paint();
        rect = new Rect();
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stored for the tap handler, which compares y against it.
        height = getHeight();

        if (list != null && list.isEmpty() == false) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                STKItem stk = list.get(i);
                // With cardWidth 40 and padding 5, card 1 fills x 45..75 and y 5..height-5.
                canvas.drawRect(i * cardWidth + padding, padding,
                        (i + 1) * cardWidth - padding,
                        height - padding, bgPaint);
                // The text box is inset by twice the padding on the left, top and right but only
                // once at the bottom, e.g. card 1's text spans x 50..70 and y 10..height-5.
                DrawTextUtility.drawTextBySTK(getContext(), stk, null,
                        "SINGLE_NAME",
                        i * cardWidth + padding * 2, padding * 2,
                        ((i + 1) * cardWidth - padding * 2),
                        (height - padding * 1),
                        canvas, textSizeName, Gravity.CENTER,
                        null);
            }
        }
    }

    public void setCardWidth(int w) {
        this.cardWidth = w;
    }

    private ArrayList<STKItem> list;

    public void setStkItem(ArrayList<STKItem> list) {
        this.list = list;
    }

    public void setTextSizeName(float textSize) {
        this.textSizeName = textSize;
    }

    public void setTextSizePrice(float textSize) {
        this.textSizePrice = textSize;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown keeps the detector receiving the gesture, so a single tap can
         * be confirmed.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            // Taps are ignored when there is no listener or when y lies in the top or bottom
            // padding band; before the first draw the height is 0, so every tap fails this test.
            if (listener != null && y > padding && y < height - padding) {
                // Example with cardWidth 40 and padding 5: x 57 gives index 1 and r 17, a hit on
                // card 1; x 43 gives r 3, inside the gap, so nothing is reported.
                int index = x / cardWidth;
                int r     = x % cardWidth;
                if (r < padding || r > (cardWidth - padding)
                        || list == null || index >= list.size()) {
                    // tap landed in the gap between cards or past the last card
                } else {
                    // An r of 0 marks a slot boundary; the card to its left is chosen, or card 0
                    // at the very left edge.
                    if (r != 0) {
                        listener.onSelect(index);
                        select = index;
                    } else {
                        if (index > 0) {
                            listener.onSelect(index - 1);
                            select = index - 1;
                        } else {
                            listener.onSelect(index);
                            select = index;
                        }
                    }
                }
            }
            // The tap is consumed whether or not it selected a card.
            return true;
        }
    }
}
