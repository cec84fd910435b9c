/*
 * Computes two rows of percentages over an OhlcSeries, one per period in PeriodParams2. Each entry
 * is the share of the last period bars whose getHigh rose above the bar before. Any new settings
 * or data trigger a full recompute into psyValues. The scale is fixed at 0 to 100, the chart draws
 * both rows as lines with a cursor, and getSignal and getValueText read the cursor bar, or the
 * last bar when there is no cursor.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

public class PsyLayer extends BaseIndicator {
    public static String name = "PSY";
    private OhlcSeries series = null;
    private PeriodParams2 params;
    private DecimalFormat formatter = new DecimalFormat("0.00");
    private int lineCount = 0;
    /**
     * Taken from params.values. It needs exactly two entries: psyValues has two rows, and drawing
     * reads periods[0] and periods[1].
     */
    private int[] periods;
    private Paint chartPaint = new Paint();
    private int gridCount = 4;
    private int validCount;
    /**
     * Indexed [line][bar]. Bars before periods[line] keep the array's default 0.
     */
    private double[][] psyValues;

    public PsyLayer() {
        // Runs before any series is attached; computePsy then only sets validCount to 0.
        this.setParameters(new PeriodParams2());
    }

    // percentage of rising bars within each period
    private synchronized void computePsy() {
        this.validCount = 0;
        if (this.series != null) {
            this.validCount = this.series.getOffset();
            this.psyValues = new double[2][this.validCount];

            for(int line = 0; line < this.periods.length; ++line) {
                // Starting at the period keeps j - 1 at 0 or more in the inner loop.
                for(int i = this.periods[line]; i < this.validCount; ++i) {
                    float rises = 0.0F;

                    for(int j = i; j > i - this.periods[line]; --j) {
                        if (this.series.getHigh(j) > this.series.getHigh(j - 1)) {
                            ++rises;
                        }
                    }

                    // Example: period 3 at bar 5 compares highs 5>4, 4>3 and 3>2; two rises give 2
                    // * 100 / 3 = 66.67.
                    this.psyValues[line][i] = rises * 100.0F / this.periods[line];
                }
            }
        }

    }

    @Override
    public int getSeriesCount() {
        return this.lineCount;
    }

    @Override
    public int getSignal(int line, ViewRange range) {
        int signal = 0;
        if (this.series != null && this.validCount > 0) {
            int index = range.cursorIndex;
            if (index == -1) {
                index = this.validCount - 1;
            }

            double current = this.psyValues[line][index];
            if (index > 0) {
                double previous = this.psyValues[line][index - 1];
                if (previous > current) {
                    signal = -1;
                } else if (previous < current) {
                    signal = 1;
                } else {
                    signal = 0;
                }
            } else {
                signal = 0;
            }
        }

        return signal;
    }

    @Override
    public String getValueText(int line, ViewRange range) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.periods[line]);
        buffer.append("T:");
        if (this.series != null && this.validCount > 0) {
            int index = range.cursorIndex;
            if (index == -1) {
                index = this.validCount - 1;
            }

            double value = this.psyValues[line][index];
            buffer.append(this.formatter.format(value));
        }

        return buffer.toString();
    }

    @Override
    public void setParameters(IndicatorSettings settings) {
        this.params = (PeriodParams2)settings;
        // Fixed at two, matching the two rows allocated in computePsy.
        this.lineCount = 2;
        this.periods = this.params.values;
        this.computePsy();
    }

    @Override
    public void setPadding(int count) {
        this.gridCount = count;
    }

    @Override
    public IndicatorSettings getParams() {
        return this.params;
    }

    @Override
    public IndicatorSettings createParameters() {
        return new PeriodParams2();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int measureValueScaleWidth() {
        this.chartPaint.reset();
        this.chartPaint.setTextSize((float)this.textSize);
        // Width of "50" plus 8 pixels, since the scale shows values up to 100.
        return (int)this.chartPaint.measureText("50") + 8;
    }

    @Override
    public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange range, ValueRange valueRange) {
        // Percentages always span 0 to 100, so the data are not scanned; the bounds are also
        // copied into the inherited offset and spacing.
        valueRange.max = 100.0D;
        valueRange.min = 0.0D;
        this.offset = valueRange.max;
        this.spacing = valueRange.min;
    }

    @Override
    public void onDataChange(ChartData data, int index) {
        if (data instanceof OhlcSeries) {
            this.series = (OhlcSeries)data;
            this.computePsy();
        }

    }

    @Override
    public void onDataInit(ChartData data) {
        if (data instanceof OhlcSeries) {
            this.series = (OhlcSeries)data;
            this.computePsy();
        }

    }

    @Override
    public void onDrawChart(Canvas canvas, ChartArea area, ViewRange range, ValueRange valueRange) {
        ChartPainter.drawDashedGrid(canvas, area, this.gridCount);
        if (this.series != null && this.validCount > 0) {
            this.chartPaint.reset();

            for(int line = 0; line < this.lineCount; ++line) {
                int color = ChartPainter.getColor(line);
                // Each row is drawn with the color for its line number and passed together with
                // its period.
                ChartPainter.drawLineSeries(canvas, color, area.width, area.height, range, valueRange, this.psyValues[line], this.periods[line]);
            }

            int cursor = range.cursorIndex;
            if (cursor != -1) {
                int relativeIndex = cursor - range.startIndex;
                int left = range.barWidth * 2 * relativeIndex;
                int right = range.barWidth - 1;
                // Same cursor x as in OhlcLayer, e.g. barWidth 6 and relative index 2 give (24 +
                // 5) / 2 = 14.
                float cursorX = (left + right) / 2;
                this.chartPaint.setColor(ChartColors.upColor);
                this.chartPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
                canvas.drawLine(cursorX, 0.0F, cursorX, (float)area.height, this.chartPaint);
            }
        }

    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea area, ViewRange range, ValueRange valueRange) {
        if (this.series != null) {
            ChartPainter.drawPercentLabels(canvas, area, range, valueRange, this.textSize, this.gridCount, this.formatter);
        }

    }
}
