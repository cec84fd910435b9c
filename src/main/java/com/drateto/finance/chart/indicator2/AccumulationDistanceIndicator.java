/*
 * Computes a running accumulation/distribution-style line from an OHLC series and draws it as one
 * line series over a dashed grid, with a cursor line and axis labels. onDataInit or onDataChange
 * stores the series and calls calculate, which fills values[0] with one cumulative entry per bar
 * and sets count. The text, scale, signal and drawing methods then read values through helpers of
 * the base class. onDataInit also records in zoom the largest high or low across all bars, and
 * zoom is used only when sizing the value scale.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AccumulationDistanceIndicator extends BaseIndicator {
    public static String name = "AD";
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * One row per series and one column per bar, rebuilt whole by each calculate call.
     */
    private double[][] values;

    public AccumulationDistanceIndicator() {
        this.seriesCount = 1;
        this.valueFormat = this.numberFormat;
        this.formats = new String[]{"AD:%s"};
    }

    /**
     * Only one thread at a time can run calculate on this instance. If an exception is thrown
     * midway it is printed, and the bars after it keep their zero entries.
     */
    private synchronized void calculate() {
        if (this.data == null) {
            return;
        }
        OhlcSeries dataObj = (OhlcSeries) this.data;
        // count bounds the loops in measureValueScaleWidth and equals the column count of values.
        this.count = dataObj.getOffset();
        try {
            this.values = new double[this.seriesCount][dataObj.getOffset()];
            for (int i = 0; i < dataObj.getOffset(); i++) {
                // The bar weight is (2*high - low - close)/(low - close), forced to 0 when low
                // equals close so the division is never by zero. For high 10, low 8 and close 9
                // this gives (20 - 8 - 9)/(8 - 9) = -3.
                double closePosition = dataObj.getLow(i) == dataObj.getClose(i) ? 0.0d : ((dataObj.getHigh(i) * 2.0d) - dataObj.getLow(i) - dataObj.getClose(i)) / (dataObj.getLow(i) - dataObj.getClose(i));
                if (i == 0) {
                    this.values[0][i] = dataObj.getVolume(i) * closePosition;
                } else {
                    // Each entry adds this bar's volume times its weight to the previous total, so
                    // with volume 100 the bar traced above lowers the line by 300.
                    double volume = this.values[0][i - 1] + (dataObj.getVolume(i) * closePosition);
                    this.values[0][i] = volume;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSeriesCount() {
        return this.seriesCount;
    }

    @Override
    public String getValueText(int series, ViewRange view) {
        return formatLatest(series, view, this.values);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange view, ValueRange scale) {
        measureRange(area, scaleArea, view, scale, this.values);
    }

    @Override
    public int measureValueScaleWidth() {
        // Starting max and min at 0 keeps zero inside the measured range, so max is never below 0
        // and min never above 0. The result is the widest of the formatted max, zoom and min, each
        // padded by 8 pixels.
        double max = 0.0d;
        this.paint.reset();
        this.paint.setTextSize(textSize);
        double min = 0.0d;
        for (int i = 0; i < this.seriesCount; i++) {
            for (int j = 0; j < this.count; j++) {
                double value = this.values[i][j];
                if (max < value) {
                    max = value;
                }
                if (min > value) {
                    min = value;
                }
            }
        }
        String s = this.valueFormat.format(max);
        int twidth = (int) (this.paint.measureText(s) + 8.0f);
        String s2 = this.valueFormat.format(this.zoom);
        int bwidth = (int) (this.paint.measureText(s2) + 8.0f);
        String s3 = this.valueFormat.format(min);
        int lwidth = (int) (this.paint.measureText(s3) + 8.0f);
        return Math.max(Math.max(twidth, bwidth), lwidth);
    }

    @Override
    public void onDataChange(ChartData data, int pref) {
        if (data instanceof OhlcSeries) {
            this.data = (OhlcSeries) data;
            // Only the line values are rebuilt here; zoom keeps the value set by onDataInit.
            calculate();
        }
    }

    @Override
    public void onDataInit(ChartData data) {
        if (data instanceof OhlcSeries) {
            OhlcSeries seriesData = (OhlcSeries) data;
            this.data = seriesData;
            if (data.getOffset() > 0) {
                for (int i = 0; i < data.getOffset(); i++) {
                    // zoom ends as the largest of each bar's low and high, and is left unchanged
                    // when the series is empty.
                    this.zoom = i == 0 ? Math.max(seriesData.getLow(i), seriesData.getHigh(i)) : Math.max(this.zoom, Math.max(seriesData.getLow(i), seriesData.getHigh(i)));
                }
            }
            calculate();
        }
    }

    @Override
    public void onDrawChart(Canvas canvas, ChartArea area, ViewRange view, ValueRange scale) {
        ChartPainter.drawDashedGrid(canvas, area, this.padding);
        if (this.data == null) {
            return;
        }
        this.paint.reset();
        for (int i = 0; i < this.seriesCount; i++) {
            int color = ChartPainter.getColor(i);
            ChartPainter.drawLineSeries(canvas, color, area.width, area.height, view, scale, this.values[i], 0);
        }
        ChartPainter.drawCursorLine(canvas, area, view);
    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea area, ViewRange view, ValueRange scale) {
        if (this.data == null) {
            return;
        }
        // Axis labels use two decimals with half-up rounding.
        this.decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        ChartPainter.drawAxisLabels(canvas, area, view, scale, textSize, this.padding, this.decimalFormat);
    }

    @Override
    public int getSignal(int series, ViewRange view) {
        return trendLatest(series, view, this.values);
    }

    /**
     * Has no tunable parameters: settings passed in are ignored, and createParameters returns
     * null.
     */
    @Override
    public void setParameters(IndicatorSettings params) {
    }

    @Override
    public IndicatorSettings createParameters() {
        return null;
    }
}
