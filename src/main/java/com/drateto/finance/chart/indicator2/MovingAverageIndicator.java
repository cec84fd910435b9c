/*
 * Draws moving-average lines over an OHLC series, one per period enabled in MaSettings, plus a
 * small marker under the first bar of each average's window at the cursor or last bar.
 * setParameters copies the enabled periods and their slot numbers, then recalculate sizes the
 * averages and the per-bar computed flags to the series length. Averages are built lazily:
 * drawing, scale measuring, value text and signals call computeAverage for the bars they need,
 * which fills every series at that bar and caches it. The class hides the base data, count and
 * paint with fields of its own.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

public class MovingAverageIndicator extends BaseIndicator {
    
    public static String NAME = "MA";
    
    /**
     * Slot number 0..5 of each enabled period in MaSettings, used for line colour and returned by
     * toIndex.
     */
    private int[] periodIndexes;
    private int[] periods;
    
    /**
     * Number of bars, taken from the series offset; 0 when there is no data.
     */
    private int length;
    
    private double[][] averages;
    
    private OhlcSeries data;
    
    private int count;
    
    /**
     * One flag per bar, set once every series has its average at that bar; recalculate clears the
     * cache by building a new array.
     */
    private boolean[] computed;
    
    private MaSettings params;

    private DecimalFormat format = new DecimalFormat("0.00");
    
    private DecimalFormat intFormat = new DecimalFormat("0");
    
    Paint paint = new Paint();
    
    /**
     * setParameters runs with data still null, so recalculate leaves length 0 and no arrays until
     * data arrives.
     */
    public MovingAverageIndicator() {
        data = null;
        setParameters(new MaSettings());
    }
    
    @Override
    public IndicatorSettings createParameters() {
        return new MaSettings();
    }
    
    @Override
    public int getSeriesCount() {
        // Count of enabled periods, not formats.length, since this class never sets formats.
        return count;
    }
    
    @Override
    public String getValueText(int series1, ViewRange viewRange) {

        int index = 0;
        
        StringBuffer buffer = new StringBuffer("");
        
        // The label starts with the period, so period 20 gives "20T:" followed by the value.
        buffer.append(periods[series1]);
        buffer.append("T:");
        
        if (data != null && length > 0) { 
            if (viewRange.cursorIndex == -1) {
                index = length - 1;
            }
            else {
            index = viewRange.cursorIndex;
          }
            
            // A cursor past the last bar gives empty text.
            if (index >= length) {
                return "";
            }
            
            this.computeAverage(index);
            
            double value = averages[series1][index];
            
            // Values under 10000 show two decimals, such as 98.5 as "98.50"; larger ones are shown
            // as whole numbers.
            if (value < 10000) {
                buffer.append(format.format(value));
            }
            else {
                buffer.append(intFormat.format(value));
            }
        }

        return buffer.toString();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void measureValueScale(ChartArea primaryArea, ChartArea secondaryArea, ViewRange viewRange, ValueRange valueRange) {
        // Only widens the incoming range and does not reset it, so other layers' values stay
        // included.
        if (data != null && length > 0) {
        
            for (int series = 0; series < count; series++) {
                // Starting at the period skips the early bars whose average is never filled and
                // stays 0: period 5 with startIndex 2 starts at 5.
                int start = Math.max(periods[series], viewRange.startIndex);
                int end = Math.min(length - 1, viewRange.startIndex + primaryArea.width / viewRange.barWidth + 1);
                for (int i = start; i <= end; i++) {
                    this.computeAverage(i);
                
                    valueRange.max = Math.max(valueRange.max, averages[series][i]);
                    valueRange.min = Math.min(valueRange.min, averages[series][i]);
                }
            }
        }

    }

    @Override
    public int measureValueScaleWidth() {
        return 0;
    }

    @Override
    public void onDataChange(ChartData chartData, int reason) {
        if (chartData instanceof OhlcSeries) {
            this.data = (OhlcSeries) chartData;
            recalculate();
        }
    }

    @Override
    public void onDataInit(ChartData chartData) {
        if (chartData instanceof OhlcSeries) {
            this.data = (OhlcSeries) chartData;
            recalculate();
        }
    }

    @Override
    public void onDrawChart(Canvas canvas, ChartArea primaryArea,
            ViewRange viewRange, ValueRange valueRange) {
        if (this.data != null && this.length > 0) {
            int endIndex = Math.min(length - 1, viewRange.startIndex + primaryArea.width / viewRange.barWidth + 1);
            
            // Starts one bar before the view so the line can enter from off screen; computeAverage
            // ignores the negative index when startIndex is 0.
            for (int i = viewRange.startIndex - 1; i <= endIndex; i++) {
                computeAverage(i);
            }
            
            paint.reset();
            paint.setStrokeWidth(2);

            int viewCursor = viewRange.cursorIndex;
            if (viewCursor == -1) {
                viewCursor = length - 1;
            }
            
            for (int series = 0; series < this.count; series++) {
                ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(periodIndexes[series]), primaryArea.width, primaryArea.height,
                        viewRange, valueRange, averages[series], periods[series]);           
                
                // small marker at the bottom under the first bar of the average's window
                float separator = (viewCursor - this.periods[series] + 1 - viewRange.startIndex) * viewRange.barWidth;
                // With cursor 50, period 10, startIndex 30 and barWidth 8, x1 = (50-10+1-30)*8 =
                // 88, x2 = 95 and the apex x3 = 91.5, half a bar width above the bottom edge.
                float x1 = separator;
                float x2 = separator + viewRange.barWidth -1;
                float x3 = (x1+x2) / 2;

                float y1 = primaryArea.height;
                float y2 = primaryArea.height - viewRange.barWidth / 2;
                
                paint.setColor(ChartPainter.getColor(periodIndexes[series]));
                canvas.drawLine(x1, y1, x3, y2, paint);
                canvas.drawLine(x2, y1, x3, y2, paint);
            }
        }
    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea primaryArea,
            ViewRange viewRange, ValueRange valueRange) {

    }
    
    @Override
    public int getSignal(int row, ViewRange viewRange) {
        // Compares the average at the cursor, or else the last bar, with the one before; 1 rising,
        // -1 falling, 0 when flat, at bar 0 or without data.
        if ((data != null) && (length > 0)) {
            int index;
            if (viewRange.cursorIndex == -1) {
                index = length - 1;
            }
            else {
                index = viewRange.cursorIndex;
            }
            computeAverage(index);
            double value2 = averages[row][index];

            if (index > 0) {
                computeAverage(index - 1);
                double lastValue = averages[row][index - 1];
                
                if (lastValue > value2) {
                    return -1;
                }
                else if (lastValue < value2) {
                    return 1;
                }
            }
        }
        
        return 0;
    }
    
    /**
     * Any cached averages are discarded; averages are sized count by length, so this must run
     * again whenever count or the data changes.
     */
    private synchronized void recalculate() {
        this.length = 0;
        
        if (data != null) {
            this.length = data.getOffset();

            averages = new double[count][length];
            
            computed = new boolean[length];
        }
    }
    
    private void computeAverage(int index) {
        if (index < 0) {
            return;
        }
        
        // Callers cap index at length-1; a larger index would throw here.
        if (computed[index]) {
            return;
        }
        
        for (int series = 0; series < count; series++) {
            // Bars before the first full window keep 0: with period 5, index 3 is skipped and
            // index 4 averages the highs of bars 0..4.
            if (index >= (periods[series] - 1)) {
                double sum = 0;
                for (int i = 0; i < periods[series]; i++) {
                    sum += data.getHigh(index - i);
                }
                averages[series][index] = sum / periods[series];
            }
        }
        
        computed[index] = true;
    }
    
    @Override
    public int toIndex(int series) {
        return periodIndexes[series];
    }

    @Override
    public void setParameters(IndicatorSettings indicatorSettings) {
            // Needs an MaSettings instance; any other settings type makes the cast throw.
            this.params = (MaSettings) indicatorSettings;
            count = 0;
            for (boolean flag: params.flags) {
                if (flag) {
                    count++;
                }
            }

            periodIndexes = new int[count];
            periods = new int[count];
            int inc = 0;
            // Walks a fixed six slots, so MaSettings must hold at least six flags and periods.
            for (int i = 0; i < 6; i++) {
                if (params.flags[i]) {
                    periodIndexes[inc] = i;
                    periods[inc] = params.periods[i];
                    inc++;
                }
            }

            recalculate();
    }

    @Override
    public IndicatorSettings getParams() {
        return params;
    }
}
