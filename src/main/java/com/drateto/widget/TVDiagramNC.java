/*
 * Draws an intraday price chart for one stock item on an Android canvas. The chart has a framed
 * price area with a close line filled toward a center price, price and volume grid labels, hour
 * ticks for each trading session, optional volume bars, optional high and low labels, and a query
 * box for the point under the finger. setItem turns the item's formatted prices into BigDecimals
 * of one scale, setNCData supplies the series, and onDraw reruns calculateValue only after the
 * item or the price type changed. Within each frame drawFrameLine must run first, drawTimeLine
 * before drawPriceVertex and drawVolumeVertex, and drawPriceVertex before drawMaxMinPrice and
 * drawQueryPriceLine, because each stores fields that the later ones read. Touches pass through
 * onTouchEvent and a GestureDetector, which switch the price type and open, drag and close the
 * query line.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.MathUtility;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TVDiagramNC extends View {
    /**
     * Most of these callbacks act only when ncData has at least one close. The listener calls in
     * onDoubleTap and onSingleTapConfirmed run with or without data, so a host still hears taps on
     * an empty chart.
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        private CustomGesture() {
        }

        /**
         * Only moves a query line that is already open, clamping the x to the price area's left
         * and right edges. Returning true for every down lets onTouchEvent claim the down event,
         * which Android requires for this view to receive the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            if (TVDiagramNC.this.ncData != null && TVDiagramNC.this.ncData.close != null && TVDiagramNC.this.ncData.close.size() != 0 && TVDiagramNC.this.mIsOpenPriceLine) {
                TVDiagramNC.this.mQueryPriceLinePosition = MotionEventCompat.getX(event, 0);
                if (TVDiagramNC.this.mQueryPriceLinePosition < TVDiagramNC.this.vertexPrice.topLeftX) {
                    TVDiagramNC.this.mQueryPriceLinePosition = TVDiagramNC.this.vertexPrice.topLeftX;
                } else if (TVDiagramNC.this.mQueryPriceLinePosition > TVDiagramNC.this.vertexPrice.topRightX) {
                    TVDiagramNC.this.mQueryPriceLinePosition = TVDiagramNC.this.vertexPrice.topRightX;
                }
                TVDiagramNC.this.invalidate();
            }
            return true;
        }

        /**
         * Forwards the tap to onDoubleClick, then, when there is data, sets isChangePriceType so
         * the next onDraw reruns calculateValue. No invalidate is issued here, so the
         * recalculation waits for whatever redraw comes next.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (TVDiagramNC.this.onDoubleClick != null) {
                TVDiagramNC.this.onDoubleClick.onClick();
            }
            if (!(TVDiagramNC.this.ncData == null || TVDiagramNC.this.ncData.close == null || TVDiagramNC.this.ncData.close.size() == 0)) {
                TVDiagramNC.this.isChangePriceType = true;
            }
            return true;
        }

        /**
         * With data, a confirmed single tap flips priceType between PRICE_HIGH_LOW and
         * PRICE_UP_DOWN, forces calculateValue on the next draw, repaints, and still calls
         * onSingleClick at the end. Without data it only calls onSingleClick and returns early.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (TVDiagramNC.this.ncData != null && TVDiagramNC.this.ncData.close != null && TVDiagramNC.this.ncData.close.size() != 0) {
                if (TVDiagramNC.this.ncData != null) {
                    if (TVDiagramNC.this.priceType == PriceType.PRICE_HIGH_LOW) {
                        TVDiagramNC.this.priceType = PriceType.PRICE_UP_DOWN;
                    } else {
                        TVDiagramNC.this.priceType = PriceType.PRICE_HIGH_LOW;
                    }
                    TVDiagramNC.this.isChangePriceType = true;
                    TVDiagramNC.this.invalidate();
                }
            } else if (TVDiagramNC.this.onSingleClick != null) {
                TVDiagramNC.this.onSingleClick.onClick();
                return true;
            }
            if (TVDiagramNC.this.onSingleClick != null) {
                TVDiagramNC.this.onSingleClick.onClick();
            }
            return true;
        }

        /**
         * While the query line is open, the move's x becomes the new line position. This x is not
         * clamped here; onDraw clamps it to the price area before drawing. Without data or an open
         * line, the scroll is left to the default handling.
         */
        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            if (TVDiagramNC.this.ncData == null || TVDiagramNC.this.ncData.close == null || TVDiagramNC.this.ncData.close.size() == 0) {
                return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
            }
            if (TVDiagramNC.this.mIsOpenPriceLine) {
                TVDiagramNC.this.mQueryPriceLinePosition = MotionEventCompat.getX(moveEvent, 0);
                TVDiagramNC.this.invalidate();
                return true;
            }
            return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
        }

        /**
         * Toggles the query line and, when opening it, places it under the finger. mIsMove is set
         * to the opposite of the line state and passed to onViewMove, so a listener learns that
         * moving is off while the line is shown. onTouchEvent closes the line on up, cancel or
         * outside, so a line opened here stays only until the finger lifts.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
            if (TVDiagramNC.this.ncData != null && TVDiagramNC.this.ncData.close != null && TVDiagramNC.this.ncData.close.size() != 0) {
                if (TVDiagramNC.this.ncData != null) {
                    TVDiagramNC.this.mIsOpenPriceLine = !TVDiagramNC.this.mIsOpenPriceLine;
                    if (TVDiagramNC.this.mIsOpenPriceLine) {
                        TVDiagramNC.this.mQueryPriceLinePosition = MotionEventCompat.getX(event, 0);
                    }
                    TVDiagramNC.this.mIsMove = !TVDiagramNC.this.mIsOpenPriceLine;
                    if (TVDiagramNC.this.onViewMove != null) {
                        TVDiagramNC.this.onViewMove.onMove(TVDiagramNC.this.mIsMove);
                    }
                    TVDiagramNC.this.invalidate();
                }
            }
        }
    }

    public interface IPriceLine {
        void drawpricelineData(int first, int second, NCData ncData, boolean visible);

        void showpriceline(boolean show);
    }

    public interface OnDoubleClick {
        void onClick();
    }

    public interface OnSingleClick {
        void onClick();
    }

    /**
     * Receives the new mIsMove value each time the query line is opened or closed, from
     * onLongPress or from onTouchEvent.
     */
    public interface OnViewMove {
        void onMove(boolean isMove);
    }

    /**
     * PRICE_HIGH_LOW scales the chart on the day's moves around the previous close. PRICE_UP_DOWN
     * uses the item's limit prices when MarketType.hasUpAndDownPrice accepts the item, and
     * otherwise falls back to the same mirrored scale.
     */
    public enum PriceType {
        PRICE_HIGH_LOW,
        PRICE_UP_DOWN
    }

    /**
     * VOLUME_IN draws volume bars in the lower 40 percent of the price area. VOLUME_OUT gives the
     * bars their own box below the price frame, with its own grid lines and labels and with room
     * reserved in the label column.
     */
    public enum VolumeType {
        VOLUME_IN,
        VOLUME_OUT
    }

    /**
     * Corner coordinates of one plot rectangle, in view pixels. vertexPrice and vertexVolume are
     * rewritten by drawFrameLine on every frame and read by every other draw method, so those
     * methods only see valid corners after drawFrameLine has run.
     */
    class Vertex {
        public float bottomLeftX;
        public float bottomLeftY;
        public float bottomRightX;
        public float bottomRightY;
        public float topLeftX;
        public float topLeftY;
        public float topRightX;
        public float topRightY;

        Vertex() {
        }
    }

    private final int extend_text_color = -2565928;
    private final int extend_center_color = -256;
    private final int extend_up_color = -65536;
    private final int extend_down_color = -16711936;
    private final int frameColor = -13355980;
    private final String TAG = "DiagramNC";
    private final boolean DEBUG = false;
    /**
     * Dash pattern of two pixels on and two off. drawTimeLine applies it to the separator lines of
     * a fixed-width session break.
     */
    private final DashPathEffect dashPath = new DashPathEffect(new float[]{2.0f, 2.0f}, 0.0f);
    /**
     * Price drawn on the middle line. Closes above it take the rising colour and fill, and closes
     * below it take the falling ones. calculateValue sets it to yClose, or to open when yClose is
     * null.
     */
    private BigDecimal centerPrice;
    /**
     * Float copies of centerPrice, maxPrice and minPrice made by calculateValue. drawPriceVertex
     * uses them in its per-point pixel arithmetic.
     */
    private float centerPriceF;
    /**
     * Gaps in pixels, each set to 5 by init. distance separates the price and volume boxes,
     * distancePrice separates price labels from the plot's left edge, and timeDistance is reserved
     * above the time labels.
     */
    private int distance;
    private int distancePrice;
    private BigDecimal down;
    /**
     * Outer frame edges of the price area. When mIsRealUpDown is false, the plotted range in
     * vertexPrice is inset inside them. drawPriceVertex clamps every point between fakeTop and
     * fakeBottom, so the line can run past the max and min grid lines but never past the frame.
     */
    private float fakeBottom;
    private float fakeTop;
    private FractionRect fractionRect;
    /**
     * False after setItem or after calculateValue throws. onDraw reruns calculateValue while this
     * is false or isChangePriceType is set, and otherwise reuses the last scale and label sizes.
     */
    private boolean hasCalculateValue;
    private int height;
    private BigDecimal hi;
    private boolean isChangePriceType;
    /**
     * Recomputed at the start of every onDraw. When set, price labels are measured and drawn with
     * the DrawTextUtility fraction methods instead of plain text bounds.
     */
    private boolean isFraction;
    private boolean isShowMaxMin;
    private LinearGradient linearGradientBottom;
    private LinearGradient linearGradientTop;
    private BigDecimal low;
    /**
     * Price area height that the cached gradients were built for. drawPriceVertex rebuilds
     * linearGradientTop and linearGradientBottom only when the current height differs from this
     * value.
     */
    private float mDiffPixel;
    private GestureDetector mGesture;
    private boolean mIsDrawMaxPrice;
    private boolean mIsDrawMinPrice;
    /**
     * Value reported to onViewMove. After each toggle it is the inverse of mIsOpenPriceLine.
     */
    private boolean mIsMove;
    private boolean mIsOpenPriceLine;
    /**
     * True when the scale is bounded by up and down limit prices. It removes the inner inset in
     * drawFrameLine, puts the max and min labels on filled boxes, and keeps onDraw from calling
     * drawMaxMinPrice.
     */
    private boolean mIsRealUpDown;
    /**
     * Index into the ncData lists of the point under the query line, found by drawPriceVertex.
     * onDraw resets it to -1 each frame, so drawQueryPriceLine draws only the line and no box when
     * no point lies within half a minute of it.
     */
    private int mQueryPriceLineIndex;
    /**
     * X of the query line in view pixels. Touch events set it, and onDown and onDraw clamp it to
     * the price area's horizontal span.
     */
    private float mQueryPriceLinePosition;
    private BigDecimal maxPrice;
    private float maxPriceF;
    /**
     * Position and text of the highest and lowest points, recorded by drawPriceVertex at
     * ncData.maxPriceOfIndex and minPriceOfIndex. onDraw resets them to -1 and null each frame,
     * and drawMaxMinPrice reads and then shifts them.
     */
    private String maxPriceText;
    private float maxPriceX;
    private float maxPriceY;
    private String mEmptyText;
    private float mEmptyTextSize;
    private BigDecimal minPrice;
    private float minPriceF;
    private String minPriceText;
    private float minPriceX;
    private float minPriceY;
    private BigDecimal open;
    private BigDecimal deal;
    private Paint paint;
    private Path path;
    /**
     * Width in pixels of one minute of trading time. drawTimeLine sets it, and drawPriceVertex,
     * drawVolumeVertex and the query point matching reuse it. While computing it, drawTimeLine
     * briefly uses it to total the break minutes or pixels. drawEmpty sets it for a 270-minute
     * axis.
     */
    private float pixel;
    private PriceType priceType;
    private STKItem stk;
    private Paint textPaint;
    private int timeDistance;
    /**
     * Measured height of the time labels, from calculateValue or drawEmpty. drawFrameLine
     * subtracts it from the view height so the hour labels fit below the plot.
     */
    private int timeHeight;
    private int timeWidth;
    /**
     * Minimum spacing, loaded from a dimension resource, between the right edge of the last drawn
     * hour label and the x of the next one. Only the all-day single-session branch of drawTimeLine
     * uses it.
     */
    private int timeTextRange;
    /**
     * BigDecimal constant used to double a price when a bound is missing, for example twice yClose
     * for a high that formatPrice cannot give.
     */
    private BigDecimal two;
    private BigDecimal one;
    private BigDecimal up;
    private NCData ncData;
    private int textPadding;
    private Vertex vertexPrice;
    private Vertex vertexVolume;
    private VolumeType volumeType;
    private long volumeUnit;
    private String volumeUnitText;
    private int width;
    private BigDecimal yClose;

    /**
     * Lower bound used when the scale falls back to the range from zero to twice the open price.
     */
    private static final BigDecimal zero = BigDecimal.valueOf(0);

    /**
     * One tenth of yClose is added above and below when the high and low both equal yClose, so a
     * flat day still gets a visible range.
     */
    private static final BigDecimal dot = BigDecimal.valueOf(0.1);

    private OnDoubleClick onDoubleClick;

    private OnSingleClick onSingleClick;

    private OnViewMove onViewMove;

    /**
     * Largest measured width and height of the max and min price labels, and, with outside volume,
     * of the maximum volume label. drawFrameLine uses priceWidth for the plot's left edge and
     * priceHeight for the inner inset, and every axis label is drawn in a box of this size.
     */
    private int priceHeight;

    private int priceWidth;

    /**
     * Texts shown in the query box. They are rebuilt on every draw of the query line from the
     * matched point.
     */
    private String queryPriceLinePrice;
    private String queryPriceLineTime;
    private String queryPriceLineVolume;

    private Rect bounds;

    /**
     * Fill paint whose shader is switched between the two gradients as the close line crosses the
     * center price.
     */
    private Paint shaderPaint;

    private float textSize;

    /**
     * Outer margin in pixels. The plot's right edge sits four times this distance from the view's
     * right edge.
     */
    private float padding;

    /**
     * Stroke width of the close line, set through setLineWidth.
     */
    private float textThickness;

    /**
     * Replaces the series and repaints, but leaves hasCalculateValue as it is. The price scale and
     * the label sizes from calculateValue, including the width measured from maxVolumeText, are
     * therefore reused until setItem or a price type change.
     */
    public void setNCData(NCData ncData) {
        this.ncData = ncData;
        invalidate();
    }

    public boolean isMove() {
        return this.mIsMove;
    }

    /**
     * All three constructors set the same defaults before init: text size 12, padding 3, empty
     * text size 16, line width 1, and max and min labels hidden.
     */
    public TVDiagramNC(Context context) {
        super(context);
        this.textSize = 12.0f;
        this.padding = 3.0f;
        this.one = BigDecimal.valueOf(1);
        this.two = BigDecimal.valueOf(2);
        this.mEmptyText = "";
        this.mEmptyTextSize = 16.0f;
        this.textPadding = 5;
        this.textThickness = 1.0f;
        this.isShowMaxMin = false;
        this.init();
    }

    public TVDiagramNC(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSize = 12.0f;
        this.padding = 3.0f;
        this.one = BigDecimal.valueOf(1);
        this.two = BigDecimal.valueOf(2);
        this.mEmptyText = "";
        this.mEmptyTextSize = 16.0f;
        this.textPadding = 5;
        this.textThickness = 1.0f;
        this.isShowMaxMin = false;
        this.init();
    }

    public TVDiagramNC(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textSize = 12.0f;
        this.padding = 3.0f;
        this.one = BigDecimal.valueOf(1);
        this.two = BigDecimal.valueOf(2);
        this.mEmptyText = "";
        this.mEmptyTextSize = 16.0f;
        this.textPadding = 5;
        this.textThickness = 1.0f;
        this.isShowMaxMin = false;
        this.init();
    }

    /**
     * Creates the reusable paints, path and rects, selects the high-low price type with volume in
     * its own box, and builds the GestureDetector that onTouchEvent feeds. It runs from every
     * constructor, before the view has a size or data.
     */
    private void init() {
        this.paint = new Paint();
        this.shaderPaint = new Paint();
        this.shaderPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        this.bounds = new Rect();
        this.fractionRect = new FractionRect();
        this.path = new Path();
        this.priceType = PriceType.PRICE_HIGH_LOW;
        this.volumeType = VolumeType.VOLUME_OUT;
        this.distancePrice = 5;
        this.timeDistance = 5;
        this.distance = 5;
        this.vertexPrice = new Vertex();
        this.vertexVolume = new Vertex();
        this.volumeUnit = 1;
        this.mGesture = new GestureDetector(this.getContext(), new CustomGesture());
        this.timeTextRange = this.getContext().getResources().getDimensionPixelSize(R.dimen.diagram_nc_time_text_range);
    }

    public void setOnSingleClick(OnSingleClick onSingleClick) {
        this.onSingleClick = onSingleClick;
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    public void setOnViewMove(OnViewMove onViewMove) {
        this.onViewMove = onViewMove;
    }

    /**
     * Converts the item's previous close, high, low, limit prices, open and deal into BigDecimals
     * through FinanceFormat.formatPrice, then pads all of them to the largest scale found so that
     * arithmetic and labels share one number of decimals. A null item or market type leaves every
     * field as it was. Only hasCalculateValue is cleared, so the next onDraw rebuilds the scale;
     * no repaint is requested here.
     */
    public void setItem(STKItem stk) {
        String text;
        if(stk != null && stk.marketType != null) {
            this.stk = stk;
            this.hasCalculateValue = false;
            // Clearing first means a price whose text fails to parse stays null instead of keeping
            // the previous item's value.
            this.hi = this.low = this.up = this.down = this.open = this.deal = null;
            int scale = 0;
            if(stk == null) {
                text = null;
            }
            else {
                text = FinanceFormat.formatPrice(stk.marketType, stk.yClose);
            }

            // Without a parsable previous close the method returns with every price null.
            // calculateValue then throws on the null open, and onDraw keeps drawing the empty
            // frame.
            if(text == null) {
                this.yClose = null;
                return;
            }
            else {
                try {
                    this.yClose = new BigDecimal(text);
                }
                catch(NumberFormatException e) {
                    this.yClose = null;
                    return;
                }
            }

            // scale starts from yClose's decimals and grows to the largest scale among the prices
            // read after it. For example, yClose 12.5 sets it to 1.
            if(this.yClose != null && this.yClose.scale() > 0) {
                scale = this.yClose.scale();
            }

            if(stk == null) {
                text = null;
            }
            else {
                text = FinanceFormat.formatPrice(stk.marketType, stk.hi);
            }

            // When formatPrice gives no high text, hi becomes twice yClose, so 25.30 gives 50.60.
            // Text that fails to parse leaves hi null instead.
            if(text == null) {
                this.hi = this.yClose.multiply(this.two);
            }
            else {
                try {
                    this.hi = new BigDecimal(text);
                }
                catch(NumberFormatException e) {
                    this.hi = null;
                }
            }

            if(this.hi != null && this.hi.scale() > scale) {
                scale = this.hi.scale();
            }

            if(stk == null) {
                text = null;
            }
            else {
                text = FinanceFormat.formatPrice(stk.marketType, stk.low);
            }

            if(text == null) {
                this.low = new BigDecimal("0");
            }
            else {
                try {
                    this.low = new BigDecimal(text);
                }
                catch(NumberFormatException e) {
                    this.low = null;
                }
            }

            if(this.low != null && this.low.scale() > scale) {
                scale = this.low.scale();
            }

            // Limit prices are read only for items that MarketType.hasUpAndDownPrice accepts.
            // Otherwise up becomes twice yClose and down becomes 0, as happens for a missing high
            // and low.
            if(MarketType.hasUpAndDownPrice(stk)) {
                text = FinanceFormat.formatPrice(stk.marketType, stk.upPrice);
            }
            else {
                text = null;
            }

            if(text == null) {
                this.up = this.yClose.multiply(this.two);
            }
            else {
                try {
                    this.up = new BigDecimal(text);
                }
                catch(NumberFormatException e) {
                    this.up = null;
                }
            }

            if(this.up != null && this.up.scale() > scale) {
                scale = this.up.scale();
            }

            if(MarketType.hasUpAndDownPrice(stk)) {
                text = FinanceFormat.formatPrice(stk.marketType, stk.downPrice);
            }
            else {
                text = null;
            }

            if(text == null) {
                this.down = new BigDecimal("0");
            }
            else {
                try {
                    this.down = new BigDecimal(text);
                }
                catch(NumberFormatException e) {
                    this.down = null;
                }
            }

            if(this.down != null && this.down.scale() > scale) {
                scale = this.down.scale();
            }

            // For market type "06" the open price is not read and stays null.
            if(stk != null && !stk.marketType.equals("06")) {
                text = FinanceFormat.formatPrice(stk.marketType, stk.open);
            }
            else {
                text = null;
            }

            if(text == null) {
                this.open = null;
            }
            else {
                try {
                    this.open = new BigDecimal(text);
                }
                catch(NumberFormatException e) {
                    this.open = null;
                }
            }

            if(this.open != null && this.open.scale() > scale) {
                scale = this.open.scale();
            }

            if(stk == null) {
                text = null;
            }
            else {
                text = FinanceFormat.formatPrice(stk.marketType, stk.deal);
            }

            if(text == null) {
                this.deal = null;
            }
            else {
                try {
                    this.deal = new BigDecimal(text);
                }
                catch(NumberFormatException e) {
                    this.deal = null;
                }
            }

            if(this.deal != null && this.deal.scale() > scale) {
                scale = this.deal.scale();
            }

            // scale is the largest scale seen, so these setScale calls only append zeros and
            // RoundingMode.DOWN drops no digit. For example, yClose 12.5 with hi 12.55 becomes
            // 12.50 and 12.55.
            if(this.yClose != null) {
                this.yClose = this.yClose.setScale(scale, RoundingMode.DOWN);
            }

            if(this.hi != null) {
                this.hi = this.hi.setScale(scale, RoundingMode.DOWN);
            }

            if(this.low != null) {
                this.low = this.low.setScale(scale, RoundingMode.DOWN);
            }

            if(this.up != null) {
                this.up = this.up.setScale(scale, RoundingMode.DOWN);
            }

            if(this.down != null) {
                this.down = this.down.setScale(scale, RoundingMode.DOWN);
            }

            if(this.open != null) {
                this.open = this.open.setScale(scale, RoundingMode.DOWN);
            }

            if(this.deal != null) {
                this.deal = this.deal.setScale(scale, RoundingMode.DOWN);
            }

            return;
        }
    }

    public void setEmptyText(String emptyText) {
        this.mEmptyText = emptyText;
    }

    public void setEmptyTextSize(float emptyTextSize) {
        this.mEmptyTextSize = emptyTextSize;
    }

    /**
     * Each frame first resets per-frame state: the query index, the max and min label positions,
     * both paints and the size. It then draws either the chart or, without idx data, the empty
     * frame. Any exception from calculateValue, such as one caused by a null price it needs,
     * clears hasCalculateValue and falls back to drawEmpty, so the next frame tries again.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.isFraction = CommonUtility.isShowFraction(this.getContext(), this.stk);
        this.mQueryPriceLineIndex = -1;
        this.mIsDrawMaxPrice = false;
        this.mIsDrawMinPrice = false;
        this.paint.reset();
        this.textPaint.reset();
        this.width = this.getWidth();
        this.height = this.getHeight();
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(this.textSize);
        this.maxPriceX = -1f;
        this.maxPriceY = -1f;
        this.minPriceX = -1f;
        this.minPriceY = -1f;
        this.maxPriceText = null;
        this.minPriceText = null;
        // A series counts as present here when idx is non-empty. The touch handlers test the close
        // list instead.
        if(this.ncData != null && this.ncData.idx != null && !this.ncData.idx.isEmpty()) {
            if(!this.hasCalculateValue || this.isChangePriceType) {
                this.hasCalculateValue = true;
                this.isChangePriceType = false;
                try {
                    this.calculateValue();
                }
                catch(Exception e) {
                    this.hasCalculateValue = false;
                    this.drawEmpty(canvas);
                    return;
                }
            }

            // Order matters. drawFrameLine sets vertexPrice and vertexVolume, drawTimeLine sets
            // pixel, and drawPriceVertex records the max, min and query point positions that
            // drawMaxMinPrice and drawQueryPriceLine read later in the same frame.
            this.drawFrameLine(canvas);
            // The stored position is clamped again here because onScroll and onTouchEvent store
            // raw touch x values, and the plot's edges may have moved since the last frame.
            if(this.mIsOpenPriceLine) {
                if(this.mQueryPriceLinePosition < this.vertexPrice.topLeftX) {
                    this.mQueryPriceLinePosition = this.vertexPrice.topLeftX;
                }
                else if(this.mQueryPriceLinePosition > this.vertexPrice.topRightX) {
                    this.mQueryPriceLinePosition = this.vertexPrice.topRightX;
                }
            }

            this.drawPriceLine(canvas);
            // Volume grid lines are drawn only when volume has its own box below the price area.
            if(this.volumeType == VolumeType.VOLUME_OUT) {
                this.drawVolumeHorizontalLine(canvas);
            }

            this.drawTimeLine(canvas);
            if(this.ncData.isNeedDrawVolume) {
                this.drawVolumeVertex(canvas);
            }

            this.drawPriceVertex(canvas);
            // High and low labels are drawn only when enabled and when the scale is not set by
            // limit prices.
            if(this.isShowMaxMin && !this.mIsRealUpDown) {
                this.drawMaxMinPrice(canvas);
            }

            if(this.mIsOpenPriceLine) {
                this.drawQueryPriceLine(canvas);
            }

            return;
        }

        this.priceHeight = 10;
        this.timeWidth = 10;
        this.drawEmpty(canvas);
    }

    /**
     * Repaints only on a real change. The label sizes are remeasured only the next time
     * calculateValue runs, which this setter does not request.
     */
    public void setTextSize(float textSize) {
        if(this.textSize != textSize) {
            this.textSize = textSize;
            this.invalidate();
        }
    }

    /**
     * Ignores null and the current type. Otherwise it forces calculateValue on the next draw,
     * since the scale depends on the price type.
     */
    public void setPriceType(PriceType priceType) {
        if(priceType != null && this.priceType != priceType) {
            this.priceType = priceType;
            this.isChangePriceType = true;
            this.invalidate();
        }
    }

    /**
     * Repaints only when volume is drawn at all, and does not force calculateValue. The label
     * widths measured under the previous type, such as the maximum volume text, remain until the
     * next recalculation.
     */
    public void setVolumeType(VolumeType volumeType) {
        if(volumeType != null && this.volumeType != volumeType) {
            this.volumeType = volumeType;
            if(this.ncData != null && this.ncData.isNeedDrawVolume) {
                this.invalidate();
            }
        }
    }

    /**
     * Compares the int argument with the float field, so passing 3 equals the default 3.0 and
     * causes no repaint.
     */
    public void setPadding(int padding) {
        if(this.padding != padding) {
            this.padding = (float)padding;
            this.invalidate();
        }
    }

    /**
     * Zero and negative units are ignored, leaving the previous unit in place.
     */
    public void setVolumeUnit(long volumeUnit) {
        if(volumeUnit > 0) {
            this.volumeUnit = volumeUnit;
        }
    }

    public void setVolumeUnitText(String volumeUnitText) {
        this.volumeUnitText = volumeUnitText;
    }

    /**
     * Picks the price scale (maxPrice, minPrice and centerPrice) from the prices setItem stored,
     * then measures the label sizes that drawFrameLine lays out around. With PRICE_UP_DOWN and an
     * item that has limit prices, the scale follows the limits. Otherwise, and also when up is
     * missing or zero, it is mirrored around yClose using whichever of the high or low lies
     * farther from it. A null price reached on any of these paths throws, and onDraw catches the
     * exception.
     */
    private void calculateValue() {
        this.hasCalculateValue = true;
        this.mIsRealUpDown = true;
        if(!MarketType.hasUpAndDownPrice(this.stk)) {
            this.mIsRealUpDown = false;
        }

        // Limit branch. Its fallback for a missing or zero up clears mIsRealUpDown again, so that
        // frame gets the inner inset.
        if(this.priceType != PriceType.PRICE_HIGH_LOW && this.mIsRealUpDown) {
            // Without a previous close the center is open and the scale first spans 0 to twice
            // open, so open 40 gives 0 to 80.
            if(this.yClose == null) {
                this.maxPrice = this.open.multiply(this.two);
                this.minPrice = zero;
                this.centerPrice = this.open;
            }
            else {
                this.centerPrice = this.yClose;
            }

            if(this.up != null && this.up.floatValue() != 0f) {
                this.mIsRealUpDown = true;
                // When upPrice exceeds 1.3 times yClose, the scale comes from the day's moves
                // instead of the limits. For example, yClose 100 with upPrice 150 exceeds 130.
                // With upPrice 110 the test fails and the limits themselves become the bounds.
                if(Float.parseFloat(this.stk.upPrice) > Float.parseFloat(MathUtility.mul(this.stk.yClose, "1.3"))) {
                    if(this.hi == null || this.low == null) {
                        this.maxPrice = this.up;
                        this.minPrice = this.down;
                    }
                    else {
                        // Widen the largest move from the previous close by a quarter and centre the scale on it
                        BigDecimal moveRatio = this.hi.subtract(this.yClose).abs().max(this.yClose.subtract(this.low).abs()).divide(this.yClose, 4, RoundingMode.DOWN);
                        // With yClose 100, hi 106 and low 97, the larger move of 6 gives a ratio
                        // of 0.0600. Widening by a quarter gives 0.0750, so priceOffset is 7.50
                        // and the scale runs from 92.50 to 107.50.
                        BigDecimal widenedRatio = moveRatio.add(moveRatio.divide(new BigDecimal(4), 4, RoundingMode.DOWN)).setScale(4);
                        BigDecimal priceOffset = this.yClose.multiply(widenedRatio).setScale(2, RoundingMode.DOWN);
                        this.maxPrice = this.yClose.add(priceOffset);
                        this.minPrice = this.yClose.subtract(priceOffset);
                    }
                }
                else {
                    this.maxPrice = this.up;
                    this.minPrice = this.down;
                }
            }
            else {
                // Without a usable up limit the scale is mirrored around yClose. With hi 106 and
                // low 97, the move of 6 above wins, so max stays 106 and min becomes 94. If either
                // hi or low is unknown, both bounds collapse onto yClose.
                this.mIsRealUpDown = false;
                if(this.hi == null || this.low == null) {
                    this.minPrice = this.yClose;
                    this.maxPrice = this.yClose;
                }
                else {
                    this.maxPrice = this.hi.subtract(this.yClose);
                    this.minPrice = this.yClose.subtract(this.low);
                    if(this.maxPrice.compareTo(this.minPrice) > 0) {
                        this.minPrice = this.yClose.subtract(this.maxPrice);
                        this.maxPrice = this.hi;
                    }
                    else if(this.maxPrice.compareTo(this.minPrice) < 0) {
                        this.maxPrice = this.yClose.add(this.minPrice);
                        this.minPrice = this.low;
                    }
                    else {
                        this.maxPrice = this.hi;
                        this.minPrice = this.low;
                    }
                }
            }

            // Raises centerPrice to the bound's decimals, so the center label shows as many
            // decimals as the max label.
            if(this.maxPrice.scale() > this.centerPrice.scale()) {
                this.centerPrice = this.centerPrice.setScale(this.maxPrice.scale());
            }
        }
        else {
            // High-low branch, also used for every item without limits. mIsRealUpDown is false, so
            // the frame is inset and the inner max and min lines are drawn.
            this.mIsRealUpDown = false;
            if(this.yClose == null) {
                this.maxPrice = this.open.multiply(this.two);
                this.minPrice = zero;
                this.centerPrice = this.open;
            }
            else if(this.hi == null || this.low == null) {
                this.maxPrice = this.open.multiply(this.two);
                this.minPrice = zero;
                this.centerPrice = this.open;
            }
            else {
                this.maxPrice = this.hi.subtract(this.yClose);
                this.minPrice = this.yClose.subtract(this.low);
                // The farther side sets both bounds. Around 100, hi 106 and low 97 give an up move
                // of 6, so min is mirrored to 94 and max is 106. Moves of 3 up and 5 down give 105
                // and 95.
                if(this.maxPrice.compareTo(this.minPrice) > 0) {
                    this.minPrice = this.yClose.subtract(this.maxPrice);
                    this.maxPrice = this.hi;
                }
                else if(this.maxPrice.compareTo(this.minPrice) < 0) {
                    this.maxPrice = this.yClose.add(this.minPrice);
                    this.minPrice = this.low;
                }
                else {
                    // If hi and low both equal yClose, both moves are zero, and dot widens the
                    // scale by a tenth of yClose on each side. yClose 10.5 gives 11.55 and 9.45,
                    // which the setScale below cuts to 11.5 and 9.4.
                    if(this.maxPrice.compareTo(zero) == 0) {
                        this.maxPrice = this.hi.add(this.yClose.multiply(dot));
                    }
                    else {
                        this.maxPrice = this.hi;
                    }

                    if(this.minPrice.compareTo(zero) == 0) {
                        this.minPrice = this.low.subtract(this.yClose.multiply(dot));
                    }
                    else {
                        this.minPrice = this.low;
                    }
                }

                this.centerPrice = this.yClose;
                // Both bounds are cut to yClose's decimals with RoundingMode.DOWN, so the axis
                // labels match the previous close's format.
                this.maxPrice = this.maxPrice.setScale(this.centerPrice.scale(), RoundingMode.DOWN);
                this.minPrice = this.minPrice.setScale(this.centerPrice.scale(), RoundingMode.DOWN);
            }
        }

        // Float copies for drawPriceVertex, made once per calculation rather than once per point.
        this.centerPriceF = this.centerPrice.floatValue();
        this.maxPriceF = this.maxPrice.floatValue();
        this.minPriceF = this.minPrice.floatValue();
        int heightLimit;
        // Both the max and the min label are measured, and the larger width and height of the two
        // are kept, because every axis price label is drawn in a box of that size.
        if(this.isFraction) {
            // Shrink the text until the fraction fits within 4/3 of the integer part's height
            float fractionTextSize = this.textSize;
            DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.maxPrice.toPlainString()), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
            this.priceWidth = this.fractionRect.width;
            this.priceHeight = this.fractionRect.height;
            // Integer division: an integer part 10 pixels tall gives a limit of 13. Each pass of
            // the loop lowers the size by one point.
            heightLimit = this.fractionRect.integerHeight * 4 / 3;
            while(this.priceHeight > heightLimit) {
                --fractionTextSize;
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.maxPrice.toPlainString()), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
                this.priceWidth = this.fractionRect.width;
                this.priceHeight = this.fractionRect.height;
            }

            int maxPriceWidth = this.priceWidth;
            int maxPriceHeight = this.priceHeight;
            fractionTextSize = this.textSize;
            DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.minPrice.toPlainString()), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
            this.priceWidth = this.fractionRect.width;
            this.priceHeight = this.fractionRect.height;
            heightLimit = this.fractionRect.integerHeight * 4 / 3;
            while(this.priceHeight > heightLimit) {
                --fractionTextSize;
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.minPrice.toPlainString()), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
                this.priceWidth = this.fractionRect.width;
                this.priceHeight = this.fractionRect.height;
            }

            if(maxPriceWidth > this.priceWidth) {
                this.priceWidth = maxPriceWidth;
            }

            if(maxPriceHeight > this.priceHeight) {
                this.priceHeight = maxPriceHeight;
            }
        }
        else {
            String priceText = FinanceFormat.formatPrice(this.stk.marketType, this.maxPrice.toPlainString());
            this.textPaint.getTextBounds(priceText, 0, priceText.length(), this.bounds);
            this.priceWidth = this.bounds.width();
            this.priceHeight = this.bounds.height();
            priceText = FinanceFormat.formatPrice(this.stk.marketType, this.minPrice.toPlainString());
            this.textPaint.getTextBounds(priceText, 0, priceText.length(), this.bounds);
            if(this.bounds.width() > this.priceWidth) {
                this.priceWidth = this.bounds.width();
            }

            if(this.bounds.height() > this.priceHeight) {
                this.priceHeight = this.bounds.height();
            }
        }

        // With outside volume, the maximum volume label shares the left label column, so it can
        // widen priceWidth and raise priceHeight too.
        if(this.volumeType == VolumeType.VOLUME_OUT) {
            String volumeText = FinanceFormat.formatVolume(this.getContext(), this.stk.marketType, this.ncData.maxVolumeText);
            this.textPaint.getTextBounds(volumeText, 0, volumeText.length(), this.bounds);
            if(this.bounds.width() > this.priceWidth) {
                this.priceWidth = this.bounds.width();
            }

            if(this.bounds.height() > this.priceHeight) {
                this.priceHeight = this.bounds.height();
            }
        }

        this.textPaint.setTextSize(this.textSize);
        // All-day charts label hours only, so the time size is measured from "00". Other charts
        // measure a full "00:00".
        int timeTextLength = this.ncData.isAllDay ? 2 : 5;
        this.textPaint.getTextBounds("00:00", 0, timeTextLength, this.bounds);
        this.timeWidth = this.bounds.width();
        this.timeHeight = this.bounds.height();
    }

    /**
     * Lays out and strokes the frames, storing the corners that every other draw method uses. With
     * volume drawn outside, the height left after padding, time labels and gaps is split two
     * thirds to price and one third to volume. Otherwise the price frame takes everything above
     * the time labels. When mIsRealUpDown is false, the plotted range is inset inside the frame
     * and its top and bottom are drawn as extra lines.
     */
    private void drawFrameLine(Canvas canvas) {
        this.paint.setColor(-13355980);
        this.paint.setStyle(Paint.Style.STROKE);
        if(this.volumeType == VolumeType.VOLUME_OUT && this.ncData != null && this.ncData.isNeedDrawVolume) {
            // For example, height 300, distance 5, timeHeight 10, timeDistance 5 and padding 3
            // leave 274 pixels. That gives about 182.7 for price and 91.3 for volume, so
            // fakeBottom is about 185.7.
            float volumeAreaHeight = (this.height - this.distance - this.timeHeight - this.timeDistance) - this.padding * 2f;
            float priceAreaHeight = volumeAreaHeight * 2f / 3f;
            volumeAreaHeight /= 3f;
            this.fakeTop = this.padding;
            this.fakeBottom = priceAreaHeight + this.fakeTop;
            // The left edge leaves room for the widest price label plus distancePrice. The right
            // edge sits four paddings in from the view's right side.
            this.vertexPrice.topLeftX = (((float)this.priceWidth)) + (((float)this.distancePrice)) + this.padding;
            // Without limits, the plotted top and bottom sit priceHeight inside the frame. With a
            // price height of 182.7, padding 3 and priceHeight 10, the plot runs from 13 to about
            // 175.7 while the frame ends at about 185.7.
            this.vertexPrice.topLeftY = this.padding + (this.mIsRealUpDown ? 0f : this.priceHeight);
            this.vertexPrice.topRightX = this.width - this.padding * 4f;
            this.vertexPrice.topRightY = this.padding + (this.mIsRealUpDown ? 0f : this.priceHeight);
            this.vertexPrice.bottomLeftX = this.vertexPrice.topLeftX;
            this.vertexPrice.bottomLeftY = this.vertexPrice.topLeftY + priceAreaHeight - (this.mIsRealUpDown ? 0f : this.priceHeight) * 2f;
            this.vertexPrice.bottomRightX = this.vertexPrice.topRightX;
            this.vertexPrice.bottomRightY = this.vertexPrice.bottomLeftY;
            this.path.reset();
            this.path.moveTo(this.vertexPrice.topLeftX, this.fakeTop);
            this.path.lineTo(this.vertexPrice.topRightX, this.fakeTop);
            this.path.lineTo(this.vertexPrice.bottomRightX, this.fakeBottom);
            this.path.lineTo(this.vertexPrice.bottomLeftX, this.fakeBottom);
            this.path.close();
            canvas.drawPath(this.path, this.paint);
            this.vertexVolume.topLeftX = this.vertexPrice.bottomLeftX;
            // In both cases the volume box starts at fakeBottom plus distance. Its height is its
            // third of the space plus another distance.
            this.vertexVolume.topLeftY = this.vertexPrice.bottomLeftY + this.distance + (this.mIsRealUpDown ? 0f : this.priceHeight);
            this.vertexVolume.topRightX = this.vertexPrice.bottomRightX;
            this.vertexVolume.topRightY = this.vertexVolume.topLeftY;
            this.vertexVolume.bottomLeftX = this.vertexVolume.topLeftX;
            this.vertexVolume.bottomLeftY = this.vertexVolume.topLeftY + this.distance + volumeAreaHeight;
            this.vertexVolume.bottomRightX = this.vertexVolume.topRightX;
            this.vertexVolume.bottomRightY = this.vertexVolume.bottomLeftY;
            this.path.reset();
            this.path.moveTo(this.vertexVolume.topLeftX, this.vertexVolume.topLeftY);
            this.path.lineTo(this.vertexVolume.topRightX, this.vertexVolume.topRightY);
            this.path.lineTo(this.vertexVolume.bottomRightX, this.vertexVolume.bottomRightY);
            this.path.lineTo(this.vertexVolume.bottomLeftX, this.vertexVolume.bottomLeftY);
            this.path.close();
            canvas.drawPath(this.path, this.paint);
        }
        else {
            this.fakeTop = this.padding;
            // For example, height 200, timeHeight 10 and padding 3 give fakeBottom 187. Without
            // limits, a tenth of the 184-pixel span (18.4) is inset at each end, putting the
            // plotted range at 21.4 to 168.6.
            this.fakeBottom = (this.height - this.timeHeight) - this.padding;
            this.vertexPrice.topLeftX = (((float)this.priceWidth)) + (((float)this.distancePrice)) + this.padding;
            if(this.mIsRealUpDown) {
                this.vertexPrice.topLeftY = this.fakeTop;
            }
            else {
                this.vertexPrice.topLeftY = this.fakeTop + (this.fakeBottom - this.fakeTop) / 10f;
            }

            this.vertexPrice.topRightX = this.width - this.padding * 4f;
            this.vertexPrice.topRightY = this.vertexPrice.topLeftY;
            this.vertexPrice.bottomLeftX = this.vertexPrice.topLeftX;
            if(this.mIsRealUpDown) {
                this.vertexPrice.bottomLeftY = this.fakeBottom;
            }
            else {
                this.vertexPrice.bottomLeftY = this.fakeBottom - (this.fakeBottom - this.fakeTop) / 10f;
            }

            this.vertexPrice.bottomRightX = this.vertexPrice.topRightX;
            this.vertexPrice.bottomRightY = this.vertexPrice.bottomLeftY;
            this.path.reset();
            this.path.moveTo(this.vertexPrice.topLeftX, this.fakeTop);
            this.path.lineTo(this.vertexPrice.topRightX, this.fakeTop);
            this.path.lineTo(this.vertexPrice.bottomRightX, this.fakeBottom);
            this.path.lineTo(this.vertexPrice.bottomLeftX, this.fakeBottom);
            this.path.close();
            canvas.drawPath(this.path, this.paint);
        }

        // These inner lines mark maxPrice and minPrice when the plot is inset. With limits, the
        // frame edges themselves are the bounds.
        if(this.ncData != null) {
            if(!this.mIsRealUpDown) {
                canvas.drawLine(this.vertexPrice.topLeftX, this.vertexPrice.topLeftY, this.vertexPrice.topRightX, this.vertexPrice.topRightY, this.paint);
                canvas.drawLine(this.vertexPrice.bottomLeftX, this.vertexPrice.bottomLeftY, this.vertexPrice.bottomRightX, this.vertexPrice.bottomRightY, this.paint);
            }
        }
    }

    /**
     * Draws five price levels down the left column: maxPrice at the plot top, a grid line a
     * quarter of the way down, centerPrice in the middle, another line three quarters down, and
     * minPrice at the bottom. The quarter-line prices lie halfway between each bound and the
     * center, divided with RoundingMode.DOWN. Label colours follow the side of the center; with
     * limits, the max and min labels are drawn over filled boxes.
     */
    private void drawPriceLine(Canvas canvas) {
        this.paint.reset();
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(this.textSize);
        if(this.mIsRealUpDown) {
            this.paint.setColor(-65536);
            this.paint.setStyle(Paint.Style.FILL);
            this.textPaint.setColor(-1);
            if(this.isFraction) {
                // With limits, a filled background box is drawn first so that the max label drawn
                // next lands on top of it.
                DrawTextUtility.calculateFractionSize(this.maxPrice.toPlainString(), this.stk, this.textSize, this.textPaint, this.fractionRect, null);
                canvas.drawRect(this.vertexPrice.topLeftX - this.distancePrice - this.fractionRect.width, this.vertexPrice.topLeftY, this.vertexPrice.topLeftX - this.distancePrice, this.vertexPrice.topLeftY + this.fractionRect.height, this.paint);
            }
            else {
                this.textPaint.getTextBounds(this.maxPrice.toPlainString(), 0, this.maxPrice.toPlainString().length(), this.bounds);
                canvas.drawRect(this.vertexPrice.topLeftX - this.distancePrice - this.bounds.width() - 2f, this.vertexPrice.topLeftY - 2f, this.vertexPrice.topLeftX - this.distancePrice + 2f, this.vertexPrice.topLeftY + this.bounds.height() + 2f, this.paint);
            }
        }
        else {
            this.textPaint.setColor(-65536);
        }

        this.textPaint.setTextSize(this.textSize);
        if(this.isFraction) {
            DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, this.maxPrice.toPlainString()), this.stk, this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, this.vertexPrice.topLeftY, this.priceWidth, this.priceHeight, this.textSize, this.textPaint, Gravity.RIGHT);
        }
        else {
            DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, this.vertexPrice.topLeftY - 2f, this.vertexPrice.topLeftX - this.distancePrice + 2f, this.vertexPrice.topLeftY + this.priceHeight + 2f, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.stk.marketType, this.maxPrice.toPlainString()), Gravity.RIGHT);
        }

        this.textPaint.setColor(-65536);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(-13355980);
        // For example, maxPrice 106 and centerPrice 100 give a step of 3, so 103 is labelled a
        // quarter of the way down. With 105.5 and 100 at scale 1, the step rounds down to 2.7 and
        // the label reads 102.8.
        BigDecimal priceStep = this.maxPrice.subtract(this.centerPrice).divide(BigDecimal.valueOf(2), this.maxPrice.scale(), RoundingMode.DOWN);
        // A quarter of the plotted height, which is the spacing between all five levels.
        float lineGap = (this.vertexPrice.bottomLeftY - this.vertexPrice.topLeftY) / 2f / 2f;
        BigDecimal linePrice = this.maxPrice;
        float lineY = this.vertexPrice.topLeftY;
        // The loop body runs once, drawing the single labelled line between maxPrice and the
        // center.
        for(int i = 0; i < 1; ++i) {
            this.textPaint.setTextSize(this.textSize);
            linePrice = linePrice.subtract(priceStep);
            lineY += lineGap;
            // Fraction labels are placed by their top, half of priceHeight above the line. Plain
            // labels get a box twice priceHeight tall, centred on the line.
            if(this.isFraction) {
                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, linePrice.toPlainString()), this.stk, this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, lineY - (this.priceHeight / 2), this.priceWidth, this.priceHeight, this.textSize, this.textPaint, Gravity.RIGHT);
            }
            else {
                DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, lineY - this.priceHeight, this.vertexPrice.topLeftX - this.distancePrice + 2f, lineY + this.priceHeight, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.stk.marketType, linePrice.toPlainString()), Gravity.RIGHT);
            }

            canvas.drawLine(this.vertexPrice.topLeftX, lineY, this.vertexPrice.topRightX, lineY, this.paint);
        }

        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(this.textSize);
        this.paint.setColor(-12608831);
        // The center line uses a colour of its own, distinct from the frame colour of the other
        // grid lines.
        float centerY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2f;
        if(this.isFraction) {
            DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, this.centerPrice.toPlainString()), this.stk, this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, centerY - (this.priceHeight / 2), this.priceWidth, this.priceHeight, this.textSize, this.textPaint, Gravity.RIGHT);
        }
        else {
            DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, centerY - this.priceHeight, this.vertexPrice.topLeftX - this.distancePrice + 2f, centerY + this.priceHeight, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.stk.marketType, this.centerPrice.toPlainString()), Gravity.RIGHT);
        }

        canvas.drawLine(this.vertexPrice.topLeftX, centerY, this.vertexPrice.topRightX, centerY, this.paint);
        this.textPaint.setColor(-16711936);
        this.paint.setColor(-13355980);
        // The lower step is divided at the center's scale. For example, center 100 and min 94 give
        // a step of 3, labelled 97.
        priceStep = this.centerPrice.subtract(this.minPrice).divide(BigDecimal.valueOf(2), this.centerPrice.scale(), RoundingMode.DOWN);
        linePrice = this.centerPrice;
        lineY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2f;
        for(int i = 0; i < 1; ++i) {
            this.textPaint.setTextSize(this.textSize);
            linePrice = linePrice.subtract(priceStep);
            lineY += lineGap;
            if(this.isFraction) {
                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, linePrice.toPlainString()), this.stk, this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, lineY - (this.priceHeight / 2), this.priceWidth, this.priceHeight, this.textSize, this.textPaint, Gravity.RIGHT);
            }
            else {
                DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, lineY - this.priceHeight, this.vertexPrice.topLeftX - this.distancePrice + 2f, lineY + this.priceHeight, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.stk.marketType, linePrice.toPlainString()), Gravity.RIGHT);
            }

            canvas.drawLine(this.vertexPrice.topLeftX, lineY, this.vertexPrice.topRightX, lineY, this.paint);
        }

        // The min label's box is anchored at the bottom edge and grows upward by the text height.
        if(this.mIsRealUpDown) {
            this.paint.setColor(-16744448);
            this.paint.setStyle(Paint.Style.FILL);
            this.textPaint.setColor(-1);
            this.textPaint.getTextBounds(this.minPrice.toPlainString(), 0, this.minPrice.toPlainString().length(), this.bounds);
            canvas.drawRect(this.vertexPrice.bottomLeftX - this.distancePrice - this.bounds.width() - 2f, this.vertexPrice.bottomLeftY - this.bounds.height() - 2f, this.vertexPrice.bottomLeftX - this.distancePrice + 2f, this.vertexPrice.bottomLeftY + 2f, this.paint);
        }
        else {
            this.textPaint.setColor(-16711936);
        }

        this.textPaint.setTextSize(this.textSize);
        if(this.isFraction) {
            DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, this.minPrice.toPlainString()), this.stk, this.vertexPrice.bottomLeftX - this.distancePrice - this.priceWidth, this.vertexPrice.bottomLeftY - this.priceHeight, this.priceWidth, this.priceHeight, this.textSize, this.textPaint, Gravity.RIGHT);
        }
        else {
            DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.bottomLeftX - this.distancePrice - this.priceWidth, this.vertexPrice.bottomLeftY - this.priceHeight, this.vertexPrice.bottomLeftX - this.distancePrice + 2f, this.vertexPrice.bottomLeftY + 2f, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.stk.marketType, this.minPrice.toPlainString()), Gravity.RIGHT);
        }
    }

    /**
     * Splits the outside volume box into quarters and draws grid lines at the first two quarter
     * marks, labelled three quarters and half of maxVolume. The top of the box shows
     * maxVolumeText. With maxVolume zero or less, only the lines are drawn. For example, maxVolume
     * 1000 gives labels for 750 and 500.
     */
    private void drawVolumeHorizontalLine(Canvas canvas) {
        this.paint.reset();
        float lineGap = (this.vertexVolume.bottomLeftY - this.vertexVolume.topLeftY) / 4f;
        this.textPaint.setColor(-394760);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
        this.textPaint.setTextSize(this.textSize);
        this.paint.setColor(-13355980);
        float volumeStep = 0f;
        if(this.ncData.maxVolume > 0f) {
            volumeStep = this.ncData.maxVolume / 4f;
            // The maximum volume label sits at the top of the volume box, right-aligned just left
            // of it.
            DrawTextUtility.drawSimpleText(this.getContext(), this.vertexVolume.topLeftX - this.priceWidth, this.vertexVolume.topLeftY, this.vertexVolume.topLeftX - this.padding, this.vertexVolume.topLeftY + this.priceHeight, canvas, this.textSize, this.textPaint, FinanceFormat.formatVolume(this.getContext(), this.stk.marketType, this.ncData.maxVolumeText), Gravity.RIGHT);
        }

        float lineY = this.vertexVolume.topLeftY;
        float lineVolume = this.ncData.maxVolume;
        // In an 80-pixel box the two lines fall 20 and 40 pixels below the top.
        for(int i = 0; i < 2; ++i) {
            lineY += lineGap;
            canvas.drawLine(this.vertexVolume.topLeftX, lineY, this.vertexVolume.topRightX, lineY, this.paint);
            if(volumeStep != 0f) {
                lineVolume -= volumeStep;
                this.textPaint.setTextSize(this.textSize);
                DrawTextUtility.drawSimpleText(this.getContext(), this.vertexVolume.topLeftX - this.priceWidth, lineY - this.priceHeight, this.vertexVolume.topLeftX - this.padding, lineY + this.priceHeight, canvas, this.textSize, this.textPaint, FinanceFormat.formatVolume(this.getContext(), this.stk.marketType, BigDecimal.valueOf(lineVolume).toPlainString()), Gravity.RIGHT);
            }
        }
    }

    /**
     * Sets pixel, the width of one minute, and draws a vertical tick at each full hour with the
     * two-digit hour underneath. Ticks cross the price frame and, with outside volume, the volume
     * box. Single sessions step hour by hour across the whole width. Several sessions are laid out
     * one after another, with breaks drawn to scale, at a fixed pixel width or not at all,
     * depending on ncData.rangeDistance. Labels that would overlap the previous one are skipped.
     * Each range string holds the start as HHMM in its first four characters and the end as HHMM
     * in the next four.
     */
    private void drawTimeLine(Canvas canvas) {
        this.paint.reset();
        this.paint.setColor(-13355980);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(-394760);
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        float lineX = this.vertexPrice.topLeftX;
        // The two single-session branches need only the first range's start. The multi-session
        // branch reads each range again.
        int hour = Integer.parseInt(this.ncData.range.get(0).substring(0, 2));
        int minute = Integer.parseInt(this.ncData.range.get(0).substring(2, 4));
        if(this.ncData.isAllDay && this.ncData.rangeCount == 1) {
            this.paint.reset();
            this.paint.setColor(-13355980);
            // For example, a 600-pixel plot over 1440 minutes makes pixel about 0.42.
            this.pixel = (this.vertexPrice.topRightX - this.vertexPrice.topLeftX) / this.ncData.totalMinute;
            // Starting timeTextRange left of the plot lets the first label at the left edge pass
            // the spacing test.
            float lastTextX = this.vertexPrice.topLeftX - this.timeTextRange;
            // A start that is not on the hour moves the first tick to the next full hour. A start
            // of 0845 puts it 15 minutes in, labelled 09.
            if(minute != 0) {
                lineX += (60 - minute) * this.pixel;
                ++hour;
            }

            while(lineX <= this.vertexPrice.bottomRightX) {
                // No tick is drawn at the left edge, where the frame already has a line.
                if(lineX != this.vertexPrice.bottomLeftX) {
                    if(this.volumeType == VolumeType.VOLUME_OUT) {
                        canvas.drawLine(lineX, this.vertexVolume.topLeftY, lineX, this.vertexVolume.bottomLeftY, this.paint);
                    }

                    canvas.drawLine(lineX, this.fakeTop, lineX, this.fakeBottom, this.paint);
                }

                // Hours are shown with two digits, so 9 appears as 09.
                String hourText = String.format("%02d", Integer.valueOf(hour));
                this.textPaint.getTextBounds(hourText, 0, hourText.length(), this.bounds);
                int textWidth = this.bounds.width();
                // A label is drawn only if it starts at least timeTextRange after the right edge
                // of the last drawn label.
                if(lineX - this.timeTextRange >= lastTextX) {
                    canvas.drawText(hourText, lineX - (textWidth / 2), this.height, this.textPaint);
                    lastTextX = textWidth + lineX;
                }

                // Stops after the tick that lands exactly on the right edge.
                if(lineX == this.vertexPrice.bottomRightX) {
                    return;
                }

                ++hour;
                if(hour == 24) {
                    hour = 0;
                }

                lineX += this.pixel * 60f;
                // An overshoot of less than one minute is snapped back to the right edge, so the
                // closing tick is drawn and the loop ends on the check above. A larger overshoot
                // ends the loop without an edge tick.
                if(lineX > this.vertexPrice.bottomRightX && Math.abs(lineX - this.vertexPrice.bottomRightX) < this.pixel) {
                    lineX = this.vertexPrice.bottomRightX;
                }
            }

            return;
        }

        this.pixel = 0f;
        float lastTextX = this.vertexPrice.topLeftX;
        // Single session that is not all day. The stepping is the same, but a label only needs to
        // start at or after the previous label's right edge, and the hour wraps at 24 on the first
        // step as well.
        if(this.ncData.rangeCount <= 1) {
            this.pixel = (this.vertexPrice.bottomRightX - this.vertexPrice.topLeftX) / this.ncData.totalMinute;
            if(minute != 0) {
                lineX += (60 - minute) * this.pixel;
                if(++hour == 24) {
                    hour = 0;
                }
            }

            while(lineX <= this.vertexPrice.bottomRightX) {
                if(lineX != this.vertexPrice.bottomLeftX) {
                    if(this.volumeType == VolumeType.VOLUME_OUT) {
                        canvas.drawLine(lineX, this.vertexVolume.topLeftY, lineX, this.vertexVolume.bottomLeftY, this.paint);
                    }

                    canvas.drawLine(lineX, this.fakeTop, lineX, this.fakeBottom, this.paint);
                }

                String hourText = String.format("%02d", Integer.valueOf(hour));
                this.textPaint.getTextBounds(hourText, 0, hourText.length(), this.bounds);
                int textWidth = this.bounds.width();
                if(lineX >= lastTextX) {
                    canvas.drawText(hourText, lineX - (textWidth / 2), this.height, this.textPaint);
                    lastTextX = textWidth + lineX;
                }

                if(lineX == this.vertexPrice.bottomRightX) {
                    return;
                }

                if(++hour == 24) {
                    hour = 0;
                }

                lineX += this.pixel * 60f;
                if(lineX > this.vertexPrice.bottomRightX && Math.abs(lineX - this.vertexPrice.bottomRightX) < this.pixel) {
                    lineX = this.vertexPrice.bottomRightX;
                }
            }

            return;
        }

        // Sum the breaks between sessions before working out the width of one minute
        for(int i = 1; i < this.ncData.range.size(); ++i) {
            String previousRange = this.ncData.range.get(i - 1);
            String currentRange = this.ncData.range.get(i);
            // A break exists only when a session does not start at the minute the previous one
            // ended, for example 1130 followed by 1330. With rangeDistance -1 the break adds
            // DiagramNC.sessionGapMinutes of the pair to the axis minutes. A positive
            // rangeDistance adds that many pixels, and 0 gives breaks no room.
            if(!currentRange.substring(0, 4).equals(previousRange.substring(4, 8))) {
                if(this.ncData.rangeDistance == -1) {
                    this.pixel = this.pixel + DiagramNC.sessionGapMinutes(previousRange, currentRange);
                }
                else if(this.ncData.rangeDistance > 0) {
                    this.pixel += (float)this.ncData.rangeDistance;
                }
            }
        }

        // With -1, the plot width is shared by session and break minutes: 600 pixels over 240
        // session minutes and a 120-minute break gives 600/360, about 1.67 pixels a minute. With a
        // positive distance, the break pixels come off the width first: one 10-pixel break leaves
        // 590/240, about 2.46.
        if(this.ncData.rangeDistance == -1) {
            this.pixel = (this.vertexPrice.bottomRightX - this.vertexPrice.bottomLeftX) / (this.ncData.totalMinute + this.pixel);
        }
        else if(this.ncData.rangeDistance > 0) {
            this.pixel = (this.vertexPrice.bottomRightX - this.vertexPrice.bottomLeftX - this.pixel) / this.ncData.totalMinute;
        }
        else {
            this.pixel = (this.vertexPrice.bottomRightX - this.vertexPrice.bottomLeftX) / this.ncData.totalMinute;
        }

        // Each session draws its own ticks, starting where the previous session and its break left
        // lineX. The paint is reset at the top of each pass, so the dash effect set for a fixed
        // break does not carry into the next session's ticks.
        for(int rangeIndex = 0; rangeIndex < this.ncData.range.size(); ++rangeIndex) {
            this.paint.reset();
            this.paint.setColor(-13355980);
            String currentRange = this.ncData.range.get(rangeIndex);
            int startHour = Integer.parseInt(currentRange.substring(0, 2));
            int startMinute = Integer.parseInt(currentRange.substring(2, 4));
            int endHour = Integer.parseInt(currentRange.substring(4, 6));
            int endMinute = Integer.parseInt(currentRange.substring(6, 8));
            int currentHour;
            // A session that starts off the hour labels its start hour at its left boundary,
            // except the first session, which starts at the plot edge. It then moves to its first
            // full hour: 1330 moves 30 minutes in and continues from 14.
            if(startMinute != 0) {
                if(rangeIndex != 0) {
                    String hourText = String.format("%02d", Integer.valueOf(startHour));
                    this.textPaint.getTextBounds(hourText, 0, hourText.length(), this.bounds);
                    int textWidth = this.bounds.width();
                    if(lineX >= lastTextX) {
                        lastTextX = textWidth + lineX;
                        canvas.drawText(hourText, lineX - (textWidth / 2), this.height, this.textPaint);
                    }
                }

                lineX += (60 - startMinute) * this.pixel;
                if(++startHour == 24) {
                    currentHour = 0;
                }
                else {
                    currentHour = startHour;
                }
            }
            else {
                currentHour = startHour;
            }

            // The second clause keeps stepping while currentHour is past endHour in a session
            // running past midnight, which therefore continues through the wrap to 0 until it
            // reaches endHour.
            while(currentHour <= endHour || endHour < Integer.parseInt(currentRange.substring(0, 2)) && currentHour > endHour) {
                if(lineX != this.vertexPrice.bottomLeftX) {
                    if(this.volumeType == VolumeType.VOLUME_OUT) {
                        canvas.drawLine(lineX, this.vertexVolume.topLeftY, lineX, this.vertexVolume.bottomLeftY, this.paint);
                    }

                    canvas.drawLine(lineX, this.fakeTop, lineX, this.fakeBottom, this.paint);
                }

                String hourText = String.format("%02d", Integer.valueOf(currentHour));
                this.textPaint.getTextBounds(hourText, 0, hourText.length(), this.bounds);
                int textWidth = this.bounds.width();
                if(lineX >= lastTextX) {
                    canvas.drawText(hourText, lineX - (textWidth / 2), this.height, this.textPaint);
                    lastTextX = textWidth + lineX;
                }

                // The loop leaves lineX on the tick for endHour. The end minutes, if any, are
                // added below.
                if(currentHour == endHour) {
                    break;
                }

                lineX += this.pixel * 60f;
                if(++currentHour == 24) {
                    currentHour = 0;
                }
            }

            // A session that ends off the hour advances by its end minutes to reach the session
            // end, so 1130 ends 30 minutes after the 11 tick.
            if(endMinute != 0) {
                if(this.volumeType == VolumeType.VOLUME_OUT) {
                    canvas.drawLine(lineX, this.vertexVolume.topLeftY, lineX, this.vertexVolume.bottomLeftY, this.paint);
                }

                canvas.drawLine(lineX, this.fakeTop, lineX, this.fakeBottom, this.paint);
                String hourText = String.format("%02d", Integer.valueOf(currentHour));
                this.textPaint.getTextBounds(hourText, 0, hourText.length(), this.bounds);
                int textWidth = this.bounds.width();
                if(lineX >= lastTextX) {
                    canvas.drawText(hourText, lineX - (textWidth / 2), this.height, this.textPaint);
                    lastTextX = textWidth + lineX;
                }

                lineX += endMinute * this.pixel;
            }

            // Closing tick at the session end. Its hour label starts at the tick rather than being
            // centred on it, and it is drawn only when sessions are separated.
            if(this.volumeType == VolumeType.VOLUME_OUT) {
                canvas.drawLine(lineX, this.vertexVolume.topLeftY, lineX, this.vertexVolume.bottomLeftY, this.paint);
            }

            canvas.drawLine(lineX, this.fakeTop, lineX, this.fakeBottom, this.paint);
            if(this.ncData.rangeDistance != 0) {
                String hourText = String.format("%02d", Integer.valueOf(currentHour));
                this.textPaint.getTextBounds(hourText, 0, hourText.length(), this.bounds);
                int textWidth = this.bounds.width();
                if(lineX >= lastTextX) {
                    canvas.drawText(hourText, lineX, this.height, this.textPaint);
                    lastTextX = textWidth + lineX;
                }
            }

            // A break follows every session except the last.
            if(rangeIndex != this.ncData.range.size() - 1) {
                if(this.ncData.rangeDistance == -1) {
                    String nextRange = this.ncData.range.get(rangeIndex + 1);
                    // The break width in pixels. When the width has a fractional part, a one-pixel
                    // line is drawn at every odd offset, shading the break. A whole-number width
                    // draws no lines but still advances lineX.
                    float gapWidth = DiagramNC.sessionGapMinutes(currentRange, nextRange) * this.pixel;
                    int gapSteps = (int)gapWidth;
                    for(int step = 0; step < gapSteps; ++step) {
                        if(step % 2 == 1 && gapWidth != gapSteps) {
                            if(this.volumeType == VolumeType.VOLUME_OUT) {
                                canvas.drawLine(lineX + step, this.vertexVolume.topLeftY, lineX + step, this.vertexVolume.bottomLeftY, this.paint);
                            }

                            canvas.drawLine(lineX + step, this.fakeTop, lineX + step, this.fakeBottom, this.paint);
                        }
                    }

                    lineX += gapWidth;
                }
                else if(this.ncData.rangeDistance > 0) {
                    // Fixed-width break: rangeDistance one-pixel steps, with a dashed line at each
                    // odd step except the last. Ten steps draw lines at 2, 4, 6 and 8 pixels past
                    // the session end and advance lineX by 10.
                    this.paint.setPathEffect(this.dashPath);
                    for(int step = 0; step < this.ncData.rangeDistance; ++step) {
                        lineX += 1f;
                        if(step % 2 == 1 && step != this.ncData.rangeDistance - 1) {
                            if(this.volumeType == VolumeType.VOLUME_OUT) {
                                canvas.drawLine(lineX, this.vertexVolume.topLeftY, lineX, this.vertexVolume.bottomLeftY, this.paint);
                            }

                            canvas.drawLine(lineX, this.fakeTop, lineX, this.fakeBottom, this.paint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plots the close series session by session. Each point's minute index maps to x through
     * pixel, and its price maps linearly from maxPrice at the plot top to minPrice at the bottom.
     * The line is stroked in the colour of its side of centerPrice, and each stretch between
     * crossings of the center is closed along the center line and filled with the matching
     * gradient. While walking the points, it records the highest and lowest points and the index
     * of the point under the query line for the later draw calls.
     */
    private void drawPriceVertex(Canvas canvas) {
        float priceAreaHeight = this.vertexPrice.bottomLeftY - this.vertexPrice.topLeftY;
        float centerY = this.vertexPrice.topLeftY + priceAreaHeight / 2f;
        float priceRange = this.maxPrice.subtract(this.minPrice).floatValue();
        this.path.reset();
        this.paint.reset();
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.textThickness);
        // maxRise and maxFall are the largest distances of any close above and below the center.
        // They set where each gradient starts, at the farthest plotted point.
        float maxRise = 0f;
        float maxFall = 0f;
        for(int i = 0; i < this.ncData.close.size(); ++i) {
            float diff = this.ncData.close.get(i).floatValue() - this.centerPriceF;
            if(diff > 0f) {
                if(maxRise < diff) {
                    maxRise = diff;
                }
            }
            else if(diff < 0f && maxFall > diff) {
                maxFall = diff;
            }
        }

        // For example, center 100, maxPrice 106 and a highest close of 103 give topRatio 0.5, so
        // the upper gradient starts halfway between the center line and the plot top. A zero
        // half-range falls back to 1.
        float topRatio = this.maxPriceF - this.centerPriceF != 0f ? maxRise / (this.maxPriceF - this.centerPriceF) : 1f;
        float bottomRatio = this.minPriceF - this.centerPriceF != 0f ? maxFall / (this.minPriceF - this.centerPriceF) : 1f;
        // The gradients are cached and rebuilt only when the height changes. A later series with
        // different extremes keeps the previous start points until the height changes.
        if(priceAreaHeight > 0f && priceAreaHeight != this.mDiffPixel) {
            this.mDiffPixel = priceAreaHeight;
            this.linearGradientTop = new LinearGradient(0f, centerY - (centerY - this.vertexPrice.topLeftY) * topRatio, 0f, centerY, new int[]{Color.argb(200, 150, 0, 0), Color.argb(150, 150, 0, 0), Color.argb(35, 150, 0, 0)}, new float[]{0f, 0.7f, 1f}, Shader.TileMode.CLAMP);
            this.linearGradientBottom = new LinearGradient(0f, centerY + (this.vertexPrice.bottomLeftY - centerY) * bottomRatio, 0f, centerY, new int[]{Color.argb(200, 0, 80, 0), Color.argb(150, 0, 80, 0), Color.argb(35, 0, 80, 0)}, new float[]{0f, 0.7f, 1f}, Shader.TileMode.CLAMP);
        }

        // segmentStartX is the x of the current session's first minute, and rangeOffset is that
        // session's first minute index. A point's x is therefore segmentStartX plus (index -
        // rangeOffset) times pixel.
        float segmentStartX = this.vertexPrice.bottomLeftX;
        float previousY = centerY;
        int rangeEndIndex = 0;
        int dataIndex = 0;
        float fillStartX = 0f;
        int rangeOffset = 0;
        int rangeStartIndex = 0;
        for(int rangeIndex = 0; rangeIndex < this.ncData.range.size(); ++rangeIndex) {
            if(rangeIndex != 0) {
                rangeStartIndex = rangeEndIndex;
            }

            // ncData.minute holds the minute count of each session. With sessions 0900-1130 and
            // 1330-1500 and counts 150 and 90, the first session takes indices up to 150. The
            // 120-minute break then moves rangeEndIndex and rangeOffset to 270, so index 300 lands
            // 30 minutes into the second session.
            rangeEndIndex += this.ncData.minute.get(rangeIndex).intValue();
            this.path.reset();
            boolean isFirstPoint = true;
            // Points up to and including the session's last index belong to it. dataIndex carries
            // on across sessions, so idx is walked once, in ascending order.
            while(dataIndex < this.ncData.idx.size() && this.ncData.idx.get(dataIndex).intValue() <= rangeEndIndex) {
                int pointIndex = this.ncData.idx.get(dataIndex).intValue();
                float closePrice = this.ncData.close.get(dataIndex).floatValue();
                // Points whose index falls before the session, inside the preceding break, are
                // skipped.
                if(pointIndex < rangeStartIndex) {
                    ++dataIndex;
                    continue;
                }

                float pointY;
                // A flat scale, or a close equal to the center, puts the point on the center line
                // without dividing. Otherwise, with maxPrice 106, minPrice 94 and a 120-pixel area
                // starting at y 20, a close of 103 lands at y 50.
                if(priceRange == 0f) {
                    pointY = centerY;
                }
                else if(closePrice == this.centerPriceF) {
                    pointY = centerY;
                }
                else {
                    pointY = (this.maxPriceF - closePrice) / priceRange * priceAreaHeight + this.vertexPrice.topLeftY;
                }

                // Points outside the scale are pinned to the frame edges instead of being drawn
                // outside them.
                float clampedY = !(pointY < this.fakeTop) ? (pointY > this.fakeBottom ? this.fakeBottom : pointY) : this.fakeTop;
                // A session's first point starts a fresh path. If the point is not at the
                // session's first minute, the path begins at the session's left edge at the
                // previous point's height and joins the point, and the fill starts from that edge.
                if(isFirstPoint) {
                    fillStartX = segmentStartX + this.pixel * (pointIndex - rangeOffset);
                    if(pointIndex == rangeOffset) {
                        this.path.moveTo(fillStartX, clampedY);
                    }
                    else {
                        this.path.moveTo(segmentStartX, previousY);
                        this.path.lineTo(fillStartX, clampedY);
                        fillStartX = segmentStartX;
                    }

                    // The starting side picks the stroke colour and the fill gradient. A point on
                    // the center line takes its colour from the side the previous point was on, or
                    // the center colour when that was on the line too.
                    if(closePrice > this.centerPriceF) {
                        this.shaderPaint.setShader(this.linearGradientTop);
                        this.paint.setColor(-65536);
                    }
                    else if(closePrice < this.centerPriceF) {
                        this.shaderPaint.setShader(this.linearGradientBottom);
                        this.paint.setColor(-16711936);
                    }
                    else if(previousY < centerY) {
                        this.paint.setColor(-65536);
                    }
                    else if(previousY > centerY) {
                        this.paint.setColor(-16711936);
                    }
                    else {
                        this.paint.setColor(-256);
                    }

                    isFirstPoint = false;
                }

                float pointX;
                pointDone:
                {
                    lineDone:
                    {
                        // The branches below compare this point and the next one in the same
                        // session against the center. The last point of the series or of a session
                        // skips them and is finished after lineDone.
                        if(dataIndex != this.ncData.idx.size() - 1) {
                            int nextIndex = dataIndex + 1;
                            if(this.ncData.idx.get(nextIndex).intValue() <= rangeEndIndex) {
                                float nextClose = this.ncData.close.get(nextIndex).floatValue();
                                pointX = (pointIndex - rangeOffset) * this.pixel + segmentStartX;
                                // nextGap is the x distance to the next point. It is used to place
                                // a crossing and to run a flat segment along the center.
                                float nextGap = ((float)(this.ncData.idx.get(nextIndex).intValue() - pointIndex)) * this.pixel;
                                float center = this.centerPriceF;
                                if(closePrice > center) {
                                    // When both points are above the center, the line is simply
                                    // extended. When the next point is on the center, this stroke
                                    // ends at the center under the next point and the colour
                                    // switches to the center colour.
                                    if(!(nextClose < center)) {
                                        if(nextClose == center) {
                                            this.path.lineTo(pointX, clampedY);
                                            pointX += nextGap;
                                            this.path.lineTo(pointX, centerY);
                                            this.paint.setStyle(Paint.Style.STROKE);
                                            this.paint.setColor(-65536);
                                            canvas.drawPath(this.path, this.paint);
                                            this.paint.setColor(-256);
                                            break lineDone;
                                        }

                                        this.path.lineTo(pointX, clampedY);
                                        this.paint.setColor(-65536);
                                        break lineDone;
                                    }

                                    // The line crosses the center price downward: close the rising fill there
                                    this.path.lineTo(pointX, clampedY);
                                    float nextY = priceRange == 0f ? this.centerPriceF : (this.maxPriceF - nextClose) / priceRange * priceAreaHeight + this.vertexPrice.topLeftY;
                                    float offsetY = clampedY - centerY;
                                    // For example, a point 10 pixels above the center followed 8
                                    // pixels later by one 30 pixels below gives a crossing at 8 ×
                                    // 10 / 40 = 2 pixels past the point.
                                    pointX += nextGap * Math.abs(offsetY) / (Math.abs(offsetY) + Math.abs(nextY - centerY));
                                    this.path.lineTo(pointX, centerY);
                                    this.paint.setStyle(Paint.Style.STROKE);
                                    // The stroke is drawn before the path is closed along the
                                    // center, so the closing edges appear only in the fill.
                                    canvas.drawPath(this.path, this.paint);
                                    this.path.lineTo(fillStartX, centerY);
                                    this.path.close();
                                    canvas.drawPath(this.path, this.shaderPaint);
                                    this.paint.setStyle(Paint.Style.STROKE);
                                    this.shaderPaint.setShader(this.linearGradientBottom);
                                    this.path.reset();
                                    this.path.moveTo(pointX, centerY);
                                    this.paint.setColor(-16711936);
                                }
                                else {
                                    // This point sits on the center line. Whatever fill was open
                                    // on the previous side is closed and drawn, and a new path
                                    // starts at the center here, coloured for the side of the next
                                    // point.
                                    if(!(closePrice < center)) {
                                        if(nextClose > center) {
                                            this.paint.setStyle(Paint.Style.STROKE);
                                            if(previousY > centerY) {
                                                this.path.lineTo(fillStartX, centerY);
                                                this.path.close();
                                                this.shaderPaint.setShader(this.linearGradientBottom);
                                                canvas.drawPath(this.path, this.shaderPaint);
                                                fillStartX = pointX;
                                            }
                                            else if(!(previousY < centerY)) {
                                                canvas.drawPath(this.path, this.paint);
                                            }
                                            else {
                                                this.path.lineTo(fillStartX, centerY);
                                                this.path.close();
                                                this.shaderPaint.setShader(this.linearGradientTop);
                                                canvas.drawPath(this.path, this.shaderPaint);
                                                fillStartX = pointX;
                                            }

                                            this.path.reset();
                                            this.path.moveTo(pointX, centerY);
                                            this.paint.setColor(-65536);
                                            this.shaderPaint.setShader(this.linearGradientTop);
                                        }
                                        else if(nextClose < center) {
                                            this.paint.setStyle(Paint.Style.STROKE);
                                            if(previousY > centerY) {
                                                this.path.lineTo(fillStartX, centerY);
                                                this.path.close();
                                                this.shaderPaint.setShader(this.linearGradientBottom);
                                                canvas.drawPath(this.path, this.shaderPaint);
                                                fillStartX = pointX;
                                            }
                                            else if(!(previousY < centerY)) {
                                                canvas.drawPath(this.path, this.paint);
                                            }
                                            else {
                                                this.path.lineTo(fillStartX, centerY);
                                                this.path.close();
                                                this.shaderPaint.setShader(this.linearGradientTop);
                                                canvas.drawPath(this.path, this.shaderPaint);
                                                fillStartX = pointX;
                                            }

                                            this.path.reset();
                                            this.path.moveTo(pointX, centerY);
                                            this.paint.setColor(-16711936);
                                            this.shaderPaint.setShader(this.linearGradientBottom);
                                        }
                                        else if(previousY > centerY) {
                                            this.path.lineTo(fillStartX, centerY);
                                            this.path.close();
                                            this.shaderPaint.setShader(this.linearGradientBottom);
                                            canvas.drawPath(this.path, this.shaderPaint);
                                            this.path.reset();
                                            this.path.moveTo(pointX, centerY);
                                            this.path.lineTo(nextGap + pointX, centerY);
                                            fillStartX = pointX;
                                        }
                                        else if(!(previousY < centerY)) {
                                            this.path.lineTo(nextGap + pointX, centerY);
                                            this.paint.setColor(-256);
                                        }
                                        else {
                                            this.path.lineTo(fillStartX, centerY);
                                            this.path.close();
                                            this.shaderPaint.setShader(this.linearGradientTop);
                                            canvas.drawPath(this.path, this.shaderPaint);
                                            this.path.reset();
                                            this.path.moveTo(pointX, centerY);
                                            this.path.lineTo(nextGap + pointX, centerY);
                                            fillStartX = pointX;
                                        }

                                        // The next point continues from the center line. The max,
                                        // min and query checks below still run for this point.
                                        previousY = centerY;
                                        break pointDone;
                                    }

                                    // This point is below the center. When the next point is not
                                    // above it, the line is extended or ends at the center,
                                    // mirroring the branch for points above.
                                    if(!(nextClose > center)) {
                                        if(nextClose == center) {
                                            this.path.lineTo(pointX, clampedY);
                                            pointX += nextGap;
                                            this.path.lineTo(pointX, centerY);
                                            this.paint.setStyle(Paint.Style.STROKE);
                                            this.paint.setColor(-16711936);
                                            canvas.drawPath(this.path, this.paint);
                                            this.paint.setColor(-256);
                                            break lineDone;
                                        }

                                        this.path.lineTo(pointX, clampedY);
                                        this.paint.setColor(-16711936);
                                        break lineDone;
                                    }

                                    // The line crosses the center price upward: close the falling fill there
                                    this.path.lineTo(pointX, clampedY);
                                    float nextY = priceRange == 0f ? this.centerPriceF : (this.maxPriceF - nextClose) / priceRange * priceAreaHeight + this.vertexPrice.topLeftY;
                                    float offsetY = clampedY - centerY;
                                    pointX += nextGap * Math.abs(offsetY) / (Math.abs(offsetY) + Math.abs(nextY - centerY));
                                    this.path.lineTo(pointX, centerY);
                                    this.paint.setStyle(Paint.Style.STROKE);
                                    canvas.drawPath(this.path, this.paint);
                                    this.path.lineTo(fillStartX, centerY);
                                    this.path.close();
                                    canvas.drawPath(this.path, this.shaderPaint);
                                    this.paint.setStyle(Paint.Style.STROKE);
                                    this.shaderPaint.setShader(this.linearGradientTop);
                                    this.path.reset();
                                    this.path.moveTo(pointX, centerY);
                                    this.paint.setColor(-65536);
                                }

                                // After a crossing, the new fill starts at the crossing point.
                                fillStartX = pointX;
                                break lineDone;
                            }
                        }

                        // Last point of the session: finish the line and its fill
                        pointX = segmentStartX + (pointIndex - rangeOffset) * this.pixel;
                        this.path.lineTo(pointX, clampedY);
                        if(clampedY < centerY) {
                            this.paint.setColor(-65536);
                        }
                        else if(clampedY > centerY) {
                            this.paint.setColor(-16711936);
                        }
                        else if(previousY < centerY) {
                            this.paint.setColor(-65536);
                        }
                        else if(previousY > centerY) {
                            this.paint.setColor(-16711936);
                        }
                        else {
                            this.paint.setColor(-256);
                        }

                        canvas.drawPath(this.path, this.paint);
                        // The fill is closed through a point half a minute to the right on the
                        // center line, back to the point's x and then to fillStartX, so the last
                        // point's area reaches down or up to the center.
                        this.path.lineTo(this.pixel / 2f + pointX, centerY);
                        this.path.lineTo(pointX, centerY);
                        this.path.lineTo(fillStartX, centerY);
                        this.path.close();
                        canvas.drawPath(this.path, this.shaderPaint);
                        this.paint.setStyle(Paint.Style.STROKE);
                        this.path.reset();
                    }

                    // previousY is read by the next session's first point and by the center-point
                    // cases above.
                    previousY = clampedY;
                }

                // ncData.maxPriceOfIndex and minPriceOfIndex are minute indices, and -1 turns the
                // match off.
                if(this.ncData.maxPriceOfIndex != -1 && pointIndex == this.ncData.maxPriceOfIndex) {
                    this.maxPriceX = pointX;
                    this.maxPriceY = clampedY;
                    this.maxPriceText = this.ncData.closeText.get(dataIndex);
                }

                if(this.ncData.minPriceOfIndex != -1 && pointIndex == this.ncData.minPriceOfIndex) {
                    this.minPriceX = pointX;
                    this.minPriceY = clampedY;
                    this.minPriceText = this.ncData.closeText.get(dataIndex);
                }

                // A point within half a minute's width of the query line becomes the query point.
                // When several points match, the last one wins.
                if(Math.abs(pointX - this.mQueryPriceLinePosition) <= this.pixel / 2f) {
                    this.mQueryPriceLineIndex = dataIndex;
                }

                ++dataIndex;
            }

            // After a session, x moves past its minutes and then past its break, matching
            // drawTimeLine's layout. The break in minutes wraps past midnight by adding 1440, so
            // 2300 to 0100 gives -1320 + 1440 = 120. For -1 it is scaled by pixel, for positive
            // values a fixed rangeDistance is added, and for 0 nothing is added. The break minutes
            // are added to the index counters in every case.
            segmentStartX += ((float)this.ncData.minute.get(rangeIndex).intValue()) * this.pixel;
            if(rangeIndex < this.ncData.rangeCount - 1) {
                int endHour = Integer.parseInt(this.ncData.range.get(rangeIndex).substring(4, 6));
                int endMinute = Integer.parseInt(this.ncData.range.get(rangeIndex).substring(6, 8));
                int nextRangeIndex = rangeIndex + 1;
                int gapMinutes = (Integer.parseInt(this.ncData.range.get(nextRangeIndex).substring(0, 2)) - endHour) * 60 + Integer.parseInt(this.ncData.range.get(nextRangeIndex).substring(2, 4)) - endMinute;
                if(gapMinutes < 0) {
                    gapMinutes += 1440;
                }

                if(this.ncData.rangeDistance == -1) {
                    segmentStartX += gapMinutes * this.pixel;
                }
                else if(this.ncData.rangeDistance > 0) {
                    segmentStartX += this.ncData.rangeDistance;
                }

                rangeEndIndex += gapMinutes;
                rangeOffset = rangeEndIndex;
            }
        }
    }

    /**
     * Draws one vertical bar for each non-zero volume, at the same x as its close point, using the
     * session walk of drawPriceVertex. With VOLUME_IN, the bars rise over 40 percent of the plot
     * height from the plot bottom, or from the frame bottom when the plot is inset. With
     * VOLUME_OUT they fill the volume box. A bar's height is volume over ncData.maxVolume times
     * the area height, so 250 of 1000 in an 80-pixel box is 20 pixels; each bar ends one pixel
     * above the base.
     */
    private void drawVolumeVertex(Canvas canvas) {
        this.paint.reset();
        this.paint.setStyle(Paint.Style.STROKE);
        float segmentStartX = this.vertexPrice.bottomLeftX;
        float maxVolume = this.ncData.maxVolume;
        float barTop;
        float barBottom;
        if(this.volumeType == VolumeType.VOLUME_IN) {
            if(this.mIsRealUpDown) {
                barTop = this.vertexPrice.bottomLeftY - Math.abs(this.vertexPrice.topLeftY - this.vertexPrice.bottomLeftY) * 4f / 10f;
                barBottom = this.vertexPrice.bottomLeftY;
            }
            else {
                barTop = this.fakeBottom - Math.abs(this.fakeTop - this.fakeBottom) * 4f / 10f;
                barBottom = this.fakeBottom;
            }

            this.paint.setColor(-16231058);
        }
        else {
            barTop = this.vertexVolume.topLeftY;
            barBottom = this.vertexVolume.bottomRightY;
            this.paint.setColor(-16734242);
        }

        int rangeEndIndex = 0;
        int dataIndex = 0;
        int rangeOffset = 0;
        for(int rangeIndex = 0; rangeIndex < this.ncData.range.size(); ++rangeIndex) {
            rangeEndIndex += this.ncData.minute.get(rangeIndex).intValue();
            // Unlike drawPriceVertex, this loop does not skip points that fall before the session
            // start.
            for(; dataIndex < this.ncData.idx.size() && this.ncData.idx.get(dataIndex).intValue() <= rangeEndIndex; ++dataIndex) {
                float volume = this.ncData.volume.get(dataIndex).floatValue();
                if(volume != 0f) {
                    float barX = segmentStartX + this.pixel * ((float)(this.ncData.idx.get(dataIndex).intValue() - rangeOffset));
                    canvas.drawLine(barX, barBottom - volume / maxVolume * (barBottom - barTop), barX, barBottom - 1f, this.paint);
                }
            }

            segmentStartX += ((float)this.ncData.minute.get(rangeIndex).intValue()) * this.pixel;
            if(rangeIndex < this.ncData.rangeCount - 1) {
                int endHour = Integer.parseInt(this.ncData.range.get(rangeIndex).substring(4, 6));
                int endMinute = Integer.parseInt(this.ncData.range.get(rangeIndex).substring(6, 8));
                int nextRangeIndex = rangeIndex + 1;
                int gapMinutes = (Integer.parseInt(this.ncData.range.get(nextRangeIndex).substring(0, 2)) - endHour) * 60 + Integer.parseInt(this.ncData.range.get(nextRangeIndex).substring(2, 4)) - endMinute;
                if(gapMinutes < 0) {
                    gapMinutes += 1440;
                }

                if(this.ncData.rangeDistance == -1) {
                    segmentStartX += gapMinutes * this.pixel;
                }
                else if(this.ncData.rangeDistance > 0) {
                    segmentStartX += this.ncData.rangeDistance;
                }

                rangeEndIndex += gapMinutes;
                rangeOffset = rangeEndIndex;
            }
        }
    }

    /**
     * Draws the vertical query line across the price frame and the volume box. If drawPriceVertex
     * matched a point, it adds a filled box with that point's time, price and, when volume is
     * drawn, volume. The box is vertically centred on the plot, in the half away from the line,
     * and its widths come from the widest value text plus a label column measured from the time
     * label.
     */
    private void drawQueryPriceLine(Canvas canvas) {
        this.paint.reset();
        this.paint.setColor(-256);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(this.mQueryPriceLinePosition, this.fakeTop, this.mQueryPriceLinePosition, this.fakeBottom, this.paint);
        if(this.volumeType == VolumeType.VOLUME_OUT) {
            canvas.drawLine(this.mQueryPriceLinePosition, this.vertexVolume.topLeftY, this.mQueryPriceLinePosition, this.vertexVolume.bottomLeftY, this.paint);
        }

        if(this.mQueryPriceLineIndex >= 0 && this.mQueryPriceLineIndex < this.ncData.idx.size()) {
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            this.textPaint.setColor(-1);
            this.textPaint.setTextSize(this.textSize);
            this.paint.setColor(Color.argb(255, 0, 0, 0));
            int pointIndex = this.ncData.idx.get(this.mQueryPriceLineIndex).intValue();
            float closePrice = this.ncData.close.get(this.mQueryPriceLineIndex).floatValue();
            float centerX = (this.vertexPrice.topRightX + this.vertexPrice.bottomLeftX) / 2f;
            float centerY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2f;
            // Indices count minutes from the first session's start, breaks included, so adding
            // gives the clock time. Start 0900 with index 135 gives 11:15. Start 0845 with index
            // 20 gives 08:65, which is carried to 09:05.
            int startHour = Integer.parseInt(this.ncData.range.get(0).substring(0, 2));
            int startMinute = Integer.parseInt(this.ncData.range.get(0).substring(2, 4));
            int hour = startHour + pointIndex / 60;
            int minute = startMinute + pointIndex % 60;
            if(minute >= 60) {
                ++hour;
                minute -= 60;
            }

            // Hours past midnight wrap once, so 25 shows as 01.
            int displayHour = hour >= 24 ? hour - 24 : hour;
            // The label's measured width serves as the label column width and as the unit for the
            // box's margins and line spacing.
            this.textPaint.getTextBounds("時 : ", 0, 4, this.bounds);
            float labelWidth = this.bounds.width();
            this.queryPriceLineTime = String.format("%02d:%02d", Integer.valueOf(displayHour), Integer.valueOf(minute));
            this.textPaint.getTextBounds(this.queryPriceLineTime, 0, this.queryPriceLineTime.length(), this.bounds);
            int contentWidth = this.bounds.width();
            int lineHeight = this.bounds.height();
            if(this.isFraction) {
                this.queryPriceLinePrice = this.ncData.closeText.get(this.mQueryPriceLineIndex);
            }
            else {
                this.queryPriceLinePrice = FinanceFormat.formatPrice(this.stk.marketType, this.ncData.closeText.get(this.mQueryPriceLineIndex));
            }

            if(this.isFraction) {
                DrawTextUtility.calculateFractionSize(this.queryPriceLinePrice, this.stk, this.textSize, this.textPaint, this.fractionRect, null);
                if(this.fractionRect.width > contentWidth) {
                    contentWidth = this.fractionRect.width;
                }
            }
            else {
                this.textPaint.getTextBounds(this.queryPriceLinePrice, 0, this.queryPriceLinePrice.length(), this.bounds);
                if(this.bounds.width() > contentWidth) {
                    contentWidth = this.bounds.width();
                }
            }

            float boxHeight;
            if(this.ncData.isNeedDrawVolume) {
                // A volume text of "0" is shown as "--".
                this.queryPriceLineVolume = this.ncData.volumeText.get(this.mQueryPriceLineIndex).equals("0") ? "--" : FinanceFormat.formatVolume(this.getContext(), this.stk.marketType, this.ncData.volumeText.get(this.mQueryPriceLineIndex));
                this.textPaint.getTextBounds(this.queryPriceLineVolume, 0, this.queryPriceLineVolume.length(), this.bounds);
                if(this.bounds.width() > contentWidth) {
                    contentWidth = this.bounds.width();
                }

                // With volume, the box holds three text lines (or two plus the fraction height)
                // plus one label width. Without volume, it holds two lines plus three quarters of
                // a label width.
                boxHeight = (this.isFraction ? lineHeight * 2 + this.fractionRect.height : lineHeight * 3) + labelWidth;
            }
            else {
                boxHeight = (this.isFraction ? this.fractionRect.height + lineHeight : lineHeight * 2) + labelWidth * 3f / 4f;
            }

            float boxTop = centerY - boxHeight / 2f;
            // Show the box on the half of the chart away from the query line
            float boxCenterX;
            // A line left of the plot center puts the box midway between the plot center and its
            // right edge. A line at or right of the center puts it midway between the left edge
            // and the center.
            if(this.mQueryPriceLinePosition < centerX) {
                boxCenterX = (centerX + this.vertexPrice.topRightX) / 2f;
            }
            else {
                boxCenterX = (this.vertexPrice.topLeftX + centerX) / 2f;
            }

            float halfContentWidth = (contentWidth + labelWidth) / 2f;
            float labelX = boxCenterX - halfContentWidth;
            float margin = labelWidth / 4f;
            float boxLeft = labelX - margin;
            float boxRight = boxCenterX + halfContentWidth + margin;
            float boxBottom = boxTop + boxHeight;
            // The box is filled first, then outlined with the same rectangle in a stroke paint.
            canvas.drawRect(boxLeft, boxTop, boxRight, boxBottom, this.paint);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(-1);
            canvas.drawRect(boxLeft, boxTop, boxRight, boxBottom, this.paint);
            this.textPaint.setTextSize(this.textSize);
            float lineHeightF = lineHeight;
            // The time row sits one margin plus one line height below the box top. The price and
            // volume rows follow, offset by fractions of the label width.
            float timeY = boxTop + margin + lineHeightF;
            canvas.drawText("時: ", labelX, timeY, this.textPaint);
            this.textPaint.setColor(-49152);
            float valueX = labelX + labelWidth;
            canvas.drawText(this.queryPriceLineTime, valueX, timeY, this.textPaint);
            this.textPaint.setTextSize(this.textSize);
            this.textPaint.setColor(-1);
            if(this.isFraction) {
                canvas.drawText("價: ", labelX, boxTop + lineHeightF + (lineHeight / 2) + (this.fractionRect.height / 2) + labelWidth / 2f, this.textPaint);
            }
            else {
                canvas.drawText("價: ", labelX, boxTop + (lineHeight * 2) + labelWidth / 2f, this.textPaint);
            }

            // The price takes the rising or falling colour by comparison with centerPrice, or the
            // label colour when equal.
            if(closePrice > this.centerPrice.floatValue()) {
                this.textPaint.setColor(-65536);
            }
            else if(closePrice < this.centerPrice.floatValue()) {
                this.textPaint.setColor(-16711936);
            }
            else {
                this.textPaint.setColor(-1);
            }

            if(this.isFraction) {
                DrawTextUtility.drawFraction(canvas, this.queryPriceLinePrice, this.stk, valueX, boxTop + lineHeightF + labelWidth / 2f, this.fractionRect.width, this.fractionRect.height, this.textSize, this.textPaint, Gravity.LEFT);
            }
            else {
                canvas.drawText(this.queryPriceLinePrice, valueX, boxTop + (lineHeight * 2) + labelWidth / 2f, this.textPaint);
            }

            this.textPaint.setTextAlign(Paint.Align.LEFT);
            if(this.ncData.isNeedDrawVolume) {
                this.textPaint.setTextSize(this.textSize);
                this.textPaint.setColor(-1);
                if(this.isFraction) {
                    float volumeBaseY = boxTop + (lineHeight * 2);
                    float volumeOffset = labelWidth * 3f / 4f;
                    canvas.drawText("量: ", labelX, volumeBaseY + this.fractionRect.height + volumeOffset, this.textPaint);
                    canvas.drawText(this.queryPriceLineVolume, valueX, volumeBaseY + this.fractionRect.height + volumeOffset, this.textPaint);
                }
                else {
                    float volumeY = boxTop + (lineHeight * 3) + labelWidth * 3f / 4f;
                    canvas.drawText("量: ", labelX, volumeY, this.textPaint);
                    canvas.drawText(this.queryPriceLineVolume, valueX, volumeY, this.textPaint);
                }
            }
        }
    }

    /**
     * Draws the frame with placeholder content when there is no series or calculateValue threw.
     * The label column is sized from the previous close, or from "00" without one. The previous
     * close goes on the center line unless it is "0" or "--". The quarter, center and
     * three-quarter grid lines are drawn, and an hour axis is labelled 09 to 13. drawFrameLine
     * still uses mIsRealUpDown from the most recent calculateValue, so the inset follows the last
     * successful layout.
     */
    private void drawEmpty(Canvas canvas) {
        if(this.stk == null || this.stk.yClose == null || this.stk.marketType == null) {
            this.textPaint.setTextSize(this.textSize);
            this.textPaint.getTextBounds("00", 0, 2, this.bounds);
            this.priceWidth = this.bounds.width();
            this.priceHeight = this.bounds.height();
        }
        else if(!this.isFraction) {
            String priceText = FinanceFormat.formatPrice(this.stk.marketType, this.stk.yClose);
            this.textPaint.getTextBounds(priceText, 0, priceText.length(), this.bounds);
            this.priceWidth = this.bounds.width();
            this.priceHeight = this.bounds.height();
        }
        else {
            DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.stk.yClose), this.stk, this.textSize, this.textPaint, this.fractionRect, null);
            this.priceWidth = this.fractionRect.width;
            this.priceHeight = this.fractionRect.height;
        }

        this.textPaint.getTextBounds("00", 0, 2, this.bounds);
        this.timeWidth = this.bounds.width();
        this.timeHeight = this.bounds.height();
        this.drawFrameLine(canvas);
        // The previous close is labelled only when its text is present and is neither "0" nor
        // "--".
        if(this.stk != null && this.stk.yClose != null && this.stk.marketType != null && !this.stk.yClose.equals("0") && !this.stk.yClose.equals("--")) {
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            this.textPaint.setTextSize(this.textSize);
            this.textPaint.setColor(-1);
            float centerY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2f;
            if(this.isFraction) {
                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, this.stk.yClose), this.stk, this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, centerY - (this.priceHeight / 2), this.priceWidth, this.priceHeight, this.textSize, this.textPaint, Gravity.RIGHT);
            }
            else {
                DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.topLeftX - this.distancePrice - this.priceWidth, centerY - this.priceHeight, this.vertexPrice.topLeftX - this.distancePrice + 2f, centerY + this.priceHeight, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.stk.marketType, this.stk.yClose), Gravity.RIGHT);
            }
        }

        // The outside volume box gets its grid only when ncData exists and asks for volume.
        if(this.volumeType == VolumeType.VOLUME_OUT && this.ncData != null && this.ncData.isNeedDrawVolume) {
            this.drawVolumeHorizontalLine(canvas);
        }

        // The same quarter spacing as drawPriceLine, without labels.
        float lineGap = (this.vertexPrice.bottomLeftY - this.vertexPrice.topLeftY) / 2f / 2f;
        float lineY = this.vertexPrice.topLeftY;
        for(int i = 0; i < 1; ++i) {
            lineY += lineGap;
            canvas.drawLine(this.vertexPrice.topLeftX, lineY, this.vertexPrice.topRightX, lineY, this.paint);
        }

        this.paint.setColor(-12608831);
        float centerY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2f;
        canvas.drawLine(this.vertexPrice.topLeftX, centerY, this.vertexPrice.topRightX, centerY, this.paint);
        this.paint.setColor(-13355980);
        lineY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2f;
        for(int i = 0; i < 1; ++i) {
            this.textPaint.setTextSize(this.textSize);
            lineY += lineGap;
            canvas.drawLine(this.vertexPrice.topLeftX, lineY, this.vertexPrice.topRightX, lineY, this.paint);
        }

        this.textPaint.setColor(-1);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        if(this.volumeType == VolumeType.VOLUME_OUT && this.ncData != null && this.ncData.isNeedDrawVolume) {
            // The time labels sit below the volume box when it is drawn, and below the price frame
            // otherwise.
            canvas.drawText("09", this.vertexPrice.bottomLeftX, this.vertexVolume.bottomLeftY + this.timeHeight + this.padding, this.textPaint);
        }
        else {
            canvas.drawText("09", this.vertexPrice.bottomLeftX, this.fakeBottom + this.timeHeight + this.padding, this.textPaint);
        }

        // Placeholder time axis for a 270-minute session starting at 09:00
        this.pixel = (this.vertexPrice.bottomRightX - this.vertexPrice.bottomLeftX) / 270.0f;
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        int hour = 10;
        for(int i = 0; i < 4; ++i) {
            // On a 540-pixel axis there are 2 pixels a minute, which puts 10 at 120, 11 at 240, 12
            // at 360 and 13 at 480 pixels from the left edge.
            float lineX = this.vertexPrice.bottomLeftX + ((float)((hour - 9) * 60)) * this.pixel;
            if(this.volumeType == VolumeType.VOLUME_OUT && this.ncData != null && this.ncData.isNeedDrawVolume) {
                canvas.drawLine(lineX, this.vertexVolume.bottomLeftY, lineX, this.fakeTop, this.paint);
                canvas.drawText(String.format("%02d", Integer.valueOf(hour)), lineX, this.vertexVolume.bottomLeftY + this.timeHeight + this.padding, this.textPaint);
            }
            else {
                canvas.drawLine(lineX, this.fakeBottom, lineX, this.fakeTop, this.paint);
                canvas.drawText(String.format("%02d", Integer.valueOf(hour)), lineX, this.fakeBottom + this.timeHeight + this.padding, this.textPaint);
            }

            ++hour;
        }
    }

    /**
     * Without a series, every event goes straight to the gesture detector. Then only onDown's true
     * return and the tap listeners take effect, since the other callbacks check for data.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(this.ncData != null && this.ncData.close != null && this.ncData.close.size() != 0) {
            // Up, cancel or outside close an open query line and tell onViewMove the view may move
            // again, while move drags the line. Events handled here are not passed on to the gesture detector.
            switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE: {
                    if(this.mIsOpenPriceLine) {
                        this.mIsOpenPriceLine = false;
                        this.invalidate();
                        this.mIsMove = !this.mIsOpenPriceLine;
                        if(this.onViewMove != null) {
                            this.onViewMove.onMove(this.mIsMove);
                        }

                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if(this.mIsOpenPriceLine) {
                        this.mQueryPriceLinePosition = MotionEventCompat.getX(event, 0);
                        this.invalidate();
                        return true;
                    }
                    break;
                }
            }

            return this.mGesture.onTouchEvent(event);
        }

        return this.mGesture.onTouchEvent(event);
    }

    /**
     * Takes effect on the next repaint; no invalidate is issued here.
     */
    public void setLineWidth(float lineWidth) {
        this.textThickness = lineWidth;
    }

    /**
     * Takes effect on the next repaint, and only while the scale is not set by limit prices.
     */
    public void setShowMaxMin(boolean isShowMaxMin) {
        this.isShowMaxMin = isShowMaxMin;
    }

    /**
     * Labels the day's highest and lowest closes at the points drawPriceVertex found, the high
     * above its point and the low below, each coloured by comparison with the previous close
     * parsed from the item's text. When ncData.maxPrice equals minPrice, only one label is drawn:
     * the low if it is below the previous close, otherwise the high. Each label is centred on its
     * point but kept inside the plot: one that would spill past the left edge is aligned to that
     * edge, and one that would spill past the right edge ends at it.
     */
    private void drawMaxMinPrice(Canvas canvas) {
        this.textPaint.reset();
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setTextSize(this.textSize);
        float yClosePrice = Float.parseFloat(this.stk.yClose);
        this.mIsDrawMaxPrice = false;
        this.mIsDrawMinPrice = false;
        // Equal high and low mean a single price level, so only one label is drawn.
        if(this.ncData.maxPrice == this.ncData.minPrice) {
            if(this.ncData.maxPrice < yClosePrice) {
                this.mIsDrawMinPrice = true;
            }
            else {
                this.mIsDrawMaxPrice = true;
            }
        }
        else {
            this.mIsDrawMaxPrice = true;
            this.mIsDrawMinPrice = true;
        }

        if(this.maxPriceText != null && this.mIsDrawMaxPrice) {
            if(this.ncData.maxPrice > yClosePrice) {
                this.textPaint.setColor(-65536);
            }
            else if(this.ncData.maxPrice < yClosePrice) {
                this.textPaint.setColor(-16711936);
            }
            else {
                this.textPaint.setColor(-1);
            }

            if(this.isFraction) {
                float fractionTextSize = this.textSize;
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.maxPriceText), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
                int labelWidth = this.fractionRect.width;
                int labelHeight = this.fractionRect.height;
                int heightLimit = this.fractionRect.integerHeight * 4 / 3;
                while(labelHeight > heightLimit) {
                    --fractionTextSize;
                    DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.maxPriceText), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
                    labelWidth = this.fractionRect.width;
                    labelHeight = this.fractionRect.height;
                }

                float secondTextSize = this.textSize;
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.maxPriceText), this.stk, secondTextSize, this.textPaint, this.fractionRect, null);
                int secondHeightLimit = this.fractionRect.integerHeight * 4 / 3;
                while(this.fractionRect.height > secondHeightLimit) {
                    --secondTextSize;
                    DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.maxPriceText), this.stk, secondTextSize, this.textPaint, this.fractionRect, null);
                }

                int currentPriceHeight = this.priceHeight;
                int drawWidth = this.priceWidth;
                if(labelWidth > drawWidth) {
                    drawWidth = labelWidth;
                }

                if(labelHeight <= currentPriceHeight) {
                    labelHeight = currentPriceHeight;
                }

                // Integer division halves the width, so 25 gives 12.
                float halfWidth = drawWidth / 2;
                int gravity;
                // For example, with the plot starting at x 60 and a 40-pixel label, a point at x
                // 70 would start the centred label at 50, so the label is left-aligned at 60
                // instead.
                if(this.maxPriceX - halfWidth < this.vertexPrice.topLeftX) {
                    this.maxPriceX = this.vertexPrice.topLeftX;
                    gravity = Gravity.LEFT;
                }
                else if(this.maxPriceX + halfWidth > this.vertexPrice.topRightX) {
                    this.maxPriceX = this.vertexPrice.topRightX - drawWidth;
                    gravity = Gravity.RIGHT;
                }
                else {
                    this.maxPriceX -= halfWidth;
                    gravity = Gravity.CENTER;
                }

                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, this.maxPriceText), this.stk, this.maxPriceX, this.maxPriceY - this.padding, drawWidth, labelHeight, this.textSize, this.textPaint, gravity);
            }
            else {
                String priceText = FinanceFormat.formatPrice(this.stk.marketType, this.maxPriceText);
                this.textPaint.getTextBounds(priceText, 0, priceText.length(), this.bounds);
                int textWidth = this.bounds.width();
                float halfWidth = textWidth / 2;
                if(this.maxPriceX - halfWidth < this.vertexPrice.topLeftX) {
                    this.maxPriceX = this.vertexPrice.topLeftX;
                }
                else if(this.maxPriceX + halfWidth > this.vertexPrice.topRightX) {
                    this.maxPriceX = this.vertexPrice.topRightX - textWidth;
                }
                else {
                    this.maxPriceX -= halfWidth;
                }

                // Plain text is drawn with its baseline 5 pixels above the point.
                canvas.drawText(priceText, this.maxPriceX, this.maxPriceY - 5f, this.textPaint);
            }
        }

        // Nothing more is drawn when no low point was recorded or when only the high is shown.
        if(this.minPriceText == null || !this.mIsDrawMinPrice) {
            return;
        }

        if(this.ncData.minPrice > yClosePrice) {
            this.textPaint.setColor(-65536);
        }
        else if(this.ncData.minPrice < yClosePrice) {
            this.textPaint.setColor(-16711936);
        }
        else {
            this.textPaint.setColor(-1);
        }

        if(this.isFraction) {
            float fractionTextSize = this.textSize;
            DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.minPriceText), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
            int heightLimit = this.fractionRect.integerHeight * 4 / 3;
            while(this.fractionRect.height > heightLimit) {
                --fractionTextSize;
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.minPriceText), this.stk, fractionTextSize, this.textPaint, this.fractionRect, null);
            }

            int drawHeight = this.priceHeight;
            int drawWidth = this.priceWidth;
            float secondTextSize = this.textSize;
            DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.minPriceText), this.stk, secondTextSize, this.textPaint, this.fractionRect, null);
            int labelWidth = this.fractionRect.width;
            int labelHeight = this.fractionRect.height;
            int secondHeightLimit = this.fractionRect.integerHeight * 4 / 3;
            while(labelHeight > secondHeightLimit) {
                --secondTextSize;
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(this.stk.marketType, this.minPriceText), this.stk, secondTextSize, this.textPaint, this.fractionRect, null);
                labelWidth = this.fractionRect.width;
                labelHeight = this.fractionRect.height;
            }

            if(drawWidth <= labelWidth) {
                drawWidth = labelWidth;
            }

            if(drawHeight <= labelHeight) {
                drawHeight = labelHeight;
            }

            float halfWidth = drawWidth / 2;
            int gravity;
            if(this.minPriceX - halfWidth < this.vertexPrice.topLeftX) {
                this.minPriceX = this.vertexPrice.topLeftX;
                gravity = Gravity.LEFT;
            }
            else if(this.minPriceX + halfWidth > this.vertexPrice.topRightX) {
                this.minPriceX = this.vertexPrice.topRightX - drawWidth;
                gravity = Gravity.RIGHT;
            }
            else {
                this.minPriceX -= halfWidth;
                gravity = Gravity.CENTER;
            }

            DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(this.stk.marketType, this.minPriceText), this.stk, this.minPriceX, this.minPriceY + this.padding, drawWidth, drawHeight, this.textSize, this.textPaint, gravity);
            return;
        }

        String priceText = FinanceFormat.formatPrice(this.stk.marketType, this.minPriceText);
        this.textPaint.getTextBounds(priceText, 0, priceText.length(), this.bounds);
        int textWidth = this.bounds.width();
        int textHeight = this.bounds.height();
        float halfWidth = textWidth / 2;
        if(this.minPriceX - halfWidth < this.vertexPrice.topLeftX) {
            this.minPriceX = this.vertexPrice.topLeftX;
        }
        else if(this.minPriceX + halfWidth > this.vertexPrice.topRightX) {
            this.minPriceX = this.vertexPrice.topRightX - textWidth;
        }
        else {
            this.minPriceX -= halfWidth;
        }

        // The low label's baseline sits its text height plus 5 pixels below the point, so the text
        // hangs under it.
        this.minPriceY += textHeight;
        canvas.drawText(priceText, this.minPriceX, this.minPriceY + 5f, this.textPaint);
    }
}
