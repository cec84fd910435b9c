/*
 * Computes two lines from an OhlcSeries, one per period held in a FastSlowPeriodParams, each a
 * ratio of up volume to down volume over a trailing window, and draws them with a border, dashed
 * grid, scale labels and a cursor line. setParameters and the two data callbacks rebuild vrValues;
 * the chart, scale, value-text and signal methods only read it, guarded by ohlcData and dataCount.
 * setPadding sets the grid line count that both chart and scale drawing use.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class VrIndicator extends BaseIndicator {
    private OhlcSeries ohlcData = null;
    private double[][] vrValues;
    private DecimalFormat valueTextFormat = new DecimalFormat("0.00");
    private DecimalFormat scaleFormat = new DecimalFormat("0.00");
    private int gridLines;
    private int dataCount;
    private int periodCount = 0;
    /**
     * Points at the current params' own values array, and periodCount is fixed at 2 by
     * setParameters, so that array needs at least two entries.
     */
    private int[] periods;
    private Paint drawPaint = new Paint();

    public static String indicatorName;
    private FastSlowPeriodParams p;

    static {
        indicatorName = "VR";
    }

    public VrIndicator() {
        gridLines = 4;
        p = new FastSlowPeriodParams();
        // Runs before any data arrives, so updateValues returns at once with dataCount 0.
        setParameters(p);
    }

    private synchronized void updateValues() {
        dataCount = 0;
        if (ohlcData == null) {
            return;
        }
        dataCount = ohlcData.getOffset();
        // Two rows are allocated whatever periodCount is; for each period, entries below
        // periods[p] - 1 stay 0 because the loop begins at the first bar with a full window.
        vrValues = new double[2][dataCount];
        for (int p = 0; p < periodCount; p++) {
            for (int i = periods[p] - 1; i < dataCount; i++) {
                float uv = 0.0F;// 當日收盤價較上一個交易日的收盤價高時的成交量
                float dv = 0.0F;// 當日收盤價較上一個交易日的收盤價低時的成交量
                float ev = 0.0F;// 當日收盤價與上一個交易日的收盤價相等時的成交量
                for (int j = 0; j < periods[p]; j++) {
                    int d = i - j;
                    // Bar 0 has no previous bar to compare with, so it joins no bucket; every
                    // later bar's volume goes to up, down or equal by comparing its high with the
                    // previous bar's high.
                    if (d > 0) {
                        if (ohlcData.getHigh(d) > ohlcData.getHigh(d - 1)) {
                            uv += (float) ohlcData.getVolume(d);
                        } else if (ohlcData.getHigh(d) < ohlcData.getHigh(d - 1)) {
                            dv += (float) ohlcData.getVolume(d);
                        } else {
                            ev += (float) ohlcData.getVolume(d);
                        }
                    }
                }
                // With neither down nor equal volume the denominator would be zero, so the value
                // stays 0. Example: up 300, down 100 and equal 100 give (300 + 50) * 100 / (100 +
                // 50) = 233.33.
                if (dv > 0.0F || ev > 0.0F) {
                    vrValues[p][i] = ((uv + ev / 2.0F) * 100.0F / (dv + ev / 2.0F));
                }
            }
        }
    }

    @Override
    public int getSeriesCount() {
        return periodCount;
    }

    @Override
    public String getValueText(int series, ViewRange viewRange) {
        // Produces text such as "12T:233.33"; the number is left off when no data has been loaded.
        StringBuffer buffer = new StringBuffer();
        buffer.append(periods[series]);
        buffer.append("T:");
        if ((ohlcData != null) && (dataCount > 0)) {
            int i = viewRange.cursorIndex;
            // A cursorIndex of -1 means no bar is selected, so the latest bar is shown.
            if (i == -1) {
                i = dataCount - 1;
            }
            double v = vrValues[series][i];
            buffer.append(valueTextFormat.format(v));
        }
        return buffer.toString();
    }

    @Override
    public IndicatorSettings createParameters() {
        return new FastSlowPeriodParams();
    }

    @Override
    public void setParameters(IndicatorSettings params) {
        p = (FastSlowPeriodParams) params;
        periodCount = 2;
        periods = p.values;
        updateValues();
    }

    @Override
    public IndicatorSettings getParams() {
        return p;
    }

    @Override
    public String getName() {
        return indicatorName;
    }

    @Override
    public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange viewRange, ValueRange valueRange) {
        if ((ohlcData != null) && (dataCount > 0)) {
            int startIndex = Math.max(0, viewRange.startIndex);
            // Scans only the visible bars: from the first visible index through as many bars as
            // fit in the area width plus one, clamped to the last bar.
            int stopIndex = Math.min(dataCount - 1, viewRange.startIndex + area.width / viewRange.barWidth + 1);
            // Double.MIN_VALUE is the smallest positive double, so a maximum that never rises
            // above it, as when every visible value is 0, is replaced by 100 below; the minimum
            // falls back to 0 only when no value was scanned.
            valueRange.max = Double.MIN_VALUE;
            valueRange.min = Double.MAX_VALUE;
            for (int p = 0; p < periodCount; p++) {
                for (int i = startIndex; i <= stopIndex; i++) {
                    valueRange.max = Math.max(valueRange.max, vrValues[p][i]);
                    valueRange.min = Math.min(valueRange.min, vrValues[p][i]);
                }
            }
            if (valueRange.max == Double.MIN_VALUE) {
                valueRange.max = 100.0D;
            }
            if (valueRange.min == Double.MAX_VALUE) {
                valueRange.min = 0.0D;
            }
        }
    }

    @Override
    public int measureValueScaleWidth() {
        if ((ohlcData != null) && (dataCount > 0)) {
            drawPaint.reset();
            drawPaint.setTextSize(textSize);
            // Only the largest value sets the width, starting from 0, plus 8 pixels of margin.
            double maxValue = 0.0D;
            for (int s = 0; s < periodCount; s++) {
                for (int i = 0; i < dataCount; i++) {
                    double v = vrValues[s][i];
                    if (maxValue < v) {
                        maxValue = v;
                    }
                }
            }
            return (int) (drawPaint.measureText(valueTextFormat.format(maxValue)) + 8.0F);
        }
        return 0;
    }

    @Override
    public void onDataChange(ChartData chartData, int lastChangedIndex) {
        if ((chartData instanceof OhlcSeries)) {
            ohlcData = ((OhlcSeries) chartData);
            updateValues();
        }
    }

    @Override
    public void onDataInit(ChartData chartData) {
        if ((chartData instanceof OhlcSeries)) {
            ohlcData = ((OhlcSeries) chartData);
            updateValues();
        }
    }

    @Override
    public void onDrawChart(Canvas canvas, ChartArea area, ViewRange viewRange, ValueRange valueRange) {
        drawPaint.reset();
        // The border and grid are drawn before the data check, so an empty pane still shows them.
        drawPaint.setColor(-12961222);
        drawPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0.0F, 0.0F, area.width - 1, area.height - 1, drawPaint);
        drawPaint.setPathEffect(new DashPathEffect(new float[]{2.0F, 2.0F}, 0.0F));
        drawPaint.setColor(ChartColors.axisColor);
        drawPaint.setStrokeWidth(ChartPainter.gridStrokeWidth);
        // With gridLines 4 and a height of 101, step is 20 and lines fall at 20, 40, 60 and 80,
        // splitting the pane into five bands.
        float step = (area.height - 1) / (gridLines + 1);
        for (int i = 1; i <= gridLines; i++) {
            float y = (i * step);
            canvas.drawLine(0.0F, y, area.width, y, drawPaint);
        }
        if ((ohlcData == null) || (dataCount <= 0)) {
            return;
        }
        drawPaint.reset();
        for (int p = 0; p < periodCount; p++) {
            ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(p), area.width, area.height, viewRange, valueRange, vrValues[p], periods[p]);
        }
        // Example: barWidth 6 with the cursor three bars past startIndex gives x = (36 + 5) / 2 =
        // 20, inside the bar covering pixels 18 to 23.
        if (viewRange.cursorIndex != -1) {
            // centre of the selected bar, in whole pixels
            float x = (viewRange.barWidth * 2 * (viewRange.cursorIndex - viewRange.startIndex) + viewRange.barWidth - 1) / 2;
            drawPaint.setColor(ChartColors.upColor);
            drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
            canvas.drawLine(x, 0.0F, x, area.height, drawPaint);
        }
    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea scale, ViewRange viewRange, ValueRange valueRange) {
        if (ohlcData == null) {
            return;
        }
        // Scale labels round half up at two decimals instead of DecimalFormat's default half-even
        // rounding.
        scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
        ChartPainter.drawAxisLabels(canvas, scale, viewRange, valueRange, textSize, gridLines, scaleFormat);
    }

    @Override
    public int getSignal(int series, ViewRange viewRange) {
        if ((ohlcData == null) || (dataCount <= 0)) {
            return 0;
        }
        int timeIndex = viewRange.cursorIndex;
        if (timeIndex == -1) {
            timeIndex = dataCount - 1;
        }
        // Returns 1 if the series rose from the previous bar, -1 if it fell, and 0 when it is
        // unchanged, at bar 0, or when there is no data.
        double last = vrValues[series][timeIndex];
        if (timeIndex > 0) {
            double prev = vrValues[series][(timeIndex - 1)];
            if (prev > last) {
                return -1;
            }
            if (prev < last) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public void setPadding(int padding) {
        // The padding value is stored as the number of grid lines, so it changes both the drawn
        // grid and the labels passed to drawAxisLabels.
        gridLines = padding;
    }
}
