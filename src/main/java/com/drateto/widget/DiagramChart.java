/*
 * Draws a closing-price line chart with a gradient fill, a labelled price grid, optional volume
 * bars and a month or year axis, and forwards double taps to a listener. The setters store their
 * inputs in fields: setItem sets the decimal scale and the reference price, so it should run
 * before setChartData, which uses that scale to truncate the high, low and midpoint. onDraw
 * measures label sizes once per data or time-type change in calculateValue. It then runs
 * drawFrameLine, which lays out the plot corners, frame bounds and gradient. Every later draw step
 * reads that layout, so the frame must always be drawn first.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.Chart2Data;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Each of the three constructors calls init, so all paints, the layout holders, the default volume
 * and time types and the gesture detector exist before any setter or draw runs.
 */
public class DiagramChart extends View {
    public static String TAG = "DiagramChart";

    private final boolean DEBUG = false;

    /**
     * frameColor strokes the frame outline, grid lines and time dividers; bgColor fills the price
     * and volume panels before they are outlined.
     */
    private int frameColor = 0xff343434;
    private int bgColor = 0xff040505;

    private int VolumeFontColor = 0xfff9f9f8;
    private int priceFontColor = 0xffffffff;
    private int XAxisFontColor = 0xffffffff;
    private int lineColor = 0xffea6000;  //收盤線顏色

    //最大最小值的字型大小
    private float textSize = 12;

    /**
     * Refreshed from getWidth and getHeight at the start of every onDraw, so the layout follows
     * the current view size.
     */
    private int width;
    private int height;

    private Paint paint;
    private Paint textPaint;
    private Rect bounds;
    private FractionRect fractionRect;
    private Path path;

    private float pixel; //一個 pixel 代表多少單位
    /**
     * priceWidth also grows to fit the maximum-volume label when volume is drawn outside, so one
     * left gutter serves both the price and the volume labels.
     */
    private int priceWidth, priceHeight; // 最高價和最低價 字串寬度, 文字高度
    private int timeWidth, timeHeight; //文字高度
    /**
     * Inset in pixels applied on every side of the frame.
     */
    private float padding = 5; //邊框距離
    /**
     * fakeTop and fakeBottom are the outer edges of the price frame. The inner plot lines in
     * vertexPrice sit priceHeight inside them, which leaves room for the max and min labels.
     */
    private float fakeTop, fakeBottom; //假的Top, Bottom
    /**
     * Compared in drawFrameLine to decide whether the cached gradient must be rebuilt.
     */
    private float distanceVertexPrice; //用來判斷是否初始化折線圖顏色深淺
    /**
     * Decimal places taken from the formatted previous close in setItem. It is used to truncate
     * hi, low and the midpoint, and to set the division precision of the min percentage.
     */
    private int tempScale;

    /**
     * All three gaps are set to 5 pixels in init.
     */
    private int distancePrice; // 與最大最小值、中間值, 的距離
    private int timeDistance; //與時間的距離
    private int distance; // 與成交量最大量的距離

    private BigDecimal hi; // 成交價最高會用到的計算
    private BigDecimal low; // 成交價最低會用到的計算
    private BigDecimal zero = BigDecimal.valueOf(0); // 常數 0
    /**
     * Reference price for the percentage labels: the deal price unless it is null or zero,
     * otherwise yClose. A value of zero turns every percentage label off.
     */
    private BigDecimal range; //參考價
    private BigDecimal two = BigDecimal.valueOf(2); // 常數 2
    private BigDecimal hundred = BigDecimal.valueOf(100); // 常數 100

    private BigDecimal minPrice; //成交價格最小值
    private float minPriceF; //成交價格最小值
    private BigDecimal maxPrice; //成交價格最大值
    private float maxPriceF; //成交價格最大值
    private BigDecimal centerPrice; // 成交價格中間值
    private float centerPriceF; // 成交價格中間值
    private BigDecimal yClose; // 中間值會用到的計算

    /**
     * Reset by setChartData and setTimeType, so the label sizes are measured again on the next
     * draw.
     */
    private boolean hasCalculateValue; //避免每次 onDraw 都重新計算一次
    /**
     * Recomputed at the start of every onDraw, before calculateValue reads it.
     */
    private boolean isFraction; //是否為分數
    private boolean isNeedDrawVolume; //是否需要畫成交量

    private GestureDetector mGesture;

    private OnDoubleClick onDoubleClick;
    public interface OnDoubleClick {
        void onClick();
    }

    private Chart2Data chartData;
    private STKItem stk;

    private String mPeriodText; // 區間

    /**
     * Drawn centred in white, at mEmptyTextSize, whenever chartData is null.
     */
    private String mEmptyText = ""; //沒有資料時要顯示的文字
    private float mEmptyTextSize = 16; //沒有資料時要顯示的文字

    public enum VolumeType {
        VOLUME_IN, VOLUME_OUT
    }
    /**
     * VOLUME_IN draws bars in the lower half of the price area. VOLUME_OUT gives them their own
     * panel below, but only when maxVolume is nonzero; otherwise the inside layout is used.
     */
    private VolumeType volumeType; // 成交量要顯示在內也有顯示在外面

    public enum TimeType {
        YEAR, MONTH
    }
    /**
     * Chooses between the month and year lists of the data and the width of the axis label sample
     * ("00" or "0000").
     */
    private TimeType timeType; // 時間代表幾月或幾年

    //上下左右點的座標，讓劃線更方便
    private Vertex vertexPrice;
    /**
     * vertexVolume is filled only in the VOLUME_OUT layout; the drawing steps that use it run only
     * in that case.
     */
    private Vertex vertexVolume;

    private long volumeUnit; //成交量單位 餘萬
    private String volumeUnitText; //成交量單位 餘萬

    private Paint shaderPaint;
    /**
     * Cached and rebuilt only when it is null or when the distance check in drawFrameLine changes,
     * so a new GradientColor shows up only at that point.
     */
    private LinearGradient linearGradient;
    /**
     * Stroke width of the closing-price line, set through setLineWidth.
     */
    private float textThickness = 1;

    private boolean isShowRange = false; //是否要顯示漲跌幅
    /**
     * Width of the sample "+999.99%", measured in calculateValue and reserved on the right edge
     * when isShowRange is true.
     */
    private float rangeDistance = 0; //印出漲跌幅才會需要用到的總寬度
    /**
     * Used when a grid price equals the reference price exactly.
     */
    private String emptyRange = "0.00%"; //預設的字串，讓漲幅可以和折線圖對齊

    private boolean isShowPeriod; //是否要顯示點選後的區間
    /**
     * Top and bottom colours of the fill under the price line. They are paired with the two
     * positions 0 and 1 when the gradient is built.
     */
    private int[] GradientColor = new int[]{Color.argb(153, 234, 96, 0), Color.argb(25, 234, 96, 0)};  //漸層色

    /**
     * Does not repaint; the colour applies on the next draw.
     */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /**
     * Must hold exactly two colours, because the gradient is built with a two-entry position
     * array. It takes effect only when the gradient is next rebuilt.
     */
    public void setGradientColor(int[] gradientColor) {
        GradientColor = gradientColor;
    }

    /**
     * Null is ignored. A repaint is requested only when there is data with a nonzero maximum
     * volume, because only then do the two layouts differ.
     */
    public void setVolumeType(VolumeType volumeType) {
        if (volumeType == null) {
            return;
        }
        if (this.volumeType != volumeType) {
            this.volumeType = volumeType;
            if (chartData != null && chartData.maxVolume != 0) {
                invalidate();
            }
        }
    }

    /**
     * Clears hasCalculateValue because the axis label width depends on the type.
     */
    public void setTimeType(TimeType timeType) {
        if (timeType == null) {
            return;
        }

        if (this.timeType != timeType) {
            this.timeType = timeType;
            hasCalculateValue = false;
            invalidate();
        }
    }

    /**
     * Repaints so that the new size is used by every label.
     */
    public void setTextSize(float textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            invalidate();
        }
    }

    /**
     * Does not repaint; the text is read the next time onDraw finds no data.
     */
    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    public void setEmptyTextSize(float textSize) {
        mEmptyTextSize = textSize;
    }

    /**
     * When true and a period text is set, onDraw writes that text inside the top-left corner of
     * the price frame.
     */
    public void setShowPeriod(boolean show) {
        isShowPeriod = show;
        invalidate();
    }

    /**
     * Sets the period label that onDraw shows, not the reference price held in range.
     */
    public void setRangeText(String text) {
        mPeriodText = text;
        invalidate();
    }

    /**
     * Sets tempScale from the decimal places of the formatted previous close; for example, "23.45"
     * gives scale 2. Any failure while formatting or parsing falls back to 0. Call this before
     * setChartData, which truncates with tempScale.
     */
    public void setItem(STKItem item) {
        stk = item;

        // 先用昨收的格式決定小數位數
        tempScale = 0;

        if (item != null) {
            try {
                String close = FinanceFormat.formatPrice(getContext(), item, item.yClose);
                BigDecimal closeParsed = new BigDecimal(close);
                tempScale = closeParsed.scale();
            } catch (Exception e) {
                tempScale = 0;
            }

            try {
                // For example, deal "0.00" compares equal to zero, so yClose is used. A null or
                // unparsable price throws, and the catch sets range to zero, which hides the
                // percentage labels.
                String rangeStr = item.deal==null?item.yClose: (new BigDecimal(item.deal)).compareTo(zero) == 0?item.yClose:item.deal;
                range = new BigDecimal(rangeStr);
            } catch (Exception e) {
                range = zero;
            }
        } else {
            range = zero;
        }
    }

    /**
     * Parses the high and low from their text fields, derives the midpoint from the float fields,
     * and truncates all three to tempScale. A null text leaves that bound null, and the later
     * calculateValue needs all three to be non-null.
     */
    public void setChartData(final Chart2Data data) {
        hasCalculateValue = false;
        chartData = data;

        if (chartData == null) {
            hi = null;
            low = null;
            yClose = null;
        } else {
            String maxText = chartData.maxPriceText;
            hi = maxText == null ? null : new BigDecimal(maxText);
            int hiScale = 0;
            if (hi != null) {
                if (hi.scale() > 0) {
                    hiScale = hi.scale();
                }
            }

            String minText = chartData.minPriceText;
            low = minText == null ? null : new BigDecimal(minText);

            int decimalChange = 0;
            if (low != null) {
                if (low.scale() > hiScale) {
                    decimalChange = low.scale();
                }
            }

            // Example: maxPrice 12 and minPrice 9 give 10.5. With tempScale 0 it becomes 10,
            // because ROUND_DOWN truncates toward zero.
            float midPrice = (chartData.maxPrice + chartData.minPrice) / 2;
            yClose = new BigDecimal(String.valueOf(midPrice));

            yClose = yClose.setScale(tempScale, BigDecimal.ROUND_DOWN);

            // The bounds are truncated the same way; for example, "12.37" at scale 1 becomes 12.3.
            if (hi != null) {
                hi = hi.setScale(tempScale, BigDecimal.ROUND_DOWN);
            }

            if (low != null) {
                low = low.setScale(tempScale, BigDecimal.ROUND_DOWN);
            }
        }

        this.invalidate();
    }

    public void setVolumeUnit(long unit) {
        if (unit <= 0) {
            return;
        }
        volumeUnit = unit;
    }

    public void setVolumeUnitText(String unit) {
        volumeUnitText = unit;
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    /**
     * onDown returns true so that the detector keeps receiving the rest of the gesture, which
     * onDoubleTap needs. A double tap calls the listener only if one is set.
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleClick != null) {
                onDoubleClick.onClick();
            }
            return true;
        }
    }

    /**
     * The three gaps start at 5 pixels, the volume unit at 1, the volume type at VOLUME_IN and the
     * time type at MONTH.
     */
    private void init() {
        paint = new Paint();
        textPaint = new Paint();
        bounds = new Rect();
        fractionRect = new FractionRect();
        path = new Path();
        distancePrice = 5;
        timeDistance = 5;
        distance = 5;
        vertexPrice = new Vertex();
        vertexVolume = new Vertex();
        volumeUnit = 1;

        volumeType = VolumeType.VOLUME_IN;
        timeType = TimeType.MONTH;

        mGesture = new GestureDetector(this.getContext(), new CustomGesture());
    }

    public DiagramChart(Context context) {
        super(context);
        init();
    }

    public DiagramChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagramChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clears the gradient shader that the previous drawPriceVertex left on the shared paint.
        paint.setShader(null);

        isFraction = CommonUtility.isShowFraction(getContext(), stk);

        width = getWidth();
        height = getHeight();

        if (chartData == null) {
            textPaint.reset();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(mEmptyTextSize);
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setColor(0xffffffff);
            canvas.drawText(mEmptyText, width / 2, height / 2, textPaint);
            return;
        }

        // Label sizes are measured only once for each new data set or time type, and then reused
        // by every later redraw.
        if (!hasCalculateValue) {
            hasCalculateValue = true;
            calculateValue();
        }

        // Must run before the other draw steps, because it computes vertexPrice, vertexVolume,
        // fakeTop, fakeBottom and the gradient that they read.
        drawFrameLine(canvas); //畫框線

        drawPriceLine(canvas); //畫成交價要顯示的最高、最低、中間值

        if (volumeType == VolumeType.VOLUME_OUT && chartData.maxVolume != 0) {
            drawVolumeHorizontalLine(canvas); //畫成交量要顯示的最大值
        }

        drawTimeLine(canvas); //畫時間

        // Bars are drawn before the price line so that the line and its fill are painted over
        // them.
        if (chartData.volume != null && !chartData.volume.isEmpty()) {
            drawVolumeVertex(canvas); //畫成交量柱狀圖
        }

        drawPriceVertex(canvas); //畫成交價折線圖

        if (isShowPeriod && mPeriodText != null) {
            textPaint.reset();
            textPaint.setColor(0xffffffff);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(mPeriodText, 0, mPeriodText.length(), bounds);
            // Baseline is one text height plus 5 pixels below the frame top, so the text sits
            // inside the top-left corner.
            canvas.drawText(mPeriodText, vertexPrice.topLeftX + 5, fakeTop + bounds.height() + 5, textPaint);
        }
    }

    /**
     * Measures the price, volume and time labels to size the left gutter, the axis band and the
     * right-hand percentage column. It requires hi, low and yClose to be set, and requires stk in
     * the non-fraction branch, which reads its market type.
     */
    private void calculateValue() {
        hasCalculateValue = true;
        textPaint.reset();
        textPaint.setTextSize(textSize);
        int maxStrLen = 0, minStrLen = 0;
        int maxStrHeight = 0, minStrHeight = 0;

        maxPrice = hi;
        minPrice = low;
        centerPrice = yClose;

        centerPriceF = centerPrice.floatValue();
        maxPriceF = maxPrice.floatValue();
        minPriceF = minPrice.floatValue();

        // Fraction prices are measured through DrawTextUtility. The size is lowered one step at a
        // time until the total height is no more than four thirds of the integer part's height.
        if (isFraction) {
            float fitSize = textSize;
            String maxPriceText = FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString());
            DrawTextUtility.calculateFractionSize(maxPriceText, stk, textSize, textPaint, fractionRect, null);
            priceWidth = fractionRect.width;
            priceHeight = fractionRect.height;

            // Integer arithmetic: an integer height of 12 gives 16, and 10 gives 13.
            int spaceHeight = fractionRect.integerHeight * 4 / 3;

            while (priceHeight > spaceHeight) {
                fitSize--;
                DrawTextUtility.calculateFractionSize(maxPriceText, stk, fitSize, textPaint, fractionRect, null);
                priceWidth = fractionRect.width;
                priceHeight = fractionRect.height;
            }

            maxStrLen = priceWidth;
            maxStrHeight = priceHeight;

            fitSize = textSize;
            String minPriceText = FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString());
            DrawTextUtility.calculateFractionSize(minPriceText, stk, textSize, textPaint, fractionRect, null);
            priceWidth = fractionRect.width;
            priceHeight = fractionRect.height;

            spaceHeight = fractionRect.integerHeight * 4 / 3;

            while (priceHeight > spaceHeight) {
                fitSize--;
                DrawTextUtility.calculateFractionSize(minPriceText, stk, fitSize, textPaint, fractionRect, null);
                priceWidth = fractionRect.width;
                priceHeight = fractionRect.height;
            }

            minStrLen = priceWidth;
            minStrHeight = priceHeight;

            if (maxStrLen > minStrLen) {
                priceWidth = maxStrLen;
            } else {
                priceWidth = minStrLen;
            }

            if (maxStrHeight > minStrHeight) {
                priceHeight = maxStrHeight;
            } else {
                priceHeight = minStrHeight;
            }
        } else {
            String maxPriceText;

            // For market types "03" and "04" the maximum is measured as its plain number string
            // rather than the formatted price.
            if (stk.marketType != null && (stk.marketType.equals("03") || stk.marketType.equals("04"))) {
                maxPriceText = maxPrice.toPlainString();
            } else {
                maxPriceText = FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString());
            }

            textPaint.getTextBounds(maxPriceText, 0, maxPriceText.length(), bounds);
            priceWidth = bounds.width();
            priceHeight = bounds.height();
            maxStrLen = priceWidth;

            String minPriceText = FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString());
            textPaint.getTextBounds(minPriceText, 0, minPriceText.length(), bounds);
            minStrLen = bounds.width();

            if (minStrLen > maxStrLen) {
                priceWidth = minStrLen;
            } else {
                priceWidth = maxStrLen;
            }

            // bounds now holds the minimum label, so priceHeight keeps the taller of the two.
            if (bounds.height() > priceHeight) {
                priceHeight = bounds.height();
            }
        }

        if (bounds.height() > priceHeight) {
            priceHeight = bounds.height();
        }

        // The maximum-volume label shares the left gutter, so the gutter widens or grows taller
        // when that label is larger.
        if (volumeType == VolumeType.VOLUME_OUT) {
            String maxVolume = FinanceFormat.formatVolume(getContext(), stk.marketType, String.valueOf(chartData.maxVolume));
            textPaint.getTextBounds(maxVolume, 0, maxVolume.length(), bounds);
            if (bounds.width() > priceWidth) {
                priceWidth = bounds.width();
            }
            if (bounds.height() > priceHeight) {
                priceHeight = bounds.height();
            }
        }

        textPaint.setTextSize(textSize);

        // Axis labels are sized from a sample two or four characters wide, not from the actual
        // values.
        if (timeType == TimeType.MONTH) {
            textPaint.getTextBounds("00", 0, 2, bounds);
        } else {
            textPaint.getTextBounds("0000", 0, 4, bounds);
        }

        timeWidth = bounds.width();
        timeHeight = bounds.height();

        //計算漲跌幅的寬度
        textPaint.getTextBounds("+999.99%", 0, 8, bounds);
        rangeDistance = bounds.width();
    }

    //畫成交價及成交量的框線
    private void drawFrameLine(Canvas canvas) {
        paint.reset();
        paint.setColor(frameColor);
        paint.setStrokeWidth(3);
        paint.setStyle(Style.STROKE);

        //成交量要顯示在外面的框線
        if (volumeType == VolumeType.VOLUME_OUT && chartData.maxVolume != 0) {
            float volumeFrameHeight = ((float)height - (float)distance - (float)timeHeight - (float)timeDistance - padding * 2) * 2 / 3;
            float volumeInFrameHeight = ((float)height - (float)distance - (float)timeHeight - (float)timeDistance - padding * 2) / 3;

            fakeTop = padding;
            fakeBottom = volumeFrameHeight + padding;

            // The left edge leaves room for the widest label, its gap and the padding.
            vertexPrice.topLeftX = priceWidth + distancePrice + padding;
            vertexPrice.topLeftY = priceHeight + padding;

            if (isShowRange) {
                vertexPrice.topRightX = width - padding - rangeDistance;
            } else {
                vertexPrice.topRightX = width - padding;
            }

            vertexPrice.topRightY = padding + priceHeight;

            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            // This works out to fakeBottom minus priceHeight, so the inner line sits one label
            // height above the frame bottom, as the top line sits one label height below the frame
            // top.
            vertexPrice.bottomLeftY = vertexPrice.topLeftY + volumeFrameHeight - priceHeight*2;
            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            canvas.drawRect(vertexPrice.bottomLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom, paint);

            paint.setColor(frameColor);
            paint.setStyle(Style.STROKE);
            path.reset();
            // The outline follows fakeTop and fakeBottom, while the inner lines at vertexPrice's Y
            // values are drawn after the branch.
            path.moveTo(vertexPrice.topLeftX, fakeTop);
            path.lineTo(vertexPrice.topRightX, fakeTop);
            path.lineTo(vertexPrice.bottomRightX, fakeBottom);
            path.lineTo(vertexPrice.bottomLeftX, fakeBottom);

            path.close();
            canvas.drawPath(path, paint);


            vertexVolume.topLeftX = vertexPrice.bottomLeftX;
            // This works out to fakeBottom plus distance, so the volume panel starts just below
            // the price frame.
            vertexVolume.topLeftY = vertexPrice.bottomLeftY + distance + priceHeight;
            vertexVolume.topRightX = vertexPrice.bottomRightX;
            vertexVolume.topRightY = vertexVolume.topLeftY;
            vertexVolume.bottomLeftX = vertexVolume.topLeftX;
            vertexVolume.bottomLeftY = vertexVolume.topLeftY + distance + volumeInFrameHeight;
            vertexVolume.bottomRightX = vertexVolume.topRightX;
            vertexVolume.bottomRightY = vertexVolume.bottomLeftY;

            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);

            canvas.drawRect(vertexVolume.bottomLeftX, vertexVolume.topLeftY, vertexVolume.bottomRightX, vertexVolume.bottomRightY, paint);

            paint.setColor(frameColor);
            paint.setStyle(Style.STROKE);
            path.reset();
            path.moveTo(vertexVolume.topLeftX, vertexVolume.topLeftY);
            path.lineTo(vertexVolume.topRightX, vertexVolume.topRightY);
            path.lineTo(vertexVolume.bottomRightX, vertexVolume.bottomRightY);
            path.lineTo(vertexVolume.bottomLeftX, vertexVolume.bottomLeftY);

            path.close();
            canvas.drawPath(path, paint);

        } else {
            fakeTop = padding;
            // Inside layout: the space below the frame holds the time labels and the padding.
            fakeBottom = (float) height - timeHeight - padding;

            vertexPrice.topLeftX = priceWidth + distancePrice + padding;
            vertexPrice.topLeftY = fakeTop + priceHeight;

            if (isShowRange) {
                vertexPrice.topRightX = width - padding - rangeDistance;
            } else {
                vertexPrice.topRightX = width - padding;
            }

            vertexPrice.topRightY = vertexPrice.topLeftY;
            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            vertexPrice.bottomLeftY = fakeBottom - priceHeight;
            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            canvas.drawRect(vertexPrice.bottomLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom, paint);

            paint.setColor(frameColor);
            paint.setStyle(Style.STROKE);
            path.reset();
            path.moveTo(vertexPrice.topLeftX, fakeTop);
            path.lineTo(vertexPrice.topRightX, fakeTop);
            path.lineTo(vertexPrice.bottomRightX, fakeBottom);
            path.lineTo(vertexPrice.bottomLeftX, fakeBottom);

            path.close();
            canvas.drawPath(path, paint);
        }

        // These two lines mark where the maximum and minimum prices sit; the price path maps those
        // prices to exactly these Y values.
        canvas.drawLine(vertexPrice.topLeftX, vertexPrice.topLeftY, vertexPrice.topRightX, vertexPrice.topRightY, paint);
        canvas.drawLine(vertexPrice.bottomLeftX, vertexPrice.bottomLeftY, vertexPrice.bottomRightX, vertexPrice.bottomRightY, paint);

        // The gradient runs from the inner top line down to fakeBottom and clamps outside that
        // range.
        if (linearGradient == null || (fakeBottom - vertexPrice.topLeftY) != distanceVertexPrice) {
            distanceVertexPrice = vertexPrice.bottomRightY - vertexPrice.topLeftY;
            linearGradient = new LinearGradient(0, vertexPrice.topLeftY, 0, fakeBottom, GradientColor, new float[]{0, 1.0f}, Shader.TileMode.CLAMP);
        }
    }

    //畫成交價的最高、最低及中間值的水平線及顯示其數字
    private void drawPriceLine(Canvas canvas) {
        String currentText;

        paint.reset();
        textPaint.setTextAlign(Align.RIGHT);
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(priceFontColor);

        if (isFraction) {
            DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), stk,
                    vertexPrice.topLeftX - priceWidth - distancePrice, vertexPrice.topLeftY, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
        } else {
            // The baseline is one label height below the top line, so the text hangs just under
            // it.
            canvas.drawText(FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), vertexPrice.topLeftX - distancePrice, vertexPrice.topLeftY + priceHeight, textPaint);
        }

        if (isShowRange && range.compareTo(BigDecimal.ZERO) != 0) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(0xffffffff);

            if (this.maxPrice.compareTo(range) > 0) {
                // Example: max 11 and range 10 give 1/10 = 0.1000 at four decimals, times 100
                // gives 10.0000, then 10.00, so the label is "+10.00%". ROUND_DOWN truncates, so
                // 1/3 becomes 33.33. The string is passed through formatPrice before drawing.
                currentText = "+" + this.maxPrice.subtract(range).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
            } else if (this.maxPrice.compareTo(range) < 0) {
                currentText = "-" + range.subtract(this.maxPrice).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
            } else {
                currentText = emptyRange;
            }

            if (currentText != null) {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, vertexPrice.topRightY - 2,
                        vertexPrice.topRightX + rangeDistance + distance, vertexPrice.topRightY + priceHeight + 2,
                        canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, currentText), Gravity.RIGHT);
            }
        }

        //畫成交價最大值到中間值的水平線
        paint.setStyle(Style.STROKE);
        paint.setColor(frameColor);

        // One intermediate line between max and centre, and one between centre and min.
        int levelCount = 1;
        // Example: max 12.0 and centre 10.5 give 1.5/2 = 0.75, which truncates at max's scale 1 to
        // 0.7, so the line is labelled 11.3. distanceY is a quarter of the inner height, for
        // example 50 for 200 pixels.
        BigDecimal priceStep = maxPrice.subtract(this.centerPrice).divide(BigDecimal.valueOf(levelCount + 1), this.maxPrice.scale(), BigDecimal.ROUND_DOWN);
        float distanceY = ((vertexPrice.bottomLeftY - vertexPrice.topLeftY) / 2) / (levelCount + 1);

        BigDecimal linePrice = maxPrice;
        float lineY = vertexPrice.topLeftY;

        for (int i = 0; i < levelCount; i++) {
            textPaint.setTextSize(textSize);

            linePrice = linePrice.subtract(priceStep);
            lineY = lineY + distanceY;

            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk, linePrice.toPlainString()), stk,
                        vertexPrice.topLeftX - priceWidth - distancePrice, lineY - priceHeight/2, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
            } else {
                // The baseline at half a label height below the line centres the text vertically
                // on it.
                canvas.drawText(linePrice.toPlainString(), vertexPrice.topLeftX - distancePrice, lineY + priceHeight/2, textPaint);
            }

            canvas.drawLine(vertexPrice.topLeftX, lineY, vertexPrice.topRightX, lineY, paint);

            if (isShowRange && range.compareTo(BigDecimal.ZERO) != 0) {
                textPaint.setTextSize(textSize);
                textPaint.setColor(0xffffffff);

                if (linePrice.compareTo(range) > 0) {
                    currentText = "+" + linePrice.subtract(range).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
                } else if (linePrice.compareTo(range) < 0) {
                    currentText = "-" + range.subtract(linePrice).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
                } else {
                    currentText = emptyRange;
                }

                if (currentText != null) {
                    DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, lineY - priceHeight/2,
                            vertexPrice.topRightX + rangeDistance + distance, lineY + priceHeight/2,
                            canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, currentText), Gravity.RIGHT);
                }
            }
        }

        textPaint.setTextSize(textSize);
        // The centre line is placed at the geometric middle of the inner area. The centre price is
        // the truncated midpoint of max and min, so the two agree up to that truncation.
        float centerY = (vertexPrice.topLeftY + vertexPrice.bottomLeftY)/2;

        if (isFraction) {
            DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk, centerPrice.toPlainString()), stk,
                    vertexPrice.topLeftX - priceWidth - distancePrice, centerY - priceHeight/2, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
        } else {
            canvas.drawText(centerPrice.toPlainString(), vertexPrice.topLeftX - distancePrice, centerY + priceHeight/2, textPaint);
        }

        canvas.drawLine(vertexPrice.topLeftX, centerY, vertexPrice.topRightX, centerY, paint);

        if (isShowRange && range.compareTo(BigDecimal.ZERO) != 0) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(0xffffffff);

            if (centerPrice.compareTo(range) > 0) {
                currentText = "+" + centerPrice.subtract(range).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
            } else if (centerPrice.compareTo(range) < 0) {
                currentText = "-" + range.subtract(centerPrice).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
            } else {
                currentText = emptyRange;
            }

            if (currentText != null) {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, centerY - priceHeight/2,
                        vertexPrice.topRightX + rangeDistance + distance, centerY + priceHeight/2,
                        canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, currentText), Gravity.RIGHT);
            }
        }

        // Same split for the lower half, this time at the centre price's scale, starting again
        // from the centre line.
        priceStep = centerPrice.subtract(minPrice).divide(BigDecimal.valueOf(levelCount + 1), this.centerPrice.scale(), BigDecimal.ROUND_DOWN);
        linePrice = this.centerPrice;
        lineY = (vertexPrice.topLeftY + vertexPrice.bottomLeftY)/2;

        for (int i = 0; i < levelCount; i++) {
            textPaint.setTextSize(textSize);
            linePrice = linePrice.subtract(priceStep);
            lineY = lineY + distanceY;

            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk, linePrice.toPlainString()), stk,
                        vertexPrice.topLeftX - priceWidth - distancePrice, lineY - priceHeight/2, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
            } else {
                canvas.drawText(linePrice.toPlainString(), vertexPrice.topLeftX - distancePrice, lineY + priceHeight/2, textPaint);
            }

            canvas.drawLine(vertexPrice.topLeftX, lineY, vertexPrice.topRightX, lineY, paint);

            if (isShowRange && range.compareTo(BigDecimal.ZERO) != 0) {
                textPaint.setTextSize(textSize);
                textPaint.setColor(0xffffffff);

                if (linePrice.compareTo(range) > 0) {
                    currentText = "+" + linePrice.subtract(range).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
                } else if (linePrice.compareTo(range) < 0) {
                    currentText = "-" + range.subtract(linePrice).divide(range, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
                } else {
                    currentText = emptyRange;
                }

                if (currentText != null) {
                    DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, lineY - priceHeight/2,
                            vertexPrice.topRightX + distance + rangeDistance, lineY + priceHeight/2,
                            canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, currentText), Gravity.RIGHT);
                }
            }
        }

        textPaint.setTextSize(textSize);

        // The min label's baseline or bottom sits on the inner bottom line.
        if (isFraction) {
            DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), stk,
                    vertexPrice.bottomLeftX - priceWidth - distancePrice, vertexPrice.bottomLeftY - priceHeight, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
        } else {
            canvas.drawText(FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), vertexPrice.bottomLeftX - distancePrice, vertexPrice.bottomLeftY, textPaint);
        }

        if (isShowRange && range.compareTo(BigDecimal.ZERO) != 0) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(0xffffffff);

            if (minPrice.compareTo(range) > 0) {
                // Here the division keeps tempScale+2 decimals instead of 4. With tempScale 0, 1/3
                // becomes 0.33, so the label reads 33.00 rather than 33.33.
                currentText = "+" + minPrice.subtract(range).divide(range, tempScale + 2, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
            } else if (minPrice.compareTo(range) < 0) {
                currentText = "-" + range.subtract(minPrice).divide(range, tempScale + 2, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%";
            } else {
                currentText = emptyRange;
            }

            if (currentText != null) {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.bottomRightX + distance, vertexPrice.bottomLeftY - priceHeight,
                        vertexPrice.bottomRightX + distancePrice + rangeDistance, vertexPrice.bottomLeftY + 2,
                        canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, currentText), Gravity.RIGHT);
            }
        }
    }

    /**
     * Draws the middle line of the outside volume panel and labels the maximum at the top and max
     * minus half at the middle. The local distancePrice holds that volume step and hides the field
     * of the same name.
     */
    private void drawVolumeHorizontalLine(Canvas canvas) {
        int levelCount = 1;

        paint.reset();
        float distanceY = (vertexVolume.bottomLeftY - vertexVolume.topLeftY) / 2;
        long distancePrice = 0;
        float lineY = vertexVolume.topLeftY;
        long lineVolume = chartData.maxVolume;

        textPaint.setColor(VolumeFontColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.RIGHT);
        textPaint.setTextSize(textSize);
        paint.setColor(frameColor);

        // With a zero or negative maximum volume no labels are drawn, only the middle line.
        // Integer division means a maximum below 2 gives a zero step, which also skips the middle
        // label.
        if (chartData.maxVolume > 0) {
            // Example: maxVolume 9 gives a step of 4, so the middle label shows 5.
            distancePrice = chartData.maxVolume / 2;

            DrawTextUtility.drawSimpleText(getContext(), vertexVolume.topLeftX - distance - priceWidth, vertexVolume.topLeftY,
                    vertexVolume.topLeftX - distance, vertexVolume.topLeftY + priceHeight,
                    canvas, textSize, textPaint, FinanceFormat.formatVolume(getContext(), stk.marketType, String.valueOf(chartData.maxVolume)), Gravity.RIGHT);
        }

        for (int i = 0; i < levelCount; i++) {
            lineY = lineY + distanceY;

            canvas.drawLine(vertexVolume.topLeftX, lineY, vertexVolume.topRightX, lineY, paint);

            if (distancePrice != 0) {
                lineVolume = lineVolume - distancePrice;
                DrawTextUtility.drawSimpleText(getContext(), vertexVolume.topLeftX - distance - priceWidth, lineY - priceHeight/2,
                        vertexVolume.topLeftX - distance, lineY + priceHeight/2,
                        canvas, textSize, textPaint, FinanceFormat.formatVolume(getContext(), stk.marketType, String.valueOf(lineVolume)), Gravity.RIGHT);
            }
        }
    }

    /**
     * Labels each period on the axis and draws a divider at each period start. Each entry of the
     * diff list is the number of points in one month or year, and a period starts at topLeftX +
     * (points so far / total) × chartWidth. check starts from the first month or year in the data
     * and steps by one per entry; months wrap from 12 back to 1.
     */
    private void drawTimeLine(Canvas canvas) {
        int check;

        textPaint.reset();
        paint.reset();
        textPaint.setStyle(Style.STROKE);
        textPaint.setColor(XAxisFontColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize);

        paint.setStyle(Style.STROKE);
        paint.setColor(frameColor);
        float tempX;
        float startX;
        int currentCount = 0;
        float chartWidth = vertexPrice.topRightX - vertexPrice.topLeftX;
        float currentCountF;
        pixel = chartWidth / chartData.count;
        ArrayList<Integer> tempArrayInt;

        if (timeType == TimeType.MONTH) {
            check = Integer.parseInt(chartData.month.get(0));
            tempArrayInt = chartData.diffMonthCount;
            // Half the label width for months and a quarter for years. It is subtracted from the
            // first period's width when deciding whether the first label fits.
            startX = timeWidth/2;
        } else {
            check = Integer.parseInt(chartData.year.get(0));
            tempArrayInt = chartData.diffYearCount;
            startX = timeWidth/4;
        }

        float lastX = 0; // 上一個畫出文字的位置
        boolean firstHidden = false; // 第一個文字因為空間不足沒有畫出來
        int count = 0;

        for (int item : tempArrayInt) {
            currentCountF = (float) currentCount/chartData.count;
            tempX = vertexPrice.topLeftX + currentCountF * chartWidth;

            if (count != 0) {
                // 和上一個文字太近就跳過
                if (tempX - timeWidth/2 < (firstHidden ? 0 : timeWidth/2) + lastX) {
                    currentCount = currentCount + item;
                    // The counters still advance for a skipped period, so later labels stay in
                    // step with their periods.
                    check++;

                    if (timeType == TimeType.MONTH) {
                        if (check > 12) {
                            check = check - 12;
                        }
                    }

                    count++;
                    firstHidden = false;
                    continue;
                }

                firstHidden = false;
            }

            //畫分隔線
            if (count != 0) {
                canvas.drawLine(tempX, fakeTop, tempX, fakeBottom, paint);
            }

            if (volumeType == VolumeType.VOLUME_OUT && chartData.maxVolume != 0) {
                canvas.drawLine(tempX, vertexVolume.topLeftY, tempX, vertexVolume.bottomLeftY, paint);

                if (count != 0) {
                    // Later labels are drawn only when their right half stays within the view
                    // width.
                    if (tempX + timeWidth/2 <= width) {
                        canvas.drawText(String.valueOf(check), tempX, vertexVolume.bottomLeftY + timeHeight + timeDistance, textPaint);
                    }
                } else {
                    // The first label is drawn only if its period is wide enough. Example: 3 of 60
                    // points on 300 pixels gives 15 pixels; minus startX 7 that is 8, less than
                    // timeWidth 14, so it is hidden and firstHidden relaxes the next check.
                    if (timeWidth < ((float) (currentCount + item)/chartData.count) * chartWidth - startX) {
                        canvas.drawText(String.valueOf(check), tempX, vertexVolume.bottomLeftY + timeHeight + timeDistance, textPaint);
                    } else {
                        firstHidden = true;
                    }
                }
            } else {
                if (count != 0) {
                    if (tempX + timeWidth/2 <= width) {
                        canvas.drawText(String.valueOf(check), tempX, fakeBottom + timeHeight + timeDistance, textPaint);
                    }
                } else {
                    if (timeWidth < ((float) (currentCount + item)/chartData.count) * chartWidth - startX) {
                        canvas.drawText(String.valueOf(check), tempX, fakeBottom + timeHeight + timeDistance, textPaint);
                    } else {
                        firstHidden = true;
                    }
                }
            }

            currentCount = currentCount + item;
            check++;

            if (timeType == TimeType.MONTH) {
                if (check > 12) {
                    check = check - 12;
                }
            }

            count++;
            lastX = tempX;
        }
    }

    /**
     * Builds the closing-price path, strokes it, then extends the same path down to the inner
     * bottom line and fills it with the gradient. Y is linear between maxPriceF at the inner top
     * and minPriceF at the inner bottom; for example, max 12, min 10 and close 11 over 200 pixels
     * land 100 pixels below the top.
     */
    private void drawPriceVertex(Canvas canvas) {
        paint.reset();
        path.reset();
        paint.setColor(lineColor);
        paint.setStyle(Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(textThickness);

        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xffffff00);

        float strokeWidth = vertexPrice.topRightX - vertexPrice.topLeftX;
        float strokeHeight = vertexPrice.bottomLeftY - vertexPrice.topLeftY;

        int currentCount = 0;
        float currentCountF;
        float tempX = 0, tempY = 0;
        float bottomY = 0;

        pixel = strokeWidth / chartData.count;

        for (float item : chartData.close) {
            // Point i sits at i/count of the width, so the last point of count closes falls one
            // step short of the right edge.
            currentCountF = (float) currentCount/chartData.count;
            tempX = vertexPrice.topLeftX + currentCountF * strokeWidth;
            tempY = vertexPrice.topLeftY + ((maxPriceF - item)/(maxPriceF - minPriceF)) * strokeHeight;

            if (currentCount == 0) {
                path.moveTo(tempX, tempY);
            } else {
                path.lineTo(tempX, tempY);
            }

            if (currentCount == chartData.close.size() - 1) {
                // bottomY keeps the X of the last point, where the fill drops down to the bottom
                // line.
                bottomY = tempX;
            }

            textPaint.getTextBounds(chartData.closeText.get(currentCount), 0, chartData.closeText.get(currentCount).length(), bounds);

            currentCount++;
        }

        canvas.drawPath(path, paint);

        // The path continues from the last point down to the bottom line and across to the left
        // edge; close then joins it back to the first point, forming the filled area.
        paint.setShader(linearGradient);
        path.lineTo(bottomY, vertexPrice.bottomRightY);
        path.lineTo(vertexPrice.bottomLeftX, vertexPrice.bottomRightY);

        paint.setStyle(Style.FILL);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Draws one vertical bar per volume value, scaled by volume/maxVolume. Inside bars rise from
     * fakeBottom up to half the inner price height; outside bars use the full volume panel.
     * Example: volume 250 with a maximum of 1000 in a 100-pixel panel gives a 25-pixel bar.
     */
    private void drawVolumeVertex(Canvas canvas) {
        paint.reset();
        paint.setStyle(Style.FILL_AND_STROKE);

        float tempBottomY;
        float strokeWidth = vertexPrice.topRightX - vertexPrice.topLeftX;
        float strokeHeight;

        if (volumeType == VolumeType.VOLUME_IN) {
            strokeHeight = (vertexPrice.bottomLeftY - vertexPrice.topLeftY) / 2;
            tempBottomY = fakeBottom;

            paint.setColor(0xFF094F65);
        } else {
            strokeHeight = vertexVolume.bottomLeftY - vertexVolume.topLeftY;
            tempBottomY = vertexVolume.bottomLeftY;

            paint.setColor(0xFF00B3EE);
        }

        int currentCount = 0;
        float currentCountF;
        float tempX = 0, tempVolume;

        for (long item : chartData.volume) {
            tempVolume = (float) item;
            currentCountF = (float) currentCount/chartData.count;
            tempX = vertexPrice.topLeftX + currentCountF * strokeWidth;

            // The ratio is computed in double before scaling, to keep precision with large long
            // volumes.
            canvas.drawLine(tempX, tempBottomY, tempX, tempBottomY - (float) ((double) tempVolume/chartData.maxVolume) * strokeHeight, paint);

            currentCount++;
        }
    }

    /**
     * Holds the four corner coordinates of a plot area, filled by drawFrameLine and read by every
     * draw step.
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
     * Every touch goes to the gesture detector. Its true result on a down event keeps the later
     * events coming, which the double-tap detection needs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    /**
     * Sets the stroke width of the price line; it does not repaint.
     */
    public void setLineWidth(float width) {
        textThickness = width;
    }

    /**
     * Affects both the right edge reserved in drawFrameLine and the percentage labels; it takes
     * effect on the next draw.
     */
    public void setShowRange(boolean flag) {
        isShowRange = flag;
    }

    /**
     * Like the other colour setters below, this does not repaint; the colour applies on the next
     * draw.
     */
    public void setViewBackgroundColor(int color) {
        bgColor = color;
    }

    public void setBackgroundLineColor(int color) {
        frameColor = color;
    }

    public void setVolumeFontColor(int color) {
        VolumeFontColor = color;
    }

    public void setPriceFontColor(int color) {
        priceFontColor = color;
    }

    public void setXAxisFontColor(int color) {
        XAxisFontColor = color;
    }
}
