/*
 * Draws an intraday price chart: a rounded frame with a center line, hour grid lines and labels
 * below it, a price line coloured by its side of a center price, and labels for the session high
 * and low. setItem turns the quote strings of an STKItem into BigDecimals that share one scale,
 * and setNCData stores the minute series and takes hi and low from its extremes. onDraw builds the
 * vertical axis in calculateValue, caching it until setItem, setPriceType or a failed draw clears
 * the cache. It then calls drawFrameLine, drawPriceLine, drawTimeLine, drawPriceVertex and
 * drawMaxMinPrice in that order. That order matters because vertexPrice from drawFrameLine, pixel
 * from drawTimeLine and the high/low points recorded by drawPriceVertex are each read by a later
 * step.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiagramTVTitleNC extends View {
    /**
     * Static, so it turns logging on or off for every instance at once; each Log call in this
     * class is behind it.
     */
    public static boolean DEBUG;
    private final String TAG = "DiagramTVTitleNC";

    /**
     * Colours for line segments above, at and below the center price. The fourth is the colour of
     * the high and low label text.
     */
    private final int extend_up_color = 0xFFFF0000;
    private final int extend_center_color = 0xFFFFFF00;
    private final int extend_down_color = 0xFF00FF00;
    private final int extend_text_color = 0xFFD8D8D8;

    /**
     * Colour of the frame, the center line, the grid lines and the leader lines' default paint.
     */
    private final int frameColor = 0xFF607D8B;
    private final int bgColor = 0;
    /**
     * Loaded from the skin in init and replaceable through setTimeTextColor. Only the placeholder
     * hour labels in drawEmpty use it.
     */
    private int timeTextColor;
    /**
     * Two pixels on, two off. It is put on the grid paint only while hatching a fixed-width gap
     * between trading ranges in drawTimeLine.
     */
    private final DashPathEffect dashPath = new DashPathEffect(new float[]{2, 2}, 0);
    /**
     * PRICE_HIGH_LOW scales the axis to the day's high and low, placed symmetrically around the
     * previous close. Any other type uses the limit-up and limit-down prices when the market has
     * them and up is non-zero.
     */
    public enum PriceType {PRICE_HIGH_LOW, PRICE_UP_DOWN}

    private PriceType priceType = PriceType.PRICE_HIGH_LOW;

    private Paint paint;
    private Paint textPaint;
    private Rect textBounds;
    private Paint shaderPaint;
    private FractionRect fractionRect;// calculate fraction size
    /**
     * Refreshed at the start of every onDraw. When true, labels are measured and drawn through
     * DrawTextUtility's fraction methods instead of plain text.
     */
    private boolean isFraction;

    /**
     * stk comes from setItem and ncData from setNCData. onDraw draws only the empty frame until
     * both are present and ncData.idx is non-null.
     */
    private STKItem stk;
    private NCData ncData;

    /**
     * Parsed in setItem and rescaled to the shared scale field. hi and low may later be replaced
     * by setNCData.
     */
    private BigDecimal open;
    private BigDecimal yClose;
    private BigDecimal hi;
    private BigDecimal low;
    private BigDecimal up;          // 漲停
    private BigDecimal down;        // 跌停
    private BigDecimal deal;        // 成交價
    /**
     * maxPrice, centerPrice and minPrice are the top, middle and bottom of the vertical axis, set
     * by calculateValue. The F fields are float copies used by the per-point math in
     * drawPriceVertex.
     */
    private BigDecimal maxPrice;
    private float maxPriceF;
    /**
     * maxPriceX/maxPriceY is the clamped chart point of the day's high, and realmaxPriceY is where
     * the high price itself maps before clamping. onDraw resets them to -1 and the text to null,
     * so a missing high leaves nothing to label.
     */
    private float maxPriceX;
    private float maxPriceY;
    private float realmaxPriceY;
    private String maxPriceText;
    private BigDecimal centerPrice;
    private float centerPriceF;
    private BigDecimal minPrice;
    private float minPriceF;
    private float minPriceX;
    private float minPriceY;
    private float realminPriceY;
    private String minPriceText;

    /**
     * The largest number of decimal places seen among the parsed prices. setItem resets it to 0,
     * and setNCData can only raise it.
     */
    private int scale = 0;
    /**
     * Horizontal pixels per minute of trading time. drawTimeLine or drawEmpty sets it, and
     * drawPriceVertex reuses it, so the time line must be drawn first.
     */
    private float pixel;

    private int height;
    private int width;
    /**
     * padding is the outer margin of the frame. linePadding is left free at each end of the time
     * axis when pixel is worked out.
     */
    private float padding = 5;
    private float linePadding = 2;
    /**
     * Top and bottom of the outer frame. When the axis is not a limit-up/limit-down axis, the
     * price area is inset from both by a tenth of the frame height.
     */
    private float fakeTop;
    private float fakeBottom;

    /**
     * dot is 0.1: a flat day widens its axis by 10% of the previous close on each side. hundred
     * turns ratios into percentages.
     */
    private BigDecimal zero = BigDecimal.valueOf(0);
    private BigDecimal one = BigDecimal.valueOf(1);
    private BigDecimal two = BigDecimal.valueOf(2);
    private BigDecimal dot = BigDecimal.valueOf(.1);
    private BigDecimal hundred = BigDecimal.valueOf(100);

    /**
     * timeWidth is the width of "00" and is kept free at the right edge of the frame. timeHeight
     * is the height of the hour label row, or 0 when times are hidden.
     */
    private int timeWidth;
    private int timeHeight;
    private int mpadding = 2;

    /**
     * Corner coordinates of a rectangle in view pixels. drawFrameLine fills vertexPrice with the
     * price area, and the drawing steps after it read that area.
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

    private Vertex vertexPrice;
    private Vertex vertexVolume;

    /**
     * Stroke width of the price line and the leader lines, set through setLineWidth. The line
     * marking a new day is 1.5 times this width.
     */
    private float textThickness = 1;
    private int timeDistance;
    /**
     * Horizontal gap between the frame's right edge and the percentage labels drawn when
     * isShowRange is on.
     */
    private int distance;
    private GestureDetector mGesture;
    private boolean mIsOpenPriceLine;
    /**
     * True when the axis runs from the real limit-up to the limit-down price. The price area then
     * fills the whole frame height, and the label placement rules in drawMaxMinPrice change.
     */
    private boolean mIsRealUpDown;

    /**
     * onDraw resets the index and y to -1. drawPriceVertex sets them to the tick whose x lies
     * within half a minute of mQueryPriceLinePosition.
     */
    private int mQueryPriceLineIndex;
    private float mQueryPriceLinePosition;
    private float mQueryPriceLineIndexY;
    private float textSize = 12;
    private boolean isShowMaxMin = true;
    /**
     * When on, percentage labels go to the right of the frame, and the frame gets narrower by
     * rangeDistance to leave room for them.
     */
    private boolean isShowRange = false;
    private float rangeDistance = 0;
    private Vertex priceLineBox = new Vertex();
    private Vertex prepriceLineBox = new Vertex();

    /**
     * Set by setPriceType so that the next onDraw rebuilds the axis even though a cached one
     * exists.
     */
    private boolean isChangePriceType;
    private boolean mIsMove;

    private boolean CanChange = true;
    private float FingerdownX = 0;
    private float FingermoveX = 0;
    private float limitValue = 20;
    /**
     * When true, every price segment is drawn in the center colour instead of being coloured by
     * its side of the center price.
     */
    private boolean misDrawClassical = false;
    /**
     * Marks that calculateValue has run for the current item. setItem clears it, and so do the
     * empty-draw path and a failed calculation.
     */
    private boolean hasCalculateValue;

    /**
     * Each constructor ends in init, so paints, rectangles and scaled sizes exist before the first
     * draw.
     */
    public DiagramTVTitleNC(Context context) {
        super(context);
        init();
    }

    public DiagramTVTitleNC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagramTVTitleNC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stores the series and, once an item with a market type is known, replaces hi and low with
     * the series' extremes formatted for that market. The cached axis is kept; it is rebuilt only
     * after setItem, setPriceType or a failed draw clears hasCalculateValue.
     */
    public synchronized void setNCData(NCData ncData) {
        this.ncData = ncData;
        // Formatting needs the market type, so without an item only the series is kept and a
        // redraw is requested.
        if (stk == null || stk.marketType == null || ncData == null) {
            postInvalidate();
            return;
        }

        String max = null;
        // An empty high list leaves max null, so hi becomes null. The same happens when the
        // formatted text can't be parsed.
        if (ncData.high.size() > 0) {
            max = FinanceFormat.formatPrice(stk.marketType, String.valueOf(ncData.maxPrice));
        }
        if (max == null) {
            hi = null;
        } else {
            try {
                hi = new BigDecimal(max);
            } catch (NumberFormatException e) {
                hi = null;
            }
        }
        // Only widens the shared scale. Prices already rescaled in setItem are not touched here.
        if (hi != null && hi.scale() > scale)
            scale = hi.scale();

        String min = null;
        // Mirrors the high handling: an empty low list or unparseable text leaves low null.
        if (ncData.low.size() > 0) {
            min = FinanceFormat.formatPrice(stk.marketType, String.valueOf(ncData.minPrice));
        }
        if (min == null) {
            low = null;
        } else {
            try {
                low = new BigDecimal(min);
            } catch (NumberFormatException e) {
                low = null;
            }
        }
        if (low != null && low.scale() > scale)
            scale = low.scale();

        // postInvalidate rather than invalidate, so the series may be handed over from a thread
        // other than the UI thread.
        postInvalidate();
    }

    /**
     * Creates the reusable paints, text bounds, fraction rectangle and path, then sets text size,
     * padding and line paddings. These come from base values 24, 28 and 2 passed through
     * UICalculator.getTVRatioWidthInt.
     */
    private void init() {
        paint = new Paint();
        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textBounds = new Rect();
        fractionRect = new FractionRect();
        // A single Path is shared by drawFrameLine and drawPriceVertex, and each resets it before
        // use.
        path = new Path();

        priceType = PriceType.PRICE_HIGH_LOW;
        timeDistance = 5;
        distance = 5;
        vertexPrice = new Vertex();
        vertexVolume = new Vertex();

        // The skin colour is read once here. A later skin change needs setTimeTextColor.
        timeTextColor = SkinUtility.getColor(SkinKey.Z06);

        setTextSize(UICalculator.getTVRatioWidthInt(getContext(), 24));
        setPadding(UICalculator.getTVRatioWidthInt(getContext(), 28));
        linePadding = UICalculator.getTVRatioWidthInt(getContext(), 2);
        mpadding = UICalculator.getTVRatioWidthInt(getContext(), 2);
    }

    /**
     * Parses the item's quote strings into BigDecimals and gives them one common scale. A null
     * item or market type is ignored, so the previous item stays. Missing fields get fallbacks:
     * twice the previous close for hi and up, zero for low and down, null for open and deal.
     */
    public void setItem(STKItem item) {
        if (item == null || item.marketType == null) {
            return;
        }
        stk = item;
        // A new item invalidates the cached axis and restarts the scale count from 0.
        hasCalculateValue = false;
        scale = 0;

        // For market types "01", "02" and "06", a missing previous close or the text "0" becomes a
        // zero BigDecimal without formatting. Other markets always go through FinanceFormat.
        if (item.marketType.equals("01") || item.marketType.equals("02") || item.marketType.equals("06")) {
            if (item.yClose == null || item.yClose.equals("0")) {
                yClose = new BigDecimal(0);
            } else {
                String yClose = item == null ? null : FinanceFormat.formatPrice(item.marketType, item.yClose);
                // If formatting gives null, yClose is nulled and the method returns. stk is
                // already replaced, but hi, low, up, down, open and deal keep the previous item's
                // values.
                if (yClose == null) {
                    this.yClose = null;
                    return;
                } else {
                    try {
                        this.yClose = new BigDecimal(yClose);
                    } catch (NumberFormatException e) {
                        this.yClose = null;
                    }
                }
            }
        } else {
            String yClose = item == null ? null : FinanceFormat.formatPrice(item.marketType, item.yClose);
            if (yClose == null) {
                this.yClose = null;
                return;
            } else {
                try {
                    this.yClose = new BigDecimal(yClose);
                } catch (NumberFormatException e) {
                    this.yClose = null;
                }
            }
        }

        // Here yClose is the field again, because the local strings of the same name are out of
        // scope.
        if (yClose != null && yClose.scale() > scale)
            scale = yClose.scale();

        // A missing high falls back to twice the previous close. For example, yClose 50.00 gives
        // hi 100.00.
        String hi = item == null ? null : FinanceFormat.formatPrice(item.marketType, item.hi);
        if (hi == null) {
            this.hi = yClose == null ? null : yClose.multiply(two);
        } else {
            try {
                this.hi = new BigDecimal(hi);
            } catch (NumberFormatException e) {
                this.hi = null;
            }
        }

        if (this.hi != null && this.hi.scale() > scale) {
            scale = this.hi.scale();
        }

        String low = item == null ? null : FinanceFormat.formatPrice(item.marketType, item.low);
        // A missing low becomes zero, while an unparseable one becomes null.
        if (low == null) {
            this.low = new BigDecimal(0);
        } else {
            try {
                this.low = new BigDecimal(low);
            } catch (NumberFormatException e) {
                this.low = null;
            }
        }
        if (this.low != null && this.low.scale() > scale)
            scale = this.low.scale();

        // Limit prices are read only when MarketType.hasUpAndDownPrice accepts the item. Otherwise
        // up is twice the previous close (or zero) and down is zero, for example 50.00 giving up
        // 100.00 and down 0.
        String up = !MarketType.hasUpAndDownPrice(item) ? null : FinanceFormat.formatPrice(item.marketType, item.upPrice);
        if (up == null) {
            if (this.yClose != null)
                this.up = this.yClose.multiply(two);
            else
                this.up = new BigDecimal(0);
        } else {
            try {
                this.up = new BigDecimal(up);
            } catch (NumberFormatException e) {
                this.up = null;
            }
        }
        if (this.up != null && this.up.scale() > scale)
            scale = this.up.scale();

        String down = !MarketType.hasUpAndDownPrice(item) ? null : FinanceFormat.formatPrice(item.marketType, item.downPrice);
        if (down == null) {
            this.down = new BigDecimal(0);
        } else {
            try {
                this.down = new BigDecimal(down);
            } catch (NumberFormatException e) {
                this.down = null;
            }
        }
        if (this.down != null && this.down.scale() > scale) {
            scale = this.down.scale();
        }

        String open = item == null ? null : FinanceFormat.formatPrice(item.marketType, item.open);
        if (open == null) {
            this.open = null;
        } else {
            try {
                this.open = new BigDecimal(open);
            } catch (NumberFormatException e) {
                this.open = null;
            }
        }
        if (this.open != null && this.open.scale() > scale)
            scale = this.open.scale();

        // The deal price is parsed and rescaled with the others, but calculateValue does not read
        // it.
        String deal = item == null ? null : FinanceFormat.formatPrice(item.marketType, item.deal);
        if (deal == null) {
            this.deal = null;
        } else {
            try {
                this.deal = new BigDecimal(deal);
            } catch (NumberFormatException e) {
                this.deal = null;
            }
        }
        if (this.deal != null && this.deal.scale() > scale)
            scale = this.deal.scale();

        // scale is the largest scale of the values above, so setScale only appends zeros and
        // RoundingMode.DOWN drops no digit. For example, hi 10.5 and yClose 10.25 end as 10.50 and
        // 10.25.
        if (this.yClose != null)
            this.yClose = this.yClose.setScale(scale, RoundingMode.DOWN);

        if (this.hi != null)
            this.hi = this.hi.setScale(scale, RoundingMode.DOWN);

        if (this.low != null)
            this.low = this.low.setScale(scale, RoundingMode.DOWN);

        if (this.up != null)
            this.up = this.up.setScale(scale, RoundingMode.DOWN);

        if (this.down != null)
            this.down = this.down.setScale(scale, RoundingMode.DOWN);

        if (this.open != null)
            this.open = this.open.setScale(scale, RoundingMode.DOWN);

        if (this.deal != null)
            this.deal = this.deal.setScale(scale, RoundingMode.DOWN);

        // Logs the raw strings, before formatting and rescaling.
        if (DEBUG) {
            Log.d(TAG, new StringBuilder()
                    .append("Hi:").append(item.hi).append("\n")
                    .append("Low:").append(item.low).append("\n")
                    .append("Up:").append(item.upPrice).append("\n")
                    .append("Down:").append(item.downPrice).append("\n")
                    .append("Deal:").append(item.deal).append("\n")
                    .append("YClose:").append(item.yClose).toString());
        }
    }

    /**
     * Resets per-draw state, draws the empty layout when item or series is missing, rebuilds the
     * axis when needed, then draws frame, range labels, time grid, price line and high/low labels.
     * drawFrameLine must come first because it sets vertexPrice. drawTimeLine must precede
     * drawPriceVertex because it sets pixel.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed each draw because it depends on the context and the current item.
        isFraction = CommonUtility.isShowFraction(getContext(), stk);

        // The query hit is searched again on every draw, so an old match never survives a redraw.
        mQueryPriceLineIndex = -1;
        mQueryPriceLineIndexY = -1;
        paint.reset();
        textPaint.reset();

        width = getWidth();
        height = getHeight();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        // drawPriceVertex sets these only when the series reaches the indexes of the high or low.
        // The -1 and null values make drawMaxMinPrice skip a label that has no point.
        maxPriceX = -1;
        maxPriceY = -1;
        minPriceX = -1;
        minPriceY = -1;
        realmaxPriceY = -1;
        realminPriceY = -1;
        maxPriceText = null;
        minPriceText = null;

        // A series without idx has no minute offsets to plot. Clearing the cache makes the axis be
        // rebuilt once data arrives.
        if (stk == null || ncData == null || ncData.idx == null) {
            timeWidth = 10;
            hasCalculateValue = false;
            drawEmpty(canvas);
            return;
        }

        if (DEBUG) {
            Log.i(TAG, new StringBuilder()
                    .append("Width:").append(width).append(" = ")
                    .append("Height:").append(height).toString());
        }

        // The axis is rebuilt on the first draw of an item or after a price type change. Any
        // exception, for example open being null while yClose is null, clears the cache and falls
        // back to the empty layout for this frame.
        if (!hasCalculateValue || isChangePriceType) {
            hasCalculateValue = true;
            isChangePriceType = false;
            try {
                calculateValue();
            } catch (Exception e) {
                hasCalculateValue = false;
                drawEmpty(canvas);
                return;
            }
        }

        //畫框框
        drawFrameLine(canvas);
        drawPriceLine(canvas);
        //畫時間軸
        drawTimeLine(canvas);

        //畫分時圖
        drawPriceVertex(canvas);

        if (isShowMaxMin) {
            drawMaxMinPrice(canvas);
        }

        if (true == mIsOpenPriceLine && true == isShowPrice()) {
            int queryIndex = mQueryPriceLineIndex;
        }

    }

    /**
     * Used on the next draw. Label metrics in calculateValue are measured again only when the axis
     * is rebuilt.
     */
    public void setTextSize(float textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            invalidate();
        }
    }

    /**
     * A null type is ignored. A new type makes the next draw recalculate the axis.
     */
    public void setPriceType(PriceType priceType) {
        if (priceType == null)
            return;

        if (this.priceType != priceType) {
            this.priceType = priceType;
            isChangePriceType = true;
            invalidate();
        }
    }

    /**
     * The int argument is compared with the float field, and the view is invalidated only on a
     * change.
     */
    public void setPadding(int padding) {
        if (this.padding != padding) {
            this.padding = padding;
            invalidate();
        }
    }

    /**
     * Sets maxPrice, centerPrice and minPrice and measures the text used for the axis layout.
     * Example for PRICE_HIGH_LOW with yClose 100.00, hi 103.00, low 99.00: the gaps are 3 and 1,
     * the larger wins, and the axis becomes 97.00 to 103.00 around 100.00.
     */
    private void calculateValue() {
        hasCalculateValue = true;
        mIsRealUpDown = true;

        // Without market limit prices, the axis can't be a real up/down axis whatever the price
        // type.
        if (!MarketType.hasUpAndDownPrice(stk)) {
            mIsRealUpDown = false;
        }

        // This branch is the up/down mode with real limits. The else branch handles the high/low
        // mode and markets without limits.
        if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
            // With no previous close, the axis runs from 0 to twice the open around the open, for
            // example 0 to 40 for an open of 20. A non-zero up still replaces the top and bottom
            // below.
            if (this.yClose == null) {
                maxPrice = this.open.multiply(two);
                minPrice = this.zero;
                centerPrice = this.open;
            } else {
                centerPrice = this.yClose;
            }

            // A missing or zero limit-up falls back to the symmetric high/low axis and clears
            // mIsRealUpDown. If hi or low is null, the axis collapses to the previous close at
            // both ends.
            if (up == null || up.floatValue() == 0) {
                mIsRealUpDown = false;
                if (DEBUG)
                    Log.d(TAG, new StringBuilder().append("hi==").append(hi).append("==yClose==").append(yClose).append("==low==").append(low).toString());
                if (hi == null || low == null) {
                    maxPrice = yClose;
                    minPrice = yClose;
                } else {
                    maxPrice = hi.subtract(yClose);
                    minPrice = yClose.subtract(low);
                    // The side with the larger move from the previous close decides the
                    // half-range, and the other end is mirrored. For hi 105, low 98, yClose 100,
                    // the gap is 5 above, so min becomes 95 and max 105.
                    if (maxPrice.compareTo(minPrice) > 0) {
                        minPrice = yClose.subtract(maxPrice);
                        maxPrice = hi;
                    } else if (maxPrice.compareTo(minPrice) < 0) {
                        maxPrice = yClose.add(minPrice);
                        minPrice = low;
                    } else {
                        maxPrice = hi;
                        minPrice = low;
                    }
                }
            } else {
                // The axis runs from limit-up to limit-down, so a price at either limit reaches
                // the edge of the price area.
                mIsRealUpDown = true;
                maxPrice = up;
                minPrice = down;
            }

            // Raising the center's scale to the top's keeps the halving in drawPriceLine from
            // dropping decimals the top price has.
            if (maxPrice.scale() > centerPrice.scale()) {
                centerPrice = centerPrice.setScale(maxPrice.scale());
            }
        } else {
            mIsRealUpDown = false;
            // No previous close: the axis is 0 to twice the open around the open.
            if (this.yClose == null) {
                maxPrice = this.open.multiply(two);
                minPrice = this.zero;
                centerPrice = this.open;
            } else {
                // A missing high or low also gives the open-based axis, which needs a non-null
                // open.
                if (hi == null || low == null) {
                    maxPrice = this.open.multiply(two);
                    minPrice = this.zero;
                    centerPrice = this.open;
                } else {
                    maxPrice = hi.subtract(yClose);
                    minPrice = yClose.subtract(low);
                    if (maxPrice.compareTo(minPrice) > 0) {
                        minPrice = yClose.subtract(maxPrice);
                        maxPrice = hi;
                    } else if (maxPrice.compareTo(minPrice) < 0) {
                        maxPrice = yClose.add(minPrice);
                        minPrice = low;
                    } else {
                        // Equal gaps of zero mean a flat day. Each side is widened by 10% of the
                        // previous close, so 100.00 gives 110.00 and 90.00. Equal non-zero gaps
                        // use hi and low as they are.
                        if (maxPrice.compareTo(zero) == 0) {
                            maxPrice = hi.add(yClose.multiply(dot));
                        } else {
                            maxPrice = hi;
                        }

                        if (minPrice.compareTo(zero) == 0) {
                            minPrice = low.subtract(yClose.multiply(dot));
                        } else {
                            minPrice = low;
                        }
                    }
                    centerPrice = yClose;
                    // Multiplying by dot raises the scale (100.00 × 0.1 has three decimals).
                    // Truncating back to the previous close's scale keeps labels at market
                    // precision, for example 110.000 becoming 110.00.
                    maxPrice = maxPrice.setScale(centerPrice.scale(), RoundingMode.DOWN);
                    minPrice = minPrice.setScale(centerPrice.scale(), RoundingMode.DOWN);
                }
            }
        }

        // The float copies lose precision beyond float range but are only used for pixel
        // positions.
        centerPriceF = centerPrice.floatValue();
        maxPriceF = maxPrice.floatValue();
        minPriceF = minPrice.floatValue();

        if (DEBUG) {
            Log.i(TAG, new StringBuilder().append("IsRealUpDown:").append(mIsRealUpDown).toString());
            Log.i(TAG, new StringBuilder()
                    .append("MaxPrice:").append(maxPrice)
                    .append(" = CenterPrice:").append(centerPrice)
                    .append(" = MinPrice:").append(minPrice).toString());
        }

        textPaint.setTextSize(textSize);
        // The width of "00" is kept free at the right edge and the height sizes the hour label
        // row, matching the two-digit hour labels.
        textPaint.getTextBounds("00", 0, 2, textBounds);
        timeWidth = textBounds.width();

        timeHeight = getIsShowTime() == true ? textBounds.height() : 0;

        // "+999.99%" is the width allowed for the widest percentage label.
        textPaint.getTextBounds("+999.99%", 0, 8, textBounds);
        rangeDistance = textBounds.width();

        if (!isShowPrice()) {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds("0", 0, 1, textBounds);
        }

        if (DEBUG) {
            Log.i(TAG, new StringBuilder().append("TimeWidth:").append(timeWidth).append(" = TimeHeight:").append(timeHeight).toString());
            Log.i(TAG, new StringBuilder().append("UpDownPriceDistance:").append(rangeDistance).toString());
        }
    }

    /**
     * Works out vertexPrice from the view size, padding and text metrics, then strokes the rounded
     * outer frame and the center line. Example with height 300, padding 28 and timeHeight 20: the
     * frame runs from 28 to 252, and a high/low axis insets the price area by 22.4 to 50.4..229.6.
     */
    private void drawFrameLine(Canvas canvas) {
        paint.reset();
        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);

        fakeTop = padding;
        fakeBottom = height - timeHeight - padding;

        vertexPrice.topLeftX = padding;
        // A limit axis uses the full frame height. Otherwise a tenth of the height is kept above
        // and below, and the high and low labels are placed there.
        if (mIsRealUpDown) {
            vertexPrice.topLeftY = fakeTop;
        } else {
            vertexPrice.topLeftY = fakeTop + ((fakeBottom - fakeTop) / 10);
        }

        // The right edge leaves timeWidth, and also rangeDistance when percentage labels are
        // shown.
        if (isShowRange) {
            vertexPrice.topRightX = (width - timeWidth) - rangeDistance;
        } else {
            vertexPrice.topRightX = (width - timeWidth);
        }
        vertexPrice.topRightY = vertexPrice.topLeftY;

        vertexPrice.bottomLeftX = vertexPrice.topLeftX;
        if (mIsRealUpDown) {
            vertexPrice.bottomLeftY = fakeBottom;
        } else {
            vertexPrice.bottomLeftY = fakeBottom - ((fakeBottom - fakeTop) / 10);
        }
        vertexPrice.bottomRightX = vertexPrice.topRightX;
        vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

        if (DEBUG) {
            Log.i(TAG, new StringBuilder()
                    .append("PriceTopLeftX:").append(vertexPrice.topLeftX)
                    .append(" = PriceTopLeftY:").append(vertexPrice.topLeftY).toString());
            Log.i(TAG, new StringBuilder()
                    .append("PriceTopRightX:").append(vertexPrice.topRightX)
                    .append(" = PriceTopRightY:").append(vertexPrice.topRightY).toString());
            Log.i(TAG, new StringBuilder()
                    .append("PriceBottomLeftX:").append(vertexPrice.bottomLeftX)
                    .append(" = PriceBottomLeftY:").append(vertexPrice.bottomLeftY).toString());
            Log.i(TAG, new StringBuilder()
                    .append("PriceBottomRightX:").append(vertexPrice.bottomRightX)
                    .append(" = PriceBottomLeftY:").append(vertexPrice.bottomRightY).toString());
        }

        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);

        // The rounded frame spans fakeTop to fakeBottom, not the inset price area, so the inset
        // strips lie inside the frame.
        RectF rect = new RectF(vertexPrice.topLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom);
        float roundnum = 16;
        // Eight radii, an x and a y for each of the four corners, all 16 pixels.
        float[] colors = new float[]{roundnum, roundnum, roundnum, roundnum, roundnum, roundnum, roundnum, roundnum};
        path.reset();
        path.addRoundRect(rect, colors, Path.Direction.CCW);

        canvas.drawPath(path, paint);

        // This middle line is the y that drawPriceVertex maps the center price to, so the price
        // line crosses it exactly at the center price.
        float y = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        canvas.drawLine(vertexPrice.topLeftX, y, vertexPrice.topRightX, y, paint);
    }

    private Path path;

    /**
     * Draws the right-hand percentage labels when isShowRange is on: top, quarter, three-quarter
     * and bottom of the price area. Each is the distance from the center price divided by it,
     * truncated to 4 digits, times 100 and cut to 2 decimals. For max 110 and center 100 the top
     * label reads "+10.00%".
     */
    private void drawPriceLine(Canvas canvas) {
        paint.reset();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        // On a limit axis the top label would sit on a filled box. That box is drawn only when
        // isShowPrice is true.
        if (mIsRealUpDown) {
            paint.setColor(extend_up_color);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xFFFFFFFF);

            if (isShowPrice()) {
                if (isFraction) {
                    DrawTextUtility.calculateFractionSize(maxPrice.toPlainString(), stk,
                            textSize, textPaint, fractionRect, null);
                    canvas.drawRect(vertexPrice.topLeftX - fractionRect.width, vertexPrice.topLeftY,
                            vertexPrice.topLeftX, vertexPrice.topLeftY + fractionRect.height, paint);
                } else {
                    textPaint.getTextBounds(maxPrice.toPlainString(), 0, maxPrice.toPlainString().length(), textBounds);
                    canvas.drawRect(vertexPrice.topLeftX - textBounds.width() - 2, vertexPrice.topLeftY - 2,
                            vertexPrice.topLeftX + 2, vertexPrice.topLeftY + textBounds.height() + 2, paint);
                }
            }
        } else {
            textPaint.setColor(extend_up_color);
        }

        textPaint.setTextSize(textSize);
        if (isShowRange) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(extend_up_color);
            // The text goes through FinanceFormat.formatPrice with the market type before drawing,
            // as do all range labels here.
            String text = "+" + maxPrice.subtract(centerPrice).divide(centerPrice, 4, RoundingMode.DOWN)
                    .multiply(hundred).setScale(2, RoundingMode.DOWN).toPlainString() + "%";
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, vertexPrice.topRightY - 2, vertexPrice.topRightX + rangeDistance + distance, vertexPrice.topRightY + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, text), Gravity.RIGHT);
        }

        textPaint.setColor(extend_up_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        // mlunit is half the price step from center to top, and flunit is a quarter of the price
        // area height. The single loop pass puts one label halfway up the upper half; for max 110
        // and center 100 it reads "+5.00%" at topLeftY plus a quarter of the height.
        BigDecimal mlunit = maxPrice.subtract(centerPrice).divide(BigDecimal.valueOf(2), maxPrice.scale(), RoundingMode.DOWN);
        float flunit = (vertexPrice.bottomLeftY - vertexPrice.topLeftY) / 2 / 2;
        BigDecimal mtotalBuilder = maxPrice;
        float totalBuilder = vertexPrice.topLeftY;
        for (int i = 0; i < 1; i++) {
            textPaint.setTextSize(textSize);
            mtotalBuilder = mtotalBuilder.subtract(mlunit);
            totalBuilder += flunit;
            if (isShowRange) {
                textPaint.setTextSize(textSize);
                BigDecimal RangePrice = mtotalBuilder.subtract(centerPrice);
                String text = "+" + RangePrice.divide(centerPrice, 4, RoundingMode.DOWN)
                        .multiply(hundred).setScale(2, RoundingMode.DOWN).toPlainString() + "%";
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, totalBuilder, vertexPrice.topRightX + rangeDistance + distance, totalBuilder, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, text), Gravity.RIGHT);
            }
        }

        // Same step for the lower half. It starts from the center line and goes down one quarter,
        // so for min 90 and center 100 it labels "-5.00%" three quarters down.
        textPaint.setColor(extend_down_color);
        paint.setColor(frameColor);
        BigDecimal nlunit = centerPrice.subtract(minPrice).divide(BigDecimal.valueOf(2), centerPrice.scale(), RoundingMode.DOWN);
        BigDecimal ntotalBuilder = centerPrice;
        float ftotalBuilder = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        for (int i = 0; i < 1; i++) {
            textPaint.setTextSize(textSize);
            ntotalBuilder = ntotalBuilder.subtract(nlunit);
            ftotalBuilder += flunit;
            if (isShowRange) {
                textPaint.setTextSize(textSize);
                BigDecimal RangePrice = centerPrice.subtract(ntotalBuilder);
                String text = "-" + RangePrice.divide(centerPrice, 4, RoundingMode.DOWN)
                        .multiply(hundred).setScale(2, RoundingMode.DOWN).toPlainString() + "%";
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, ftotalBuilder, vertexPrice.topRightX + distance + rangeDistance, ftotalBuilder, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, text), Gravity.RIGHT);
            }
        }

        if (mIsRealUpDown) {
            paint.setColor(0xFF008000);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xFFFFFFFF);
        } else {
            textPaint.setColor(extend_down_color);
        }

        textPaint.setTextSize(textSize);
        // The bottom label sits at the bottom edge of the price area and shows how far minPrice
        // lies below the center.
        if (isShowRange) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(extend_down_color);
            String text = "-" + centerPrice.subtract(minPrice).divide(centerPrice, 4, RoundingMode.DOWN)
                    .multiply(hundred).setScale(2, RoundingMode.DOWN).toPlainString() + "%";
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.bottomRightX + distance, vertexPrice.bottomLeftY, vertexPrice.bottomRightX + rangeDistance, vertexPrice.bottomLeftY + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, text), Gravity.RIGHT);
        }
    }

    /**
     * Draws vertical hour lines and hour labels below the frame, and sets pixel, the width of one
     * minute. Ranges are "HHmmHHmm" start/end strings. There are three layouts: one all-day range,
     * a single range, and several ranges with optional gaps. A label is skipped when it would
     * start before the end of the last label drawn.
     */
    private void drawTimeLine(Canvas canvas) {
        if (DEBUG)
            Log.i(TAG, "--------------------StartDrawTimeLine--------------------");
        paint.reset();
        if (getIsShowTime() == false) {
            paint.setColor(Color.TRANSPARENT);
            textPaint.setColor(Color.TRANSPARENT);
        } else {
            paint.setColor(frameColor);
            textPaint.setColor(0xFFFFFFFF);
        }
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float topLeftX = vertexPrice.topLeftX;

        // Start hour and minute of the first range. ncData.range must hold at least one entry, or
        // get(0) throws.
        int drawHour = Integer.parseInt(ncData.range.get(0).substring(0, 2));
        int drawMin = Integer.parseInt(ncData.range.get(0).substring(2, 4));
        // All-day single range: minutes spread evenly across the width, with the first line on the
        // next whole hour. For a usable width of 600 and 1440 minutes, pixel is about 0.4167. A
        // 0930 start puts the first line, hour 10, 12.5 pixels in.
        if (ncData.isAllDay && ncData.rangeCount == 1) {
            paint.reset();
            paint.setColor(frameColor);

            pixel = (vertexPrice.topRightX - vertexPrice.topLeftX - (linePadding * 2)) / (float) ncData.totalMinute;
            // Starting one timeWidth left of the frame lets the first label through the overlap
            // check below.
            float lastDrawEndX = vertexPrice.topLeftX - timeWidth;

            if (drawMin != 0) {
                drawHour++;
                topLeftX += ((60 - drawMin) * pixel);
            }

            while (topLeftX <= vertexPrice.bottomRightX) {
                // No line on the left border, which the frame already draws.
                if (topLeftX != vertexPrice.bottomLeftX)
                    canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);

                if (DEBUG)
                    Log.d(TAG, new StringBuilder()
                            .append("DrawHour:").append(drawHour)
                            .append(" = DrawX:").append(topLeftX).toString());


                String text = String.format("%02d", drawHour);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                int startPointX = textBounds.width();

                // The label is centred on the line and drawn only if it doesn't overlap the
                // previous one. lastDrawEndX then moves to this line plus the label width.
                if ((topLeftX - timeWidth) >= lastDrawEndX) {
                    canvas.drawText(text, topLeftX - (startPointX / 2), vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                    lastDrawEndX = topLeftX + startPointX;
                }

                // A line landing exactly on the right edge ends the loop after its label.
                if (topLeftX == vertexPrice.bottomRightX)
                    break;

                if (++drawHour == 24)
                    drawHour = 0;

                topLeftX += (pixel * 60);

                // Float steps can overshoot the right edge by a fraction of a minute. Snapping to
                // the edge keeps the last hour line and label instead of losing them. With pixel
                // 2, an x of 601.3 against an edge at 600 becomes 600.
                if (topLeftX > vertexPrice.bottomRightX && Math.abs(topLeftX - vertexPrice.bottomRightX) < pixel) {
                    topLeftX = vertexPrice.bottomRightX;
                }
            }
        } else {
            pixel = 0;
            float lastDrawEndX = vertexPrice.topLeftX;

            // A single range that isn't all-day: same even spacing, with the hour wrapped at
            // midnight. Labels also need half a label width of extra space.
            if (ncData.rangeCount <= 1) {//タイトルの網目の表示
                if (DEBUG)
                    Log.d(TAG, new StringBuilder()
                            .append("ThisRange:").append(ncData.range.get(0)).toString());

                pixel = (vertexPrice.bottomRightX - vertexPrice.topLeftX - (linePadding * 2)) / (float) ncData.totalMinute;
                if (drawMin != 0) {
                    drawHour++;
                    if (drawHour == 24) {
                        drawHour = 0;
                    }
                    topLeftX += ((60 - drawMin) * pixel);
                }
                int sHour = drawHour;
                while (topLeftX <= vertexPrice.bottomRightX) {
                    if (topLeftX != vertexPrice.bottomLeftX)
                        canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);

                    String text = String.format("%02d", sHour);
                    textPaint.getTextBounds(text, 0, text.length(), textBounds);
                    int startPointX = textBounds.width();

                    if (topLeftX >= lastDrawEndX) {
                        canvas.drawText(text, topLeftX - (startPointX / 2), vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                        lastDrawEndX = topLeftX + startPointX + (startPointX / 2);
                    }

                    if (topLeftX == vertexPrice.bottomRightX)
                        break;

                    if (++sHour == 24) {
                        sHour = 0;
                    }

                    topLeftX += (pixel * 60);

                    if (topLeftX > vertexPrice.bottomRightX && Math.abs(topLeftX - vertexPrice.bottomRightX) < pixel) {
                        topLeftX = vertexPrice.bottomRightX;
                    }
                }
            } else {
                // First pass: pixel is used to add up the gaps between consecutive ranges. It adds
                // gap minutes from DiagramNC.sessionGapMinutes when rangeDistance is -1, and a
                // fixed pixel width when it is positive. Ranges whose end equals the next start
                // add nothing.
                for (int r = 1; r < ncData.range.size(); ++r) {
                    String preRange = ncData.range.get(r - 1);
                    String range = ncData.range.get(r);
                    String tmpStartTime = preRange.substring(4, 8);
                    String tmpEndTime = range.substring(0, 4);
                    if (!tmpEndTime.equals(tmpStartTime)) {//如果区间的结束时间和下一个区间的开始时间相等,就不去计算点和点之间的距离
                        if (this.ncData.rangeDistance == -1) {
                            pixel += DiagramNC.sessionGapMinutes(preRange, range);
                        } else if (this.ncData.rangeDistance > 0) {
                            pixel += this.ncData.rangeDistance;
                        }
                    }
                }
                // Turns the total into pixels per minute. With -1, gap minutes share the width
                // like trading minutes. With a fixed gap, its pixels come off the width first;
                // with 0, gaps take no space. Example: width 600, linePadding 2, one 10-pixel gap
                // and 270 minutes give (600 − 10 − 4) / 270 ≈ 2.17.
                if (ncData.rangeDistance == -1) {
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX - (linePadding * 2)) / (ncData.totalMinute + pixel);
                } else if (ncData.rangeDistance > 0) {
                    float totalDistanceX = vertexPrice.bottomRightX - vertexPrice.bottomLeftX - (pixel) - (linePadding * 2);
                    pixel = totalDistanceX / (ncData.totalMinute);
                } else {
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX - (linePadding * 2)) / (float) ncData.totalMinute;
                }

                // Hours are wrapped with this value, so range hours of 24 or more come down into
                // 0..23.
                int NEW_DAY_HOUR = 24;
                String lastHour = "";
                for (int i = 0; i < ncData.range.size(); ++i) {
                    paint.reset();
                    paint.setColor(frameColor);

                    String range = ncData.range.get(i);
                    int hour = Integer.parseInt(range.substring(0, 2));
                    int minute = Integer.parseInt(range.substring(2, 4));
                    int startHour = Integer.parseInt(range.substring(0, 2));
                    int startMin = Integer.parseInt(range.substring(2, 4));
                    int endHour = Integer.parseInt(range.substring(4, 6));
                    int endMin = Integer.parseInt(range.substring(6, 8));
                    if (DEBUG) {
                        Log.d(TAG, new StringBuilder().append("ThisRange:").append(range).toString());
                        Log.d(TAG, new StringBuilder().append("Hour:").append(hour).append(" = Minute:").append(minute).toString());
                        Log.d(TAG, new StringBuilder().append("StartHour:").append(startHour).append(" = StartMinute:").append(startMin).toString());
                        Log.d(TAG, new StringBuilder().append("EndHour:").append(endHour).append(" = EndMinute:").append(endMin).toString());
                    }
                    // Items whose code starts with "*" get a cross-midnight layout. The first
                    // range is labelled HH:mm at its start. The second begins with a thicker line
                    // labelled "previous end/new start" and ends with an HH:mm label. Grid lines
                    // are every three hours.
                    if (stk.code.startsWith("*")) {
                        if (hour >= NEW_DAY_HOUR)
                            hour = hour - NEW_DAY_HOUR;

                        if (startHour >= NEW_DAY_HOUR)
                            startHour = startHour - NEW_DAY_HOUR;

                        if (endHour >= NEW_DAY_HOUR)
                            endHour = endHour - NEW_DAY_HOUR;

                        // The x where this range ends, from the start x plus the range length in
                        // minutes. rangeEndX limits the three-hour grid loop.
                        float rangeEndX = 0;
                        if (i == 0) {
                            canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);
                            StringBuilder sb = new StringBuilder();
                            String strHour = String.format("%02d", hour);
                            String strMinute = String.format("%02d", minute);
                            sb.append(strHour).append(":").append(strMinute);
                            textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), textBounds);
                            int startPointX = textBounds.width();
                            if (topLeftX >= lastDrawEndX) {
                                lastDrawEndX = topLeftX + startPointX;
                                canvas.drawText(sb.toString(), topLeftX, vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                            }

                            // An end hour before the start hour means the range crosses midnight,
                            // so getTotalMins counts it into the next day. rangeEndX is the x where the
                            // range ends.
                            if (endHour < startHour) {
                                rangeEndX = topLeftX + (getTotalMins(true, startHour, startMin, endHour, endMin) * pixel);
                            } else {
                                rangeEndX = topLeftX + (getTotalMins(false, startHour, startMin, endHour, endMin) * pixel);
                            }

                            // The first range's end time is kept for the combined label at the
                            // start of the second range.
                            lastHour = String.format("%02d", endHour) + ":" + String.format("%02d", endMin);
                        }

                        //new day part
                        if (i == 1) {
                            Paint dayPaint = new Paint();
                            dayPaint.setColor(frameColor);
                            dayPaint.setStrokeWidth(textThickness * 1.5f);
                            canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, dayPaint);
                            StringBuilder sb = new StringBuilder();
                            String lastDay = lastHour;
                            String strHour = String.format("%02d", hour);
                            String strMinute = String.format("%02d", minute);
                            sb.append(lastDay).append("/").append(strHour).append(":").append(strMinute);
                            textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), textBounds);
                            int startPointX = textBounds.width();
                            if (topLeftX >= lastDrawEndX) {
                                lastDrawEndX = topLeftX + startPointX;
                                canvas.drawText(sb.toString(), topLeftX - (startPointX / 2), vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                            }

                            if (endHour < startHour) {
                                rangeEndX = topLeftX + (getTotalMins(true, startHour, startMin, endHour, endMin) * pixel);
                            } else {
                                rangeEndX = topLeftX + (getTotalMins(false, startHour, startMin, endHour, endMin) * pixel);
                            }
                        }

                        // grid line every 3 hours up to the end of the range
                        hour += 3;
                        while (true) {
                            topLeftX += (pixel) * 180;
                            if (!(topLeftX <= rangeEndX))
                                break;
                            canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);
                            if (topLeftX >= rangeEndX) break;

                            hour += 3;
                            if (hour >= NEW_DAY_HOUR)
                                hour = hour - NEW_DAY_HOUR;
                        }
                        // Steps back from that overshoot to the exact range end by the minutes
                        // between the stepped hour and the end time. For a 0900–1430 range the
                        // loop stops at hour 15, 360 minutes in, and backs up 30 minutes to 330.
                        topLeftX -= ((hour * 60 + minute) - (endHour * 60 + endMin)) * pixel;

                        if (i == 1) {
                            canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);
                            StringBuilder sb = new StringBuilder();
                            String strHour = String.format("%02d", endHour);
                            String strMinute = String.format("%02d", endMin);
                            sb.append(strHour).append(":").append(strMinute);
                            textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), textBounds);
                            int startPointX = textBounds.width();
                            // The end label is right-aligned to the frame edge if centring it
                            // would push it past the edge.
                            if (topLeftX + startPointX > vertexPrice.bottomRightX) {
                                canvas.drawText(sb.toString(), vertexPrice.bottomRightX - startPointX, vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                            } else {
                                canvas.drawText(sb.toString(), topLeftX - startPointX / 2, vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                            }
                        }
                    } else {
                        // A range starting off the hour moves to the next whole hour first. Its
                        // start hour is labelled there, except for the first range.
                        if (minute != 0) {
                            if (i != 0) {
                                if (DEBUG)
                                    Log.d(TAG, new StringBuilder().append("DrawHour:").append(hour).append(" = DrawX:").append(topLeftX).toString());

                                String text = String.format("%02d", hour);
                                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                                int startPointX = textBounds.width();
                                if (topLeftX >= lastDrawEndX) {
                                    canvas.drawText(text, topLeftX - (startPointX / 2), vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                                    lastDrawEndX = topLeftX + startPointX;
                                }
                            }
                            topLeftX += ((60 - minute) * pixel);

                            ++hour;
                            if (hour == NEW_DAY_HOUR) {
                                hour = 0;
                            }
                        }

                        // The second condition keeps looping through the late hours of a range
                        // that crosses midnight. For 21 to 02, hours 21 to 23 pass because the end
                        // hour is below the start hour, then the hour wraps to 0 and stops at 2.
                        while (hour <= endHour || (endHour < startHour && hour > endHour)) {
                            if (topLeftX != vertexPrice.bottomLeftX)
                                canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);

                            if (DEBUG)
                                Log.d(TAG, new StringBuilder().append("DrawHour:").append(hour).append(" = DrawX:").append(topLeftX).toString());

                            String text = String.format("%02d", hour);
                            textPaint.getTextBounds(text, 0, text.length(), textBounds);
                            int startPointX = textBounds.width();
                            // A non-last range ending exactly on the hour doesn't label that end
                            // hour, so that position is left for the next range's labels. A range
                            // 0900–1200 followed by another skips the "12" label.
                            boolean need = i != ncData.range.size() - 1 && hour == endHour && endMin == 0 ? false : true;
                            if (topLeftX >= lastDrawEndX && need) {
                                canvas.drawText(text, topLeftX - (startPointX / 2), vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                                lastDrawEndX = topLeftX + startPointX;
                            }

                            // Ending the loop here leaves topLeftX on the end hour's line, ready
                            // for the end minutes below.
                            if (hour == endHour) {
                                break;
                            }
                            topLeftX += (pixel * 60);

                            if (++hour == NEW_DAY_HOUR) {
                                hour = 0;
                            }
                            if (DEBUG)
                                Log.d(TAG, new StringBuilder().append("NowHour:").append(hour).append(" = EndHour:").append(endHour).toString());
                        }

                        // A range ending off the hour gets a line and label at the end hour, then
                        // moves endMin minutes to reach the exact range end.
                        if (endMin != 0) {
                            canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);
                            String text = String.format("%02d", hour);
                            textPaint.getTextBounds(text, 0, text.length(), textBounds);
                            int startPointX = textBounds.width();
                            if (topLeftX >= lastDrawEndX) {
                                canvas.drawText(text, topLeftX - (startPointX / 2), vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                                lastDrawEndX = topLeftX + startPointX;
                            }
                            topLeftX += (pixel * endMin);
                        }

                        if (DEBUG)
                            Log.d(TAG, new StringBuilder().append("DrawEndHour:").append(hour).append(" = DrawEndX:").append(topLeftX).toString());

                        // Closing line of the range, whether or not a gap follows.
                        canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);

                        // With any gap setting, the end hour is also labelled left-aligned at the
                        // range's last line.
                        if (ncData.rangeDistance != 0) {
                            String text = String.format("%02d", hour);
                            textPaint.getTextBounds(text, 0, text.length(), textBounds);
                            int startPointX = textBounds.width();
                            if (topLeftX >= lastDrawEndX) {
                                canvas.drawText(text, topLeftX, vertexPrice.bottomLeftY + timeHeight + textSize, textPaint);
                                lastDrawEndX = topLeftX + startPointX;
                            }
                        }

                        if (i != ncData.range.size() - 1) {
                            // A minute-based gap moves x on by the gap minutes times pixel, the
                            // same width the first pass kept for it.
                            if (ncData.rangeDistance == -1) {
                                String newRange = ncData.range.get(i + 1);
                                float heweituo = DiagramNC.sessionGapMinutes(range, newRange) * pixel;
                                int count = (int) heweituo;
                                for (int j = 0; j < count; j++) {
                                    if (j % 2 == 1 && heweituo != count)
                                        canvas.drawLine(topLeftX + j, fakeTop, topLeftX + j, fakeBottom, paint);
                                }
                                topLeftX += heweituo;
                            } else if (ncData.rangeDistance > 0) {
                                // A fixed gap moves x one pixel at a time for rangeDistance pixels
                                // and draws dashed lines at odd offsets, leaving out the last. The
                                // dash stays on the paint until the reset at the next range.
                                paint.setPathEffect(dashPath);
                                for (int j = 0; j < ncData.rangeDistance; j++) {
                                    topLeftX = topLeftX + 1;
                                    if (j % 2 == 1 && j != ncData.rangeDistance - 1) {
                                        canvas.drawLine(topLeftX, fakeTop, topLeftX, fakeBottom, paint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (DEBUG)
            Log.d(TAG, new StringBuilder().append("TotalMinute:").append(ncData.totalMinute).toString());
        if (DEBUG)
            Log.d(TAG, new StringBuilder().append("DrawPixel:").append(pixel).toString());
        if (DEBUG)
            Log.i(TAG, "--------------------EndDrawTimeLine--------------------");
    }

    /**
     * Minutes from start to end. Two times of an arbitrary day are parsed with "MM/dd HH:mm" and
     * their millisecond difference is divided down. With isOverDay the end falls on the following
     * day, so 21:00 to 02:30 gives 330. A parse failure returns 0.
     */
    public static long getTotalMins(boolean isOverDay, int _start_h, int _start_m, int _end_h, int _end_m) {
        long rtn = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");

        try {
            Date StartDate, EndDate;
            if (isOverDay) {
                StartDate = sdf.parse("01/02 " + _end_h + ":" + _end_m);
                EndDate = sdf.parse("01/01 " + _start_h + ":" + _start_m);
            } else {
                StartDate = sdf.parse("01/01 " + _end_h + ":" + _end_m);
                EndDate = sdf.parse("01/01 " + _start_h + ":" + _start_m);
            }
            rtn = (StartDate.getTime() - EndDate.getTime()) / 1000 / 60;
        } catch (Exception ex) {
        }
        return rtn;
    }

    /**
     * Plots the close series range by range. ncData.idx gives minute offsets on a timeline that
     * counts gaps, and pixel turns offsets into x. Prices above the center map onto the upper
     * half-height by (price − center) / (max − center), and prices below onto the lower half by
     * (center − price) / (center − min). The line is split where it crosses the center. The method
     * also records the high and low points and any query match.
     */
    private void drawPriceVertex(Canvas canvas) {
        if (DEBUG)
            Log.i(TAG, "--------------------StartDrawPriceVertex--------------------");
        float heightPrice = (vertexPrice.bottomLeftY - vertexPrice.topLeftY);
        float halfHeight = heightPrice / 2;
        // The center price sits on the frame's middle line. With center 100, max 110 and
        // halfHeight 90 around y 140, a close of 105 maps to 140 − 5/10 × 90 = 95.
        float preClosePrice = vertexPrice.topLeftY + halfHeight;
        // A zero spread puts every point on the center line and avoids dividing by a zero unit
        // below.
        float priceRang = maxPrice.subtract(minPrice).floatValue();

        path.reset();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textThickness);

        float fmax = 0, fmin = 0;
        for (int i = 0; i < ncData.close.size(); ++i) {
            float fvar = ncData.close.get(i).floatValue() - centerPriceF;
            if (fvar > 0) {
                if (fmax < fvar) {
                    fmax = fvar;
                }
            } else if (fvar < 0) {
                if (fmin > fvar) {
                    fmin = fvar;
                }
            }
        }
        if (maxPriceF - centerPriceF > 0) {
            fmax = maxPriceF - centerPriceF;
            fmin = minPriceF - centerPriceF;
        } else if (maxPriceF - centerPriceF == 0) {
            fmax = maxPriceF - centerPriceF;
            fmin = minPriceF - centerPriceF;
        } else {
            fmax = minPriceF - centerPriceF;
            fmin = maxPriceF - centerPriceF;
        }

        // x of the first minute of the current range
        float timePx = vertexPrice.bottomLeftX + linePadding;
        float upUnit = maxPrice.subtract(centerPrice).floatValue();
        float downUnit = centerPrice.subtract(minPrice).floatValue();

        // The previous point's y carries across ranges. A range whose first tick isn't at its
        // start is joined from that level.
        float lastPointY = preClosePrice;
        // rangeStartIndex is the minute offset where the current range begins, and TotalMinute
        // where it ends. Both count gap minutes, as the idx values do.
        int rangeStartIndex = 0;
        int TotalMinute = 0;
        int idx = 0;
        float pathStartX = 0;
        int lastEndTime = 0;
        for (int i = 0; i < ncData.range.size(); ++i) {
            if (i != 0)
                lastEndTime = TotalMinute;

            // ncData.minute must hold one count per range, or get(i) throws.
            TotalMinute += ncData.minute.get(i).intValue();

            path.reset();
            boolean isFirstPoint = true;
            // Takes ticks while their offset lies inside the current range. A tick past it stays
            // for the next range.
            while (idx < ncData.idx.size() && ncData.idx.get(idx).intValue() <= TotalMinute) {
                int minuteIndex = ncData.idx.get(idx).intValue();
                float closePrice = ncData.close.get(idx).floatValue();
                // An offset smaller than the one before ends this range's walk. That tick is not
                // consumed.
                if (idx > 0 && minuteIndex < ncData.idx.get(idx - 1).intValue())
                    break;

                // Ticks before this range's lower bound belong to the gap or earlier time and are
                // skipped without drawing.
                if (minuteIndex < lastEndTime) {
                    idx++;
                    continue;
                }

                float pReality;
                if (priceRang == 0) {
                    pReality = preClosePrice;
                } else {
                    if (closePrice == centerPriceF)
                        pReality = preClosePrice;
                    else if (closePrice > centerPriceF)
                        pReality = preClosePrice - (closePrice - centerPriceF) / upUnit * halfHeight;
                    else
                        pReality = (centerPriceF - closePrice) / downUnit * halfHeight + preClosePrice;
                }

                float clampedY;
                // Points are clamped to the outer frame, not the inset price area, so on a
                // high/low axis a point may sit in the inset strip.
                if (pReality < fakeTop) {
                    clampedY = fakeTop;
                } else if (pReality > fakeBottom) {
                    clampedY = fakeBottom;
                } else {
                    clampedY = pReality;
                }

                // The first drawn point of a range starts the path. If it isn't at the range
                // start, a line first runs from the range start at the previous level. The path's
                // colour comes from the first close against the center, and a tie falls back to
                // the previous point's side.
                if (isFirstPoint) {
                    pathStartX = timePx + pixel * (minuteIndex - rangeStartIndex);
                    if (minuteIndex == rangeStartIndex) {
                        path.moveTo(pathStartX, clampedY);
                    } else {
                        path.moveTo(timePx, lastPointY);
                        path.lineTo(pathStartX, clampedY);
                        pathStartX = timePx;
                    }

                    if (misDrawClassical) {
                        paint.setColor(extend_center_color);
                    } else if (closePrice > centerPriceF) {
                        paint.setColor(extend_up_color);
                    } else if (closePrice < centerPriceF) {
                        paint.setColor(extend_down_color);
                    } else if (lastPointY < preClosePrice) {
                        paint.setColor(extend_up_color);
                    } else if (lastPointY > preClosePrice) {
                        paint.setColor(extend_down_color);
                    } else {
                        paint.setColor(extend_center_color);
                    }
                    isFirstPoint = false;
                }

                float pointX;
                // Another tick in the same range follows, so the segment to it can be split at the
                // center line. span is the pixel distance to that next tick.
                if (idx != ncData.idx.size() - 1 && ncData.idx.get(idx + 1).intValue() <= TotalMinute) {
                    float nY = ncData.close.get(idx + 1).floatValue();
                    pointX = timePx + (minuteIndex - rangeStartIndex) * pixel;
                    float span = (ncData.idx.get(idx + 1).intValue() - minuteIndex) * pixel;

                    // A close above the center with the next below it crosses the center. The
                    // crossing x is interpolated by the two vertical distances from the center
                    // line. With 45 pixels above and 45 below, the crossing is halfway along span.
                    // The up part is stroked, and a new path in the down colour starts at the
                    // crossing.
                    if (closePrice > centerPriceF) {
                        if (nY < centerPriceF) {
                            // crosses the center line downwards
                            path.lineTo(pointX, clampedY);
                            float nextPointY;
                            if (priceRang == 0) {
                                nextPointY = centerPriceF;
                            } else {
                                float nextDownUnit = centerPrice.subtract(minPrice).floatValue();
                                nextPointY = preClosePrice + (centerPriceF - nY) / nextDownUnit * halfHeight;
                            }
                            float distanceY = clampedY - preClosePrice;
                            float crossX = pointX + span * Math.abs(distanceY) / (Math.abs(distanceY) + Math.abs(nextPointY - preClosePrice));
                            path.lineTo(crossX, preClosePrice);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                            path.lineTo(pathStartX, preClosePrice);
                            path.close();
                            paint.setStyle(Paint.Style.STROKE);
                            path.reset();
                            path.moveTo(crossX, preClosePrice);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_down_color);
                            pathStartX = crossX;
                        } else if (nY == centerPriceF) {
                            path.lineTo(pointX, clampedY);
                            path.lineTo(pointX + span, preClosePrice);
                            paint.setStyle(Paint.Style.STROKE);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_up_color);
                            canvas.drawPath(path, paint);
                            paint.setColor(extend_center_color);
                        } else {
                            path.lineTo(pointX, clampedY);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_up_color);
                        }
                        lastPointY = clampedY;
                    } else if (closePrice < centerPriceF) {
                        if (nY > centerPriceF) {
                            // crosses the center line upwards
                            path.lineTo(pointX, clampedY);
                            float nextPointY;
                            if (priceRang == 0) {
                                nextPointY = centerPriceF;
                            } else {
                                float nextUpUnit = maxPrice.subtract(centerPrice).floatValue();
                                nextPointY = preClosePrice - (nY - centerPriceF) / nextUpUnit * halfHeight;
                            }
                            float distanceY = clampedY - preClosePrice;
                            float crossX = pointX + span * Math.abs(distanceY) / (Math.abs(distanceY) + Math.abs(nextPointY - preClosePrice));
                            path.lineTo(crossX, preClosePrice);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                            path.lineTo(pathStartX, preClosePrice);
                            path.close();
                            paint.setStyle(Paint.Style.STROKE);
                            path.reset();
                            path.moveTo(crossX, preClosePrice);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_up_color);
                            pathStartX = crossX;
                        } else if (nY == centerPriceF) {
                            path.lineTo(pointX, clampedY);
                            path.lineTo(pointX + span, preClosePrice);
                            paint.setStyle(Paint.Style.STROKE);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_down_color);
                            canvas.drawPath(path, paint);
                            paint.setColor(extend_center_color);
                        } else {
                            path.lineTo(pointX, clampedY);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_down_color);
                        }
                        lastPointY = clampedY;
                    } else {
                        if (nY > centerPriceF) {
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastPointY > preClosePrice || lastPointY < preClosePrice) {
                                path.lineTo(pathStartX, preClosePrice);
                                path.close();
                                pathStartX = pointX;
                            } else {
                                canvas.drawPath(path, paint);
                            }
                            path.reset();
                            path.moveTo(pointX, preClosePrice);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_up_color);
                        } else if (nY < centerPriceF) {
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastPointY > preClosePrice || lastPointY < preClosePrice) {
                                path.lineTo(pathStartX, preClosePrice);
                                path.close();
                                pathStartX = pointX;
                            } else {
                                canvas.drawPath(path, paint);
                            }
                            path.reset();
                            path.moveTo(pointX, preClosePrice);
                            if (misDrawClassical)
                                paint.setColor(extend_center_color);
                            else
                                paint.setColor(extend_down_color);
                        } else if (lastPointY > preClosePrice || lastPointY < preClosePrice) {
                            path.lineTo(pathStartX, preClosePrice);
                            path.close();
                            path.reset();
                            path.moveTo(pointX, preClosePrice);
                            path.lineTo(span + pointX, preClosePrice);
                            pathStartX = pointX;
                        } else {
                            path.lineTo(pointX + span, preClosePrice);
                            paint.setColor(extend_center_color);
                        }
                        lastPointY = preClosePrice;
                    }
                } else {
                    // last point of this range
                    pointX = (minuteIndex - rangeStartIndex) * pixel + timePx;
                    path.lineTo(pointX, clampedY);
                    if (misDrawClassical) {
                        paint.setColor(extend_center_color);
                    } else if (clampedY < preClosePrice) {
                        paint.setColor(extend_up_color);
                    } else if (clampedY > preClosePrice) {
                        paint.setColor(extend_down_color);
                    } else if (lastPointY < preClosePrice) {
                        paint.setColor(extend_up_color);
                    } else if (lastPointY > preClosePrice) {
                        paint.setColor(extend_down_color);
                    } else {
                        paint.setColor(extend_center_color);
                    }

                    canvas.drawPath(path, paint);
                    path.lineTo(pixel / 2.f + pointX, preClosePrice);
                    path.lineTo(pointX, preClosePrice);
                    path.lineTo(pathStartX, preClosePrice);
                    path.close();

                    paint.setStyle(Paint.Style.STROKE);
                    path.reset();
                    lastPointY = clampedY;
                }

                // Records the clamped position of the day's high and the unclamped height of its
                // price. drawMaxMinPrice joins the two with a leader line when they differ. A zero
                // high falls back to the close text, and a tick without a high to its close.
                if (ncData.maxPriceOfIndex != -1 && minuteIndex == ncData.maxPriceOfIndex) {
                    maxPriceX = pointX;
                    maxPriceY = clampedY;
                    try {
                        if (ncData.high.get(idx).floatValue() == 0) {
                            maxPriceText = ncData.closeText.get(idx);
                        } else {
                            maxPriceText = ncData.high.get(idx).toString();
                        }
                    } catch (Exception e) {
                        maxPriceText = ncData.closeText.get(idx);
                    }

                    // If the high list is shorter than the series, the close is used.
                    // realmaxPriceY uses the same mapping as the points but is not clamped, so it
                    // can lie outside the frame.
                    float maxtemp = idx < ncData.high.size() ? ncData.high.get(idx).floatValue() : closePrice;
                    if (priceRang == 0) {
                        realmaxPriceY = preClosePrice;
                    } else {
                        if (maxtemp == centerPriceF)
                            realmaxPriceY = preClosePrice;
                        else if (maxtemp > centerPriceF)
                            realmaxPriceY = preClosePrice - (maxtemp - centerPriceF) / upUnit * halfHeight;
                        else
                            realmaxPriceY = (centerPriceF - maxtemp) / downUnit * halfHeight + preClosePrice;
                    }
                }

                // Mirror of the high bookkeeping for the day's low at ncData.minPriceOfIndex.
                if (ncData.minPriceOfIndex != -1 && minuteIndex == ncData.minPriceOfIndex) {
                    minPriceX = pointX;
                    minPriceY = clampedY;

                    try {
                        if (ncData.low.get(idx).floatValue() == 0) {
                            minPriceText = ncData.closeText.get(idx);
                        } else {
                            minPriceText = ncData.low.get(idx).toString();
                        }
                    } catch (Exception e) {
                        minPriceText = ncData.closeText.get(idx);
                    }
                    float mintemp = idx < ncData.low.size() ? ncData.low.get(idx).floatValue() : closePrice;
                    if (priceRang == 0) {
                        realminPriceY = preClosePrice;
                    } else {
                        if (mintemp == centerPriceF)
                            realminPriceY = preClosePrice;
                        else if (mintemp > centerPriceF)
                            realminPriceY = preClosePrice - (mintemp - centerPriceF) / upUnit * halfHeight;
                        else
                            realminPriceY = (centerPriceF - mintemp) / downUnit * halfHeight + preClosePrice;
                    }
                }

                // A tick matches the query position when its x is within half a minute width. A
                // later tick in range overwrites an earlier match.
                if (Math.abs(pointX - mQueryPriceLinePosition) <= pixel / 2) {
                    if (DEBUG) {
                        Log.d(TAG, new StringBuilder().append("QueryPriceLinePosition:").append(mQueryPriceLinePosition).toString());
                        Log.d(TAG, new StringBuilder().append("VertexPosition:").append(pointX).toString());
                    }
                    mQueryPriceLineIndex = idx;
                    mQueryPriceLineIndexY = clampedY;
                }
                ++idx;
            }

            // Moves x to the end of this range, then past the gap that follows it.
            timePx += ncData.minute.get(i).intValue() * pixel;

            // The gap runs from range i's end to range i+1's start in minutes. A negative result
            // crosses midnight and gains 1440, so 2330 to 0030 gives 60. It widens x only as the
            // gap setting says, but TotalMinute always counts it.
            if (i < ncData.rangeCount - 1) {
                int startHour = Integer.parseInt(ncData.range.get(i).substring(4, 6));
                int startMinute = Integer.parseInt(ncData.range.get(i).substring(6, 8));
                int endHour = Integer.parseInt(ncData.range.get(i + 1).substring(0, 2));
                int endMinute = Integer.parseInt(ncData.range.get(i + 1).substring(2, 4));

                if (DEBUG)
                    Log.d(TAG, new StringBuilder().append("NowHour:").append(startHour).append(" = NowMinute:").append(startMinute).toString());
                if (DEBUG)
                    Log.d(TAG, new StringBuilder().append("AfterHour:").append(endHour).append(" = AfterMinute:").append(endMinute).toString());

                int range = (endHour - startHour) * 60 + endMinute - startMinute;
                range = range < 0 ? range + 1440 : range;
                if (ncData.rangeDistance == -1) {
                    timePx += (range * pixel);
                } else if (ncData.rangeDistance > 0) {
                    timePx += ncData.rangeDistance;
                }

                if (DEBUG)
                    Log.d(TAG, new StringBuilder().append("Range:").append(range).toString());
                TotalMinute += range;
                // The next range's ticks are measured from here, after its gap.
                rangeStartIndex = TotalMinute;
            }
        }

        if (DEBUG)
            Log.i(TAG, "--------------------EndDrawPriceVertex--------------------");
    }

    /**
     * Draws the frame and a time axis when there is no series to plot.
     */
    private void drawEmpty(Canvas canvas) {
        String str = "00";

        //----------calculate bounds----------
        if (stk != null && stk.yClose != null && this.stk.marketType != null) {
            if (!isShowPrice()) {
                textPaint.setTextSize(textSize);
                textPaint.getTextBounds("0", 0, 1, textBounds);
            } else if (isFraction) {// calculate fraction size
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(stk.marketType, stk.yClose), stk,
                        textSize, textPaint, fractionRect, null);
            } else {
                String priceText = FinanceFormat.formatPrice(stk.marketType, stk.yClose);
                textPaint.getTextBounds(priceText, 0, priceText.length(), textBounds);
            }
        } else {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(str, 0, str.length(), textBounds);
        }

        // The time width and height come from "00" whatever was measured just above, as in
        // calculateValue.
        textPaint.getTextBounds(str, 0, str.length(), textBounds);
        timeWidth = textBounds.width();
        timeHeight = getIsShowTime() == true ? textBounds.height() : 0;

        /************ draw frame ************/
        drawFrameLine(canvas);
        /************ draw time line ************/
        if (getIsShowTime() == true) {
            // With no ranges, a fixed 270-minute axis is drawn: "09" at the left edge, then lines
            // and labels for 10 to 13 every 60 minutes. With a usable width of 540, pixel is 2 and
            // "10" sits 120 pixels in.
            if (this.ncData == null || this.ncData.rangeCount == 0) {
                textPaint.setColor(timeTextColor);
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("09", vertexPrice.bottomLeftX, fakeBottom + timeHeight + mpadding, textPaint);

                pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX - (linePadding * 2)) / 270.f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(timeTextColor);
                int drawTime = 10;
                for (int i = 0; i < 4; ++i) {
                    float drawX = (vertexPrice.bottomLeftX + (drawTime - 9) * 60 * pixel);
                    canvas.drawLine(drawX, fakeBottom, drawX, fakeTop, paint);
                    canvas.drawText(String.format("%02d", drawTime), drawX, fakeBottom + timeHeight + mpadding, textPaint);
                    ++drawTime;
                }
            } else
                drawTimeLine(canvas);
        }
    }

    /**
     * Stored without invalidating, so it shows on the next draw. The other plain setters below
     * work the same way.
     */
    public void setTimeTextColor(int color) {
        this.timeTextColor = color;
    }

    public void setLineWidth(float lineWidth) {
        this.textThickness = lineWidth;
    }

    public void setShowMaxMin(boolean isShowMaxMin) {
        this.isShowMaxMin = isShowMaxMin;
    }

    /**
     * Labels the day's high and low recorded by drawPriceVertex. Where the clamped point and the
     * unclamped price height differ, a vertical leader line joins them, coloured by its side of
     * the middle line and split in two colours when it crosses. Label positions differ between the
     * limit axis and the high/low axis.
     */
    private void drawMaxMinPrice(Canvas canvas) {
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        // The reference price is the item's previous close, else its open, else the axis center.
        float prev = stk.yClose == null ? (stk.open == null ? centerPriceF : Float.parseFloat(stk.open)) : Float.parseFloat(stk.yClose);

        Paint extendPaint = new Paint();
        extendPaint.setStyle(Paint.Style.STROKE);
        extendPaint.setStrokeWidth(textThickness);
        textPaint.setColor(extend_text_color);

        // Variables to confirm the center point position.
        boolean isShowCenter = false;
        boolean isShowUp = false;
        boolean isShowDown = false;

        // When the series' high equals its low, the flag says whether that single price is at,
        // below or above the reference. This flag moves the labels clear of the flat line.
        if (ncData.maxPrice == ncData.minPrice) {
            if (ncData.maxPrice == prev)
                isShowCenter = true;
            else if (ncData.maxPrice < prev) {
                isShowDown = true;
            } else {
                isShowUp = true;
            }
        }

        int minTextGravity = Gravity.LEFT;
        if (maxPriceText != null) {
            if (isFraction) {
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(stk.marketType, maxPriceText), stk,
                        textSize, textPaint, fractionRect, null);
                int singleTextWidth = fractionRect.width;
                int singleTextHeight = fractionRect.height;
                int fractionTextHeight = fractionRect.integerHeight * 4 / 3;

                float lineX = maxPriceX;
                int maxTextGravity;
                // Fraction labels are left-aligned at the point if centring would spill past the
                // left edge. They are right-aligned ending at the point if centring would spill
                // past the right edge, and centred otherwise.
                if ((maxPriceX - (singleTextWidth / 2)) < vertexPrice.topLeftX) {
                    maxTextGravity = Gravity.LEFT;
                } else if ((maxPriceX + (singleTextWidth / 2)) > vertexPrice.topRightX) {
                    maxTextGravity = Gravity.RIGHT;
                    maxPriceX = maxPriceX - singleTextWidth;
                } else {
                    maxTextGravity = Gravity.CENTER;
                    maxPriceX = maxPriceX - (singleTextWidth / 2);
                }

                // The leader line is drawn only when clamping moved the point away from where the
                // price itself maps.
                boolean needLine = (maxPriceY == realmaxPriceY) ? false : true;
                float middleTemp = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;

                if (needLine) {
                    // Both ends above the middle give an up-coloured line. A point below the
                    // middle with the price above it gives two colours split at the middle. Any
                    // other case is down-coloured.
                    if (maxPriceY <= middleTemp && realmaxPriceY < middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendPaint);
                    } else if (maxPriceY > middleTemp && realmaxPriceY < middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, middleTemp, lineX, realmaxPriceY, extendPaint);
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, middleTemp, extendPaint);
                    } else {
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendPaint);
                    }
                }

                // On a limit axis the high label stays inside the price area. Otherwise it goes
                // one text height above the price, pinned to the frame top if that would leave the
                // area. A flat series below or at the reference gets an extra 5 pixels, or is
                // placed relative to the middle line.
                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if (realmaxPriceY < vertexPrice.topLeftY) {
                        if (maxTextGravity == Gravity.CENTER) {
                            realmaxPriceY = vertexPrice.topLeftY - singleTextHeight;
                        }
                    } else if ((realmaxPriceY + singleTextHeight) > vertexPrice.bottomLeftY) {
                        realmaxPriceY = vertexPrice.bottomLeftY - singleTextHeight;
                    }
                } else {
                    if (isShowDown) {
                        realmaxPriceY = realmaxPriceY - singleTextHeight - 5;
                    } else if (isShowCenter) {
                        realmaxPriceY = middleTemp - singleTextHeight - 5;
                    } else {
                        if ((realmaxPriceY - singleTextHeight) < vertexPrice.topLeftY) {
                            realmaxPriceY = fakeTop;
                        } else {
                            realmaxPriceY = realmaxPriceY - singleTextHeight;
                        }
                    }
                }

                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, maxPriceText), stk,
                        maxPriceX, realmaxPriceY, singleTextWidth, singleTextHeight, textSize, textPaint,
                        maxTextGravity);
            } else {
                // Plain text is drawn from its left edge at a baseline y. It stays at the point
                // near the left edge, moves left by its width plus 5 near the right edge, and is
                // otherwise centred.
                String priceText = FinanceFormat.formatPrice(stk.marketType, maxPriceText);
                textPaint.getTextBounds(priceText, 0, priceText.length(), textBounds);
                int singleTextWidth = textBounds.width();
                int singleTextHeight = textBounds.height();

                float lineX = maxPriceX;
                if (!((maxPriceX - (singleTextWidth / 2)) < vertexPrice.topLeftX)) {
                    if ((maxPriceX + (singleTextWidth / 2)) > vertexPrice.topRightX) {
                        maxPriceX = maxPriceX - singleTextWidth - 5;
                    } else {
                        maxPriceX = maxPriceX - (singleTextWidth / 2);
                    }
                }

                boolean needLine = (maxPriceY == realmaxPriceY) ? false : true;
                float middleTemp = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;

                if (needLine) {
                    if (maxPriceY <= middleTemp && realmaxPriceY < middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendPaint);
                    } else if (maxPriceY > middleTemp && realmaxPriceY < middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, middleTemp, lineX, realmaxPriceY, extendPaint);
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, middleTemp, extendPaint);
                    } else {
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendPaint);
                    }
                }
                // Only the limit axis moves the baseline. On a high/low axis the high's text sits
                // with its baseline at the price height.
                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if (isShowDown) {
                        realmaxPriceY = vertexPrice.bottomLeftY - singleTextHeight - 5;
                    } else if (isShowCenter) {
                        realmaxPriceY = middleTemp - singleTextHeight - 5;
                    } else {
                        if ((realmaxPriceY - singleTextHeight) < vertexPrice.topLeftY) {
                            realmaxPriceY = vertexPrice.topLeftY + singleTextHeight;
                        }
                    }
                }
                canvas.drawText(priceText, maxPriceX, realmaxPriceY, textPaint);
            }
        }

        if (minPriceText != null) {
            if (isFraction) {
                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(stk.marketType, minPriceText), stk,
                        textSize, textPaint, fractionRect, null);
                int singleTextWidth = fractionRect.width;
                int singleTextHeight = fractionRect.height;
                int fractionTextHeight = fractionRect.integerHeight * 4 / 3;

                // The low's fraction label is aligned like the high's. Near the right edge,
                // though, it is pinned to end at the frame edge, not at the point.
                float lineX = minPriceX;
                if (!((minPriceX - (singleTextWidth / 2)) < vertexPrice.topLeftX)) {
                    if ((minPriceX + (singleTextWidth / 2)) > vertexPrice.topRightX) {
                        minTextGravity = Gravity.RIGHT;
                        minPriceX = vertexPrice.topRightX - singleTextWidth;
                    } else {
                        minTextGravity = Gravity.CENTER;
                        minPriceX = minPriceX - (singleTextWidth / 2);
                    }
                }

                boolean needLine = (minPriceY == realminPriceY) ? false : true;
                float middleTemp = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;

                if (needLine) {
                    // Same colouring as for the high, but the split case here is a point above the
                    // middle with the price below it.
                    if (minPriceY < middleTemp && realminPriceY <= middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendPaint);
                    } else if (minPriceY < middleTemp && realminPriceY > middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, middleTemp, extendPaint);
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, middleTemp, lineX, realminPriceY, extendPaint);
                    } else {
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendPaint);
                    }
                }

                // On a limit axis the low label is kept from running past the bottom of the price
                // area. Otherwise a flat series above or at the reference is moved near the top or
                // just under the middle line.
                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if ((realminPriceY + singleTextHeight) > vertexPrice.bottomLeftY) {
                        realminPriceY = vertexPrice.bottomLeftY - singleTextHeight;
                    }
                } else {
                    if (isShowUp) {
                        realminPriceY = vertexPrice.topLeftY + 5;
                    } else if (isShowCenter) {
                        realminPriceY = middleTemp + 5;
                    }
                }

                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, minPriceText), stk,
                        minPriceX, realminPriceY, singleTextWidth, singleTextHeight, textSize, textPaint,
                        minTextGravity);
            } else {
                String priceText = FinanceFormat.formatPrice(stk.marketType, minPriceText);
                textPaint.getTextBounds(priceText, 0, priceText.length(), textBounds);
                int singleTextWidth = textBounds.width();
                int singleTextHeight = textBounds.height();

                float lineX = minPriceX;
                if (!((minPriceX - (singleTextWidth / 2)) < vertexPrice.topLeftX)) {
                    if ((minPriceX + (singleTextWidth / 2)) > vertexPrice.topRightX) {
                        minPriceX = minPriceX - singleTextWidth - 5;
                    } else {
                        minPriceX = minPriceX - (singleTextWidth / 2);
                    }
                }

                boolean needLine = (minPriceY == realminPriceY) ? false : true;
                float middleTemp = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;

                if (needLine) {
                    if (minPriceY < middleTemp && realminPriceY <= middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendPaint);
                    } else if (minPriceY < middleTemp && realminPriceY > middleTemp) {
                        extendPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, middleTemp, extendPaint);
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, middleTemp, lineX, realminPriceY, extendPaint);
                    } else {
                        extendPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendPaint);
                    }
                }

                // On a limit axis the text baseline goes one text height below the low's price
                // height, or onto the area bottom if that would overflow. A flat series at the
                // reference goes just under the middle line.
                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {

                    if (isShowUp) {
                        realminPriceY = realminPriceY + singleTextHeight * 2 + 5;
                    }
                    if (isShowCenter) {
                        realminPriceY = middleTemp + 5;
                    } else {
                        if ((realminPriceY + singleTextHeight) > vertexPrice.bottomLeftY) {
                            realminPriceY = vertexPrice.bottomLeftY;
                        } else {
                            realminPriceY = realminPriceY + singleTextHeight;
                        }
                    }
                } else {
                    // On a high/low axis the baseline is one text height below the low's price
                    // height, so the text hangs under it.
                    realminPriceY = realminPriceY + singleTextHeight;
                }

                canvas.drawText(priceText, minPriceX, realminPriceY, textPaint);
            }
        }
    }

    public void setShowRange(boolean isShowRange) {
        this.isShowRange = isShowRange;
    }

    public boolean isPriceLneOpen() {
        return mIsOpenPriceLine;
    }

    /**
     * Returns false here, so the price boxes and price-text measuring keyed on it are skipped.
     */
    public boolean isShowPrice() {
        return false;
    }

    public boolean getIsNormalDiagramNC() {//走势图
        return true;
    }

    /**
     * Returns true here, so the hour label row always has the height of "00" and time labels are
     * drawn.
     */
    public boolean getIsShowTime() {
        return true;
    }
}
