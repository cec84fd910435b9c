/*
 * Draws a compact intraday price chart as an Android View: a filled, framed background, hour grid
 * lines with labels under it, a horizontal line at the reference price and the price path, colored
 * red above that line, green below and yellow on it. setItem supplies the instrument and
 * setSmallNCData the series; setSmallNCData derives the vertical price range and label metrics,
 * then asks for a redraw. Each onDraw lays out the frame first, which fixes the corners in
 * vertexPrice, then draws the time axis, which sets the per-minute x step in pixel, and only then
 * draws the price path, which reads both. With no series or no points it draws an empty frame with
 * a default hourly axis instead.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallNCData;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.FractionRect;

import java.math.BigDecimal;

/**
 * 小漲跌圖
 */

public class DiagramSmallNCV2 extends View {
    /**
     * Static, so it is shared by every instance; it only gates Log output and never changes what
     * is drawn.
     */
    public static boolean DEBUG = false;
    /**
     * Color ints passed straight to Paint.setColor; frameColor strokes the frame, the hourly grid
     * lines and the thicker boundary between the first two ranges.
     */
    private final int frameColor = -2633012;
    private final int timelineColor = -2633012;
    private final int bgColor = -988188;
    /**
     * Colors of the price path: RedLine for segments above the reference price, GreenLine below
     * it, YellowLine along it.
     */
    private final int GreenLine = -16726016;
    private final int RedLine = -1048576;
    private final int YellowLine = -4484080;
    /**
     * Colors the reference line in both draw paths and the default hour ticks of the empty chart.
     */
    private final int CenterLine = -2633012;
    private final String TAG = "DiagramSmallNCV2";
    private Paint paint, textPaint;
    private FractionRect fractionRect;
    private Path path;
    private Rect bounds;
    /**
     * Corners of the plot area, rewritten by drawFrameLine on every draw and then read by the time
     * axis, the reference line and the price path.
     */
    private Vertex vertexPrice;

    /**
     * timeWidth and timeHeight hold the measured bounds of the text "00"; timeHeight is the room
     * kept free under the frame for the hour labels.
     */
    private int width, height, timeWidth, timeHeight, timeDistance;
    private int timeTextColor;
    /**
     * Label size before it is passed through UICalculator.getRatioWidth, both in init and in each
     * onDraw.
     */
    private int textSize = 7;
    /**
     * Horizontal pixels per minute, set by drawTimeLine or drawEmpty from the plot width and a
     * minute count; drawPriceVertex reuses the value, so the axis must be drawn before the price
     * path in the same frame.
     */
    private float pixel;
    private STKItem stk;
    private SmallNCData SmallNCData;
    /**
     * BigDecimal constants for the range computation; dot is the tenth of the reference price
     * added above and below when high and low both equal it.
     */
    private BigDecimal zero = BigDecimal.valueOf(0);
    private BigDecimal one = BigDecimal.valueOf(1);
    private BigDecimal two = BigDecimal.valueOf(2);
    private BigDecimal dot = BigDecimal.valueOf(0.1);
    private BigDecimal hundred = BigDecimal.valueOf(100);
    private BigDecimal yClose, open, hi, low; //商品資訊
    private BigDecimal maxPrice, minPrice, centerPrice; //計算中間基準線用
    /**
     * Float copies of the range; centerPriceF is compared with each close in drawPriceVertex to
     * pick the side and color of every point.
     */
    private float maxPriceF, minPriceF, centerPriceF;
    private boolean mIsRealUpDown, mIsDrawMaxPrice, mIsDrawMinPrice;
    private float mDiffPixel;

    /**
     * Raw pixels, not scaled: the gap between the view edge and the frame, and twice the distance
     * of the label baseline from the view bottom.
     */
    private float padding = 15.0f;
    /**
     * Top and bottom of the framed background; price y values are clamped to these, not to the
     * tighter plot area.
     */
    private float fakeTop, fakeBottom;
    private int distance;
    /**
     * Stroke width of the price path; the day boundary line uses 1.5 times this value.
     */
    private float textThickness = 2.0f;

    private boolean isFraction = false;
    private int scale;

    /**
     * Every constructor ends in init, so paints, path and the vertex holder exist before any
     * setter or draw.
     */
    public DiagramSmallNCV2(Context context) {
        super(context);
        init();
    }

    public DiagramSmallNCV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagramSmallNCV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Allocates the reusable drawing objects; the text size is set here as well because
     * setSmallNCData may measure labels through calculateValue before the first onDraw has
     * configured textPaint.
     */
    private void init() {
        paint = new Paint();
        textPaint = new Paint();
        bounds = new Rect();
        fractionRect = new FractionRect();
        path = new Path();
        timeDistance = 5;
        vertexPrice = new Vertex();
        // Skin color used only for the labels of the default axis in drawEmpty; drawTimeLine uses
        // a fixed color instead.
        timeTextColor = SkinUtility.getColor(SkinKey.Z06);
        textPaint.setTextSize(UICalculator.getRatioWidth(getContext(), textSize));
    }

    /**
     * Stores the series, recomputes the price range and label bounds, then requests a redraw. A
     * null series returns at once without invalidate, so the old picture stays until the next
     * draw. Any exception from the calculation, such as an unparseable reference price, is printed
     * and swallowed and the redraw is skipped.
     */
    public void setSmallNCData(SmallNCData sd) {
        this.SmallNCData = sd;
        if (this.SmallNCData == null) return;
        try {
            calculateValue();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the instrument, with no recalculation or redraw; call it before setSmallNCData,
     * because calculateValue does nothing while stk is null. stk is also read for the fraction
     * setting, the market type of the empty axis and the "*" code check in drawTimeLine.
     */
    public void setItem(STKItem stk) {
        this.stk = stk;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isFraction = CommonUtility.isShowFraction(getContext(), stk);
        // Both paints lose all settings here, so text size and anti-aliasing are set again right
        // after, every frame.
        paint.reset();
        textPaint.reset();
        width = getWidth();
        height = getHeight();
        textPaint.setTextSize(UICalculator.getRatioWidth(getContext(), textSize));
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        // No series or no points: only the frame, the reference line and an axis are drawn, and
        // the price path is skipped.
        if (SmallNCData == null || SmallNCData.idx == null || SmallNCData.idx.isEmpty()) {
            timeWidth = 10;
            drawEmpty(canvas);
            return;
        }

        drawFrameLine(canvas);
        drawTimeLine(canvas);
        //畫中心線
        float centerY = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        // The reference line is drawn after the grid so it lies over the grid lines, and before
        // the price path so the path covers it.
        paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));
        paint.setColor(CenterLine);
        canvas.drawLine(vertexPrice.topLeftX, centerY, vertexPrice.topRightX, centerY, paint);
        drawPriceVertex(canvas);
    }

    //---------------------------------------------------------------------------------繪圖前計算---------------------------------------------------------------------------------
    private void calculateValue() {
        // Returns without touching the range when no instrument is set or the series has no
        // reference price; values from an earlier call then stay in place.
        if (stk == null || SmallNCData.centerPrice == null) return;

        mIsRealUpDown = false;
        // A reference of "-" is rewritten to "0" in the data object itself, so the parse below
        // succeeds and later calls see "0" as well.
        if (SmallNCData.centerPrice != null && SmallNCData.centerPrice.equals("-")) {
            SmallNCData.centerPrice = "0";
        }
        yClose = new BigDecimal(SmallNCData.centerPrice);

        // A high or low that does not parse falls back to a range from zero to twice the
        // reference, e.g. reference 50 gives 0 to 100, which still leaves the reference in the
        // middle.
        try {
            hi = new BigDecimal(SmallNCData.hi);
            low = new BigDecimal(SmallNCData.low);
        }catch (NumberFormatException e){
            hi = null;
            low = null;
        }

        if(hi == null || low == null){
            maxPrice = yClose.multiply(two);
            minPrice = zero;
        }else{
            //以昨收為中心，取上下對稱的價格範圍
            maxPrice = hi.subtract(yClose);
            minPrice = yClose.subtract(low);
            // The larger distance from the reference decides the range on both sides. Example:
            // reference 100, high 105, low 98 give distances 5 and 2; 5 wins, so the range becomes
            // 95 to 105 and the reference stays centered.
            if (maxPrice.compareTo(minPrice) > 0) {
                minPrice = yClose.subtract(maxPrice);
                maxPrice = hi;
            } else if (maxPrice.compareTo(minPrice) < 0) {
                maxPrice = yClose.add(minPrice);
                minPrice = low;
            } else {
                // Equal distances are either both zero or both non-zero. Both zero (high = low =
                // reference 100) widens the range by a tenth of the reference to 90..110, so the
                // span is not zero; otherwise high and low already sit symmetrically around the
                // reference.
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
        }

        // The drawn center line is always the reference price, whichever branch set the range.
        centerPrice = yClose;
        centerPriceF = centerPrice.floatValue();
        maxPriceF = maxPrice.floatValue();
        minPriceF = minPrice.floatValue();

        if (DEBUG) {
            Log.i(TAG, "IsRealUpDown:" + mIsRealUpDown);
            Log.i(TAG, "MaxPrice:" + maxPrice + " = CenterPrice:" + centerPrice + " = MinPrice:" + minPrice);
        }

        //计算时刻宽度
        textPaint.getTextBounds("00", 0, "00".length(), bounds);
        // The bounds of "00" stand in for every two-digit hour label when laying out the frame and
        // skipping crowded labels.
        timeWidth = bounds.width();
        timeHeight = bounds.height();
    }

    //---------------------------------------------------------------------------------繪圖---------------------------------------------------------------------------------

    /**
     * 繪製畫面時的矩形邊框与底色
     *
     * @param canvas
     */
    private void drawFrameLine(Canvas canvas) {
        // fakeBottom leaves timeHeight plus padding under the frame for labels. Example: height
        // 200 and timeHeight 10 give a frame from 15 to 175.
        fakeTop = padding;
        fakeBottom = height - timeHeight - padding;

        // The plot area is inset from the frame by one fifteenth of its height at the top and the
        // bottom: a frame of 15..175 spans 160, the inset is about 10.7, so the plot runs from
        // about 25.7 to 164.3; x matches the frame.
        vertexPrice.topLeftX = padding;
        vertexPrice.topLeftY = fakeTop+((fakeBottom-fakeTop)/15);
        vertexPrice.topRightX = width - padding;
        vertexPrice.topRightY = vertexPrice.topLeftY;
        vertexPrice.bottomLeftX = vertexPrice.topLeftX;
        vertexPrice.bottomLeftY = fakeBottom-((fakeBottom-fakeTop)/15);
        vertexPrice.bottomRightX = vertexPrice.topRightX;
        vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

        // paint is shared with the rest of the draw, so it is reset before being used as the
        // background fill.
        paint.reset();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(vertexPrice.bottomLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom, paint);

        // The outline is drawn over the fill through the frame corners, reusing the shared path,
        // which is reset first.
        Paint framePaint = new Paint();
        framePaint.setColor(frameColor);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        path.reset();
        path.moveTo(vertexPrice.topLeftX, fakeTop);
        path.lineTo(vertexPrice.topRightX, fakeTop);
        path.lineTo(vertexPrice.bottomRightX, fakeBottom);
        path.lineTo(vertexPrice.bottomLeftX, fakeBottom);
        path.close();
        canvas.drawPath(path, framePaint);
    }

    /**
     * 沒資料時，繪製空畫面
     */
    private void drawEmpty(Canvas canvas) {
        // Bounds are measured here because calculateValue may never have run for an empty series,
        // and drawFrameLine needs timeHeight to place the frame.
        textPaint.getTextBounds("00", 0, "00".length(), bounds);
        timeWidth = bounds.width();
        timeHeight = bounds.height();
        drawFrameLine(canvas);
        //畫中心線
        float centerY = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        paint.reset();
        paint.setStrokeWidth(UICalculator.getRatioWidth(getContext(), 1));
        paint.setColor(CenterLine);
        canvas.drawLine(vertexPrice.topLeftX, centerY, vertexPrice.topRightX, centerY, paint);
        //刻度線畫筆
        Paint centerLinePaint = new Paint();
        centerLinePaint.setColor(CenterLine);
        centerLinePaint.setStyle(Paint.Style.STROKE);
        centerLinePaint.setStrokeWidth(2);
        // Without any range information a default axis of 270 minutes is drawn, labelled 09 to 13
        // every 60 minutes; when ranges exist but there are no points, drawTimeLine builds the
        // axis from them as usual.
        if (SmallNCData == null || SmallNCData.rangeCount == 0) {
            textPaint.setColor(timeTextColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            float draw = vertexPrice.bottomLeftX;
            canvas.drawText("09", draw, (fakeBottom) + timeHeight + padding / 2, textPaint);
            //计算Pixel
            pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX) / 270;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(timeTextColor);
            // For market type "10" only the hour labels are drawn; other markets also get a
            // vertical tick at each hour. The continue skips the shared drawText below, since that
            // branch has already drawn its label.
            for (int i = 0, n = 10; i < 4; i++, n++) {
                float drawMinute = vertexPrice.bottomLeftX + (n - 9) * 60 * pixel;
                if (stk != null && stk.marketType != null && stk.marketType.equals("10")) {
                    canvas.drawText(String.format("%02d", n), drawMinute, (fakeBottom) + timeHeight + padding / 2, textPaint);
                    continue;
                } else {
                    canvas.drawLine(drawMinute, fakeBottom, drawMinute, fakeTop, centerLinePaint);
                }
                canvas.drawText(String.format("%02d", n), drawMinute, (fakeBottom) + timeHeight + padding / 2, textPaint);
            }
        } else {
            drawTimeLine(canvas);
        }

    }

    /*----------------------- 绘制左下分时线 ----------------*/
    private void drawTimeLine(Canvas canvas) {
        // Labels here use a fixed color, not the skin color of drawEmpty's default axis, and the
        // text paint is fully set up because drawEmpty also calls this method.
        textPaint.setColor(-11514291);
        textPaint.setTextSize(UICalculator.getRatioWidth(getContext(), textSize));
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        Paint framePaint = new Paint();
        framePaint.setColor(frameColor);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        float xValue = vertexPrice.topLeftX;
        // Range strings are read by position: characters 0-2 start hour, 2-4 start minute, 4-6 end
        // hour, 6-8 end minute, so "09001330" runs from 09:00 to 13:30. The first range is parsed
        // here in every branch, so range must hold at least one entry.
        int firstHour = Integer.parseInt(SmallNCData.range.get(0).substring(0, 2));
        int firstMinute = Integer.parseInt(SmallNCData.range.get(0).substring(2, 4));
        if (SmallNCData.rangeCount == 1) { //单区间分时图
            // One range: the x step is plot width over totalMinute. Example: start 09:30,
            // totalMinute 240 and width 480 give pixel 2; the first tick moves 30 minutes on to
            // 10:00 at 60 px, then each hour adds 120 px.
            pixel = (vertexPrice.topRightX - vertexPrice.topLeftX) / (SmallNCData.totalMinute);
            int hour = firstHour;
            int minute = firstMinute;
            float lastLabelEndX = vertexPrice.topLeftX - timeWidth; //避免一开始出界
            //x轴时间再次向后移一个刻度
            if (minute != 0) {
                xValue = xValue + (60 - minute) * pixel;
                hour = hour + 1;
            }
            while (xValue <= vertexPrice.bottomRightX) {
                //绘制分时图竖线
                if (xValue != vertexPrice.bottomLeftX) {
                    canvas.drawLine(xValue, fakeTop, xValue, fakeBottom, framePaint);
                }
                if (DEBUG) {
                    Log.d(TAG, "DrawHour:" + hour + " = DrawX:" + xValue);
                }

                String timeText = String.format("%02d", hour);
                textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                int textWidth = bounds.width();
                int textHeight = bounds.height();
                // lastLabelEndX tracks the right end of the last drawn label; a label that would overlap it
                // is skipped, but its grid line is still drawn.
                if (xValue - timeWidth >= lastLabelEndX) {
                    canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                    lastLabelEndX = xValue + textWidth + textWidth / 2;
                }
                // Stops once a tick lands exactly on the right edge; the snap below makes that
                // happen when the last hour would overshoot by less than one minute of width.
                if (xValue == vertexPrice.bottomRightX) break;
                hour++;
                // Hours wrap from 23 to 0 so a session crossing midnight keeps valid labels.
                if (hour == 24) hour = 0;
                xValue += 60 * pixel;
                if (xValue > vertexPrice.bottomRightX && Math.abs(xValue - vertexPrice.bottomRightX) < pixel) {
                    xValue = vertexPrice.bottomRightX; //避免最後一個刻度與繪圖區右側邊線不對齊
                }
            }
        } else {//多時間區間
            // rangeCount is not 1 here; the inner branch handles 0 or less with the same hourly
            // walk as one range, except a label is drawn only when its tick is at or past the
            // previous label's end plus half its width.
            pixel = 0;
            float textLastX = vertexPrice.topLeftX;
            if (SmallNCData.rangeCount <= 1) { //0,1
                if (DEBUG) {
                    Log.d(TAG, "ThisRange:" + SmallNCData.range.get(0));
                }
                pixel = (vertexPrice.bottomRightX - vertexPrice.topLeftX) / SmallNCData.totalMinute;
                int hour = firstHour;
                int minute = firstMinute;
                //x軸時間再次向後移一個刻度
                if (minute != 0) {
                    xValue = xValue + (60 - minute) * pixel;
                    hour = hour + 1;
                    if (hour == 24) hour = 0;
                }
                while (xValue <= vertexPrice.bottomRightX) {
                    //绘制分时图竖线
                    if (xValue != vertexPrice.bottomLeftX) {
                        canvas.drawLine(xValue, fakeTop, xValue, fakeBottom, framePaint);
                    }

                    String timeText = String.format("%02d", hour);
                    textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                    int textWidth = bounds.width();
                    int textHeight = bounds.height();
                    if (xValue >= textLastX) {
                        canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                        textLastX = xValue + textWidth + textWidth / 2;
                    }
                    if (xValue == vertexPrice.bottomRightX) break;
                    hour++;
                    if (hour == 24) hour = 0;
                    xValue += 60 * pixel;
                    if (xValue > vertexPrice.bottomRightX && Math.abs(xValue - vertexPrice.bottomRightX) < pixel) {
                        xValue = vertexPrice.bottomRightX; //避免最後一個刻度與繪圖區右側邊線不對齊
                    }
                }
            } else { //大於1(多)
                // All ranges share one x scale; gaps between ranges take no width, so each range
                // starts on screen exactly where the previous one ended.
                pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX) / SmallNCData.totalMinute;
                // End time of the first range, kept so the boundary label at the start of the
                // second range can show both times.
                String firstEndTimeText = "";
                for (int i = 0; i < SmallNCData.range.size(); i++) {
                    String thisRange = SmallNCData.range.get(i);
                    int hour = Integer.parseInt(thisRange.substring(0, 2));
                    int minute = Integer.parseInt(thisRange.substring(2, 4));
                    // hour and minute move with the walk below, while startHour and startMinute
                    // keep the range start for labels and length.
                    int startHour = Integer.parseInt(thisRange.substring(0, 2));
                    int startMinute = Integer.parseInt(thisRange.substring(2, 4));
                    int endHour = Integer.parseInt(thisRange.substring(4, 6));
                    int endMinute = Integer.parseInt(thisRange.substring(6, 8));

                    if (DEBUG) {
                        Log.d(TAG, "ThisRange:" + thisRange);
                        Log.d(TAG, "Hour:" + hour + " = Minute:" + minute);
                        Log.d(TAG, "StartHour:" + startHour + " = StartMinute:" + startMinute);
                        Log.d(TAG, "EndHour:" + endHour + " = EndMinute:" + endMinute);
                    }

                    // For codes starting with "*", hours of 24 or more are folded into 0..23 and
                    // ticks are drawn every 3 hours; stk must be set here. Only ranges 0 and 1 get
                    // labels and an end position; for later ones rangeEndX stays 0 and no
                    // 3-hour ticks are drawn.
                    if (stk.code.startsWith("*")) {
                        if (startHour >= 24) startHour = startHour - 24;
                        if (endHour >= 24) endHour = endHour - 24;
                        if (hour >= 24) hour = hour - 24;
                        float rangeEndX = 0;
                        // First range: a line and a start label at the left edge; the label is
                        // left-aligned at xValue instead of centered when centering would push it
                        // past x 0.
                        if (i == 0) {
                            canvas.drawLine(xValue, fakeTop, xValue, fakeBottom, framePaint);
                            String timeText = String.format("%02d", startHour) + ":" + String.format("%02d", startMinute);
                            textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                            int textWidth = bounds.width();

                            if (xValue >= textLastX) {
                                if (xValue - textWidth / 2 < 0) {
                                    canvas.drawText(timeText, xValue, height - padding / 2, textPaint);
                                    textLastX = xValue + textWidth;
                                } else {
                                    canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                                    textLastX = xValue + textWidth / 2;
                                }
                            }
                            //计算第一时间区间终点
                            if (endHour < startHour) { //跨日
                                // rangeEndX is the range start plus getTotalMins times pixel; the
                                // first argument is true when the end hour is earlier than the
                                // start hour, meaning the range crosses midnight.
                                rangeEndX = xValue + DiagramNC.getTotalMins(true, startHour, startMinute, endHour, endMinute) * pixel;
                            } else {
                                rangeEndX = xValue + DiagramNC.getTotalMins(false, startHour, startMinute, endHour, endMinute) * pixel;
                            }

                            firstEndTimeText = String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                        }
                        //第二个时间区间起点
                        if (i == 1) {
                            // The boundary between the first two ranges gets a thicker line and
                            // one label joining the first range's end and this range's start, such
                            // as "05:00/08:45".
                            Paint dayPaint = new Paint();
                            dayPaint.setColor(frameColor);
                            dayPaint.setStrokeWidth(textThickness * 1.5f);
                            canvas.drawLine(xValue, fakeTop, xValue, fakeBottom, dayPaint);
                            String timeText = firstEndTimeText + "/" + String.format("%02d", startHour) + ":" + String.format("%02d", startMinute);
                            textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                            int textWidth = bounds.width();

                            if (xValue >= textLastX) {
                                canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                                textLastX = xValue + textWidth / 2;
                            }

                            if (endHour < startHour) { //跨日
                                rangeEndX = xValue + DiagramNC.getTotalMins(true, startHour, startMinute, endHour, endMinute) * pixel;
                            } else {
                                rangeEndX = xValue + DiagramNC.getTotalMins(false, startHour, startMinute, endHour, endMinute) * pixel;
                            }
                        }

                        // The 3-hour ticks start 3 hours after the range start and stop at
                        // rangeEndX; afterwards xValue steps back from the last tick by the
                        // minutes between the tick's hour and the range end.
                        float drawTime = xValue + pixel * 60 * 3;
                        // 每3小时绘制一条刻度线
                        //第一个绘制的整点时间
                        hour += 3;
                        // Example: range 18:00 to 05:00 with rangeEndX 660 minutes in: ticks fall
                        // at 180, 360 and 540 minutes (21, 00, 03); the loop exits with drawTime
                        // at 720 and hour 6, so lastMins is 6*60 - 5*60 = 60 and xValue lands at
                        // 720 - 60 = 660, the range end.
                        while (drawTime <= rangeEndX) {
                            canvas.drawLine(drawTime, fakeTop, drawTime, fakeBottom, framePaint);
                            if (drawTime >= rangeEndX) {
                                break;
                            }
                            hour += 3;
                            if (hour >= 24) hour = hour - 24;
                            drawTime += pixel * 60 * 3;
                        }
                        //最后绘制时间与结束时间的差值
                        int lastMins = (hour * 60 + minute) - (endHour * 60 + endMinute);
                        //预留最后结束时间的x位置
                        xValue = drawTime - lastMins * pixel;
                        //绘制最后结束时间
                        if (i == 1) {
                            canvas.drawLine(xValue, fakeTop, xValue, fakeBottom, framePaint);
                            String timeText = String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                            textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                            int textWidth = bounds.width();
                            // The closing label is pulled left to end at the right edge when
                            // centering it would run past that edge.
                            if (xValue + textWidth > vertexPrice.bottomRightX) {
                                canvas.drawText(timeText, vertexPrice.bottomRightX - textWidth, height - padding / 2, textPaint);
                            } else {
                                canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                            }
                        }
                    } else {
                        //第一次开始时不是0分时，x轴时间再次向后移一个刻度
                        if (minute != 0) {
                            // A range after the first that starts off the hour labels its start
                            // hour at the current x, the end of the previous range, without
                            // drawing a grid line; the walk then moves on to the next whole hour.
                            // Example: a start of 13:30 labels 13, then moves 30 minutes on and
                            // continues at 14.
                            if (i != 0) {
                                if (DEBUG) {
                                    Log.d(TAG, "DrawHour:" + hour + " = DrawX:" + xValue);
                                }

                                String timeText = String.format("%02d", hour % 24);
                                textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                                int textWidth = bounds.width();
                                int textHeight = bounds.height();
                                if (xValue >= textLastX) {
                                    textLastX = xValue + textWidth;
                                    canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                                }
                            }

                            xValue = xValue + (60 - minute) * pixel;
                            hour = hour + 1;
                            if (hour == 24) hour = 0;
                        }
                        // Runs through hour == endHour; the second condition keeps going while
                        // hour is past endHour in a range that crosses midnight. hour is not
                        // wrapped here, so labels use hour % 24.
                        while (hour <= endHour || (endHour < startHour && hour > endHour)) {
                            //绘制分时图竖线
                            if (xValue != vertexPrice.bottomLeftX) {
                                canvas.drawLine(xValue, fakeTop, xValue, fakeBottom, framePaint);
                            }
                            if (DEBUG)
                                Log.d(TAG, "DrawHour:" + hour + " = DrawX:" + xValue);

                            String timeText = String.format("%02d", hour % 24);
                            textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                            int textWidth = bounds.width();
                            int textHeight = bounds.height();
                            boolean isDraw = true;
                            //非最後區間的整點結束時間不畫
                            if (i != SmallNCData.range.size() - 1) {
                                if (hour == endHour && endMinute == 0) {
                                    isDraw = false;
                                }
                            }

                            if (xValue >= textLastX && isDraw) {
                                textLastX = xValue + textWidth;
                                // A label that would reach past the right edge is drawn so that it
                                // ends at the edge instead of being centered on its tick.
                                if (textLastX > vertexPrice.bottomRightX) {
                                    xValue = vertexPrice.bottomRightX - textWidth;
                                    textLastX = vertexPrice.bottomRightX;
                                    canvas.drawText(timeText, xValue, height - padding / 2, textPaint);
                                } else {
                                    canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                                }
                            }
                            // Compared mod 24 so a midnight-crossing range stops at its end hour,
                            // while hour itself keeps counting past 23.
                            if (hour % 24 != endHour % 24) {
                                hour++;
                                xValue += 60 * pixel;
                                if (DEBUG)
                                    Log.d(TAG, "NowHour:" + hour + " = EndHour:" + endHour);
                            } else {
                                break;
                            }
                        }
                        //第一次结束时不是0分时，x轴时间再移动
                        if (endMinute != 0) {
                            // An end off the hour leaves xValue on the end hour's tick; a line and
                            // label go there, then xValue moves endMinute further to the range
                            // end, which is where the next range begins. Example: an end of 11:30
                            // moves 30 minutes past the 11 tick.
                            canvas.drawLine(xValue, fakeTop, xValue, fakeBottom, framePaint);
                            String timeText = String.format("%02d", hour % 24);
                            textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
                            int textWidth = bounds.width();
                            int textHeight = bounds.height();
                            if (xValue >= textLastX) {
                                textLastX = xValue + textWidth;
                                canvas.drawText(timeText, xValue - textWidth / 2, height - padding / 2, textPaint);
                            }
                            xValue = xValue + endMinute * pixel;
                        }
                        if (DEBUG)
                            Log.d(TAG, "DrawEndHour:" + hour + " = DrawEndX:" + xValue);
                    }
                }
            }
        }

        if (DEBUG) Log.d(TAG, "TotalMinute:" + SmallNCData.totalMinute);
        if (DEBUG) Log.d(TAG, "DrawPixel:" + pixel);
        if (DEBUG) Log.i(TAG, "--------------------EndDrawTimeLine--------------------");
    }

    private void drawPriceVertex(Canvas canvas) {
        if (DEBUG) Log.i(TAG, "--------------------StartDrawPriceVertex--------------------");
        // upDiffPixel is the plot height; half of it maps the distance from the reference up to
        // maxPrice above centerY and down to minPrice below it.
        float upDiffPixel = vertexPrice.bottomLeftY - vertexPrice.topLeftY;
        float centerY = vertexPrice.topLeftY + (upDiffPixel) / 2;
        float maxPriceDiff = maxPrice.subtract(minPrice).floatValue();
        float xStart = vertexPrice.bottomLeftX;
        float y = 0;
        float cameX = 0;
        int lastIdx = 0;
        int currentIdx = 0;
        //xStart所對應的idx
        int rangeStartIdx = 0;

        path.reset();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textThickness);
        if (upDiffPixel > 0 && upDiffPixel != mDiffPixel) {
            mDiffPixel = upDiffPixel;
        }

        float xValue = vertexPrice.bottomLeftX;

        // Price distances, not pixels, from the reference to each end of the range; calculateValue
        // keeps them equal in all its branches, so the reference always lands on centerY.
        float pixelUp = (maxPrice.subtract(centerPrice)).floatValue();
        float pixelDown = (centerPrice.subtract(minPrice)).floatValue();

        //上一個點的y座標
        float lastY = centerY;
        int idxCount = 0;
        // idx values count wall-clock minutes from the first range's start, gaps included; within
        // a range, lastIdx is its first minute and currentIdx its last.
        for (int rangIdx = 0; rangIdx < SmallNCData.range.size(); rangIdx++) {
            if (rangIdx != 0) {
                lastIdx = currentIdx;
            }
            currentIdx += SmallNCData.minute.get(rangIdx);
            path.reset();
            boolean rangeIsFirst = true; //每个区间的第一个值与最后一个值要额外处理
            // Takes points in order until one falls past this range; idxCount carries over, so the
            // next range resumes at the first point this one did not take.
            while (idxCount < SmallNCData.idx.size() && SmallNCData.idx.get(idxCount) <= currentIdx) {
                int idx = SmallNCData.idx.get(idxCount);
                float close = SmallNCData.close.get(idxCount).floatValue();
                if (idxCount > 0 && idx < SmallNCData.idx.get(idxCount - 1)) {
                    //索引倒退時停止
                    break;
                }

                // Points before this range's start, i.e. minutes in the gap between ranges, are
                // skipped and not drawn.
                if (SmallNCData.idx.get(idxCount) < lastIdx) {
                    idxCount++;
                    continue;
                }
                // Linear mapping: reference 100, maxPrice 105 and a half height of 60 put a close
                // of 103 at 0.6 * 60 = 36 px above centerY. A zero span keeps every point on the
                // line and avoids a division by zero.
                if (maxPriceDiff == 0.0f) {
                    y = centerY;
                } else if (close == centerPriceF) {
                    y = centerY;
                } else if (close > centerPriceF) {
                    y = centerY - ((close - centerPriceF) / pixelUp) * (upDiffPixel / 2);
                } else {
                    y = centerY + ((centerPriceF - close) / pixelDown) * (upDiffPixel / 2);
                }
                //超過畫線範圍則上下限鎖定
                if (y < fakeTop) y = fakeTop;
                else if (y > fakeBottom) y = fakeBottom;
                // First point of a range: when it is not on the range's first minute, a segment
                // runs from the range's left edge at the previous y (centerY before any point) to
                // it. Its color follows the close, or the previous y when the close equals the
                // reference.
                if (rangeIsFirst) {
                    rangeIsFirst = false;
                    cameX = xStart + (pixel * (SmallNCData.idx.get(idxCount) - rangeStartIdx));
                    if (SmallNCData.idx.get(idxCount) == rangeStartIdx) {
                        path.moveTo(cameX, y);
                    } else {
                        path.moveTo(xStart, lastY);
                        path.lineTo(cameX, y);
                        cameX = xStart;
                    }
                    if (close > centerPriceF) {
                        paint.setColor(RedLine);
                    } else if (close < centerPriceF) {
                        paint.setColor(GreenLine);
                    } else {
                        if (lastY < centerY) {
                            paint.setColor(RedLine);
                        } else if (lastY > centerY) {
                            paint.setColor(GreenLine);
                        } else {
                            paint.setColor(YellowLine);
                        }
                    }
                }

                // Next point is in the same range: the segment to it is built now, and when the
                // price changes side of the reference the segment is split at the crossing so each
                // part gets its own color.
                if (idxCount != SmallNCData.idx.size() - 1 && SmallNCData.idx.get(idxCount + 1) <= currentIdx) {
                    float nextClose = SmallNCData.close.get(idxCount + 1).floatValue();
                    xValue = xStart + pixel * (SmallNCData.idx.get(idxCount) - rangeStartIdx);
                    if (close > centerPriceF) {
                        if (nextClose < centerPriceF) {
                            //畫綠
                            path.lineTo(xValue, y);
                            float nextY = 0.0f;
                            if (maxPriceDiff == 0.0f) {
                                nextY = centerPriceF;
                            } else {
                                float pixelNextDown = (centerPrice.subtract(minPrice)).floatValue();
                                nextY = centerY + (((centerPriceF - nextClose) / pixelNextDown) * (upDiffPixel / 2));
                            }
                            float compareX = (pixel * (SmallNCData.idx.get(idxCount + 1) - SmallNCData.idx.get(idxCount)));
                            // Crossing found by similar triangles: 20 px above center and the next
                            // point 10 px below, 3 px apart, give yPercent 2/3, so the two colors
                            // meet 2 px after this point.
                            float yPercent = Math.abs(y - centerY) / (Math.abs(y - centerY) + Math.abs(nextY - centerY));
                            float intersectionX = xValue + compareX * yPercent;
                            path.lineTo(intersectionX, centerY);
                            paint.setStyle(Paint.Style.STROKE);
                            // The finished part is stroked in its color here; the path then
                            // restarts at the crossing with the opposite color.
                            canvas.drawPath(path, paint);
                            path.lineTo(cameX, centerY);
                            path.close();
                            paint.setStyle(Paint.Style.STROKE);
                            path.reset();
                            path.moveTo(intersectionX, centerY);
                            paint.setColor(GreenLine);
                            cameX = intersectionX;
                        } else if (nextClose == centerPriceF) {
                            // The next point sits on the reference: the segment down to the line
                            // is added and stroked in red, then the paint switches to yellow.
                            path.lineTo(xValue, y);
                            xValue += (pixel * (SmallNCData.idx.get(idxCount + 1) - SmallNCData.idx.get(idxCount)));
                            path.lineTo(xValue, centerY);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(RedLine);
                            canvas.drawPath(path, paint);
                            paint.setColor(YellowLine);
                        } else {
                            //畫紅
                            path.lineTo(xValue, y);
                            paint.setColor(RedLine);
                        }
                        lastY = y;
                    } else if (close < centerPriceF) {
                        //畫綠
                        if (nextClose > centerPriceF) {
                            //畫紅
                            path.lineTo(xValue, y);
                            float nextY = 0.0f;
                            if (maxPriceDiff == 0.0f) {
                                nextY = centerPriceF;
                            } else {
                                float pixelNextUp = (maxPrice.subtract(centerPrice)).floatValue();
                                nextY = centerY - (((nextClose - centerPriceF) / pixelNextUp) * (upDiffPixel / 2));
                            }
                            float compareX = (pixel * (SmallNCData.idx.get(idxCount + 1) - SmallNCData.idx.get(idxCount)));
                            float yPercent = Math.abs(y - centerY) / (Math.abs(y - centerY) + Math.abs(nextY - centerY));
                            float intersectionX = xValue + compareX * yPercent;
                            path.lineTo(intersectionX, centerY);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                            path.lineTo(cameX, centerY);
                            path.close();
                            paint.setStyle(Paint.Style.STROKE);
                            path.reset();
                            path.moveTo(intersectionX, centerY);
                            paint.setColor(RedLine);
                            cameX = intersectionX;
                        } else if (nextClose == centerPriceF) {
                            // Mirror of the red case: the segment up to the reference is added and
                            // stroked in green, then the paint switches to yellow.
                            path.lineTo(xValue, y);
                            xValue += (pixel * (SmallNCData.idx.get(idxCount + 1) - SmallNCData.idx.get(idxCount)));
                            path.lineTo(xValue, centerY);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(GreenLine);
                            canvas.drawPath(path, paint);
                            paint.setColor(YellowLine);
                        } else {
                            //畫綠
                            path.lineTo(xValue, y);
                            paint.setColor(GreenLine);
                        }
                        lastY = y;
                    } else {
                        //盤中基準線
                        if (nextClose > centerPriceF) {
                            //畫紅
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastY > centerY) {
                                path.lineTo(cameX, centerY);
                                path.close();
                                cameX = xValue;
                            } else if (lastY < centerY) {
                                path.lineTo(cameX, centerY);
                                path.close();
                                cameX = xValue;
                            } else {
                                canvas.drawPath(path, paint);
                            }
                            path.reset();
                            path.moveTo(xValue, centerY);
                            paint.setColor(RedLine);
                        } else if (nextClose < centerPriceF) {
                            //畫綠
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastY > centerY) {
                                path.lineTo(cameX, centerY);
                                path.close();
                                cameX = xValue;
                            } else if (lastY < centerY) {
                                path.lineTo(cameX, centerY);
                                path.close();
                                cameX = xValue;
                            } else {
                                canvas.drawPath(path, paint);
                            }
                            path.reset();
                            path.moveTo(xValue, centerY);
                            paint.setColor(GreenLine);
                        } else {
                            // The next point is also on the reference: a flat segment along the
                            // line is added toward it, and it is set to yellow only when the
                            // previous point was on the line as well.
                            if (lastY > centerY) {
                                path.lineTo(cameX, centerY);
                                path.close();
                                path.reset();
                                path.moveTo(xValue, centerY);
                                path.lineTo(xValue + ((pixel * (SmallNCData.idx.get(idxCount + 1) - SmallNCData.idx.get(idxCount)))), centerY);
                                cameX = xValue;
                            } else if (lastY < centerY) {
                                path.lineTo(cameX, centerY);
                                path.close();
                                path.reset();
                                path.moveTo(xValue, centerY);
                                path.lineTo(xValue + ((pixel * (SmallNCData.idx.get(idxCount + 1) - SmallNCData.idx.get(idxCount)))), centerY);
                                cameX = xValue;
                            } else {
                                path.lineTo(xValue + ((pixel * (SmallNCData.idx.get(idxCount + 1) - SmallNCData.idx.get(idxCount)))), centerY);
                                paint.setColor(YellowLine);
                            }
                        }
                        lastY = centerY;
                    }
                } else {
                    // Last point of the range or of the series: the path is extended to it and
                    // stroked in the color of its side, so every range ends with a stroke even
                    // without a color change.
                    xValue = xStart + pixel * (SmallNCData.idx.get(idxCount) - rangeStartIdx);
                    path.lineTo(xValue, y);
                    if (y < centerY) {
                        paint.setColor(RedLine);
                    } else if (y > centerY) {
                        paint.setColor(GreenLine);
                    } else {
                        if (lastY < centerY) {
                            paint.setColor(RedLine);
                        } else if (lastY > centerY) {
                            paint.setColor(GreenLine);
                        } else {
                            paint.setColor(YellowLine);
                        }
                    }
                    canvas.drawPath(path, paint);
                    path.lineTo(xValue + (pixel / 2), centerY);
                    path.lineTo(xValue, centerY);
                    path.lineTo(cameX, centerY);
                    path.close();
                    paint.setStyle(Paint.Style.STROKE);
                    path.reset();
                    lastY = y;
                }
                idxCount++;
            }
            // xStart moves by this range's minutes only, so the next range starts on screen right
            // where this one ends.
            xStart = xStart + pixel * SmallNCData.minute.get(rangIdx);

            // The gap minutes between this range's end and the next one's start are added to the
            // index, so the next range's first minute maps to xStart. Example: 09:00-11:30 with
            // 150 minutes, then 13:00: gap (13 - 11) * 60 + 0 - 30 = 90, so rangeStartIdx becomes
            // 240.
            if (rangIdx < SmallNCData.rangeCount - 1) {
                int hour1 = Integer.parseInt(SmallNCData.range.get(rangIdx).substring(4, 6));
                int minute1 = Integer.parseInt(SmallNCData.range.get(rangIdx).substring(6, 8));
                int hour2 = Integer.parseInt(SmallNCData.range.get(rangIdx + 1).substring(0, 2));
                int minute2 = Integer.parseInt(SmallNCData.range.get(rangIdx + 1).substring(2, 4));
                if (DEBUG) {
                    Log.d(TAG, "NowHour:" + hour1 + " = NowMinute:" + minute1);
                    Log.d(TAG, "AfterHour:" + hour2 + " = AfterMinute:" + minute2);
                }
                int range = (hour2 - hour1) * 60 + minute2 - minute1;
                if (DEBUG) {
                    Log.d(TAG, "Range:" + range);
                }
                rangeStartIdx = currentIdx + range;
                currentIdx = rangeStartIdx;
            }
        }

        if (DEBUG) Log.i(TAG, "--------------------EndDrawPriceVertex--------------------");
    }

    /**
     * Corners of the rectangular plot area, filled by drawFrameLine; top corners share one y, left
     * corners share one x.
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

    public enum PriceType {
        PRICE_HIGH_LOW, PRICE_UP_DOWN;
    }
}
