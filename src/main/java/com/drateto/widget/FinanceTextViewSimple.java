/*
 * Draws one quote row of three text cells for an STKItem, with a thin strip under each cell whose
 * colour steps through an array as time passes since that cell was marked. setAnimationPosition
 * records a timestamp per stock code and column key in nested Bundles. On each draw, onDraw calls
 * checkAnimationLineStatus, which reads those timestamps back to pick a colour. Both methods share
 * mAnimationRowBundle and also overwrite mAnimationColumnBundle and mAnimationTimeBundle as
 * cursors. setStkItem must be called before the first draw, and setStkCode before any strip can be
 * coloured, since the row count comes from it.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

public class FinanceTextViewSimple extends View
{
    private final String TAG = "FinanceTextViewSimple";
	private final boolean DEBUG = false;
	
	/**
	 * Keys handed to DrawTextUtility; onDraw reads entries 0, 1 and mColunmIndex, so with the
	 * default index of 4 it needs at least five keys.
	 */
	private String[] mColumnKey;

	private int mColNumber;
	/**
	 * Key index for the third drawn cell, used by onDraw and by the strip loop as slot 2.
	 */
	private int mColunmIndex;
	private int mColumnWidth;
	private int mColumnHeight;
	private int mFontSize;
	private int mLeftPadding;
	private int mRightPadding;
	private int mGravity;
	
	private STKItem mStkItem;
	private Paint paint;
	private int mAnimationLineHeight;
	/**
	 * Strip colours chosen by elapsed step: entries 0 to 3 for steps one to four, 4 once the total
	 * time has passed, and 5 for the base strip and the remaining times, so the array needs at
	 * least six entries.
	 */
	private int[] mAnimationLineColorArray;
	private int mAnimationTime;
	private int mTotalAnimationTime;
	/**
	 * Maps stock code to a Bundle that maps column key to a Bundle holding one long under that
	 * same column key, the time in ms the cell was marked; null until the first
	 * setAnimationPosition.
	 */
	private Bundle mAnimationRowBundle;
	/**
	 * Working cursors into the nested Bundles, overwritten by both setAnimationPosition and
	 * checkAnimationLineStatus.
	 */
	private Bundle mAnimationColumnBundle;
	private Bundle mAnimationTimeBundle;
	/**
	 * Stock codes in row order; checkAnimationLineStatus looks up mAnimationRowBundle by these,
	 * and mRowNumber is their count.
	 */
	private String[] mStkCode;
	private int mRowNumber;
	
	private ArrayList<NCData> ncDatas;
	private NCData ncData;
	private int ncPosition;

	/**
	 * The two-argument constructor already runs init, so init runs a second time here and sets the
	 * same values again.
	 */
	public FinanceTextViewSimple(Context context, AttributeSet attrs, int defStyle)
	{
		this(context, attrs);
		init(context, attrs);
	}

	public FinanceTextViewSimple(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public FinanceTextViewSimple(Context context)
	{
		super(context);

		// The context must be an Activity, or this cast throws ClassCastException.
		Activity mActivity = (Activity) context;

		mColumnKey = STKItemUtility.getCustomColumnName(mActivity);
		mColNumber = mColumnKey.length;
		// The third cell shows key index 4 until setColunmThreeIndex changes it.
		mColunmIndex = 4;
		// Each cell is a quarter of UICalculator.getWidth wide; the sizes below scale their base
		// values through getRatioWidth.
		mColumnWidth = (int) (UICalculator.getWidth(mActivity) / 4f);
		mColumnHeight = UICalculator.getRatioWidth(mActivity, 48);
		mFontSize = UICalculator.getRatioWidth(mActivity, 18);
		mLeftPadding = UICalculator.getRatioWidth(mActivity, 5);
		mRightPadding = UICalculator.getRatioWidth(mActivity, 5);
		mGravity = Gravity.RIGHT;
		mAnimationLineHeight = UICalculator.getRatioWidth(mActivity, 3);
		// ARGB colours. Indexes 0..4 lower alpha from 0xCC to 0x00, and index 5 is fully
		// transparent.
		mAnimationLineColorArray = new int[] { 0xCCFF23FF, 0x99FF23FF, 0x66FF23FF, 0x33FF23FF, 0x00FF23FF, 0x00000000 };
		mTotalAnimationTime = 1500;
		// 1500 ms split over six colours gives 250 ms per step.
		mAnimationTime = mTotalAnimationTime / mAnimationLineColorArray.length;
		if (paint == null)
			paint = new Paint();
	}

	/**
	 * Sets the same defaults as the one-argument constructor and does not read attrs; the context
	 * must be an Activity for the cast to succeed.
	 */
	private void init(Context context, AttributeSet attrs)
	{
		Activity mActivity = (Activity) context;

		mColumnKey = STKItemUtility.getCustomColumnName(mActivity);
		mColNumber = mColumnKey.length;
		mColunmIndex = 4;
		mColumnWidth = (int) (UICalculator.getWidth(mActivity) / 4f);
		mColumnHeight = UICalculator.getRatioWidth(mActivity, 48);
		mFontSize = UICalculator.getRatioWidth(mActivity, 18);
		mLeftPadding = UICalculator.getRatioWidth(mActivity, 5);
		mRightPadding = UICalculator.getRatioWidth(mActivity, 5);
		mGravity = Gravity.RIGHT;
		mAnimationLineHeight = UICalculator.getRatioWidth(mActivity, 3);
		mAnimationLineColorArray = new int[] { 0xCCFF23FF, 0x99FF23FF, 0x66FF23FF, 0x33FF23FF, 0x00FF23FF, 0x00000000 };
		mTotalAnimationTime = 1500;
		mAnimationTime = mTotalAnimationTime / mAnimationLineColorArray.length;
		if (paint == null)
			paint = new Paint();
	}

	/**
	 * Draws three cells left to right; cell i spans i*mColumnWidth+mLeftPadding to
	 * (i+1)*mColumnWidth-mRightPadding, so with width 270 and padding 5, cell 1 spans 275 to 535.
	 * mStkItem is read without a null check, so it must be set first.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int i = 0; i < 3; i++)
		{
			// 第三欄改用 SIMPLE 格式
			if (i < 2)
				DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[i], i * mColumnWidth + mLeftPadding, 0, (i + 1) * mColumnWidth - mRightPadding, mColumnHeight, canvas, mFontSize, mGravity, null);
			else
				DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[mColunmIndex] + "SIMPLE", i * mColumnWidth + mLeftPadding, 0, (i + 1) * mColumnWidth - mRightPadding, mColumnHeight, canvas, mFontSize, mGravity, null);

			// paint is created in every constructor, so this block runs on each pass and replaces
			// it with a fresh anti-aliased Paint.
			if (paint != null)
			{
				paint = new Paint();
				paint.setAntiAlias(true);
				// Entry 5, fully transparent with the default array, is the base strip under each
				// cell.
				paint.setColor(mAnimationLineColorArray[5]);
				// The base strip is drawn only when deal equals neither upPrice nor downPrice; a
				// null upPrice or downPrice counts as no match.
				if ((mStkItem.upPrice == null || !mStkItem.upPrice.equals(mStkItem.deal)) && (mStkItem.downPrice == null || !mStkItem.downPrice.equals(mStkItem.deal)))
					canvas.drawRect(i * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (i + 1) * mColumnWidth - mRightPadding, mColumnHeight,  paint);
			}
		}

		// The same test gates the timed strips, so when deal equals upPrice or downPrice no strip
		// is drawn at all.
		if ((mStkItem.upPrice == null || !mStkItem.upPrice.equals(mStkItem.deal)) && (mStkItem.downPrice == null || !mStkItem.downPrice.equals(mStkItem.deal)))
			checkAnimationLineStatus(canvas);
	}

	/**
	 * Paints a strip for each marked cell, its colour picked by the time since the mark. It stops
	 * at once if nothing has been marked, and mRowNumber is 0 until setStkCode, so no row is
	 * visited before then.
	 */
	private void checkAnimationLineStatus(Canvas canvas)
	{
	    for(int rowIndex = 0; rowIndex < mRowNumber; rowIndex++)
		{
			if (mAnimationRowBundle == null)
				break;
		
			// This writes a field that setAnimationPosition also uses. If a row has no entry it
			// becomes null.
			mAnimationColumnBundle = mAnimationRowBundle.getBundle(mStkCode[rowIndex]);

            // colIndex is the index into mColumnKey; slot is the drawn column, where keys 0 and 1
            // sit in their own and mColunmIndex in the third. Other keys are not drawn. Every row
            // draws into the same strip, and rowIndex only selects the bundle.
            for (int colIndex = 0; colIndex < mColNumber; colIndex++)
            {
            	// A stock code with no entry leaves the cursor null and skips the row.
            	if (mAnimationColumnBundle == null)
    				break;
            	if (colIndex > 1 && colIndex != mColunmIndex)
            		continue;
            	int slot = colIndex > 1 ? 2 : colIndex;
			
                mAnimationTimeBundle = mAnimationColumnBundle.getBundle(mColumnKey[colIndex]);

                // The time is stored under the column key inside a Bundle that is itself stored
                // under that key, so both lookups use mColumnKey[colIndex].
                if (mAnimationTimeBundle != null && mAnimationTimeBundle.containsKey(mColumnKey[colIndex]))
                {
                	Paint paint = new Paint();
                	paint.setAntiAlias(true);
                	
                	// Elapsed ms picks the colour; with the default 250 ms step and 1500 ms total,
                	// 1500 or more gives entry 4, 1000 to 1249 gives entry 3, 750 to 999 gives
                	// entry 2, 500 to 749 gives entry 1 and 250 to 499 gives entry 0, while under
                	// 250, 1250 to 1499 or a negative gap fall to the else branch with entry 5.
                	if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) >= mTotalAnimationTime)
                	{
                		paint.setColor(mAnimationLineColorArray[4]);
                		canvas.drawRect(slot * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (slot + 1) * mColumnWidth - mRightPadding, mColumnHeight,  paint);
                	}
                	else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) >= mAnimationTime * 4 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) < mAnimationTime * 5)
                	{
                		paint.setColor(mAnimationLineColorArray[3]);
                		canvas.drawRect(slot * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (slot + 1) * mColumnWidth - mRightPadding, mColumnHeight,  paint);
                	}
                	else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) >= mAnimationTime * 3 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) < mAnimationTime * 4)
                	{
                		paint.setColor(mAnimationLineColorArray[2]);
                		canvas.drawRect(slot * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (slot + 1) * mColumnWidth - mRightPadding, mColumnHeight,  paint);
                	}
                	else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) >= mAnimationTime * 2 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) < mAnimationTime * 3)
                	{
                		paint.setColor(mAnimationLineColorArray[1]);
                		canvas.drawRect(slot * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (slot + 1) * mColumnWidth - mRightPadding, mColumnHeight,  paint);
                	}
                	else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) >= mAnimationTime && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[colIndex]) < mAnimationTime * 2)
                	{
                		paint.setColor(mAnimationLineColorArray[0]);
                		canvas.drawRect(slot * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (slot + 1) * mColumnWidth - mRightPadding, mColumnHeight,  paint);
                	}
                	else
                	{
                		paint.setColor(mAnimationLineColorArray[5]);
                		canvas.drawRect(slot * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (slot + 1) * mColumnWidth - mRightPadding, mColumnHeight,  paint);
                	}
                }
            }
		}
	}

	/**
	 * Stores the item only and requests no redraw, so a caller who wants the new values shown must
	 * invalidate the view.
	 */
	public void setStkItem(STKItem mStkItem)
	{
		this.mStkItem = mStkItem;
	}

	public STKItem getStkItem()
	{
		return mStkItem;
	}
	
	//========== Column ==========//
	public void setColumnKey(String[] mColumnKey)
	{
		// Also updates mColNumber, the strip loop bound; a null array throws NullPointerException
		// at the length read.
		this.mColumnKey = mColumnKey;
		this.mColNumber = this.mColumnKey.length;
	}

	public String[] getColumnKey()
	{
		return mColumnKey;
	}

	public void setColunmThreeIndex(int position)
	{
		// Changes which key fills the third cell and its strip; it must be a valid index into
		// mColumnKey.
		this.mColunmIndex = position;
	}

	public int getColunmThreeIndex()
	{
		return mColunmIndex;
	}
	//========== Column ==========//

	public void setColumnWidth(int mColumnWidth)
	{
		this.mColumnWidth = mColumnWidth;
	}

	public int getColumnWidth()
	{
		return mColumnWidth;
	}

	public void setColumnHeight(int mColumnHeight)
	{
		this.mColumnHeight = mColumnHeight;
	}

	public int getColumnHeight()
	{
		return mColumnHeight;
	}
	

	public void setFontSize(int size)
	{
		this.mFontSize = size;
	}

	public int getFontSize()
	{
		return mFontSize;
	}

	public void setGravity(int mGravity)
	{
		this.mGravity = mGravity;
	}

	public int getGravity()
	{
		return mGravity;
	}

	public void setLeftPadding(int mLeftPadding)
	{
		this.mLeftPadding = mLeftPadding;
	}

	public int getLeftPadding()
	{
		return mLeftPadding;
	}

	public void setRightPadding(int mRightPadding)
	{
		this.mRightPadding = mRightPadding;
	}

	public int getRightPadding()
	{
		return mRightPadding;
	}
	
	//========== Animation ==========//
	public void setAnimationTime(int time)
	{
		// Sets the step length alone; mTotalAnimationTime is not changed, and
		// setTotalAnimationTime does not recompute this step.
		this.mAnimationTime = time;
	}

	public int getAnimationTime()
	{
		return mAnimationTime;
	}

	public void setAnimationLineHeight(int height)
	{
		this.mAnimationLineHeight = height;
	}

	public int getAnimationLineHeight()
	{
		return mAnimationLineHeight;
	}

	public void setAnimationColorArray(int[] colorArray)
	{
		// onDraw and checkAnimationLineStatus read entries 0 to 5, so the array needs at least six
		// colours.
		this.mAnimationLineColorArray = colorArray;
	}

	public void setTotalAnimationTime(int time)
	{
		this.mTotalAnimationTime = time;
	}

	public int getTotalAnimationTime()
	{
		return mTotalAnimationTime;
	}
	//========== Animation ==========//

	public void setStkCode(String[] code)
	{
		// A null array throws NullPointerException at the length read.
		this.mStkCode = code;
		mRowNumber = mStkCode.length;
	}
	
	public String[] getStkCode()
	{
		return mStkCode;
	}

	public int getRowNumber()
	{
		return mRowNumber;
	}
	
	public int getColumnNumber()
	{
		return mColNumber;
	}
	
	/**
	 * Marks a cell by stock code and column key. A new cell gets the current time, and an existing
	 * one has its time moved to the start of the step it is in, so a repeat call does not restart
	 * the fade. Null or empty arguments print an error and return.
	 */
	public void setAnimationPosition(String whichRowCode, String whichColumnKey)
	{
		if (whichRowCode == null || whichRowCode.length() == 0 || whichColumnKey == null || whichColumnKey.length() == 0)
		{
			System.err.println("whichRowCode || whichColumnKey ERROR!");
			return;
		}
		
		// The first recorded position starts new bundles.
		if (mAnimationRowBundle == null)
		{
			mAnimationRowBundle = new Bundle();
			mAnimationColumnBundle = new Bundle();
			mAnimationTimeBundle = new Bundle();
			mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());
			mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);
			mAnimationRowBundle.putBundle(whichRowCode, mAnimationColumnBundle);
		}
		else
		{
			// Each level adds only what is missing: a new row gets a new column Bundle, and a new
			// column in a known row gets a new time Bundle.
			if (mAnimationRowBundle.containsKey(whichRowCode))
			{
				mAnimationColumnBundle = mAnimationRowBundle.getBundle(whichRowCode);
				if (mAnimationColumnBundle.containsKey(whichColumnKey))
				{
					mAnimationTimeBundle = mAnimationColumnBundle.getBundle(whichColumnKey);
					if (mAnimationTimeBundle.containsKey(whichColumnKey))
					{
						// With 250 ms steps, a mark 600 ms old falls in 500 to 749 and is reset to
						// now minus 500. One over 1500 ms old is set to now minus 1500, which
						// still draws entry 4. One under 250 ms or 1250 to 1500 ms old is kept as
						// it is.
						Long bundleTime = mAnimationTimeBundle.getLong(whichColumnKey);
						// A stored 0 is treated as unset and restarted at now.
						if (bundleTime == 0)
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());
						else if ( System.currentTimeMillis() - bundleTime > mTotalAnimationTime )
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - mTotalAnimationTime);
						else if ( System.currentTimeMillis() - bundleTime >= mAnimationTime * 4 && System.currentTimeMillis() - bundleTime < mAnimationTime * 5 )
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - (mAnimationTime * 4) );
						else if ( System.currentTimeMillis() - bundleTime >= mAnimationTime * 3 && System.currentTimeMillis() - bundleTime < mAnimationTime * 4 )
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - (mAnimationTime * 3) );
						else if ( System.currentTimeMillis() - bundleTime >= mAnimationTime * 2 && System.currentTimeMillis() - bundleTime < mAnimationTime * 3 )
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - (mAnimationTime * 2) );
						else if ( System.currentTimeMillis() - bundleTime >= mAnimationTime && System.currentTimeMillis() - bundleTime < mAnimationTime * 2 )
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - mAnimationTime );
						else
							mAnimationTimeBundle.putLong(whichColumnKey, bundleTime);
					}
					else
					{
						// The time Bundle exists but lacks the key, so the time is written and the
						// Bundle is stored again under the key.
						mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());  
						mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);
					}
				}
				else
				{
					// Known row with a new column: a fresh time Bundle is added to that row's
					// column Bundle.
					mAnimationTimeBundle = new Bundle();
					mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());
					mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);
				}
			}
			else
			{
				// New row: builds both inner Bundles and stores them under the stock code.
				mAnimationColumnBundle = new Bundle();
				mAnimationTimeBundle = new Bundle();
				mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());
				mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);
				mAnimationRowBundle.putBundle(whichRowCode, mAnimationColumnBundle);
			}
		}
	}
	

    /**
     * Stores a single NCData in ncData, not in the ncDatas list that getNCData reads, then asks
     * for a layout pass and a redraw; postInvalidate may be called off the UI thread.
     */
    public void setNCDatas(NCData NCData)
    {
    	this.ncData = NCData;
    	requestLayout();
    	postInvalidate();
    }
	
	/**
	 * Returns null for a null or empty list, otherwise the element at index; an index out of range
	 * throws IndexOutOfBoundsException.
	 */
	private NCData getNCData(int index)
	{
		if (this.ncDatas == null || this.ncDatas.isEmpty() == true)
			return null;
		else
			return this.ncDatas.get(index);
	}
}
