/*
 * Computes and draws a single-series positive volume index from an OHLC series, using the bar
 * highs as the price. computeValues rebuilds the whole series whenever data is set or changed, and
 * the base helpers then supply the visible value range, the cursor or last-bar text and the trend
 * signal from it. The grid is drawn even without data, but the line, cursor line and axis labels
 * only once data is present.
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

public class PviIndicator extends BaseIndicator {
    
    public static String NAME = "PVI";
    
    private double[][] values;
    
    private DecimalFormat format = new DecimalFormat("0.00");
    
    public PviIndicator() {
        // One series formatted with "%s", so the value text is just the formatted number.
        this.valueFormat = numberFormat;
        seriesCount = 1;
        formats = new String[]{"%s"};
    }

    @Override
    public IndicatorSettings createParameters() {
        return null;
    }

    @Override
    public int getSeriesCount() {
        return seriesCount;
    }

    @Override
    public void setParameters(IndicatorSettings parent) {

    }

    @Override
    public String getValueText(int series1, ViewRange viewRange) {
        return formatLatest(series1, viewRange, values);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void measureValueScale(ChartArea primaryArea, ChartArea secondaryArea, ViewRange viewRange, ValueRange valueRange) {
        measureRange(primaryArea, secondaryArea, viewRange, valueRange, this.values);
    }

    /**
     * Takes the widest of the overall max and min texts plus 8 pixels; both start at 0, so zero is
     * always inside the measured range.
     */
    @Override
    public int measureValueScaleWidth() {
        paint.reset();
        paint.setTextSize(this.textSize);
        
        double max = 0;
        double min = 0;
        
        for (int series = 0; series < seriesCount; series++) {
            // count is 0 until data arrives, so values is not read before it exists.
            for (int index = 0; index < count; index++) {
                double value = values[series][index];
                if (max < value) {
                    max = value;
                }
                
                if (min > value) {
                    min = value;
                }
            }
        }
        
        int maxLen = (int) (paint.measureText(valueFormat.format(max)) + 8);
        int minLen = (int) (paint.measureText(valueFormat.format(min)) + 8);
        
        return Math.max(maxLen, minLen);
    }

    @Override
    public void onDataChange(ChartData chartData, int reason) {
        if (chartData instanceof OhlcSeries) {
            data = (OhlcSeries) chartData;
            computeValues();
        }
    }

    @Override
    public void onDataInit(ChartData chartData) {
        if (chartData instanceof OhlcSeries) {
            data = (OhlcSeries) chartData;
            computeValues();
        }
    }

    @Override
    public void onDrawChart(Canvas canvas, ChartArea primaryArea,
            ViewRange viewRange, ValueRange valueRange) {
        // The grid comes before the data check and is drawn even with no data.
        ChartPainter.drawDashedGrid(canvas, primaryArea, padding);
        if (data != null) {
            paint.reset();
            
            for (int series = 0; series < seriesCount; series++) {
                ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(series), primaryArea.width, primaryArea.height,
                        viewRange, valueRange, values[series], 0);    
            }
            
            ChartPainter.drawCursorLine(canvas, primaryArea, viewRange);
        }

    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea primaryArea,
            ViewRange viewRange, ValueRange valueRange) {
        if (data != null) {
            // HALF_UP rounds 0.125 to "0.13" on the axis labels, where the default half-even mode
            // would give "0.12".
            format.setRoundingMode(RoundingMode.HALF_UP);
            ChartPainter.drawAxisLabels(canvas, primaryArea, viewRange, valueRange, textSize, padding, format);
        }
    }

    @Override
    public int getSignal(int series, ViewRange viewRange) {
        return trendLatest(series, viewRange, values);
    }
    
    /**
     * Starts at 100 and, only on bars whose volume rose from the previous bar, adds the percent
     * change of the high times the previous value; other bars carry it forward. With previous
     * value 100, a high moving from 50 to 55 and higher volume: 100 + (5*100)/50 = 110.
     */
    private synchronized void computeValues() {
    	// Reset first so the width measuring loop sees no bars when there is no data.
    	this.count = 0;
        ChartData chartData = this.data;
        if (chartData == null) {
            return;
        }
        OhlcSeries series = (OhlcSeries) chartData;
        
        // count is kept equal to the array length for the loops in measureValueScaleWidth.
        values = new double[1][series.getOffset()];
        count = series.getOffset();
        //PVI=昨日PVI+[(當日指數-昨日指數)/昨日指數]*昨日PVI
        if (series.getOffset() > 0) {
            values[0][0] = 100;
        }
        for (int i = 1; i < series.getOffset(); i++) {
            // A zero previous high would divide by zero and a zero current high would drop the line
            // to 0, so that bar carries the previous value.
            if (series.getHigh(i-1) == 0.0 || series.getHigh(i) == 0.0) {
                values[0][i] = values[0][i-1];
            }
            else {
                // Equal volume also counts as no rise, so the value carries over.
                if (series.getVolume(i - 1) < series.getVolume(i)) {
                    values[0][i] = values[0][i-1] + ( (series.getHigh(i) - series.getHigh(i -1)) * values[0][i-1]) / series.getHigh(i-1);
                }
                else {
                    values[0][i] = values[0][i-1];
                }
            }
        }

    }
}
