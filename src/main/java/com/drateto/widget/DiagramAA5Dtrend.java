/*
 * Draws a five-day intraday price and volume chart. The plot is split into five equal columns, one
 * per trading day. setRangeTime and setRecentFiveDay give the per-day slot counts and day keys,
 * and setValue gives the previous close, the extremes and the peak volume. The DiagramBase drawing
 * hooks read these fields. calculateVertex lays out the price area, and optionally a separate
 * volume area below it, at two-thirds and one-third of the usable height. Each column's points are
 * taken from diagramData by walking it in order and matching its tradeDay to that column's day.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.drateto.variable.utility.FinanceFormat;
import com.drateto.widget.object.DiagramObject;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DiagramAA5Dtrend extends DiagramBase {
    /**
     * Day keys split from a comma-separated string; characters 4–5 and 6–7 of each key become the
     * "MM/dd" axis label.
     */
    private String[] recentFiveDay;
    private String maxPrice;
    private String minPrice;
    /**
     * Per-day slot counts built by setRangeTime; drawing reads entry i for day column i, so it
     * must hold at least as many entries as recentFiveDay.
     */
    private ArrayList<Integer> totalIdxs;
    private int totalIdx;
    private IPriceLine_5D iPriceLine_5D;

    private BigDecimal TWO = new BigDecimal("2");
    private BigDecimal THREE = new BigDecimal("3");
    /**
     * -1 is the initial colour; a width of -1 (any negative) leaves the reset paint's default
     * stroke width in place.
     */
    private int ycloseLineColor = -1;
    private int ycloseLineWidth = -1;
    private int VolumeFontColor = 0xFFF9F9F8;

    public DiagramAA5Dtrend(Context context) {
        super(context);
    }

    public DiagramAA5Dtrend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiagramAA5Dtrend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setYcloseLineColor(int color) {
        ycloseLineColor = color;
    } // 設定收盤線顏色

    public void setYcloseLineWidth(int lineWidth) {
        ycloseLineWidth = lineWidth;
    } // 設定收盤線寬度

    public void setiPriceLine_5D(IPriceLine_5D iPriceLine_5D) {
        this.iPriceLine_5D = iPriceLine_5D;
    }

    /**
     * Hides the query price line and clears its x position, then invalidates so the next draw
     * omits it.
     */
    public void setPricelineClose() {
        isShowQueryPriceLine = false;
        queryPriceLinePositionX = -1;
        invalidate();
    }

    @Override
    protected void init() {
        super.init();

        // Set after super.init() so these values replace whatever the base initialisation
        // assigned.
        isSingleGradient = true;
        SHOW_PRICE_LINE_DATE = true; // 顯示查價線日期
    }

    @Override
    protected void drawTimeLine(Canvas canvas) {
        paint.setStrokeWidth(2);
        paint.setColor(XAxisFontColor);
        textPaint.setTextSize(textSize); // 設定文字大小
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Each day column is one fifth of the price width. The line for day i is drawn at that
        // column's right edge, and its date label is centred half a column to the left.
        float unitWidth = (vertexPrice.topRightX - vertexPrice.topLeftX) / 5f;
        for (int i = 0; i < 5; i++) { // 最後一條時間線不畫
            float x = vertexPrice.topLeftX + (i + 1) * unitWidth;
            // Skips the fifth boundary, which coincides with the right edge of the price area.
            if (i != 4) {
                canvas.drawLine(x, vertexPrice.topLeftY, x, vertexPrice.bottomLeftY, paint);
                if (volumeType == VolumeType.VOLUME_OUT) {
                    canvas.drawLine(x, vertexVolume.topLeftY, x, vertexVolume.bottomLeftY, paint);
                }
            }

            textPaint.setColor(XAxisFontColor); // 設定文字顏色

            // Labels only as many columns as there are day keys; a key shorter than eight
            // characters would fail in substring.
            if (recentFiveDay != null && i < recentFiveDay.length) {
                String label = recentFiveDay[i].substring(4, 6) + "/" + recentFiveDay[i].substring(6, 8);
                textPaint.getTextBounds(label, 0, label.length(), bounds);
                canvas.drawText(label, x - unitWidth / 2f, getHeight() - padding, textPaint);
            }
        }
    }

    public void setRecentFiveDay(String days) {
        if (days == null)
            recentFiveDay = null;
        else
            recentFiveDay = days.split(",");
    }

    @Override
    public void calculateTime() {
        textPaint.setTextSize(textSize); // 設定文字大小
        // Sizes the time axis from the template "00/00", which matches the width of the labels
        // drawTimeLine produces.
        textPaint.getTextBounds("00/00", 0, 5, bounds);

        timeWidth = bounds.width();
        timeHeight = bounds.height();
    }

    @Override
    public void calculateVertex() {
        textPaint.setTextSize(textSize); // 設定文字大小
        priceWidth = 0;
        priceHeight = 0;

        // 計算價格軸最大文字顯示範圍
        String measuredText = FinanceFormat.formatPrice(getContext(), stk, yCloseText);
        textPaint.getTextBounds(measuredText, 0, measuredText.length(), bounds);
        if (bounds.width() > priceWidth)
            priceWidth = bounds.width();
        if (bounds.height() > priceHeight)
            priceHeight = bounds.height();

        measuredText = FinanceFormat.formatPrice(getContext(), stk, maxPrice);
        textPaint.getTextBounds(measuredText, 0, measuredText.length(), bounds);
        if (bounds.width() > priceWidth)
            priceWidth = bounds.width();
        if (bounds.height() > priceHeight)
            priceHeight = bounds.height();

        measuredText = FinanceFormat.formatPrice(getContext(), stk, minPrice);
        textPaint.getTextBounds(measuredText, 0, measuredText.length(), bounds);
        if (bounds.width() > priceWidth)
            priceWidth = bounds.width();
        if (bounds.height() > priceHeight)
            priceHeight = bounds.height();

        // 計算交易量軸最大文字顯示範圍
        if (maxVolume != null) {
            // Volume labels share the same left margin, so a wider peak-volume label widens
            // priceWidth too; only width is considered here.
            measuredText = FinanceFormat.formatVolume(getContext(), stk.marketType, maxVolume);
            textPaint.getTextBounds(measuredText, 0, measuredText.length(), bounds);
            if (bounds.width() > priceWidth)
                priceWidth = bounds.width();
        }

        float percentWidth = 0;
        if (isShowRange) {
            textPaint.setTextSize(textSize); // 設定文字大小
            // Reserves room on the right for the widest expected percentage label, plus a gap on
            // both sides.
            textPaint.getTextBounds("+100.00%", 0, 8, bounds);
            percentWidth = bounds.width() + (2 * distance);
        }

        boolean isVolume = true;
        // A missing first point, or a zero percentVolumeY on it, is treated as "no volume", and
        // the price area then takes the full height.
        if (diagramData == null || diagramData.isEmpty() || diagramData.get(0).percentVolumeY == 0) {
            isVolume = false;
        }

        // 設定K線與交易量軸的位置
        if (volumeType == VolumeType.VOLUME_OUT && isVolume) {
            // The height left after padding, the time axis and the gap is split 2:1. For example,
            // height 600, distance 10, timeHeight 20, timeDistance 10 and padding 5 leave 550,
            // giving a price area of about 366.7 and a volume area of about 183.3.
            float priceAreaHeight = (height - distance - timeHeight - timeDistance - padding * 2) * 2f / 3f;
            float volumeAreaHeight = (height - distance - timeHeight - timeDistance - padding * 2) / 3f;
            vertexPrice.topLeftX = padding + distancePrice + priceWidth;
            vertexPrice.topLeftY = padding;
            if (isShowRange)
                vertexPrice.topRightX = width - padding - percentWidth;
            else
                vertexPrice.topRightX = width - padding - timeWidth / 2;
            vertexPrice.topRightY = vertexPrice.topLeftY;
            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            vertexPrice.bottomLeftY = padding + priceAreaHeight;
            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

            vertexVolume.topLeftX = vertexPrice.topLeftX;
            vertexVolume.topLeftY = vertexPrice.bottomLeftY + distance;
            vertexVolume.topRightX = vertexPrice.topRightX;
            vertexVolume.topRightY = vertexVolume.topLeftY;
            vertexVolume.bottomLeftX = vertexVolume.topLeftX;
            vertexVolume.bottomLeftY = vertexVolume.topLeftY + volumeAreaHeight;
            vertexVolume.bottomRightX = vertexVolume.topRightX;
            vertexVolume.bottomRightY = vertexVolume.bottomLeftY;
        } else {
            // K線軸的頂點座標
            vertexPrice.topLeftX = padding + distancePrice + priceWidth;
            vertexPrice.topLeftY = padding;
            if (isShowRange)
                vertexPrice.topRightX = width - padding - percentWidth;
            else
                vertexPrice.topRightX = width - padding - timeWidth / 2;
            vertexPrice.topRightY = vertexPrice.topLeftY;
            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            // Without a separate volume area, the price area runs down to just above the time
            // labels.
            vertexPrice.bottomLeftY = height - timeHeight - padding - timeDistance;
            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;
        }
    }

    // 畫出五條K線軸水平線
    @Override
    protected void drawPriceHorizontalLine(Canvas canvas, boolean isPriceLine) {
        paint.reset(); // 重設畫筆
        textPaint.reset();

        // 取出小數點下的位數
        int scale = 0;
        // scale becomes the largest number of decimal places among the formatted previous close,
        // max and min. The midpoint labels are truncated to it.
        BigDecimal ycloseBigDecimal = null;
        if (yCloseText != null) {
            // The formatted price must parse as a BigDecimal, or this constructor throws
            // NumberFormatException.
            ycloseBigDecimal = new BigDecimal(FinanceFormat.formatPrice(getContext(), stk, yCloseText));
            scale = ycloseBigDecimal.scale() > 0 ? ycloseBigDecimal.scale() : 0;
        }

        BigDecimal highBigDecimal = null;
        if (maxPrice != null) {
            highBigDecimal = new BigDecimal(FinanceFormat.formatPrice(getContext(), stk, maxPrice));
            scale = highBigDecimal.scale() > scale ? highBigDecimal.scale() : scale;
        }

        BigDecimal lowBigDecimal = null;
        if (minPrice != null) {
            lowBigDecimal = new BigDecimal(FinanceFormat.formatPrice(getContext(), stk, minPrice));
            scale = lowBigDecimal.scale() > scale ? lowBigDecimal.scale() : scale;
        }

        // Five lines are centred on the previous close. The max and min lines sit two intervals
        // away, and the midpoints one interval away. Removing three text heights before dividing
        // by 4 leaves 1.5 text heights between the outer lines and the area edges.
        float center = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        float length = Math.abs(vertexPrice.topLeftY - vertexPrice.bottomLeftY) - (priceHeight * 3);
        float scaleInterval = length / 4f;

        paint.setColor(ycloseLineColor);
        paint.setStyle(Paint.Style.STROKE);
        if (ycloseLineWidth >= 0)
            paint.setStrokeWidth(ycloseLineWidth);
        textPaint.setColor(priceFontColor);
        textPaint.setTextSize(textSize); // 設定文字大小
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // The centre line uses the configured previous-close colour and width; the paint is
        // switched to frameColor afterwards for the other four lines.
        canvas.drawLine(vertexPrice.topLeftX, center, vertexPrice.topRightX, center, paint);
        if (yCloseText != null) {
            String priceLabel = FinanceFormat.formatPrice(getContext(), stk, yCloseText);
            textPaint.getTextBounds(priceLabel, 0, priceLabel.length(), bounds);

            canvas.drawText(priceLabel, vertexPrice.topLeftX - bounds.width() - distancePrice, center + bounds.height() / 2, textPaint);
        }

        textPaint.setColor(priceFontColor);
        paint.setColor(frameColor);
        canvas.drawLine(vertexPrice.topLeftX, center - (scaleInterval * 2), vertexPrice.topRightX, center - (scaleInterval * 2), paint);
        // When isPriceLine is true, only the grid lines are drawn, with no price or percentage
        // labels.
        if (!isPriceLine && maxPrice != null) {
            String priceLabel = FinanceFormat.formatPrice(getContext(), stk, maxPrice);
            textPaint.getTextBounds(priceLabel, 0, priceLabel.length(), bounds);

            canvas.drawText(priceLabel, vertexPrice.topLeftX - bounds.width() - distancePrice,
                    center + bounds.height() / 2 - (scaleInterval * 2), textPaint);

            if (isShowRange) {
                // The change from the previous close is truncated to 4 places, multiplied by
                // hundred and cut to 2 places. For example, 11.25 against 10.50 gives 0.0714,
                // which becomes 7.14 and is shown as "+7.14%". It needs yCloseText to be set.
                String maxRange = new BigDecimal(priceLabel).subtract(ycloseBigDecimal).divide(ycloseBigDecimal, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
                String maxRangeString = "+" + maxRange + "%";
                textPaint.getTextBounds(maxRangeString, 0, maxRangeString.length(), bounds);
                canvas.drawText(maxRangeString, width - bounds.width() - distance, center + bounds.height() / 2 - (scaleInterval * 2), textPaint);
            }
        }
        canvas.drawLine(vertexPrice.topLeftX, center - scaleInterval, vertexPrice.topRightX, center - scaleInterval, paint);
        if (!isPriceLine && highBigDecimal != null) {
            // The upper midpoint is (high + previous close) / 2, truncated to scale. For example,
            // 11.25 and 10.5 with scale 2 give 10.875, which is cut to 10.87.
            String priceLabel = FinanceFormat.formatPrice(getContext(), stk, highBigDecimal.add(ycloseBigDecimal).divide(TWO, scale, BigDecimal.ROUND_DOWN).toPlainString());
            textPaint.getTextBounds(priceLabel, 0, priceLabel.length(), bounds);

            canvas.drawText(priceLabel, vertexPrice.topLeftX - bounds.width() - distancePrice,
                    center + bounds.height() / 2 - scaleInterval, textPaint);

            if (isShowRange) {
                BigDecimal maxBigDecimal = new BigDecimal(priceLabel);
                String maxRange = maxBigDecimal.subtract(ycloseBigDecimal).divide(ycloseBigDecimal, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
                String maxRangeString = "+" + maxRange + "%";
                textPaint.getTextBounds(maxRangeString, 0, maxRangeString.length(), bounds);
                canvas.drawText(maxRangeString, width - bounds.width() - distance, center + bounds.height() / 2 - scaleInterval, textPaint);
            }
        }

        textPaint.setColor(priceFontColor);
        canvas.drawLine(vertexPrice.topLeftX, center + (scaleInterval * 2), vertexPrice.topRightX, center + (scaleInterval * 2), paint);
        if (!isPriceLine && minPrice != null) {
            String priceLabel = FinanceFormat.formatPrice(getContext(), stk, minPrice);
            textPaint.getTextBounds(priceLabel, 0, priceLabel.length(), bounds);

            canvas.drawText(priceLabel, vertexPrice.topLeftX - bounds.width() - distancePrice,
                    center + bounds.height() / 2 + (scaleInterval * 2), textPaint);

            if (isShowRange) {
                String minRange = new BigDecimal(priceLabel).subtract(ycloseBigDecimal).divide(ycloseBigDecimal, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
                // Below the centre, the value is not prefixed with "+"; a negative result already
                // carries its own "-".
                String minRangeString = minRange + "%";
                textPaint.getTextBounds(minRangeString, 0, minRangeString.length(), bounds);
                canvas.drawText(minRangeString, width - bounds.width() - distance, center + bounds.height() / 2 + (scaleInterval * 2), textPaint);
            }
        }
        canvas.drawLine(vertexPrice.topLeftX, center + scaleInterval, vertexPrice.topRightX, center + scaleInterval, paint);
        if (!isPriceLine && lowBigDecimal != null) {
            // The lower midpoint is (low + previous close) / 2, truncated the same way as the
            // upper one.
            String priceLabel = FinanceFormat.formatPrice(getContext(), stk, lowBigDecimal.add(ycloseBigDecimal).divide(TWO, scale, BigDecimal.ROUND_DOWN).toPlainString());
            textPaint.getTextBounds(priceLabel, 0, priceLabel.length(), bounds);

            canvas.drawText(priceLabel, vertexPrice.topLeftX - bounds.width() - distancePrice,
                    center + bounds.height() / 2 + scaleInterval, textPaint);

            if (isShowRange) {
                BigDecimal minBigDecimal = new BigDecimal(priceLabel);
                String minRange = minBigDecimal.subtract(ycloseBigDecimal).divide(ycloseBigDecimal, 4, BigDecimal.ROUND_DOWN).multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
                String minRangeString = minRange + "%";
                textPaint.getTextBounds(minRangeString, 0, minRangeString.length(), bounds);
                canvas.drawText(minRangeString, width - bounds.width() - distance, center + bounds.height() / 2 + scaleInterval, textPaint);
            }
        }
    }

    // 依五日資料畫出價格線
    @Override
    protected void drawPriceVerticalLine(Canvas canvas) {
        float center = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        float length = Math.abs(vertexPrice.topLeftY - vertexPrice.bottomLeftY) - (priceHeight * 3);
        // Half the grid length, so highY and lowY coincide with the max and min grid lines drawn
        // in drawPriceHorizontalLine.
        float scaleInterval = length / 4f * 2;
        float highY = center - scaleInterval;
        float lowY = center + scaleInterval;

        float unitWidth = Math.abs(vertexPrice.topLeftX - vertexPrice.topRightX) / 5f;
        if (recentFiveDay != null) {
            // Reset once per draw, before the first day, and then carried from one day column to
            // the next.
            lastX = -1;
            lastY = -1;
            // idx is shared across days, so each day resumes where the previous day stopped.
            // diagramData must be grouped by day in the same order as recentFiveDay, or later days
            // find no points.
            int idx = 0;
            for (int i = 0; i < recentFiveDay.length; i++) {
                ArrayList<DiagramAA5DtrendObject> dailyDatas = new ArrayList<DiagramAA5DtrendObject>();
                boolean isFirst = false;
                boolean isLast = false;
                // 接續上一日結束的位置取出當日資料
                for (; idx < diagramData.size(); idx++) {
                    DiagramAA5DtrendObject dayItem = (DiagramAA5DtrendObject) diagramData.get(idx);
                    if (!dayItem.tradeDay.equals(recentFiveDay[i]))
                        break;

                    // isFirst is true only when the day's group starts at the very first point. An
                    // empty day leaves both flags false.
                    if (idx == 0)
                        isFirst = true;
                    if (i == recentFiveDay.length - 1)
                        isLast = true;

                    dailyDatas.add(dayItem);
                }

                // Each day is drawn between its own column edges, scaled by its slot count
                // totalIdxs.get(i).
                drawPriceLine(canvas, vertexPrice.topLeftX + (unitWidth * i), vertexPrice.topLeftX + (unitWidth * (i + 1)),
                        highY, lowY, totalIdxs.get(i), dailyDatas, isFirst, isLast);
                drawPriceMinMax(canvas, vertexPrice.topLeftX + (unitWidth * i), vertexPrice.topLeftX + (unitWidth * (i + 1)),
                        highY, lowY, totalIdxs.get(i), dailyDatas);
            }
        }
    }

    // 畫出交易量軸水平線
    @Override
    protected void drawVolumeHorizontalLine(Canvas canvas, boolean isPriceLine) {
        paint.reset(); // 重設畫筆
        textPaint.reset();

        // 取出小數點下的位數
        int scale = 0;
        BigDecimal maxVolumeBigDecimal = null;
        if (maxVolume != null) {
            maxVolumeBigDecimal = new BigDecimal(maxVolume);
            // The volume labels are truncated to the number of decimal places in maxVolume.
            scale = maxVolumeBigDecimal.scale();
        }

        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize); // 設定文字大小
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(VolumeFontColor);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float length = Math.abs(vertexVolume.topLeftY - vertexVolume.bottomLeftY);
        // The volume area is split into three equal bands, labelled with the peak volume and its
        // 2/3 and 1/3 fractions.
        float scaleInterval = length / 3f;

        if (!isPriceLine) {
            if (maxVolumeBigDecimal != null) {
                String volumeLabel = FinanceFormat.formatVolume(stk.marketType, maxVolumeBigDecimal.toPlainString());
                textPaint.getTextBounds(volumeLabel, 0, volumeLabel.length(), bounds);
                canvas.drawText(volumeLabel, vertexVolume.topLeftX - bounds.width() - distancePrice, vertexVolume.topLeftY + bounds.height(), textPaint);
            }
        }
        canvas.drawLine(vertexVolume.topLeftX, vertexVolume.topLeftY + scaleInterval, vertexVolume.topRightX, vertexVolume.topLeftY + scaleInterval, paint);
        if (!isPriceLine && maxVolumeBigDecimal != null) {
            // For example, a peak of "1000" with scale 0 gives 2000/3 = 666.67, cut to 666; the
            // next label gives 333.
            String volumeLabel = FinanceFormat.formatVolume(stk.marketType, maxVolumeBigDecimal.multiply(TWO).divide(THREE, scale, BigDecimal.ROUND_DOWN).toPlainString());
            textPaint.getTextBounds(volumeLabel, 0, volumeLabel.length(), bounds);
            canvas.drawText(volumeLabel, vertexVolume.topLeftX - bounds.width() - distancePrice, vertexVolume.topLeftY + scaleInterval + bounds.height() / 2, textPaint);
        }
        canvas.drawLine(vertexVolume.topLeftX, vertexVolume.topLeftY + (scaleInterval * 2f), vertexVolume.topRightX,
                vertexVolume.topLeftY + (scaleInterval * 2f), paint);
        if (!isPriceLine && maxVolumeBigDecimal != null) {
            String volumeLabel = FinanceFormat.formatVolume(stk.marketType, maxVolumeBigDecimal.multiply(BigDecimal.ONE).divide(THREE, scale, BigDecimal.ROUND_DOWN).toPlainString());
            textPaint.getTextBounds(volumeLabel, 0, volumeLabel.length(), bounds);
            canvas.drawText(volumeLabel, vertexVolume.topLeftX - bounds.width() - distancePrice,
                    vertexVolume.topLeftY + (scaleInterval * 2f) + bounds.height() / 2, textPaint);
        }
    }

    // 依五日資料畫出交易量
    @Override
    protected void drawVolumeVerticalLine(Canvas canvas) {
        float unitWidth = Math.abs(vertexPrice.topLeftX - vertexPrice.topRightX) / 5f;

        if (recentFiveDay != null) {
            boolean isVolume = true;
            // Uses the same "no volume" test as calculateVertex, so the bars go where the layout
            // put them.
            if (diagramData == null || diagramData.isEmpty() || diagramData.get(0).percentVolumeY == 0) {
                isVolume = false;
            }
            int idx = 0;
            for (int i = 0; i < recentFiveDay.length; i++) {
                ArrayList<DiagramAA5DtrendObject> dailyDatas = new ArrayList<DiagramAA5DtrendObject>();

                // 接續上一日結束的位置取出當日資料
                for (; idx < diagramData.size(); idx++) {
                    DiagramAA5DtrendObject dayItem = (DiagramAA5DtrendObject) diagramData.get(idx);
                    if (!dayItem.tradeDay.equals(recentFiveDay[i]))
                        break;

                    dailyDatas.add(dayItem);
                }

                if (volumeType == VolumeType.VOLUME_OUT && isVolume) {
                    drawVolume(canvas, vertexVolume.topLeftX + (unitWidth * i), vertexVolume.topLeftX + (unitWidth * (i + 1)),
                            vertexVolume.topLeftY, vertexVolume.bottomLeftY, totalIdxs.get(i), dailyDatas);
                } else {
                    // Without a separate volume area, bars are drawn in the lower half of the
                    // price area, from its centre line down to its bottom.
                    drawVolume(canvas, vertexPrice.topLeftX + (unitWidth * i), vertexPrice.topLeftX + (unitWidth * (i + 1)),
                            ((vertexPrice.topLeftY + vertexPrice.bottomRightY) / 2), vertexPrice.bottomLeftY, totalIdxs.get(i), dailyDatas);
                }
            }
        }
    }

    // 設定昨收價、最高價、最低價與最大量
    public void setValue(String yClose, String max, String min, String maxVolume) {
        // Values are stored as given and are parsed and formatted only when drawing. They are used
        // by calculateVertex, so set them before layout.
        this.yCloseText = yClose;
        this.maxPrice = max;
        this.minPrice = min;
        this.maxVolume = maxVolume;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxVoume() {
        return maxVolume;
    }

    // 設定交易時段
    public void setRangeTime(String time) {
        // The list is replaced on every call, so a null time leaves it empty.
        totalIdxs = new ArrayList<Integer>();

        if (time == null)
            return;

        // Each comma-separated token is one day. It is read as 4-digit times taken in start/end
        // pairs; leftover characters and an unpaired last time are ignored.
        String[] tokens = time.split(",");
        for (int j = 0; j < tokens.length; j++) {
            ArrayList<Integer> times = new ArrayList<Integer>();
            for (int i = 0; i < tokens[j].length() / 4; i++)
                times.add(Integer.parseInt(tokens[j].substring(i * 4, (i * 4) + 4)));

            int totalIdx = 0;
            for (int i = 0; i < times.size() / 2; i++)
                totalIdx += getTotalDiff5Minute(times.get(i * 2), times.get(i * 2 + 1)) / 5;

            totalIdxs.add(totalIdx);
        }
    }

    // 判斷該點物件是否為最小值
    @Override
    protected boolean isMin(DiagramObject prevObject) {
        if (minMaxObject == null)
            return false;

        DiagramAA5DtrendObject min = (DiagramAA5DtrendObject) minMaxObject;
        DiagramAA5DtrendObject prev = (DiagramAA5DtrendObject) prevObject;

        // A point counts as the minimum only when both its day and its time match those recorded
        // on minMaxObject.
        if (min.minTradeDay.equals(prev.tradeDay) && min.minTradeTime.equals(prev.tradeTime))
            return true;
        else
            return false;
    }

    // 判斷該點物件是否為最大值
    @Override
    protected boolean isMax(DiagramObject prevObject) {
        if (minMaxObject == null)
            return false;

        DiagramAA5DtrendObject max = (DiagramAA5DtrendObject) minMaxObject;
        DiagramAA5DtrendObject prev = (DiagramAA5DtrendObject) prevObject;

        // A point counts as the maximum only when both its day and its time match the recorded
        // maximum day and time.
        if (max.maxTradeDay.equals(prev.tradeDay) && max.maxTradeTime.equals(prev.tradeTime))
            return true;
        else
            return false;
    }

    // 最高與最低為同一點時回傳 false
    @Override
    protected boolean isMinMaxSame(DiagramObject prevObject) {
        // The result is false when the max and min share the same day and time; it is true
        // otherwise, including when any compared field is null.
        DiagramAA5DtrendObject prev = (DiagramAA5DtrendObject) prevObject;
        try {
            if (prevObject != null && prev.maxTradeDay.equals(prev.minTradeDay) && prev.maxTradeTime.equals(prev.minTradeTime)) {
                return false;
            }
        } catch (NullPointerException e) {
        }

        return true;
    }

    /**
     * Receives the query-line text each time the query price line is drawn.
     */
    public interface IPriceLine_5D {
        public void drawpricelineData(ArrayList<String> data);
    }

    // 畫出查價線並回傳查價資料
    @Override
    protected void drawQueryPriceLine(Canvas canvas) {
        // Turns off the base price box, then passes queryPriceText to the listener.
        // setiPriceLine_5D must have been called before a query line is drawn.
        showPriceRect = false;
        super.drawQueryPriceLine(canvas);
        iPriceLine_5D.drawpricelineData(queryPriceText);
    }

    public void setVolumeFontColor(int Color) {
        VolumeFontColor = Color;
    }
}
