/*
 * Horizontal row container for a data table. Its height depends on whether it is a title row and
 * on its option and cross-exchange flags. calcSize fills static heights shared by every instance.
 * It must run before setHeight, and so must the flag setters, since setHeight reads those flags.
 * setHeight writes into the view's current layout params. computeScroll follows a ScrollerCompat
 * passed in through setScroller and offsets left rows by mTotalRowWidth.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.ScrollerCompat;

import com.drateto.variable.utility.UICalculator;

public class FinanceDataLayout extends LinearLayout {

    private static final int TITLE_HEIGHT = 32;
    private static final int DATA_HEIGHT = 48;
    private static final int TITLE_HEIGHT_CROSS_EXCHANGE = 48;
    private static final int DATA_HEIGHT_CROSS_EXCHANGE = 48;
    private static final int DATA_HEIGHT_OPTION = 48;

    /**
     * Static, so one calcSize call sets these for every row; until then they are 0 and setHeight
     * leaves the height unchanged.
     */
    private static int mTitleHeight, mDataHeight, mCrossExchangeTitleHeight, mCrossExchangeDataHeight, mOptionDataHeight;

    private final String TAG = "FinanceDataLayout";
    private final boolean DEBUG = false;
    private boolean mIsTitle = false;
    private boolean mIsLeft = false;
    private boolean mIsOption = false;
    private boolean mIsCrossExchange = false;
    private ScrollerCompat scrollerCompat;
    private Context mContext;
    private int mTotalRowWidth;

    // constructor
    public FinanceDataLayout(Context context) {
        super(context);
        init(context);
    }

    public FinanceDataLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public FinanceDataLayout(Context context, AttributeSet attr, int classStyle) {
        this(context, attr);
        init(context);
    }

    private void init(Context context) {
        mIsTitle = false;
        mIsLeft = false;
        mIsOption = false;
        mIsCrossExchange = false;
        mContext = context;
    }

    /**
     * The context argument is not read; each height is UICalculator.getRatioWidth applied to the
     * given height, width and a fixed design value.
     */
    public static void calcSize(Context context, float h, float w) {
        mTitleHeight = (int) UICalculator.getRatioWidth(h, w, TITLE_HEIGHT, true);
        mDataHeight = (int) UICalculator.getRatioWidth(h, w, DATA_HEIGHT, true);
        mCrossExchangeTitleHeight = (int) UICalculator.getRatioWidth(h, w, TITLE_HEIGHT_CROSS_EXCHANGE, true);
        mCrossExchangeDataHeight = (int) UICalculator.getRatioWidth(h, w, DATA_HEIGHT_CROSS_EXCHANGE, true);
        mOptionDataHeight = (int) UICalculator.getRatioWidth(h, w, DATA_HEIGHT_OPTION, true);
    }

    /**
     * Cross-exchange takes precedence over option: a row with both flags uses the cross-exchange
     * heights and also gets a black background. Option title rows reuse the plain title height.
     */
    public void setHeight() {
        int height = 0;
        if (mIsCrossExchange){
            this.setBackgroundColor(Color.BLACK);
            if (mIsTitle){
                height = mCrossExchangeTitleHeight;
            }else {
                height = mCrossExchangeDataHeight;
            }
        } else if (mIsOption) {
            if (mIsTitle) {
                height = mTitleHeight;
            } else {
                height = mOptionDataHeight;
            }
        } else {
            if (mIsTitle) {
                height = mTitleHeight;
            } else {
                height = mDataHeight;
            }
        }

        // set all items to the same height
        if (height > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Only the params object is changed, so the new height applies on the next layout
            // pass.
            lp.height = height;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void computeScroll() {
        // Without a scroller, computeScroll does nothing.
        if (scrollerCompat != null) {
            // computeScrollOffset returns true while the scroll animation is still running and
            // false once it has finished.
            if (scrollerCompat.computeScrollOffset()) {
                if (mIsLeft) {
                    // Left rows are shifted back by the total row width: currX 100 with a total
                    // width 400 scrolls to -300.
                    scrollTo(scrollerCompat.getCurrX() - mTotalRowWidth, 0);
                } else {
                    scrollTo(scrollerCompat.getCurrX(), 0);
                }

                // Invalidating causes another draw, which calls computeScroll again, so the scroll
                // advances frame by frame until the scroller finishes.
                invalidate();
            }
        }
    }

    public void setScroller(ScrollerCompat scrollerCompat) {
        this.scrollerCompat = scrollerCompat;
    }

    /**
     * Read only by computeScroll, as the offset for left rows.
     */
    public void setTotalRowWidth(int totalRowWidth) {
        this.mTotalRowWidth = totalRowWidth;
    }

    public void isLeft(boolean isLeft) {
        this.mIsLeft = isLeft;
    }

    public void setIsTitle(boolean isTitle) {
        this.mIsTitle = isTitle;
    }

    public void setIsOption(boolean isOption) {
        this.mIsOption = isOption;
    }

    public void setIsCrossExchange(boolean isCrossExchange) {
        this.mIsCrossExchange = isCrossExchange;
    }

    private String getModeString(int mode) {
        String state = "";
        if (mode == android.view.View.MeasureSpec.AT_MOST) {
            state = "AT_MOST";
        } else if (mode == android.view.View.MeasureSpec.EXACTLY) {
            state = "EXACTLY";
        } else if (mode == android.view.View.MeasureSpec.UNSPECIFIED) {
            state = "UNSPECIFIED";
        }
        return state;
    }

}
