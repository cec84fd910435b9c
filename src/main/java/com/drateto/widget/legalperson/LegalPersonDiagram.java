/*
 * Draws a scrollable chart of LegalPersonItem values, tickSize columns wide: the foreign-investor,
 * investment-trust, dealer and total series (volume or open interest), a close-price line, value
 * labels left, price labels right and dates below. setItem and the series setters run calculate,
 * which measures labels, finds the shared left-axis range and column edges; onDraw reruns it when
 * the width changes, then paints everything. scrollLastIndex picks the visible items: column k
 * (1-based) shows item length - scrollLastIndex + tickSize - k. Taps select a column through the
 * GestureDetector and report its item to OnQueryPriceLine, and dragging the round button moves the
 * window.
 */
package com.drateto.widget.legalperson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.drateto.variable.object.legal.LegalPersonItem;
import com.drateto.variable.object.legal.LegalPersonObject;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.GraphUtility;

import java.math.BigDecimal;

/**
 * Callers set the listeners first, since OnQueryPriceLine is called without a null check. They
 * then call setItem and setSTKItemClosePrice. onDown, onSingleTapConfirmed and onScroll ignore
 * touches while the close-price string is empty, so nothing can be selected or dragged until it is
 * set. None of the setters calls invalidate, so a changed flag shows on the next redraw the caller
 * triggers.
 */
public class LegalPersonDiagram extends View {

    /**
     * Corners of the info box as last laid out by drawQueryPriceLine. onDown copies them into
     * prepriceLineBox, so ACTION_UP tests the box that was on screen when the finger went down,
     * not one laid out again during the gesture.
     */
    private Vertex priceLineBox;
    private Vertex prepriceLineBox;
    /**
     * Rounded rectangle behind the date-range label shown while the scroll button is dragged.
     * drawScrollButton recomputes it on every frame.
     */
    private RectF scrollButton;
    /**
     * 0 lets drawQueryPriceLine put the info box on the side opposite the tap; 1 forces the left
     * half and 2 the right half. setSelectItem sets it, and drawQueryPriceLine resets it to 0
     * after one use.
     */
    private int isSelectionStatus = 0;
    /**
     * Centre of the round scroll button. X of -1 means not placed yet, so drawScrollButton starts
     * it at the right end of the track; setItem resets it to -1 for each new data set.
     */
    private float scrollDistanceX = -1;
    private float scrollDistanceY = -1;
    /**
     * Pixels of button travel per item, recomputed in each onDraw as the track width divided by
     * the item count; onScroll divides the button offset by it to get scrollLastIndex.
     */
    private float scrollInterval;
    private boolean isShowScrollButton = false;
    /**
     * True from an onDown on the button until ACTION_UP. While it is set, onScroll moves the
     * window instead of the selected column, and single taps are consumed without selecting
     * anything.
     */
    private boolean canMoveScrollButton = false;
    /**
     * -1 until the first onDraw sets it to length - 1. Its working range is tickSize to length -
     * 1: the leftmost column reads item length - 1 - scrollLastIndex + tickSize and the rightmost
     * reads item length - scrollLastIndex, so both stay between 1 and length - 1. onScroll clamps
     * to this range.
     */
    private int scrollLastIndex = -1;
    private String scrollText;
    /**
     * Number of columns in the window and the length of xPosition. onDraw draws nothing unless
     * there are more items than this.
     */
    private int tickSize = 20;
    /**
     * Width used by the last calculate called from onDraw. calculate reads getWidth(), which is 0
     * before layout, so a changed width forces a recalculation before drawing.
     */
    private int tempWidth = 0;

    /**
     * Thresholds formatValue compares absolute values against to choose the number of decimals and
     * the suffix.
     */
    private BigDecimal HUNDRED = new BigDecimal("100");
    private BigDecimal TEN_THOUSAND = new BigDecimal("10000");
    private BigDecimal HUNDRED_THOUSAND = new BigDecimal("100000");
    private BigDecimal MILLION = new BigDecimal("1000000");
    private BigDecimal TEN_MILLION = new BigDecimal("10000000");
    private BigDecimal HUNDRED_MILLION = new BigDecimal("100000000");
    private BigDecimal BILLION = new BigDecimal("1000000000");
    private BigDecimal TEN_BILLION = new BigDecimal("10000000000");
    private BigDecimal HUNDRED_BILLION = new BigDecimal("100000000000");
    /**
     * Halves a sum, giving the midpoint of two close prices.
     */
    private BigDecimal MULTIPLE1 = new BigDecimal("0.5");

    /**
     * Supplies the items, the stock name and precomputed indices of the largest and smallest value
     * of each series and of the close price. calculate reads those indices without range checks.
     */
    private LegalPersonObject legalPersonObject;
    private LegalPersonItem[] items;
    private Paint paint;
    private Paint textPaint;
    private Path path;
    private Path path2;
    private Path pathCircle;
    /**
     * Shared by every getTextBounds call; each measurement overwrites it, so its width or height
     * must be read before the next call.
     */
    private Rect bounds;
    private RectF boundsF;

    /**
     * Space kept for the date row below and the label columns on either side; the chart fills what
     * is left of the view.
     */
    private int mBottomHeight;
    private int mLeftWidth;
    private int mRightWidth;

    /**
     * Kept as BigDecimal so the scale of the source string survives; the right-axis midpoints are
     * truncated to the scale of maxClosePrice.
     */
    private BigDecimal maxClosePrice;
    private BigDecimal minClosePrice;
    /**
     * Shared left-axis range over the total and every enabled series. Bars are scaled against
     * these numbers. The two strings keep the raw text of the same extremes for the top and bottom
     * labels.
     */
    private double maxLeft;
    private double minLeft;
    private String maxLeftString;
    private String minLeftString;
    private BigDecimal centerClosePrice;
    /**
     * Replaced in init by getRatioWidth(4); padding around labels and the reserved margins.
     */
    private float margin = 5;
    /**
     * Gap in pixels between columns. drawFrame restores it to 4 on every frame, and both it and
     * calculate drop it to 0 when tickSize - 1 gaps would leave columns with no width.
     */
    private float marginTotal = 4;
    private int mPlusType = 0;//0.依正負分開算, 1.都為正值, 2.都為負值

    private float vertexLeft;
    private float vertexRight;
    private float vertexTop;
    private float vertexBottom;
    /**
     * Box from a quarter to three quarters of the plot height. onDraw clamps the tap x into its
     * horizontal range, and drawQueryPriceLine centres the info box vertically on it.
     */
    private Vertex vertexPrice;
    /**
     * Column width; intervalVertical is a tenth of the plot height, the row unit for label
     * positions and bar baselines.
     */
    private float intervalHorizental;
    private float intervalVertical;
    private float textThickness = 1;

    /**
     * Height of the oval cap on each bar, a fifth of the column width.
     */
    private float arcWidth;
    private float textSize = 12f;


    /**
     * Series flags. mIsOpenInterest switches every series from volume to open interest and also
     * swaps which series are bars and which are lines.
     */
    private boolean mIsDrawForeignInvestors;
    private boolean mIsDrawInvestmentTrust;
    private boolean mIsDrawDealer;
    private boolean mIsDrawTotal;
    private boolean mIsDrawClose;
    private boolean mIsDrawAll;
    private boolean mIsOpenInterest;
    private boolean mIsOpenPriceLine;
    /**
     * Last value passed to OnViewMove on close; true once the selected column is cleared.
     */
    private boolean mIsMove;
    private boolean mIsShowCircle;

    /**
     * Item index passed to setSelectItem; -1 means none.
     */
    private int mHighlightIndex;
    /**
     * Selected column, counted from 1 at the left; -1 when none.
     */
    private int mQueryPriceLineIndex;
    /**
     * X of the last tap or drag on the chart.
     */
    private float mQueryPriceLinePosition;
    /**
     * Passed to Paint.setTextSize, so it is in pixels.
     */
    private float mTextSize;

    /**
     * xPosition[i] is the left edge of 0-based column i. Index 0 keeps the 0 it gets from array
     * creation; getQueryPriceLinePosition uses these edges to map x to a column.
     */
    private float[] xPosition;

    private float FingerdownX = 0f;
    private float FingermoveX = 0f;
    private float limitValue = 20f;

    private GestureDetector mGesture;
    private OnSingleClick onSingleClick;
    private OnDoubleClick onDoubleClick;
    private OnLongClick onLongClick;
    private OnQueryPriceLine onQueryPriceLine;
    private OnViewMove onViewMove;
    /**
     * Reference price subtracted from the selected close for the change row of the info box; while
     * empty, touches are ignored.
     */
    private String StkItemClosePrice;
    private String queryPriceLineTime;
    private String queryPriceLineVolume;

    public LegalPersonDiagram(Context context) {
        super(context);
        init();
    }

    public LegalPersonDiagram(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LegalPersonDiagram(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The paints, paths and rects made here are reset and reused by every draw method, so each
     * method must set every paint property it depends on.
     */
    private void init() {
        paint = new Paint();
        textPaint = new Paint();
        path = new Path();
        path2 = new Path();
        bounds = new Rect();
        boundsF = new RectF();
        pathCircle = new Path();
        vertexPrice = new Vertex();
        priceLineBox = new Vertex();
        prepriceLineBox = new Vertex();
        mIsDrawForeignInvestors = false;
        mIsDrawInvestmentTrust = false;
        mIsDrawDealer = false;
        mIsDrawTotal = false;
        // -1 marks no highlighted item and no selected column.
        mHighlightIndex = -1;
        mQueryPriceLineIndex = -1;
        mTextSize = 16;
        // Scaled from 4 by the screen ratio, so padding grows with the display.
        margin =  UICalculator.getRatioWidth(getContext(), 4);

        mGesture = new GestureDetector(getContext(), new CustomGesture());

        scrollButton = new RectF();
    }

    /**
     * Each enabled series widens the left-axis range and may widen the label column, so calculate
     * runs again here.
     */
    public void setIsDrawForeignInvestors(boolean isDrawForeignInvestors) {
        this.mIsDrawForeignInvestors = isDrawForeignInvestors;
        calculate();
    }

    public void setIsDrawInvestmentTrust(boolean isDrawInvestmentTrust) {
        this.mIsDrawInvestmentTrust = isDrawInvestmentTrust;
        calculate();
    }

    public void setIsDrawDealer(boolean isDrawDealer) {
        this.mIsDrawDealer = isDrawDealer;
        calculate();
    }

    public void setIsDrawTotal(boolean isDrawTotal) {
        this.mIsDrawTotal = isDrawTotal;
        calculate();
    }

    /**
     * No calculate: the right-axis close-price labels are computed whether or not the price line
     * is shown.
     */
    public void setIsDrawClose(boolean isDrawClose) {
        this.mIsDrawClose = isDrawClose;
    }

    /**
     * Volume and open interest have separate extremes, so calculate must remeasure.
     */
    public void setIsOpenInterest(boolean isOpenInterest) {
        this.mIsOpenInterest = isOpenInterest;
        calculate();
    }

    /**
     * Also enables the scroll button: onDraw draws it and onDown and ACTION_UP handle dragging
     * only when this is true.
     */
    public void setIsShowCircle(boolean isShowCircle) {
        this.mIsShowCircle = isShowCircle;
    }

    /**
     * Only sets the flag; a column is chosen by a tap or setSelectItem.
     */
    public void setOpenPriceLine(boolean isOpenPriceLine) {
        this.mIsOpenPriceLine = isOpenPriceLine;
    }

    public boolean getOpenPriceLine() {
        return mIsOpenPriceLine;
    }

    /**
     * Maps an item index to a column and scrolls the window when needed, so that item becomes the
     * selected column. -1 clears the highlight and leaves the window and column as they are.
     */
    public void setSelectItem(int selectIndex) {
        mHighlightIndex = selectIndex;
        if (mHighlightIndex == -1) {
            return;
        }

        if (legalPersonObject != null && legalPersonObject.getItem() != null && legalPersonObject.getItem().length > 0) {
            // circleIndex is the scrollLastIndex value that would put the item in the rightmost
            // column, because column k shows item length - scrollLastIndex + tickSize - k.
            int circleIndex = legalPersonObject.getItem().length - mHighlightIndex;

            // Item is right of the window: shift so it lands in column tickSize. Example: length
            // 100, scrollLastIndex 80, item 5 gives circleIndex 95, so scrollLastIndex becomes 95.
            if (circleIndex > scrollLastIndex) {
                this.mQueryPriceLineIndex = tickSize;
                scrollLastIndex = circleIndex;
            } else if (circleIndex < scrollLastIndex - (tickSize - 1)) {
                this.mQueryPriceLineIndex = 1;
                scrollLastIndex = circleIndex + (tickSize - 1);
            } else {
                // Item is already visible. Example: length 100, scrollLastIndex 99, tickSize 20,
                // item 5 gives circleIndex 95 and column 20 - (99 - 95) = 16, and column 16 reads
                // item 100 - 99 + 20 - 16 = 5.
                this.mQueryPriceLineIndex = tickSize - (scrollLastIndex - circleIndex);
            }
            // Integer division, so status 1 needs column 22 or more; otherwise status 2 puts the
            // info box in the right half.
            if (mQueryPriceLineIndex / 2 > 10) {
                isSelectionStatus = 1;
            } else {
                isSelectionStatus = 2;
            }
        }
    }

    /**
     * Label widths depend on the text size, so calculate remeasures.
     */
    public void setTextSize(float size) {
        this.mTextSize = size;
        calculate();
    }

    /**
     * Resetting both to -1 makes the next onDraw start the window at length - 1 and the button at
     * the right end. With null, calculate is skipped and onDraw and onTouchEvent see no data.
     */
    public void setItem(LegalPersonObject legalPersonObject) {
        scrollLastIndex = -1;
        scrollDistanceX = -1;
        this.legalPersonObject = legalPersonObject;

        if (this.legalPersonObject == null) {
            return;
        }
        calculate();
    }

    /**
     * Runs after any change to data, flags, text size or width. It rebuilds label widths, the
     * left-axis range, mPlusType, the centre close price and the column edges that onDraw and the
     * touch handlers read.
     */
    private void calculate() {
        textPaint.reset();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(mTextSize);

        // The left column is at least as wide as the unit label drawn under the left axis.
        textPaint.getTextBounds("口數", 0, 2, bounds);
        mLeftWidth = bounds.width();
        if (legalPersonObject == null) {
            items = null;
            return;
        }
        // From here the object and its max/min indices must be valid; a null stock name or an
        // index outside items throws.
        items = legalPersonObject.getItem();

        // The right column starts at the width of the stock name, which is drawn under the right
        // axis.
        textPaint.getTextBounds(this.legalPersonObject.getStkName(), 0, this.legalPersonObject.getStkName().length(), bounds);
        mRightWidth = bounds.width();
        mIsDrawAll = !mIsDrawForeignInvestors && !mIsDrawInvestmentTrust && !mIsDrawDealer;

        // Open interest: start from the total series' extremes, then let each enabled series widen
        // both the range and the label width. Widths are measured on formatted text, while the
        // strings keep raw values.
        if (mIsOpenInterest) {

            String maxLeftOpenInterestTotal = formatValue(items[this.legalPersonObject.getMaxOpenInterestByTotalIndex()].getOpenInterestByTotal());
            textPaint.getTextBounds(maxLeftOpenInterestTotal, 0, maxLeftOpenInterestTotal.length(), bounds);
            if (bounds.width() > mLeftWidth) {
                mLeftWidth = bounds.width();
            }
            String minLeftOpenInterestTotal = formatValue(items[this.legalPersonObject.getMinOpenInterestByTotalIndex()].getOpenInterestByTotal());
            textPaint.getTextBounds(minLeftOpenInterestTotal, 0, minLeftOpenInterestTotal.length(), bounds);
            if (bounds.width() > mLeftWidth) {
                mLeftWidth = bounds.width();
            }
            maxLeft = items[this.legalPersonObject.getMaxOpenInterestByTotalIndex()].getOpenInterestByTotalDouble();
            minLeft = items[this.legalPersonObject.getMinOpenInterestByTotalIndex()].getOpenInterestByTotalDouble();

            maxLeftString = items[this.legalPersonObject.getMaxOpenInterestByTotalIndex()].getOpenInterestByTotal();
            minLeftString = items[this.legalPersonObject.getMinOpenInterestByTotalIndex()].getOpenInterestByTotal();

            // A series replaces an extreme only when strictly beyond it, so on ties the total's
            // text is kept.
            if (mIsDrawForeignInvestors) {
                String maxLeftOpenInterestByForeignInvestors = formatValue(items[this.legalPersonObject.getMaxOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestors());
                textPaint.getTextBounds(maxLeftOpenInterestByForeignInvestors, 0, maxLeftOpenInterestByForeignInvestors.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMaxOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestorsDouble() > maxLeft) {
                    maxLeft = items[this.legalPersonObject.getMaxOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestorsDouble();
                    maxLeftString = items[this.legalPersonObject.getMaxOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestors();
                }
                String minLeftOpenInterestByForeignInvestors = formatValue(items[this.legalPersonObject.getMinOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestors());
                textPaint.getTextBounds(minLeftOpenInterestByForeignInvestors, 0, minLeftOpenInterestByForeignInvestors.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMinOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestorsDouble() < minLeft) {
                    minLeft = items[this.legalPersonObject.getMinOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestorsDouble();
                    minLeftString = items[this.legalPersonObject.getMinOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestors();
                }
            }
            if (mIsDrawInvestmentTrust) {
                String maxLeftOpenInterestByInvestmentTrust = formatValue(items[this.legalPersonObject.getMaxOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrust());
                textPaint.getTextBounds(maxLeftOpenInterestByInvestmentTrust, 0, maxLeftOpenInterestByInvestmentTrust.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMaxOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrustDouble() > maxLeft) {
                    maxLeft = items[this.legalPersonObject.getMaxOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrustDouble();
                    maxLeftString = items[this.legalPersonObject.getMaxOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrust();
                }
                String minLeftOpenInterestByInvestmentTrust = formatValue(items[this.legalPersonObject.getMinOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrust());
                textPaint.getTextBounds(minLeftOpenInterestByInvestmentTrust, 0, minLeftOpenInterestByInvestmentTrust.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMinOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrustDouble() < minLeft) {
                    minLeft = items[this.legalPersonObject.getMinOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrustDouble();
                    minLeftString = items[this.legalPersonObject.getMinOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrust();
                }
            }
            if (mIsDrawDealer) {
                String maxLeftOpenInterestByDealer = formatValue(items[this.legalPersonObject.getMaxOpenInterestByDealerIndex()].getOpenInterestByDealer());
                textPaint.getTextBounds(maxLeftOpenInterestByDealer, 0, maxLeftOpenInterestByDealer.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }

                if (items[this.legalPersonObject.getMaxOpenInterestByDealerIndex()].getOpenInterestByDealerDouble() > maxLeft) {
                    maxLeft = items[this.legalPersonObject.getMaxOpenInterestByDealerIndex()].getOpenInterestByDealerDouble();
                    maxLeftString = items[this.legalPersonObject.getMaxOpenInterestByDealerIndex()].getOpenInterestByDealer();
                }
                String minLeftOpenInterestByDealer = formatValue(items[this.legalPersonObject.getMinOpenInterestByDealerIndex()].getOpenInterestByDealer());
                textPaint.getTextBounds(minLeftOpenInterestByDealer, 0, minLeftOpenInterestByDealer.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMinOpenInterestByDealerIndex()].getOpenInterestByDealerDouble() < minLeft) {
                    minLeft = items[this.legalPersonObject.getMinOpenInterestByDealerIndex()].getOpenInterestByDealerDouble();
                    minLeftString = items[this.legalPersonObject.getMinOpenInterestByDealerIndex()].getOpenInterestByDealer();
                }
            }


        } else {

            // Volume: same procedure as above, with the volume getters and indices.
            String maxLeftVolumeTotal = formatValue(items[this.legalPersonObject.getMaxVolumeByTotalIndex()].getVolumeByTotal());
            textPaint.getTextBounds(maxLeftVolumeTotal, 0, maxLeftVolumeTotal.length(), bounds);
            if (bounds.width() > mLeftWidth) {
                mLeftWidth = bounds.width();
            }
            String minLeftVolumeTotal = formatValue(items[this.legalPersonObject.getMinVolumeByTotalIndex()].getVolumeByTotal());
            textPaint.getTextBounds(minLeftVolumeTotal, 0, minLeftVolumeTotal.length(), bounds);
            if (bounds.width() > mLeftWidth) {
                mLeftWidth = bounds.width();
            }
            maxLeft = items[this.legalPersonObject.getMaxVolumeByTotalIndex()].getVolumeByTotalDouble();
            minLeft = items[this.legalPersonObject.getMinVolumeByTotalIndex()].getVolumeByTotalDouble();

            maxLeftString = items[this.legalPersonObject.getMaxVolumeByTotalIndex()].getVolumeByTotal();
            minLeftString = items[this.legalPersonObject.getMinVolumeByTotalIndex()].getVolumeByTotal();
            if (mIsDrawForeignInvestors) {
                String maxLeftVolumeByForeignInvestors = formatValue(items[this.legalPersonObject.getMaxVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestors());
                textPaint.getTextBounds(maxLeftVolumeByForeignInvestors, 0, maxLeftVolumeByForeignInvestors.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMaxVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestorsDouble() > maxLeft) {
                    maxLeft = items[this.legalPersonObject.getMaxVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestorsDouble();
                    maxLeftString = items[this.legalPersonObject.getMaxVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestors();
                }
                String minLeftVolumeByForeignInvestors = formatValue(items[this.legalPersonObject.getMinVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestors());
                textPaint.getTextBounds(minLeftVolumeByForeignInvestors, 0, minLeftVolumeByForeignInvestors.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMinVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestorsDouble() < minLeft) {
                    minLeft = items[this.legalPersonObject.getMinVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestorsDouble();
                    minLeftString = items[this.legalPersonObject.getMinVolumeByForeignInvestorsIndex()].getVolumeByForeignInvestors();
                }
            }
            if (mIsDrawInvestmentTrust) {
                String maxLeftVolumeByInvestmentTrust = formatValue(items[this.legalPersonObject.getMaxVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrust());
                textPaint.getTextBounds(maxLeftVolumeByInvestmentTrust, 0, maxLeftVolumeByInvestmentTrust.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMaxVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrustDouble() > maxLeft) {
                    maxLeft = items[this.legalPersonObject.getMaxVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrustDouble();
                    maxLeftString = items[this.legalPersonObject.getMaxVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrust();
                }
                String minLeftVolumeByInvestmentTrust = formatValue(items[this.legalPersonObject.getMinVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrust());
                textPaint.getTextBounds(minLeftVolumeByInvestmentTrust, 0, minLeftVolumeByInvestmentTrust.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMinVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrustDouble() < minLeft) {
                    minLeft = items[this.legalPersonObject.getMinVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrustDouble();
                    minLeftString = items[this.legalPersonObject.getMinVolumeByInvestmentTrustIndex()].getVolumeByInvestmentTrust();
                }
            }
            if (mIsDrawDealer) {
                String maxLeftVolumeByDealer = formatValue(items[this.legalPersonObject.getMaxVolumeByDealerIndex()].getVolumeByDealer());
                textPaint.getTextBounds(maxLeftVolumeByDealer, 0, maxLeftVolumeByDealer.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMaxVolumeByDealerIndex()].getVolumeByDealerDouble() > maxLeft) {
                    maxLeft = items[this.legalPersonObject.getMaxVolumeByDealerIndex()].getVolumeByDealerDouble();
                    maxLeftString = items[this.legalPersonObject.getMaxVolumeByDealerIndex()].getVolumeByDealer();
                }
                String minLeftVolumeByDealer = formatValue(items[this.legalPersonObject.getMinVolumeByDealerIndex()].getVolumeByDealer());
                textPaint.getTextBounds(minLeftVolumeByDealer, 0, minLeftVolumeByDealer.length(), bounds);
                if (bounds.width() > mLeftWidth) {
                    mLeftWidth = bounds.width();
                }
                if (items[this.legalPersonObject.getMinVolumeByDealerIndex()].getVolumeByDealerDouble() < minLeft) {
                    minLeft = items[this.legalPersonObject.getMinVolumeByDealerIndex()].getVolumeByDealerDouble();
                    minLeftString = items[this.legalPersonObject.getMinVolumeByDealerIndex()].getVolumeByDealer();
                }
            }
        }

        // Forces the axis to include zero. Max 800 and min 200 become 800..0, type 1; max -50 and
        // min -900 become 0..-900, type 2; max 300 and min -100 stay, type 0. A zero extreme, as
        // in 500 and 0, also gives type 0 because both tests are strict.
        if (maxLeft > 0 && minLeft > 0) {
            minLeft = 0;
            minLeftString = "0";
            mPlusType = 1;
        } else if (maxLeft < 0 && minLeft < 0) {
            maxLeft = 0;
            maxLeftString = "0";
            mPlusType = 2;
        } else {
            mPlusType = 0;
        }
        // Adds padding on both sides of the widest left label.
        mLeftWidth = (int) (mLeftWidth + margin * 2);

        // Only the top and bottom prices and the stock name are measured; the midpoint labels are
        // assumed to fit.
        String maxRightClosePrice = formatValue(items[this.legalPersonObject.getMaxClosePriceIndex()].closePrice);
        textPaint.getTextBounds(maxRightClosePrice, 0, maxRightClosePrice.length(), bounds);
        if (bounds.width() > mRightWidth) {
            mRightWidth = bounds.width();
        }
        maxClosePrice = new BigDecimal(items[this.legalPersonObject.getMaxClosePriceIndex()].closePrice);
        String minRightClosePrice = formatValue(items[this.legalPersonObject.getMinClosePriceIndex()].closePrice);
        textPaint.getTextBounds(minRightClosePrice, 0, minRightClosePrice.length(), bounds);
        if (bounds.width() > mRightWidth) {
            mRightWidth = bounds.width();
        }
        mRightWidth = (int) (mRightWidth + margin * 2);
        minClosePrice = new BigDecimal(items[this.legalPersonObject.getMinClosePriceIndex()].closePrice);
        // Midpoint truncated to the scale of the maximum. Example: max 105.50 and min 100.25 sum
        // to 205.75, half is 102.875, and scale 2 gives 102.87.
        centerClosePrice = maxClosePrice.add(minClosePrice).multiply(MULTIPLE1).setScale(maxClosePrice.scale(), BigDecimal.ROUND_DOWN);

        // A five-character date sample sets the height of the date row.
        textPaint.getTextBounds("99/99", 0, 5, bounds);
        mBottomHeight = (int) (bounds.height() + margin * 4);


        // Reallocated here so its length follows tickSize.
        xPosition = new float[tickSize];

        // The same edges are computed again in drawFrame on every frame; these serve the
        // hit-testing table.
        vertexLeft = mLeftWidth;
        vertexRight = getWidth() - mRightWidth;
        // Example: width 400, mLeftWidth 50, mRightWidth 60 leave 290; minus 19 gaps of 4 is 214,
        // divided by 20 gives columns 10.7 wide.
        intervalHorizental = (vertexRight - vertexLeft - marginTotal * (tickSize - 1)) / tickSize;
        if (intervalHorizental <= 0) {
            marginTotal = 0;
            intervalHorizental = (vertexRight - vertexLeft - marginTotal * (tickSize - 1)) / tickSize;
        }
        // Stops at 1, so xPosition[0] stays 0. With the numbers above xPosition[1] is 50 + 4 +
        // 10.7 = 64.7.
        for (int i = tickSize - 1; i > 0; i--) {
            xPosition[i] = vertexLeft + marginTotal * i + intervalHorizental * i;
        }


    }

    /**
     * Goes through String.valueOf so both overloads share the BigDecimal tiers below.
     */
    private String formatValue(double value) {
        return formatValue(String.valueOf(value));
    }

    /**
     * Shortens a number by magnitude, truncating toward zero: few decimals for small values, then
     * 萬 after dividing by 10,000 and 億 after dividing by 100,000,000. A string that is not a
     * number makes the BigDecimal constructor throw NumberFormatException, which some callers
     * catch.
     */
    private String formatValue(String value) {
        BigDecimal value2 = new BigDecimal(value);
        StringBuilder stringBuilder = new StringBuilder();
        // Any zero, such as 0.00, prints as a bare 0.
        if (value2.compareTo(BigDecimal.ZERO) == 0) {
            stringBuilder.append("0");
        } else if (value2.abs().compareTo(BigDecimal.TEN) < 0) {
            stringBuilder.append(value2.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        } else if (value2.abs().compareTo(BigDecimal.TEN) >= 0 && value2.abs().compareTo(HUNDRED) < 0) {
            stringBuilder.append(value2.setScale(1, BigDecimal.ROUND_DOWN).toPlainString());
        } else if (value2.abs().compareTo(HUNDRED) >= 0 && value2.abs().compareTo(TEN_THOUSAND) < 0) {
            stringBuilder.append(value2.setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
        } else if (value2.abs().compareTo(TEN_THOUSAND) >= 0 && value2.abs().compareTo(HUNDRED_THOUSAND) < 0) {
            stringBuilder.append(value2.divide(TEN_THOUSAND, 2, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()).append("萬");
        } else if (value2.abs().compareTo(HUNDRED_THOUSAND) >= 0 && value2.abs().compareTo(MILLION) < 0) {
            stringBuilder.append(value2.divide(TEN_THOUSAND, 1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()).append("萬");
        } else if (value2.abs().compareTo(MILLION) >= 0 && value2.abs().compareTo(TEN_MILLION) < 0) {
            stringBuilder.append(value2.divide(TEN_THOUSAND, 0, BigDecimal.ROUND_DOWN).toPlainString()).append("萬");
        } else if (value2.abs().compareTo(TEN_MILLION) >= 0 && value2.abs().compareTo(BILLION) < 0) {
            stringBuilder.append(value2.divide(HUNDRED_MILLION, 2, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()).append("億");
        } else if (value2.abs().compareTo(BILLION) >= 0 && value2.abs().compareTo(TEN_BILLION) < 0) {
            stringBuilder.append(value2.divide(HUNDRED_MILLION, 1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()).append("億");
        } else if (value2.abs().compareTo(TEN_BILLION) >= 0 && value2.abs().compareTo(HUNDRED_BILLION) < 0) {
            stringBuilder.append(value2.divide(HUNDRED_MILLION, 0, BigDecimal.ROUND_DOWN).toPlainString()).append("億");
        } else {
            stringBuilder.append(value2.toPlainString());
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first frame after layout sees a width other than 0, so the geometry that calculate
        // computed against width 0 is redone.
        if (getWidth() != tempWidth) {
            tempWidth = getWidth();
            calculate();
        }

        // Every index formula assumes at least tickSize + 1 items, so smaller data sets draw
        // nothing.
        if (legalPersonObject == null || legalPersonObject.getItem() == null || legalPersonObject.getItem().length <= tickSize) {
            return;
        }


        drawFrame(canvas);
        // First frame for this data: start at the upper end of the range, where the rightmost
        // column shows item 1.
        if (scrollLastIndex == -1) {
            scrollLastIndex = legalPersonObject.getItem().length - 1;
        }
        // Button track runs 15 ratio units in from each edge. Example: track 300 px and 100 items
        // give 3 px per item.
        scrollInterval = Math.abs((vertexRight - UICalculator.getRatioWidth(getContext(), 15) * 2 - vertexLeft) / legalPersonObject.getItem().length);
        drawLeftAndRight(canvas);
        drawDate(canvas);
        // Keeps the info-box side test inside the price box.
        if (mIsOpenPriceLine) {
            if (mQueryPriceLinePosition < vertexPrice.topLeftX) {
                mQueryPriceLinePosition = vertexPrice.topLeftX;
            } else if (mQueryPriceLinePosition > vertexPrice.topRightX) {
                mQueryPriceLinePosition = vertexPrice.topRightX;
            }
            drawQueryPriceLineBackground(canvas);
        }

        // Bars are drawn before lines so the lines stay visible: with open interest the total is
        // the bar series, otherwise the three others are.
        if (mIsOpenInterest) {
            if (mIsDrawTotal)
                drawTotal(canvas);
            if (mIsDrawClose)
                drawClosePrice(canvas);
            if (mIsDrawDealer)
                drawDealer(canvas);
            if (mIsDrawInvestmentTrust)
                drawInvestmentTrust(canvas);
            if (mIsDrawForeignInvestors)
                drawForeignInvestors(canvas);
        } else {
            if (mIsDrawDealer)
                drawDealer(canvas);
            if (mIsDrawInvestmentTrust)
                drawInvestmentTrust(canvas);
            if (mIsDrawForeignInvestors)
                drawForeignInvestors(canvas);
            if (mIsDrawClose)
                drawClosePrice(canvas);
            if (mIsDrawTotal)
                drawTotal(canvas);
        }
        // The price tag at the right axis is drawn after the series so it sits on top.
        if (mIsOpenPriceLine) {
            drawQueryPriceLineClosePrice(canvas);
        }
        if (mIsShowCircle) {
            drawScrollButton(canvas);
        }

    }

    /**
     * Recomputes the plot edges from the current size on every frame. onDraw calls it before
     * anything else, so the later draw methods read fresh geometry.
     */
    private void drawFrame(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        vertexLeft = mLeftWidth;
        vertexTop = 0;
        vertexRight = getWidth() - mRightWidth;
        vertexBottom = getHeight() - mBottomHeight;
        // Ten rows: labels sit on rows 0, 3, 5, 7 and 10, and bars start from row 1 or 9 or from
        // the centre.
        intervalVertical = (vertexBottom - vertexTop) / 10f;
        // Restores the gap in case calculate or an earlier narrow frame set it to 0.
        marginTotal = 4;
        intervalHorizental = (vertexRight - vertexLeft - marginTotal * (tickSize - 1)) / tickSize;
        if (intervalHorizental <= 0) {
            marginTotal = 0;
            intervalHorizental = (vertexRight - vertexLeft - marginTotal * (tickSize - 1)) / tickSize;
        }
        arcWidth = (intervalHorizental / 5);


        paint.setColor(0xFF191F23);
        canvas.drawRect(vertexLeft, vertexTop, vertexRight, vertexBottom, paint);

        paint.setColor(0xFFFFFFFF);
        // Spans the columns horizontally and the middle half vertically.
        vertexPrice.topLeftX = vertexLeft + marginTotal + intervalHorizental;
        vertexPrice.topLeftY = (getHeight() - mBottomHeight) * 1 / 4;
        vertexPrice.topRightX = vertexRight + marginTotal + intervalHorizental;
        vertexPrice.topRightY = vertexPrice.topLeftY;
        vertexPrice.bottomLeftX = vertexPrice.topLeftX;
        vertexPrice.bottomLeftY = (getHeight() - mBottomHeight) * 3 / 4;
        vertexPrice.bottomRightX = vertexPrice.topRightX;
        vertexPrice.bottomRightY = vertexPrice.bottomLeftY;


        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF1E2327);
        path.reset();
        // One filled rectangle per column. Column k spans vertexLeft + (gap + width) * (k - 1)
        // plus one column width; with the example numbers column 2 runs from 64.7 to 75.4.
        for (int i = tickSize; i > 0; i--) {
            path.moveTo(vertexLeft + marginTotal * (i - 1) + intervalHorizental * i, vertexTop);
            path.lineTo(vertexLeft + marginTotal * (i - 1) + intervalHorizental * (i - 1), vertexTop);
            path.lineTo(vertexLeft + marginTotal * (i - 1) + intervalHorizental * (i - 1), vertexBottom);
            path.lineTo(vertexLeft + marginTotal * (i - 1) + intervalHorizental * i, vertexBottom);
            path.lineTo(vertexLeft + marginTotal * (i - 1) + intervalHorizental * i, vertexTop);
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Draws five labels on each side at rows 0, 3, 5, 7 and 10, plus the unit label and stock name
     * under the axes.
     */
    private void drawLeftAndRight(Canvas canvas) {
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(mTextSize);
        textPaint.setColor(0xFFE1E1E1);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.getTextBounds("口數", 0, 2, bounds);
        canvas.drawText("口數", vertexLeft - margin, vertexBottom + bounds.height() + margin * 2, textPaint);

        // The top label formats the raw text of the maximum and shows it unchanged if it is not
        // numeric.
        String maxLeftString2 = "";
        try {
            maxLeftString2 = formatValue(maxLeftString);
        } catch (NumberFormatException nfe) {
            maxLeftString2 = maxLeftString;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.getTextBounds(maxLeftString2, 0, maxLeftString2.length(), bounds);
        canvas.drawText(maxLeftString2, vertexLeft - margin, vertexTop + bounds.height() + margin, textPaint);

        // Rows 3, 5 and 7 depend on mPlusType. Type 1 with max 800: 600, 400, 200, bottom 0. Type
        // 2 with min -900: -225, -450, -675. Type 0 with 300 and -100: 150, 0, -50.
        String maxLeftString3 = "";
        if (mPlusType == 1) {
            maxLeftString3 = formatValue(maxLeft * 0.75);
        } else if (mPlusType == 2) {
            maxLeftString3 = formatValue(minLeft * 0.25);
        } else {
            maxLeftString3 = formatValue(maxLeft / 2);
        }
        // Centre-aligned at margin + half its width from the axis, so it ends at the same x as the
        // right-aligned labels.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getTextBounds(maxLeftString3, 0, maxLeftString3.length(), bounds);
        canvas.drawText(maxLeftString3, vertexLeft - margin - bounds.width() / 2, vertexTop + bounds.height() / 2 + intervalVertical * 3, textPaint);

        String maxLeftString4 = "";
        if (mPlusType == 1) {
            maxLeftString4 = formatValue(maxLeft / 2);
        } else if (mPlusType == 2) {
            maxLeftString4 = formatValue(minLeft / 2);
        } else {
            maxLeftString4 = "0";
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getTextBounds(maxLeftString4, 0, maxLeftString4.length(), bounds);
        canvas.drawText(maxLeftString4, vertexLeft - margin - bounds.width() / 2, vertexTop + bounds.height() / 2 + intervalVertical * 5, textPaint);

        String minLeftString3 = "";
        if (mPlusType == 1) {
            minLeftString3 = formatValue(maxLeft * 0.25);
        } else if (mPlusType == 2) {
            minLeftString3 = formatValue(minLeft * 0.75);
        } else {
            minLeftString3 = formatValue(minLeft / 2);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getTextBounds(minLeftString3, 0, minLeftString3.length(), bounds);
        canvas.drawText(minLeftString3, vertexLeft - margin - bounds.width() / 2, vertexTop + bounds.height() / 2 + intervalVertical * 7, textPaint);


        String minLeftString2 = formatValue(minLeft);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.getTextBounds(minLeftString2, 0, minLeftString2.length(), bounds);
        canvas.drawText(minLeftString2, vertexLeft - margin, vertexBottom - margin, textPaint);


        // Right side uses the close-price colour; the stock name goes in the date row at the right
        // edge.
        textPaint.setColor(0xFFFFF800);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String maxRightString = legalPersonObject.getStkName();
        textPaint.getTextBounds(maxRightString, 0, maxRightString.length(), bounds);
        canvas.drawText(maxRightString, getWidth() - margin, vertexBottom + bounds.height() + margin * 2, textPaint);

        String maxRightString2 = formatValue(maxClosePrice.toPlainString());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.getTextBounds(maxRightString2, 0, maxRightString2.length(), bounds);
        canvas.drawText(maxRightString2, getWidth() - margin, vertexTop + bounds.height() + margin, textPaint);


        // Row 3 is halfway between max and centre. With 110.00 and 100.00 the centre is 105.00 and
        // row 3 is 107.50, which formatValue shows as 107.
        String maxRightString3 = formatValue(maxClosePrice.add(centerClosePrice).multiply(MULTIPLE1).setScale(maxClosePrice.scale(), BigDecimal.ROUND_DOWN).toPlainString());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getTextBounds(maxRightString3, 0, maxRightString3.length(), bounds);
        canvas.drawText(maxRightString3, getWidth() - margin - bounds.width() / 2, vertexTop + bounds.height() / 2 + intervalVertical * 3, textPaint);

        maxRightString2 = formatValue(centerClosePrice.toPlainString());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getTextBounds(maxRightString2, 0, maxRightString2.length(), bounds);
        canvas.drawText(maxRightString2, getWidth() - margin - bounds.width() / 2, vertexTop + bounds.height() / 2 + intervalVertical * 5, textPaint);

        maxRightString3 = formatValue(minClosePrice.add(centerClosePrice).multiply(MULTIPLE1).setScale(maxClosePrice.scale(), BigDecimal.ROUND_DOWN).toPlainString());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getTextBounds(maxRightString3, 0, maxRightString3.length(), bounds);
        canvas.drawText(maxRightString3, getWidth() - margin - bounds.width() / 2, vertexTop + bounds.height() / 2 + intervalVertical * 7, textPaint);

        String minRightString2 = formatValue(minClosePrice.toPlainString());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.getTextBounds(minRightString2, 0, minRightString2.length(), bounds);
        canvas.drawText(minRightString2, getWidth() - margin, vertexBottom - margin, textPaint);


    }

    /**
     * Four date labels at the left edge, one third, two thirds and the right edge.
     */
    private void drawDate(Canvas canvas) {
        textPaint.reset();
        textPaint.setTextSize(mTextSize);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFE1E1E1);
        // With tickSize 20, segment is 6.
        int segment = tickSize / 3;
        float segmentLength = (vertexRight - vertexLeft) / (float) 3;

        // Example with length 100 and scrollLastIndex 99: the labels read items 20, 13, 7 and 1.
        // Item 20 and item 1 are the items in the leftmost and rightmost columns.
        int lastPosition = legalPersonObject.getItem().length;
        String firstDateString = legalPersonObject
                .getItem()[lastPosition - scrollLastIndex   + tickSize - 1].getDate();
        textPaint.getTextBounds(firstDateString, 0, firstDateString.length(), bounds);
        canvas.drawText(firstDateString, vertexLeft + bounds.width() / 2, vertexBottom + bounds.height() + margin * 2, textPaint);

        String secondDateString = legalPersonObject
                .getItem()[lastPosition - scrollLastIndex  + segment * 2].getDate();
        textPaint.getTextBounds(secondDateString, 0, secondDateString.length(), bounds);
        canvas.drawText(secondDateString, vertexLeft + segmentLength, vertexBottom + bounds.height() + margin * 2, textPaint);

        String threeDateSrting = legalPersonObject
                .getItem()[lastPosition - scrollLastIndex  + segment].getDate();
        textPaint.getTextBounds(threeDateSrting, 0, threeDateSrting.length(), bounds);
        canvas.drawText(threeDateSrting, vertexRight - segmentLength, vertexBottom + bounds.height() + margin * 2, textPaint);

        String fourthDateSrting = legalPersonObject
                .getItem()[lastPosition - scrollLastIndex ].getDate();
        textPaint.getTextBounds(fourthDateSrting, 0, fourthDateSrting.length(), bounds);
        canvas.drawText(fourthDateSrting, vertexRight - bounds.width() / 2, vertexBottom + bounds.height() + margin * 2, textPaint);


    }


    /**
     * Draws the total series: filled bars with rounded caps for open interest, or a line through
     * column centres for volume.
     */
    private void drawTotal(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);


        textPaint.reset();
        textPaint.setTextSize(mTextSize);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);


        // Half the plot minus one row, so a value equal to its extreme reaches row 1 from the
        // centre.
        float stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;

        float centerPosition = (vertexTop + vertexBottom) / 2;
        path.reset();
        path2.reset();
        // Bars collect into two paths by sign, one closed sub-path per column, and are drawn with
        // one call per colour after the loop.
        if (mIsOpenInterest) {
            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getOpenInterestByTotalDouble();
                if (volume > 0) {
                    paint.setColor(0xFF376FA9);
                    // All positive (type 1): bars grow up from row 9 over eight rows. Example:
                    // rows of 30 px, volume 500 and maxLeft 1000 give 0.5 * 240 = 120 px, a top at
                    // 150.
                    if (mPlusType == 1) {
                        stkCompare = (vertexBottom - vertexTop) - intervalVertical * 2;
                        float center = (float) (intervalVertical * 9 - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, arcWidth + center);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        // Start angle 180 and sweep 180 trace the top half of the oval in
                        // Android's clockwise angles, giving the bar a rounded top.
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                    } else {
                        stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;
                        float center = (float) (centerPosition - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, arcWidth + center);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                    }
                    path.close();
                } else if (volume < 0) {
                    // Negative bars hang from the center, or from row 1 when the range is all
                    // negative (type 2), and are scaled by minLeft, which is negative, hence the
                    // abs. The cap is the lower half of the oval, sweeping -180° through 90°.
                    float top = mPlusType == 2 ? intervalVertical : centerPosition;
                    float center = mPlusType == 2
                            ? (float) (intervalVertical + Math.abs((volume / minLeft)) * ((vertexBottom - vertexTop) - intervalVertical * 2))
                            : (float) (centerPosition + Math.abs((volume / minLeft)) * stkCompare);
                    paint.setColor(0xFF173657);
                    path2.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth);
                    boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center);
                    path2.addArc(boundsF, 180, -180);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.close();
                }
            }
            // The colour set inside the loop is overwritten here; each path is painted in its own
            // colour.
            paint.setColor(0xFF376FA9);
            canvas.drawPath(path, paint);
            paint.setColor(0xFF173657);
            canvas.drawPath(path2, paint);

        } else {
            paint.setColor(0xFF376FA9);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));
            pathCircle.reset();
            float maxLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMaxVolumeByTotalIndex()].getVolumeByTotalDouble();
            float minLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMinVolumeByTotalIndex()].getVolumeByTotalDouble();
            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getVolumeByTotalDouble();
                float center = 0;
                // Positive values go above the centre, as a share of the maximum; negative ones go
                // below, as a share of the minimum.
                if (volume > 0) {// 多
                    center = (float) (centerPosition - Math.abs((volume / maxLeftFloat)) * stkCompare);
                } else if (volume < 0) {// 空
                    center = (float) (centerPosition + Math.abs((volume / minLeftFloat)) * stkCompare);
                } else {
                    center = centerPosition;
                }
                // The first point starts the path; later points extend it.
                if (i == 0) {
                    path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                } else {
                    path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                }
            }

            // Circles are filled in the series colour, then outlined in black 1 px.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            if (mIsShowCircle) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(pathCircle, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(0xFF000000);
                canvas.drawPath(pathCircle, paint);
            }
        }


    }

    /**
     * Foreign-investor series: a line scaled by its own extremes for open interest, or filled bars
     * scaled by the shared left-axis range for volume.
     */
    private void drawForeignInvestors(Canvas canvas) {
        paint.reset();
        paint.setColor(0xFF7A50A4);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));


        path.reset();
        path2.reset();
        pathCircle.reset();
        float stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;
        float centerPosition = (vertexTop + vertexBottom) / 2;


        // These local extremes are the series' own, so the line can reach row 1 even when the left
        // labels show a larger range.
        if (mIsOpenInterest) {
            float maxLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMaxOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestorsDouble();
            float minLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMinOpenInterestByForeignInvestorsIndex()].getOpenInterestByForeignInvestorsDouble();

            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getOpenInterestByForeignInvestorsDouble();
                float center = 0;
                if (volume > 0) {// 多
                    center = (float) (centerPosition - Math.abs((volume / maxLeftFloat)) * stkCompare);
                } else if (volume < 0) {// 空
                    center = (float) (centerPosition + Math.abs((volume / minLeftFloat)) * stkCompare);
                } else {
                    center = centerPosition;
                }
                if (i == 0) {
                    path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                } else {
                    path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        } else {

            paint.setStyle(Paint.Style.FILL);
            textPaint.reset();
            textPaint.setTextSize(mTextSize);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);

            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getVolumeByForeignInvestorsDouble();
                // Same bar geometry as the total series in drawTotal, with this series' two
                // colours.
                if (volume > 0) {
                    paint.setColor(0xFF7A50A4);
                    if (mPlusType == 1) {
                        stkCompare = (vertexBottom - vertexTop) - intervalVertical * 2;
                        float center = (float) (intervalVertical * 9 - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, arcWidth + center);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                    } else {
                        stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;
                        float center = (float) (centerPosition - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, center + arcWidth);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                    }
                    path.close();
                } else if (volume < 0) {
                    float top = mPlusType == 2 ? intervalVertical : centerPosition;
                    float center = mPlusType == 2
                            ? (float) (intervalVertical + Math.abs((volume / minLeft)) * ((vertexBottom - vertexTop) - intervalVertical * 2))
                            : (float) (centerPosition + Math.abs((volume / minLeft)) * stkCompare);
                    paint.setColor(0xFF462864);
                    path2.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth);
                    boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center);
                    path2.addArc(boundsF, 180, -180);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.close();
                }
            }
            paint.setColor(0xFF7A50A4);
            canvas.drawPath(path, paint);
            paint.setColor(0xFF462864);
            canvas.drawPath(path2, paint);
        }
        // Circles are added only in the line branch; in the bar branch pathCircle stays empty and
        // these calls paint nothing.
        if (mIsShowCircle) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathCircle, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(0xFF000000);
            canvas.drawPath(pathCircle, paint);
        }
    }

    /**
     * Investment-trust series, drawn the same way as drawForeignInvestors with its own getters and
     * colours.
     */
    private void drawInvestmentTrust(Canvas canvas) {
        paint.reset();
        paint.setColor(0xFF953D00);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));


        path.reset();
        path2.reset();
        pathCircle.reset();
        float stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;
        float centerPosition = (vertexTop + vertexBottom) / 2;


        // Line scaled by this series' own extremes, centred on the middle row.
        if (mIsOpenInterest) {
            float maxLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMaxOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrustDouble();
            float minLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMinOpenInterestByInvestmentTrustIndex()].getOpenInterestByInvestmentTrustDouble();
            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getOpenInterestByInvestmentTrustDouble();
                float center = 0;
                if (volume > 0) {// 多
                    center = (float) (centerPosition - Math.abs((volume / maxLeftFloat)) * stkCompare);
                } else if (volume < 0) {// 空
                    center = (float) (centerPosition + Math.abs((volume / minLeftFloat)) * stkCompare);
                } else {
                    center = centerPosition;
                }
                if (i == 0) {
                    path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                } else {
                    path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                }

            }

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        } else {

            paint.setStyle(Paint.Style.FILL);
            textPaint.reset();
            textPaint.setTextSize(mTextSize);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);

            path.reset();
            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getVolumeByInvestmentTrustDouble();
                // Bar scaled by the shared maxLeft, matching the left-axis labels.
                if (volume > 0) {
                    paint.setColor(0xFF953D00);
                    if (mPlusType == 1) {
                        stkCompare = (vertexBottom - vertexTop) - intervalVertical * 2;
                        float center = (float) (intervalVertical * 9 - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, arcWidth + center);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                    } else {
                        stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;
                        float center = (float) (centerPosition - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, center + arcWidth);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                    }
                    path.close();
                } else if (volume < 0) {
                    float top = mPlusType == 2 ? intervalVertical : centerPosition;
                    float center = mPlusType == 2
                            ? (float) (intervalVertical + Math.abs((volume / minLeft)) * ((vertexBottom - vertexTop) - intervalVertical * 2))
                            : (float) (centerPosition + Math.abs((volume / minLeft)) * stkCompare);
                    paint.setColor(0xFF5E2600);
                    path2.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth);
                    boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center);
                    path2.addArc(boundsF, 180, -180);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.close();
                }
            }
            paint.setColor(0xFF953D00);
            canvas.drawPath(path, paint);
            paint.setColor(0xFF5E2600);
            canvas.drawPath(path2, paint);
        }
        if (mIsShowCircle) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathCircle, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(0xFF000000);
            canvas.drawPath(pathCircle, paint);
        }
    }

    /**
     * Dealer series, drawn the same way as drawForeignInvestors with its own getters and colours.
     */
    private void drawDealer(Canvas canvas) {
        paint.reset();
        paint.setColor(0xFF6B7C0C);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));

        path.reset();
        path2.reset();
        pathCircle.reset();
        float stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;
        float centerPosition = (vertexTop + vertexBottom) / 2;


        // Line scaled by this series' own extremes.
        if (mIsOpenInterest) {
            float maxLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMaxOpenInterestByDealerIndex()].getOpenInterestByDealerDouble();
            float minLeftFloat = (float) legalPersonObject.getItem()[legalPersonObject.getMinOpenInterestByDealerIndex()].getOpenInterestByDealerDouble();
            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getOpenInterestByDealerDouble();
                float center = 0;
                if (volume > 0) {// 多
                    center = (float) (centerPosition - Math.abs((volume / maxLeftFloat)) * stkCompare);
                } else if (volume < 0) {// 空
                    center = (float) (centerPosition + Math.abs((volume / minLeftFloat)) * stkCompare);
                } else {
                    center = centerPosition;
                }
                if (i == 0) {
                    path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                } else {
                    path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center);
                    if (mIsShowCircle)
                        pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, center, 4, Path.Direction.CW);
                }

            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        } else {

            paint.setStyle(Paint.Style.FILL);
            textPaint.reset();
            textPaint.setTextSize(mTextSize);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);

            for (int i = 0; i < tickSize; i++) {
                double volume = legalPersonObject
                        .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].getVolumeByDealerDouble();
                // Bars, using the same type-1 and type-0 baselines as the other series.
                if (volume > 0) {
                    paint.setColor(0xFF6B7C0C);
                    if (mPlusType == 1) {
                        stkCompare = (vertexBottom - vertexTop) - intervalVertical * 2;
                        float center = (float) (intervalVertical * 9 - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, arcWidth + center);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), intervalVertical * 9);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, intervalVertical * 9);
                    } else {
                        stkCompare = (vertexTop + vertexBottom) / 2 - intervalVertical;
                        float center = (float) (centerPosition - Math.abs((volume / maxLeft)) * stkCompare);
                        path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, center + arcWidth);
                        boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center + arcWidth);
                        path.addArc(boundsF, 180, 180);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), centerPosition);
                        path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, centerPosition);
                    }
                    path.close();
                } else if (volume < 0) {
                    float top = mPlusType == 2 ? intervalVertical : centerPosition;
                    float center = mPlusType == 2
                            ? (float) (intervalVertical + Math.abs((volume / minLeft)) * ((vertexBottom - vertexTop) - intervalVertical * 2))
                            : (float) (centerPosition + Math.abs((volume / minLeft)) * stkCompare);
                    paint.setColor(0xFF424C07);
                    path2.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth);
                    boundsF.set(vertexLeft + marginTotal * i + intervalHorizental * i, center - arcWidth, vertexLeft + marginTotal * i + intervalHorizental * (i + 1), center);
                    path2.addArc(boundsF, 180, -180);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * (i + 1), top);
                    path2.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i, top);
                    path2.close();
                }
            }

            paint.setColor(0xFF6B7C0C);
            canvas.drawPath(path, paint);
            paint.setColor(0xFF424C07);
            canvas.drawPath(path2, paint);
        }

        if (mIsShowCircle) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathCircle, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(0xFF000000);
            canvas.drawPath(pathCircle, paint);
        }
    }

    /**
     * Close-price line mapped between the overall lowest close at row 9 and the highest at row 1.
     */
    private void drawClosePrice(Canvas canvas) {
        paint.reset();
        paint.setColor(0xFFFFF700);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));

        path.reset();
        pathCircle.reset();


        float center = (vertexBottom - vertexTop) - intervalVertical * 2;
        float max = (float) legalPersonObject.getItem()[legalPersonObject.getMaxClosePriceIndex()].closePriceD;
        float min = (float) legalPersonObject.getItem()[legalPersonObject.getMinClosePriceIndex()].closePriceD;
        for (int i = 0; i < tickSize; i++) {
            double volume = legalPersonObject
                    .getItem()[legalPersonObject.getItem().length - 1 - scrollLastIndex + tickSize - i].closePriceD;
            // Example: min 100, max 110, close 105 is halfway, so 4 of 8 rows up from row 9, at
            // row 5.
            float closePriceValue = (float) ((volume - min) / (max - min) * center);
            float closePriceValue2 = vertexBottom - intervalVertical - closePriceValue;
            // A close of 0 breaks the line. The finished segment and its circles are drawn, the
            // paths are cleared and the paint is restored, so the next nonzero point starts a new
            // segment.
            if (volume == 0) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
                //重畫圓圈
                if (mIsShowCircle) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(pathCircle, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(0xFF000000);
                    canvas.drawPath(pathCircle, paint);
                }
                path.reset();
                paint.setColor(0xFFFFF700);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));
                pathCircle.reset();
                continue;
            }
            // An empty path means this is the first point of a segment.
            if (path.isEmpty()) {
                path.moveTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, closePriceValue2);
                if (mIsShowCircle)
                    pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, closePriceValue2, 4, Path.Direction.CW);
            } else {
                path.lineTo(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, closePriceValue2);
                if (mIsShowCircle)
                    pathCircle.addCircle(vertexLeft + marginTotal * i + intervalHorizental * i + intervalHorizental / 2f, closePriceValue2, 4, Path.Direction.CW);
            }

        }

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        if (mIsShowCircle) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathCircle, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(0xFF000000);
            canvas.drawPath(pathCircle, paint);
        }

    }


    /**
     * Fills the selected column in a lighter colour, with the same edges drawFrame uses for column
     * mQueryPriceLineIndex.
     */
    private void drawQueryPriceLineBackground(Canvas canvas) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF5B6164);

        path.reset();
        path.moveTo(vertexLeft + marginTotal * (mQueryPriceLineIndex - 1) + intervalHorizental * mQueryPriceLineIndex, vertexTop);//第一點
        path.lineTo(vertexLeft + marginTotal * (mQueryPriceLineIndex - 1) + intervalHorizental * (mQueryPriceLineIndex - 1), vertexTop);//第二點
        path.lineTo(vertexLeft + marginTotal * (mQueryPriceLineIndex - 1) + intervalHorizental * (mQueryPriceLineIndex - 1), vertexBottom);//第三點
        path.lineTo(vertexLeft + marginTotal * (mQueryPriceLineIndex - 1) + intervalHorizental * mQueryPriceLineIndex, vertexBottom);//第四點
        path.lineTo(vertexLeft + marginTotal * (mQueryPriceLineIndex - 1) + intervalHorizental * mQueryPriceLineIndex, vertexTop);//第一點
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 顯示資訊板
     *
     * @param canvas
     */
    private void drawQueryPriceLine(Canvas canvas, boolean isShowPlaceholder) {
        paint.reset();
        // Guards the column number before it is turned into an item index.
        if (mQueryPriceLineIndex < 0 || mQueryPriceLineIndex >= legalPersonObject.getItem().length) {
            return;
        }
        String closePriceValue;
        String volumeByForeignInvestorsValue;
        String volumeByInvestmentTrustValue;
        String volumeByDealerValue;
        String volumeByTotalValue;

        int lastPosition = legalPersonObject.getItem().length;
        // Same column-to-item mapping as the draw methods: column k reads item length -
        // scrollLastIndex + tickSize - k.
        int queryPriceLineIndex = lastPosition - scrollLastIndex  + (tickSize - mQueryPriceLineIndex);

        // Values are shown as raw strings; only the close price goes through formatValue.
        if (mIsOpenInterest) {
            volumeByForeignInvestorsValue = legalPersonObject.getItem()[queryPriceLineIndex].getOpenInterestByForeignInvestors();
            volumeByInvestmentTrustValue = legalPersonObject.getItem()[queryPriceLineIndex].getOpenInterestByInvestmentTrust();
            volumeByDealerValue = legalPersonObject.getItem()[queryPriceLineIndex].getOpenInterestByDealer();
            volumeByTotalValue = legalPersonObject.getItem()[queryPriceLineIndex].getOpenInterestByTotal();
        } else {
            volumeByForeignInvestorsValue = legalPersonObject.getItem()[queryPriceLineIndex].getVolumeByForeignInvestors();
            volumeByInvestmentTrustValue = legalPersonObject.getItem()[queryPriceLineIndex].getVolumeByInvestmentTrust();
            volumeByDealerValue = legalPersonObject.getItem()[queryPriceLineIndex].getVolumeByDealer();
            volumeByTotalValue = legalPersonObject.getItem()[queryPriceLineIndex].getVolumeByTotal();
        }
        closePriceValue = legalPersonObject.getItem()[queryPriceLineIndex].closePrice;

        // The box is centred vertically on the price box.
        float centerLineX = (vertexPrice.topRightX + vertexPrice.bottomLeftX) / 2;
        float centerLineY = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(mTextSize);

        paint.setColor(Color.argb(0XFF, 0, 0, 0));
        textPaint.getTextBounds("時", 0, 1, bounds);
        // This local margin, a third of a glyph's height, hides the field of the same name for the
        // rest of the method.
        float margin = bounds.height() / 3;
        float charWidth = bounds.width();
        // Width of a four-character label column; values start this far right of the label.
        textPaint.getTextBounds("時間空空", 0, 4, bounds);
        float fixWeight2 = bounds.width();

        // The placeholder measures a sample date, so the box keeps the same width as with real
        // data.
        if (isShowPlaceholder) {
            queryPriceLineTime = "--:--";
            textPaint.getTextBounds("01/01", 0, 5, bounds);
        } else {
            queryPriceLineTime = legalPersonObject.getItem()[queryPriceLineIndex].getDate();
            textPaint.getTextBounds(queryPriceLineTime, 0, queryPriceLineTime.length(), bounds);
        }

        float weight = bounds.width();
        int low = bounds.height();


        // Seven text rows, eight margins and a quarter of seven rows for the footer under the
        // divider.
        float allRectHeight = (low * 7) + margin * 8 + (low * 7) / 4;

        float rectTop = centerLineY - allRectHeight / 2f;
        float rectBottom = rectTop + allRectHeight;

        float left = 0f;
        // With no forced side, a tap left of centre puts the box in the right half and vice versa,
        // so it does not cover the tapped column.
        if (isSelectionStatus == 0) {
            if (mQueryPriceLinePosition < centerLineX) {
                left = (centerLineX + vertexRight) / 2f;
            } else {
                left = (vertexLeft + centerLineX) / 2f;
            }
        } else {
            if (isSelectionStatus == 2) {
                left = (centerLineX + vertexRight) / 2f;
            } else {
                left = (vertexLeft + centerLineX) / 2f;
            }
            isSelectionStatus = 0;
        }

        // Recorded corners use a quarter of the label width as padding, so they are not exactly
        // the drawn rectangle; ACTION_UP hit-tests against them.
        priceLineBox.topLeftX = left - ((weight + fixWeight2) / 2f) - (fixWeight2 / 4f);
        priceLineBox.topLeftY = rectTop;
        priceLineBox.topRightX = left + ((weight + fixWeight2) / 2f) + (fixWeight2 / 4f);
        priceLineBox.topRightY = rectTop;
        priceLineBox.bottomLeftX = left - ((weight + fixWeight2) / 2f) - (fixWeight2 / 4f);
        priceLineBox.bottomLeftY = rectBottom;
        priceLineBox.bottomRightX = left + ((weight + fixWeight2) / 2f) + (fixWeight2 / 4f);
        priceLineBox.bottomRightY = rectBottom;

        // Black fill, then a white outline of the same rectangle.
        canvas.drawRect(left - ((weight + fixWeight2 + margin * 4) / 2f), rectTop, left + ((weight + fixWeight2 + margin * 4) / 2f), rectBottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        canvas.drawRect(left - ((weight + fixWeight2 + margin * 4) / 2f), rectTop, left + ((weight + fixWeight2 + margin * 4) / 2f), rectBottom, paint);


        float boxCenterX = left;
        // left now marks where text starts inside the box.
        left = left - ((weight + fixWeight2 + margin * 4) / 2f) + margin;
        rectTop += margin + low;
        textPaint.setTextSize(mTextSize);
        canvas.drawText("時間 ", left, rectTop, textPaint);
        textPaint.setColor(0xFFF18427);
        canvas.drawText(queryPriceLineTime, left + fixWeight2, rectTop, textPaint);

        textPaint.setTextSize(mTextSize);
        // Each label uses its series colour, and each value is red above 0, green below 0 and
        // amber at 0.
        textPaint.setColor(0xFF7A50A4);
        rectTop += low + margin;
        canvas.drawText("外資 ", left, rectTop, textPaint);
        if (isShowPlaceholder) {
            textPaint.setColor(Color.WHITE);
        } else {
            if (Double.parseDouble(volumeByForeignInvestorsValue) > 0) {
                textPaint.setColor(0xFFFF0000);
            } else if (Double.parseDouble(volumeByForeignInvestorsValue) < 0) {
                textPaint.setColor(0xFF00C800);
            } else {
                textPaint.setColor(0xFFFFB600);
            }
        }

        textPaint.setTextSize(mTextSize);
        canvas.drawText(volumeByForeignInvestorsValue, left + fixWeight2, rectTop, textPaint);


        textPaint.setTextSize(mTextSize);
        textPaint.setColor(0xFF953D00);
        rectTop += low + margin;
        canvas.drawText("投信 ", left, rectTop, textPaint);
        if (isShowPlaceholder) {
            textPaint.setColor(Color.WHITE);
        } else {
            if (Double.parseDouble(volumeByInvestmentTrustValue) > 0) {
                textPaint.setColor(0xFFFF0000);
            } else if (Double.parseDouble(volumeByInvestmentTrustValue) < 0) {
                textPaint.setColor(0xFF00C800);
            } else {
                textPaint.setColor(0xFFFFB600);
            }
        }
        textPaint.setTextSize(mTextSize);
        canvas.drawText(volumeByInvestmentTrustValue, left + fixWeight2, rectTop, textPaint);


        textPaint.setTextSize(mTextSize);
        textPaint.setColor(0xFF6B7C0C);
        rectTop += low + margin;
        canvas.drawText("自營商 ", left, rectTop, textPaint);
        if (isShowPlaceholder) {
            textPaint.setColor(Color.WHITE);
        } else {
            if (Double.parseDouble(volumeByDealerValue) > 0) {
                textPaint.setColor(0xFFFF0000);
            } else if (Double.parseDouble(volumeByDealerValue) < 0) {
                textPaint.setColor(0xFF00C800);
            } else {
                textPaint.setColor(0xFFFFB600);
            }
        }
        textPaint.setTextSize(mTextSize);
        canvas.drawText(volumeByDealerValue, left + fixWeight2, rectTop, textPaint);


        textPaint.setTextSize(mTextSize);
        textPaint.setColor(0xFF376FA9);
        rectTop += low + margin;
        canvas.drawText("總計 ", left, rectTop, textPaint);
        if (isShowPlaceholder) {
            textPaint.setColor(Color.WHITE);
        } else {
            if (Double.parseDouble(volumeByTotalValue) > 0) {
                textPaint.setColor(0xFFFF0000);
            } else if (Double.parseDouble(volumeByTotalValue) < 0) {
                textPaint.setColor(0xFF00C800);
            } else {
                textPaint.setColor(0xFFFFB600);
            }
        }

        textPaint.setTextSize(mTextSize);
        canvas.drawText(volumeByTotalValue, left + fixWeight2, rectTop, textPaint);


        textPaint.setTextSize(mTextSize);
        textPaint.setColor(0xFFFFF700);
        rectTop += low + margin;
        String stkNamestring = legalPersonObject.getStkName();
        canvas.drawText(stkNamestring, left, rectTop, textPaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(mTextSize);

        String closePriceValue2 = "-";
        try {
            // A non-numeric close shows as a dash instead of throwing.
            closePriceValue2 = formatValue(closePriceValue);
        } catch (NumberFormatException nfe) {
            closePriceValue2 = "-";
        }
        canvas.drawText(closePriceValue2, left + fixWeight2, rectTop, textPaint);

        textPaint.setTextSize(mTextSize);
        textPaint.setColor(Color.WHITE);
        rectTop += low + margin;
        String compareString = "漲跌 ";
        canvas.drawText(compareString, left, rectTop, textPaint);


        double compare = 0;
        if (isShowPlaceholder) {
            compareString = "-";
            textPaint.setColor(Color.WHITE);
        } else {
            // Change is close minus the reference price, truncated to the scale of the highest
            // close and then formatted; a parse failure shows a dash and leaves compare at 0, so
            // the colour is amber.
            try {
                compare = Double.parseDouble(closePriceValue) - Double.parseDouble(StkItemClosePrice);
                compareString = String.valueOf(compare);
                compareString = new BigDecimal(compareString).setScale(maxClosePrice.scale(), BigDecimal.ROUND_DOWN).toPlainString();
                compareString = formatValue(compareString);
            } catch (NumberFormatException nfe) {
                compareString = "-";
            }
            if (compare > 0) {
                textPaint.setColor(0xFFFF0000);
            } else if (compare < 0) {
                textPaint.setColor(0xFF00C800);
            } else {
                textPaint.setColor(0xFFFFB600);
            }
        }
        textPaint.setTextSize(mTextSize);
        canvas.drawText(compareString, left + fixWeight2, rectTop, textPaint);

        textPaint.setColor(0xFF636363);
        // A divider spans the recorded box width, with a smaller footer label centred under it.
        rectTop += margin;
        canvas.drawLine(priceLineBox.topLeftX, rectTop, priceLineBox.topRightX, rectTop, textPaint);

        textPaint.setTextSize(mTextSize - 2);
        canvas.drawText("關閉", boxCenterX - charWidth, rectTop + low + margin / 2f, textPaint);


    }

    /**
     * Draws a price tag at the right axis, level with the selected column's close, using the same
     * mapping as drawClosePrice so it lines up with the line.
     */
    private void drawQueryPriceLineClosePrice(Canvas canvas) {
        paint.reset();
        textPaint.reset();

        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(mTextSize);

        int lastPosition = legalPersonObject.getItem().length;
        // Needs a selected column from 1 to tickSize; onDraw calls this only while the price line
        // is open.
        int queryPriceLineIndex = lastPosition - scrollLastIndex + (tickSize - mQueryPriceLineIndex);
        String closePriceString = legalPersonObject.getItem()[queryPriceLineIndex].closePrice;

        float center = (vertexBottom - vertexTop) - intervalVertical * 2;
        float volume = (float) legalPersonObject.getItem()[queryPriceLineIndex].closePriceD;
        float max = (float) legalPersonObject.getItem()[legalPersonObject.getMaxClosePriceIndex()].closePriceD;
        float min = (float) legalPersonObject.getItem()[legalPersonObject.getMinClosePriceIndex()].closePriceD;
        float closePriceValue = (volume - min) / (max - min) * center;
        float closePriceValue2 = vertexBottom - intervalVertical - closePriceValue;


        paint.setColor(0xFFFFAF00);
        textPaint.getTextBounds(closePriceString, 0, closePriceString.length(), bounds);
        float low = bounds.height();
        float right = bounds.width();

        // The tag rectangle starts at the axis and fits the text plus margins.
        canvas.drawRect(vertexRight, closePriceValue2 - margin, vertexRight + right + margin * 2, closePriceValue2 + low + margin, paint);


        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(closePriceString, vertexRight + margin, closePriceValue2 + low, textPaint);
    }

    /**
     * 依X值找出對應的欄位；再次點到同一欄位時回傳false
     *
     * @param position X值位置
     */
    private boolean getQueryPriceLinePosition(float position) {
        // Column k (1-based) spans xPosition[k - 1] to xPosition[k]. xPosition[0] is 0, so
        // anything left of xPosition[1], including the left axis, counts as column 1. Anything
        // past xPosition[tickSize - 1], including the right axis, counts as the last column. Example: with
        // xPosition[1] 55.2 and xPosition[2] 70.4, x 60 selects column 2.
        for (int i = xPosition.length - 1; i > 0; i--) {
            // Matching the column already selected returns false; onSingleTapConfirmed treats that
            // as a second tap and closes the price line.
            if (position > xPosition[i - 1] && position < xPosition[i]) {
                if (mQueryPriceLineIndex == i) {
                    mQueryPriceLineIndex = i;
                    return false;
                } else {
                    mQueryPriceLineIndex = i;
                }
                break;
            } else if (position >= xPosition[0] && position < vertexLeft) {
                if (mQueryPriceLineIndex == 1) {
                    return false;
                }
                mQueryPriceLineIndex = 1;
                break;
            } else if (position > xPosition[i]) {
                if (mQueryPriceLineIndex == tickSize) {
                    return false;
                } else {
                    // xPosition.length equals tickSize, so this selects the last column.
                    mQueryPriceLineIndex = xPosition.length;
                }
                break;
            }
        }

        // Reports the item index of the selected column. onQueryPriceLine must be set, because it
        // is called without a null check.
        if (legalPersonObject != null && legalPersonObject.getItem() != null && legalPersonObject.getItem().length > 0) {
            onQueryPriceLine.onSetPosition(legalPersonObject.getItem().length - scrollLastIndex+ (tickSize - mQueryPriceLineIndex));
        }
        return true;
    }

    /**
     * Clears the selection, sends position 0 to OnQueryPriceLine and tells OnViewMove the view may
     * move again.
     */
    public void setPricelineClose() {
        mIsOpenPriceLine = false;
        onQueryPriceLine.onSetPosition(0);
        mQueryPriceLineIndex = -1;
        mIsMove = true;
        invalidate();
        if (onViewMove != null) {
            onViewMove.onMove(mIsMove);
        }
    }

    /**
     * Reference price for the change row, and the switch that enables touch handling when it is
     * not empty.
     */
    public void setSTKItemClosePrice(String priceString) {
        StkItemClosePrice = priceString;
    }

    public void setOnSingleClick(OnSingleClick onSingleClick) {
        this.onSingleClick = onSingleClick;
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    public void setOnLongClick(OnLongClick onLongClick) {
        this.onLongClick = onLongClick;
    }

    public void setOnQueryPriceLine(OnQueryPriceLine onQueryPriceLine) {
        this.onQueryPriceLine = onQueryPriceLine;
    }

    public void setOnViewMove(OnViewMove onViewMove) {
        this.onViewMove = onViewMove;
    }


    /**
     * Handles cancel, outside and up itself and passes every event to the GestureDetector, except
     * those it consumes here.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (legalPersonObject == null || legalPersonObject.getItem() == null) {
            return mGesture.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // A cancelled gesture closes an open price line and consumes the event.
                if (mIsOpenPriceLine) {
                    mIsOpenPriceLine = false;
                    onQueryPriceLine.onSetPosition(0);
                    invalidate();
                    mIsMove = !mIsOpenPriceLine;
                    if (onViewMove != null) {
                        onViewMove.onMove(mIsMove);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing a dragged button ends the drag and reports the item in the rightmost
                // column, because column tickSize maps to length - scrollLastIndex.
                if (mIsShowCircle && canMoveScrollButton && !mIsOpenPriceLine) {
                    canMoveScrollButton = false;
                    if (onViewMove != null) {
                        onViewMove.onMove(true);
                    }
                    onQueryPriceLine.onSetPosition(legalPersonObject.getItem().length - scrollLastIndex );
                    invalidate();
                } else {
                    FingerdownX = 0f;
                    FingermoveX = 0f;
                    // An up inside the box recorded at onDown; when the reference price is empty
                    // it is consumed here and not passed on.
                    if (mIsOpenPriceLine
                            && MotionEventCompat.getX(event, 0) < prepriceLineBox.bottomRightX
                            && MotionEventCompat.getY(event, 0) < prepriceLineBox.bottomRightY
                            && MotionEventCompat.getX(event, 0) > prepriceLineBox.bottomLeftX
                            && MotionEventCompat.getY(event, 0) > prepriceLineBox.topRightY) {
                        if (legalPersonObject == null || legalPersonObject.getItem() == null || TextUtils.isEmpty(StkItemClosePrice)) {

                            return true;
                        }
                        if (legalPersonObject != null) {
                            if (!mIsOpenPriceLine)
                                invalidate();
                        } else {
                            if (onLongClick != null) {
                                onLongClick.onLongClick(this);
                            }
                        }
                    }
                }
                break;
        }
        return mGesture.onTouchEvent(event);
    }

    /**
     * Straight-line distance from the button centre; onDown starts a drag when this is below 10
     * ratio units.
     */
    private float getDistance(float x, float y) {
        return (float) Math.sqrt(Math.pow(Math.abs(x - scrollDistanceX), 2) + Math.pow(Math.abs(y - scrollDistanceY), 2));
    }

    /**
     * Draws the round button near the lower right of the plot and, while dragging, a label with
     * the dates at both ends of the window.
     */
    private void drawScrollButton(Canvas canvas) {
        // First frame after setItem: place the button at the right end of its track.
        if (scrollDistanceX == -1) {
            scrollDistanceX = vertexRight - UICalculator.getRatioWidth(getContext(), 15);
        }
        // Y follows the current plot height on every frame.
        scrollDistanceY = vertexBottom - UICalculator.getRatioWidth(getContext(), 15);
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Highlighted while dragging.
        if (canMoveScrollButton)
            paint.setColor(0xFF0C8BCF);
        else
            paint.setColor(0xDD404649);
        canvas.drawCircle(scrollDistanceX, scrollDistanceY, UICalculator.getRatioWidth(getContext(), 10), paint);

        paint.setColor(0xFFFFFFFF);
        // Two arrow triangles either side of the centre, 5 ratio units out.
        GraphUtility.drawTriangle(scrollDistanceX - UICalculator.getRatioWidth(getContext(), 5), scrollDistanceY, UICalculator.getRatioWidth(getContext(), 2), 3, paint, canvas);
        GraphUtility.drawTriangle(scrollDistanceX + UICalculator.getRatioWidth(getContext(), 5), scrollDistanceY, UICalculator.getRatioWidth(getContext(), 2), 4, paint, canvas);


        if (canMoveScrollButton) {

            int lastPosition = legalPersonObject.getItem().length;

            // The two ends match the first and last dates drawDate shows.
            String startDate = legalPersonObject.getItem()[lastPosition - scrollLastIndex + tickSize - 1].getDate();
            // Same indices as the first and last labels in drawDate.
            String endDate = legalPersonObject.getItem()[lastPosition - scrollLastIndex].getDate();
            scrollText = startDate + "-" + endDate;


            textPaint.setColor(0XFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(UICalculator.getRatioWidth(getContext(), textSize));
            textPaint.getTextBounds(scrollText, 0, scrollText.length(), bounds);


            paint.setColor(0xFF0C8BCF);
            // Three placements: pinned to the right edge when the button is at the right end,
            // pinned to the left edge when the label would pass vertexLeft, otherwise following
            // the button.
            if (scrollDistanceX >= vertexRight - UICalculator.getRatioWidth(getContext(), 15)) {
                //scroll按鈕填滿
                scrollButton.set((vertexRight - bounds.width() - (UICalculator.getRatioWidth(getContext(), 20))), (scrollDistanceY - UICalculator.getRatioWidth(getContext(), bounds.height() + 15)),
                        (vertexRight - UICalculator.getRatioWidth(getContext(), 5)), (scrollDistanceY - UICalculator.getRatioWidth(getContext(), 15)));
            } else if (scrollDistanceX - bounds.width() <= vertexLeft + UICalculator.getRatioWidth(getContext(), 5)) {
                scrollButton.set((vertexLeft + UICalculator.getRatioWidth(getContext(), 5)), (scrollDistanceY - UICalculator.getRatioWidth(getContext(), bounds.height() + 15)),
                        (vertexLeft + UICalculator.getRatioWidth(getContext(), 20) + bounds.width()), (scrollDistanceY - UICalculator.getRatioWidth(getContext(), 15)));
            } else {
                scrollButton.set((scrollDistanceX - bounds.width() + UICalculator.getRatioWidth(getContext(), 0)), (scrollDistanceY - UICalculator.getRatioWidth(getContext(), bounds.height() + 15)),
                        (scrollDistanceX + UICalculator.getRatioWidth(getContext(), 20)), (scrollDistanceY - UICalculator.getRatioWidth(getContext(), 15)));
            }
            canvas.drawRoundRect(scrollButton, UICalculator.getRatioWidth(getContext(), 10), UICalculator.getRatioWidth(getContext(), 10), paint);


            paint.setColor(0xFFFFFFFF);
            //畫三角形
            GraphUtility.drawTriangle(scrollButton.left + UICalculator.getRatioWidth(getContext(), 5), (scrollButton.top + scrollButton.bottom) / 2, UICalculator.getRatioWidth(getContext(), 2), 3, paint, canvas);
            GraphUtility.drawTriangle(scrollButton.right - UICalculator.getRatioWidth(getContext(), 5), (scrollButton.top + scrollButton.bottom) / 2, UICalculator.getRatioWidth(getContext(), 2), 4, paint, canvas);


            canvas.drawText(scrollText, (scrollButton.right + scrollButton.left) / 2, (scrollButton.top + scrollButton.bottom) / 2 + (bounds.height() / 2), textPaint);


        }
    }

    /**
     * Does not recalculate; xPosition keeps its old length until calculate runs again through
     * setItem, a setter or a width change.
     */
    public void setTickSize(int tickSize) {
        this.tickSize = tickSize;
    }


    /**
     * Four corners of a rectangle as separate coordinates, reused for the price box and the info
     * box.
     */
    class Vertex {
        public float topLeftX;
        public float topLeftY;
        public float topRightX;
        public float topRightY;
        public float bottomLeftX;
        public float bottomLeftY;
        public float bottomRightX;
        public float bottomRightY;
    }

    /**
     * Turns gestures into column selection and window scrolling, sharing state with onTouchEvent
     * through the fields above.
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        /**
         * A confirmed single tap opens the price line at the tapped column, or closes it when the
         * same column is tapped again.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //  實作單點按作業
            if (canMoveScrollButton) {
                return true;
            }

            // Without data or a reference price the tap falls through to the default handler.
            if (legalPersonObject == null || legalPersonObject.getItem() == null || TextUtils.isEmpty(StkItemClosePrice)) {
                return super.onSingleTapConfirmed(e);
            }
            if (!mIsOpenPriceLine)
                mIsOpenPriceLine = true;
            if (legalPersonObject != null) {
                // Stores the tap x for the box-side test, then maps it to a column.
                mQueryPriceLinePosition = MotionEventCompat.getX(e, 0);
                if (!getQueryPriceLinePosition(mQueryPriceLinePosition) && mIsOpenPriceLine) {
                    mIsOpenPriceLine = false;
                    setPricelineClose();
                    return true;
                }
                invalidate();
            } else {
                return super.onSingleTapConfirmed(e);
            }
            return true;
        }

        /**
         * Starts a drag when the finger lands on the button; otherwise records where the info box
         * was.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (legalPersonObject == null || legalPersonObject.getItem() == null || TextUtils.isEmpty(StkItemClosePrice)) {
                return true;
            }

            // Grabbing the button closes any open price line and tells OnViewMove the view should
            // not move.
            if (mIsShowCircle && getDistance(e.getX(), e.getY()) < UICalculator.getRatioWidth(getContext(), 10)) {
                if (mIsOpenPriceLine) {
                    mIsOpenPriceLine = false;
                    setPricelineClose();
                }
                canMoveScrollButton = true;
                if (onViewMove != null) {
                    onViewMove.onMove(false);
                }
                invalidate();
                return true;
            }

            // Snapshot taken before any redraw in this gesture, used by the ACTION_UP test.
            prepriceLineBox.bottomLeftX = priceLineBox.bottomLeftX;
            prepriceLineBox.bottomLeftY = priceLineBox.bottomLeftY;
            prepriceLineBox.bottomRightX = priceLineBox.bottomRightX;
            prepriceLineBox.bottomRightY = priceLineBox.bottomRightY;
            prepriceLineBox.topLeftX = priceLineBox.topLeftX;
            prepriceLineBox.topLeftY = priceLineBox.topLeftY;
            prepriceLineBox.topRightX = priceLineBox.topRightX;
            prepriceLineBox.topRightY = priceLineBox.topRightY;
            return true;
        }

        /**
         * Dragging either moves the window, when the button is held, or moves the selected column,
         * when the price line is open.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 向左滑：distanceX為正；向右滑：distanceX為負。
            if(legalPersonObject==null||legalPersonObject.getItem()==null||TextUtils.isEmpty(StkItemClosePrice)){
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            if (canMoveScrollButton) {
                // Clamped to the track, 15 ratio units in from each edge.
                scrollDistanceX = e2.getX(0);
                if(scrollDistanceX>vertexRight-UICalculator.getRatioWidth(getContext(),15)){
                    scrollDistanceX=vertexRight-UICalculator.getRatioWidth(getContext(),15);
                }else if(scrollDistanceX<vertexLeft+UICalculator.getRatioWidth(getContext(),15)){
                    scrollDistanceX=vertexLeft+UICalculator.getRatioWidth(getContext(),15);
                }
                // Offset along the track divided by scrollInterval. Example: offset 150 and 3 px
                // per item give 50, so with 100 items and tickSize 20 the columns read items 69
                // down to 50.
                scrollLastIndex = (int) Math.abs((scrollDistanceX - (vertexLeft+UICalculator.getRatioWidth(getContext(),15))) / scrollInterval);
                // Clamping keeps every column index inside the array, as explained at
                // scrollLastIndex.
                if (scrollLastIndex < tickSize) {
                    scrollLastIndex = tickSize;
                } else if (scrollLastIndex > legalPersonObject.getItem().length - 1) {
                    scrollLastIndex = legalPersonObject.getItem().length - 1;
                }
                invalidate();
                return true;
            }
            if (mIsOpenPriceLine) {
                // Selects whichever column the finger is over; unlike a tap, it never closes the
                // line.
                mQueryPriceLinePosition = e2.getX(0);
                getQueryPriceLinePosition(mQueryPriceLinePosition);
                invalidate();
                return true;
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public interface OnSingleClick {
        void onClick();
    }

    public interface OnDoubleClick {
        void onClick();
    }


    public interface OnLongClick {
        void onLongClick(View view);
    }

    /**
     * Receives the item index of the selected column, the rightmost column's item after a drag, or
     * 0 when the price line closes.
     */
    public interface OnQueryPriceLine {
        void onSetPosition(int position);
    }

    /**
     * Receives false when a drag of the button starts and true when it ends or the price line
     * closes.
     */
    public interface OnViewMove {
        void onMove(boolean move);
    }
}
