/*
 * A LinearLayout used as a list row that takes its height and background from mode flags and
 * follows a horizontal scroller handed in from outside. Call calcSize first, because it fills
 * static row heights shared by every instance. Set the flags before setHeight, and call setHeight
 * only once the row has layout params. The stock-V2 path and setmTitleRowHeight cast the context
 * to Activity.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.widget.ScrollerCompat;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

public class FinanceRowLayout extends LinearLayout
{
	private final String TAG = "FinanceRowLayout";
	private final boolean DEBUG = false;
	private final int IS_V3_TITLE_BACKGROUND_COLOR = -16184821;		// 0xFF090A0B
	private final int IS_TITLE_BACKGROUND_COLOR = -14078158;		// 0xFF292F32
	private final int IS_STOCKV2_TITLE_BACKGROUND_COLOR = -15064795;	// 0xFF1A2125

	private Context mContext;
	private int mSetHeight;
	private boolean mIsTitle = false;
	private boolean mIsOption = false;
	private boolean mIsStockV2 = false;
	private boolean mIsCrossExchange = false;
	private boolean mIsV3 = false;

	ScrollerCompat scrollerCompat;

	/**
	 * Shared by all rows and 0 until calcSize runs; in that case setHeight leaves the existing
	 * height alone.
	 */
	private static int mTitleRowHeight;
	private static int mDataRowHeight;
	private static int mOptionDataHeight;

	private static int mCrossExchangeTitleHeight;
	private static int mCrossExchangeDataHeight;

	public FinanceRowLayout(Context context)
	{
		super(context);

		init(context);
	}

	public FinanceRowLayout(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

		init(context);
	}

	private void init(Context context)
	{
		this.mContext = context;
		mIsTitle = false;
		mIsOption = false;
		mIsStockV2 = false;
		mIsCrossExchange = false;
		mIsV3 = false;
	}

	/**
	 * Design sizes that UICalculator.getRatioWidth scales to the actual screen.
	 */
	private final static int TITLE_HEIGHT = 32;
	private final static int DATA_HEIGHT = 44;

	private final static int DATA_HEIGHT_OPTION = 32;

	private final static int TITLE_HEIGHT_CROSS_EXCHANGE = 48;
	private final static int DATA_HEIGHT_CROSS_EXCHANGE = 48;

	public static void calcSize(Context context, float screenHeight, float screenWidth)
	{
		mTitleRowHeight = (int) UICalculator.getRatioWidth(screenHeight, screenWidth, TITLE_HEIGHT, true);
		mDataRowHeight = (int) UICalculator.getRatioWidth(screenHeight, screenWidth, DATA_HEIGHT, true);
		mCrossExchangeTitleHeight = (int) UICalculator.getRatioWidth(screenHeight, screenWidth, TITLE_HEIGHT_CROSS_EXCHANGE, true);
		mCrossExchangeDataHeight = (int) UICalculator.getRatioWidth(screenHeight, screenWidth, DATA_HEIGHT_CROSS_EXCHANGE, true);

		mOptionDataHeight = (int) UICalculator.getRatioWidth(screenHeight, screenWidth, DATA_HEIGHT_OPTION, true);
	}

	/**
	 * Flags are checked in priority order: cross-exchange, then option, then stock V2, then title
	 * or data; a row flagged both cross-exchange and option gets cross-exchange sizes and a black
	 * background.
	 */
	public void setHeight()
	{
		int height = 0;

		if (mIsCrossExchange)
		{
			setBackgroundColor(Color.BLACK);

			if (mIsTitle)
			{
				height = mCrossExchangeTitleHeight;
			}
			else
			{
				height = mCrossExchangeDataHeight;
			}
		}
		else if (mIsOption)
		{
			if(mIsTitle)
				height = mTitleRowHeight;
			else
				height = mOptionDataHeight;

			setBackgroundColor(Color.BLACK);
		}
		else
		{
			if (mIsStockV2)
			{
				setBackgroundColor(IS_STOCKV2_TITLE_BACKGROUND_COLOR);
				// Stock V2 writes the height directly and ignores the title flag; height stays 0,
				// so the write at the end is skipped.
				getLayoutParams().height = UICalculator.getRatioWidth((Activity) mContext, 24);
			}
			else
			{
				if (mIsTitle)
				{
					if (!mIsV3)
					{
						setBackgroundColor(IS_TITLE_BACKGROUND_COLOR);
						
						height = mTitleRowHeight;
					}
					else
					{
						setBackgroundColor(SkinUtility.getColor(SkinKey.A05));
						
						height = mTitleRowHeight;
					}
				}
				else
				{
					// V3 data rows keep whatever background they already have.
					if(!mIsV3)
						setBackgroundColor(Color.BLACK);

					height = mDataRowHeight;
				}
			}
		}

		if (height > 0)
		{
			getLayoutParams().height = height;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The framework calls this while drawing. Each call moves the row to the scroller's current x
	 * with y fixed at 0, and invalidate schedules another frame until the scroller finishes.
	 */
	@Override
	public void computeScroll()
	{
		// 滾動尚未結束時scroller.computeScrollOffset()返回true
		if (scrollerCompat != null && scrollerCompat.computeScrollOffset())
		{
			// 讓此列一起滾動起來
			scrollTo(scrollerCompat.getCurrX(), 0);
			// 調用invalidate()才能看到滾動效果
			invalidate();
		}
	}

	/**
	 * The owner starts scrolls on this scroller; the row only reads positions from it in
	 * computeScroll.
	 */
	public void setScroller(ScrollerCompat scroller)
	{
		this.scrollerCompat = scroller;
	}

	public ScrollerCompat getScroller()
	{
		return scrollerCompat;
	}

	public void setIsTitle(boolean isTitle)
	{
		this.mIsTitle = isTitle;
	}

	public void setIsOption(boolean isOption)
	{
		this.mIsOption = isOption;
	}
	
	public void setIsStockV2(boolean isStockV2)
	{
		this.mIsStockV2 = isStockV2;
	}

	public void setIsCrossExchange(boolean isCrossExchange)
	{
		this.mIsCrossExchange = isCrossExchange;
	}

	public void setIsV3Version(boolean isV3)
	{
		this.mIsV3 = isV3;
	}

	/**
	 * Overwrites the static title height for every row after scaling it through the activity; rows
	 * pick it up on their next setHeight.
	 */
	public void setmTitleRowHeight(int mTitleRowHeight)
	{
		FinanceRowLayout.mTitleRowHeight = UICalculator.getRatioWidth((Activity) mContext, mTitleRowHeight);
	}

	/**
	 * Returns the measure-spec mode's name, or an empty string for any other value.
	 */
	private String getModeString(int mode)
	{
		String msg = "";
		if (mode == MeasureSpec.AT_MOST)
		{
			msg = "AT_MOST";
		}
		else if (mode == MeasureSpec.EXACTLY)
		{
			msg = "EXACTLY";
		}
		else if (mode == MeasureSpec.UNSPECIFIED)
		{
			msg = "UNSPECIFIED";
		}
		return msg;
	}
}
