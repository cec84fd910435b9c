/*
 * Draws one stock's fields (name, code, deal price, change and range) through DrawTextUtility
 * inside a background rectangle inset by padding. It turns single taps into a card index by
 * dividing the tap x by cardWidth and passes that index to OnSelectListener. Card width and text
 * sizes are set by the caller and take effect on the next draw.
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
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

/**
 * 個股迷你卡CellView元件
 */
public class TVStockCardView extends View {

	private Paint bgPaint, textPaint;
	private Rect rect;
	private int height;
	/**
	 * Card width is also the hit-test stride, so it must be positive and match how cards are laid
	 * out side by side.
	 */
	private int cardWidth = 40;
	private int padding = 5;
	private float textSizeName, textSizePrice;

	private GestureDetector mGesture;

	/**
	 * Last index passed to the listener.
	 */
	private int select;

	private OnSelectListener listener;

	private ArrayList<STKItem> list;
	private STKItem stk;

	private void init() {

		mGesture = new GestureDetector(getContext(), new CustomGesture());

		bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(0xff1A272D);

		textPaint = new Paint();
		rect = new Rect();
	}

	public TVStockCardView(Context context) {
		super(context);
		init();
	}

	public TVStockCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TVStockCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnSelectListener(OnSelectListener e) {
		listener = e;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go through the detector; onDown returning true keeps the gesture alive so
		// single-tap confirmation can fire.
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// Height is stored here and read by the tap handler, so a tap before the first draw sees 0
		// and fails the bounds check t > 5 && t < -5.
		height = getHeight();

		if (stk != null) {

			canvas.drawRect(padding, padding, cardWidth - padding, height - padding, bgPaint);

			// Each call passes a field key and a text box computed from cardWidth, height and
			// padding.
			DrawTextUtility.drawTextBySTK(getContext(), stk, null, "SINGLE_NAME", 3 * padding, 5 * padding / 2, cardWidth / 2, height / 4, canvas, textSizeName, Gravity.LEFT, null);
			DrawTextUtility.drawTextBySTK(getContext(), stk, null, "CODE", cardWidth * 2 / 3, 3 * padding, cardWidth - 3 * padding, height / 4, canvas, textSizeName, Gravity.RIGHT, null);

			DrawTextUtility.drawTextBySTK(getContext(), stk, null, "DEAL", cardWidth / 4, 2 * padding + height / 3, cardWidth - cardWidth / 4, height - padding - height / 3, canvas, textSizePrice, Gravity.CENTER, null);
			DrawTextUtility.drawTextBySTK(getContext(), stk, null, "UPDN_PRICE", 3 * padding, height * 3 / 4, cardWidth - cardWidth * 2 / 3, height - 2 * padding, canvas, textSizePrice, Gravity.LEFT, null);

			DrawTextUtility.drawTextBySTK(getContext(), stk, null, "RANGE", cardWidth * 2 / 3, height * 3 / 4, cardWidth - 3 * padding, height - 2 * padding, canvas, textSizePrice, Gravity.RIGHT, null);

		}

	}

	private class CustomGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			int left, right, t;

			// With cardWidth 40 and padding 5, a tap at x 93 gives index 2 and offset 13, which
			// lies within 5..35 and selects 2; x 82 gives offset 2 and is ignored.
			left = (int) e.getX();
			t = (int) e.getY();

			if (listener != null) {
				if (t > padding && t < height - padding) {
					right = left / cardWidth;
					left = left % cardWidth;

					if (left >= padding && left <= cardWidth - padding) {

						// 判斷使用者是否點在每個區域的分隔線上
						if (left != 0) {

							listener.onSelect(right);
							select = right;

						} else {
							if (right > 0) {
								listener.onSelect(right - 1);
								select = right - 1;
							} else {

								listener.onSelect(right);
								select = right;

							}
						}

					}

				}
			}

			return true;
		}
	}

	public void setCardWidth(int e) {
		cardWidth = e;
	}

	public void setStkItem(ArrayList<STKItem> list) {
		this.list = list;
	}
	public void setStkItem(STKItem item) {
		stk = item;
	}

	public void setTextSizeName(float size) {
		textSizeName = size;
	}

	public void setTextSizePrice(float size) {
		textSizePrice = size;
	}

	public interface OnSelectListener {
		public void onSelect(int index);
	}
}
