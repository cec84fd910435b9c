/*
 * Draws one table row as text cells straight onto the canvas. For each of mProductCount columns,
 * onDraw takes the box from mColumnPosition[i] and mColumnWidth[i], insets it by the paddings, and
 * draws mContentValues[i + 1] in colour mProductRow.mColor[i + 1], so index 0 of both arrays is
 * never drawn. Column 0 is centred, column 6 is centred and underlined, and the others are
 * right-aligned. Callers must set the column arrays, row, values and count before a draw; the
 * count starts at 0, so a view that has not been set up draws nothing.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.StockWarrantListRow;
import com.drateto.widget.utility.DrawTextUtility;

public class StockWarrantTextView extends View
{
    private final String TAG = "CrossExchangeTextView";
    private final boolean DEBUG = false;
    private StockWarrantListRow mProductRow;
    private String[] mContentValues;
    /**
     * Sizes are in pixels. onDraw reassigns mGravity for every column except 6, so a value from
     * setGravity does not last through a draw.
     */
    private int mColumnHeight, mFontSize, mLeftPadding, mRightPadding, mGravity;
    /**
     * Per-column x offset and width in pixels, indexed by column i; each needs at least
     * mProductCount entries.
     */
    private int[] mColumnWidth, mColumnPosition;
    private Paint mPaint;
    private int mProductCount;
    private Context mContext;
    
    /**
     * The context is cast to Activity, so any other kind of context throws ClassCastException; the
     * base values 48, 18 and 5 are scaled by UICalculator.getRatioWidth.
     */
    public StockWarrantTextView(Context context)
    {
        super(context);
        
        mColumnHeight = UICalculator.getRatioWidth((Activity) context, 48);
        mFontSize = UICalculator.getRatioWidth((Activity) context, 18);
        mLeftPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mRightPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mGravity = Gravity.RIGHT;
        mPaint = new Paint();
        mProductCount = 0;
        
        mContext = context;
    }
    
    public StockWarrantTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        init(context, attrs);
    }
    
    /**
     * Delegates to the two-argument constructor, which already runs init, and then runs init
     * again; defStyle is not passed to super.
     */
    public StockWarrantTextView(Context context, AttributeSet attrs, int defStyle)
    {
        this(context, attrs);
        
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs)
    {
        mColumnHeight = UICalculator.getRatioWidth((Activity) context, 48);
        mFontSize = UICalculator.getRatioWidth((Activity) context, 18);
        mLeftPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mRightPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mGravity = Gravity.RIGHT;
        mPaint = new Paint();
        mProductCount = 0;
        
        mContext = context;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        for (int i = 0; i < mProductCount; i++)
        {
            
            // Column 6: if the colour lookup fails, white is used, and if the text is missing, "-"
            // is shown. With 7 columns, mContentValues needs length 8 to show mContentValues[7].
            if (i == 6)
            {
                try
                {
                    mPaint.setColor(mProductRow.mColor[i + 1]);
                }
                catch (Exception e)
                {
                    mPaint.setColor(0xFFFFFFFF);
                }
                mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mPaint.setAntiAlias(true);
                DrawTextUtility.drawSimpleText(mContext, mColumnPosition[i] + mLeftPadding, 0, mColumnPosition[i] + mColumnWidth[i] - mRightPadding, mColumnHeight, canvas, mFontSize, mPaint, (mContentValues != null && mContentValues.length > i + 1) ? mContentValues[i + 1] : "-", Gravity.CENTER);
                // Reset clears the underline flag so that later columns are not underlined.
                mPaint.reset();
            }
            else
            {
                if (i == 0)
                    mGravity = Gravity.CENTER;
                else
                    mGravity = Gravity.RIGHT;
                // Any failure in this block, such as a null row or values array or an index past
                // the end, is caught, and the cell is drawn as "-" in yellow instead.
                try
                {
                    
                    mPaint.setColor(mProductRow.mColor[i + 1]);
                    
                    mPaint.setAntiAlias(true);
                    DrawTextUtility.drawSimpleText(mContext, mColumnPosition[i] + mLeftPadding, 0, mColumnPosition[i] + mColumnWidth[i] - mRightPadding, mColumnHeight, canvas, mFontSize, mPaint, mContentValues[i + 1], mGravity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    mPaint.setColor(0xFFFFFF00);
                    
                    mPaint.setAntiAlias(true);
                    // This fallback reads the same column arrays, so a short or null
                    // mColumnPosition or mColumnWidth throws from here as well and is not handled.
                    DrawTextUtility.drawSimpleText(mContext, mColumnPosition[i] + mLeftPadding, 0, mColumnPosition[i] + mColumnWidth[i] - mRightPadding, mColumnHeight, canvas, mFontSize, mPaint, "-", mGravity);
                }
            }
            
        }
        
    }
    
    /**
     * The caller's array is kept by reference, so later edits to it show on the next draw. None of
     * the setters invalidate the view, so callers must trigger a redraw themselves.
     */
    public void setColumnWidth(int[] pixel)
    {
        mColumnWidth = pixel;
    }
    
    public int[] getColumnWidth()
    {
        return mColumnWidth;
    }
    
    public void setColumnPosition(int[] pixel)
    {
        mColumnPosition = pixel;
    }
    
    public int[] getColumnPosition()
    {
        return mColumnPosition;
    }
    
    public void setProductRow(StockWarrantListRow row)
    {
        mProductRow = row;
    }
    
    /**
     * Number of columns onDraw draws; it must not exceed the length of mColumnPosition or
     * mColumnWidth.
     */
    public void setProductCount(int productCount)
    {
        mProductCount = productCount;
    }
    
    public void setContentValues(String[] values)
    {
        mContentValues = values;
    }
    
    public void setColumnHeight(int pixel)
    {
        mColumnHeight = pixel;
    }
    
    public int getColumnHeight()
    {
        return mColumnHeight;
    }
    
    public void setFontSize(int pixel)
    {
        mFontSize = pixel;
    }
    
    public int getFontSize()
    {
        return mFontSize;
    }
    
    public void setGravity(int gravity)
    {
        mGravity = gravity;
    }
    
    public int getGravity()
    {
        return mGravity;
    }
    
    public void setLeftPadding(int leftPadding)
    {
        mLeftPadding = leftPadding;
    }
    
    public int getLeftPadding()
    {
        return mLeftPadding;
    }
    
    public void setRightPadding(int rightPadding)
    {
        mRightPadding = rightPadding;
    }
    
    public int getRightPadding()
    {
        return mRightPadding;
    }
}
