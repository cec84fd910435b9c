/*
 * Draws one row of a grid as a custom View. The row has mProductCount columns, each a quarter of
 * the screen width. It paints any row or column highlight first, then each column's text value
 * over it. Callers must supply a CrossExchangeProductRow, a product count and a content array
 * before the first draw, because onDraw reads all three without checks. The height, font and
 * padding setters pass their arguments through UICalculator.getRatioWidth. setColumnWidth stores
 * its value exactly as given.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.CrossExchangeProductRow;
import com.drateto.widget.utility.DrawTextUtility;

public class CrossExchangeTextView extends View {
	private final String TAG = "CrossExchangeTextView";
	private final boolean DEBUG = false;
	private final int COLUMN_HEIGHT = 48;
	private final int FONT_SIZE = 18;

	private Context mContext;
	private CrossExchangeProductRow mProductRow;

	private String[] mContentValues;

	private int mColumnWidth;
	private int mColumnHeight;
	private int mFontSize;
	private int mLeftPadding;
	private int mRightPadding;
	private int mGravity;
	private Paint mPaint;
	private int mProductCount;

	public CrossExchangeTextView(Context context) {
		super(context);

		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity app = (Activity) context;
		// Four columns fill the screen width; for example, a 1080-pixel-wide screen gives 270 per
		// column.
		mColumnWidth = (int) (UICalculator.getWidth(app) / 4.0F);
		mColumnHeight = UICalculator.getRatioWidth(app, COLUMN_HEIGHT);
		mFontSize = UICalculator.getRatioWidth(app, FONT_SIZE);
		mLeftPadding = UICalculator.getRatioWidth(app, 5);
		mRightPadding = UICalculator.getRatioWidth(app, 5);
		mGravity = Gravity.RIGHT;
		mPaint = new Paint();
		mProductCount = 0;

		mContext = context;
	}

	public CrossExchangeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	/**
	 * The chained two-argument constructor already runs init, and defStyle is not forwarded to the
	 * superclass.
	 */
	public CrossExchangeTextView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		Activity app = (Activity) context;
		mColumnWidth = (int) (UICalculator.getWidth(app) / 4.0F);
		mColumnHeight = UICalculator.getRatioWidth(app, COLUMN_HEIGHT);
		mFontSize = UICalculator.getRatioWidth(app, FONT_SIZE);
		mLeftPadding = UICalculator.getRatioWidth(app, 5);
		mRightPadding = UICalculator.getRatioWidth(app, 5);
		mGravity = Gravity.RIGHT;
		mPaint = new Paint();
		mProductCount = 0;

		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAntiAlias(true);

		// The row highlight spans the whole view width but only mColumnHeight of its height.
		if (mProductRow.isRowSelected) {
			mPaint.setColor(mProductRow.RowSelectedBGColor);
			canvas.drawRect(0, 0, getWidth(), mColumnHeight, mPaint);
		}

		// A colSelectedIndex of -1 means no column is selected. For index 2 with width 270, the
		// rectangle spans x 540 to 810.
		if (mProductRow.isColSelected && mProductRow.colSelectedIndex != -1) {
			mPaint.setColor(mProductRow.ColSelectedBGColor);
			canvas.drawRect(mColumnWidth * mProductRow.colSelectedIndex, 0, mColumnWidth * (mProductRow.colSelectedIndex + 1), mColumnHeight, mPaint);
		}

		if (mProductRow.isRowAndColSelected) {
			mPaint.setColor(mProductRow.ColSelectedBGColor);
			// Highlights the column under the horizontal offset dX. With dX 600 and width 270,
			// floor gives column 2, so x runs from 540 to 810.
			canvas.drawRect((int) (mColumnWidth * Math.floor(mProductRow.dX / mColumnWidth)), 0, (int) (mColumnWidth * (Math.floor(mProductRow.dX / mColumnWidth) + 1)), mColumnHeight, mPaint);
		}

		String name = "";
		// mContentValues must hold at least mProductCount entries, or indexing throws.
		for (int i = 0; i < mProductCount; i++) {
			// Only the exact string "1.00" is drawn in gray; every other value uses the row's
			// rangeColor.
			if (mContentValues[i].equals("1.00"))
				mPaint.setColor(Color.GRAY);
			else
				mPaint.setColor(mProductRow.rangeColor);

			// Text is capped at six characters; for example, "123.4567" becomes "123.45", and
			// "12.345" is kept whole.
			if (mContentValues[i].length() > 5)
				name = mContentValues[i].substring(0, 6);
			else
				name = mContentValues[i];

			// Each cell's text box runs from the column's left edge plus left padding to its right
			// edge minus right padding, across the full row height.
			DrawTextUtility.drawSimpleText(mContext, mColumnWidth * i + mLeftPadding, 0, mColumnWidth * (i + 1) - mRightPadding, mColumnHeight, canvas, mFontSize, mPaint, name, mGravity);
		}
	}

	/**
	 * The value is used as pixels, unlike the scaled setters below.
	 */
	public void setColumnWidth(int columnWidth) {
		mColumnWidth = columnWidth;
	}

	public int getColumnWidth() {
		return mColumnWidth;
	}

	public void setProductRow(CrossExchangeProductRow row) {
		mProductRow = row;
	}

	public void setProductCount(int productCount) {
		mProductCount = productCount;
	}

	public void setContentValues(String[] contentValues) {
		mContentValues = contentValues;
	}

	public void setColumnHeight(int columnHeight) {
		// The argument is scaled through getRatioWidth, so pass the unscaled size; the context
		// must still be an Activity for the cast.
		mColumnHeight = UICalculator.getRatioWidth((Activity) mContext, columnHeight);
	}

	public int getColumnHeight() {
		return mColumnHeight;
	}

	public void setFontSize(int fontSize) {
		mFontSize = UICalculator.getRatioWidth((Activity) mContext, fontSize);
	}

	public int getFontSize() {
		return mFontSize;
	}

	public void setGravity(int gravity) {
		mGravity = gravity;
	}

	public int getGravity() {
		return mGravity;
	}

	public void setLeftPadding(int leftPadding) {
		mLeftPadding = UICalculator.getRatioWidth((Activity) mContext, leftPadding);
	}

	public int getLeftPadding() {
		return mLeftPadding;
	}

	public void setRightPadding(int rightPadding) {
		mRightPadding = UICalculator.getRatioWidth((Activity) mContext, rightPadding);
	}

	public int getRightPadding() {
		return mRightPadding;
	}
}
