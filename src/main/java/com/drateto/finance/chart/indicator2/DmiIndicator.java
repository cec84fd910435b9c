/*
 * Computes three lines from an OhlcSeries, labelled +DI, -DI and ADX in getValueText, and draws
 * them with a frame, dashed grid lines, a vertical cursor line and axis labels. Each data event
 * and each setParameters call reruns updateValues, which rebuilds all three arrays from bar 0
 * using the period taken from the PeriodParam settings. measureValueScale fits the visible values
 * of all lines into the ValueRange and keeps its bounds in offset and spacing for
 * measureValueScaleWidth. getValueText and getSignal read the same arrays at the cursor bar, or at
 * the last bar when no cursor is set.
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

/**
 * 動向指標。
 */
public class DmiIndicator extends BaseIndicator {
	public static String indicatorName = "DMI";

	private OhlcSeries series;				//資料
	private int dataCount;				//資料個數
	/**
	 * One entry per bar in each row; entries before period, and ADX entries before 2 * period,
	 * stay at the array default 0.
	 */
	private double values[][];		//+DI, -DI, ADX

	private DecimalFormat valueFormat;	//數值顯示的格式
	/**
	 * Used only by onDrawScale for the axis labels, where HALF_UP rounding is set on it.
	 */
	private DecimalFormat rateFormat;
	
	private int lineCount;	//線條個數

	private Paint paint;		//繪圖用的類別Paint
	private int gridCount; 								//粗格線的個數

	private PeriodParam settings;
	/**
	 * Copied from settings.value in setParameters; it sets both the seed window and the smoothing
	 * weight.
	 */
	private int period;			//N
	
	/**
     * 建構子
     */
    public DmiIndicator() {
    	super();
		series = null;
		valueFormat = new DecimalFormat("0.00");
		rateFormat = new DecimalFormat("0.00");

		lineCount = 3;
        paint = new Paint();
        
        gridCount = 4;

        PeriodParam param = new PeriodParam();
        // Runs updateValues while series is still null, so dataCount starts at 0 and values is not
        // built until data arrives.
        setParameters(param);
	}
    
    //recalculate all values when data changed or parameters setted.
    private synchronized void updateValues() {
        dataCount = 0;
        if (series != null) {
        	dataCount = series.getOffset();
        	// Reallocated on each call, so the arrays always match the current dataCount.
        	values = new double[3][dataCount];
        	
        	double totalTR = 0, totalDMmin = 0, totalDMplus = 0;	//計算時的加總值
        	double DX[] = {0, 0};	//儲存DX
    		// The first computed bar is period, because each step also reads bar p - 1 or i - 1.
    		for(int i = period; i < dataCount; i++) {
        		if(i == period) {
        			//initialize
        			totalTR = totalDMmin = totalDMplus = 0;
    	    		for(int p = i; p > i - period; p--) {
    	    			// Seed window over bars period down to 1. For each bar the range term is
    	    			// the largest of 0, low - close, low - previous high and previous high -
    	    			// close, held in DMplus as scratch.
    	    			double DMplus = 0;
    	    			
    	    			//計算當日TR，暫存於DMplus
    	    			if(series.getLow(p) - series.getClose(p) > 0) DMplus = series.getLow(p) - series.getClose(p);
    	    			if(series.getLow(p) - series.getHigh(p - 1) > DMplus) DMplus = series.getLow(p) - series.getHigh(p - 1);
    	    			if(series.getHigh(p - 1) - series.getClose(p) > DMplus) DMplus = series.getHigh(p - 1) - series.getClose(p);
	    				totalTR += DMplus;	//total TR
	    				// A rise in low counts toward totalDMmin only when it is larger than the
	    				// fall in close; a fall in close counts toward totalDMplus only when it is
	    				// larger than the rise in low.
	    				if(series.getLow(p) - series.getLow(p - 1) > 0)
	            	    	//L_i - L_(i-1) > C_(i-1) - C_i
	            	    	if(series.getLow(p) - series.getLow(p - 1) > series.getClose(p - 1) - series.getClose(p)) 
	            	    		totalDMmin += series.getLow(p) - series.getLow(p - 1);
	            	    if(series.getClose(p - 1) - series.getClose(p) > 0)
	            	    	//L_i - L_(i-1) < C_(i-1) - C_i
	            	    	if(series.getLow(p) - series.getLow(p - 1) < series.getClose(p - 1) - series.getClose(p))
	            	    		totalDMplus += series.getClose(p - 1) - series.getClose(p);
    	    		}
    	    		// Seed averages over exactly period bars.
    	    		totalTR = totalTR / period;
    	    		totalDMmin = totalDMmin / period;
    	    		totalDMplus = totalDMplus / period;
        			
    	    		// values[0] comes from totalDMmin and values[1] from totalDMplus, each as a
    	    		// percentage of the averaged range term.
    	    		values[0][i] = totalDMmin * 100 / totalTR;	// +DI	
    	    		values[1][i] = totalDMplus * 100 / totalTR;	// -DI	
        		}
        		else {
        			//TR = MAX[(H_i – L_i), (H_i - C_(i-1)), abs(L_i - C_(i-1))]
        			double TR = 0;
	    			if(series.getLow(i) - series.getClose(i) > 0) TR = series.getLow(i) - series.getClose(i);
	    			if(series.getLow(i) - series.getHigh(i - 1) > TR) TR = series.getLow(i) - series.getHigh(i - 1);
	    			if(series.getHigh(i - 1) - series.getClose(i) > TR) TR = series.getHigh(i - 1) - series.getClose(i);
            	    // Smoothed update: with period 14 the new average is (old * 13 + today) / 14;
            	    // on a bar that adds no directional term, that total just decays to 13/14 of
            	    // itself.
            	    totalTR = (totalTR * (period - 1) + TR) / period;
            	    
            	    if(series.getLow(i) - series.getLow(i - 1) > 0)
            	    	//L_i - L_(i-1) > C_(i-1) - C_i
            	    	if(series.getLow(i) - series.getLow(i - 1) > series.getClose(i - 1) - series.getClose(i)) 
            	    		totalDMmin = (totalDMmin * (period - 1) + (series.getLow(i) - series.getLow(i - 1))) / period;
            	    	else totalDMmin = totalDMmin * (period - 1) / period;
            	    else totalDMmin = totalDMmin * (period - 1) / period;
            	    if(series.getClose(i - 1) - series.getClose(i) > 0)
            	    	//L_i - L_(i-1) < C_(i-1) - C_i
            	    	if(series.getLow(i) - series.getLow(i - 1) < series.getClose(i - 1) - series.getClose(i)) 
            	    		totalDMplus = (totalDMplus * (period - 1) + series.getClose(i - 1) - series.getClose(i)) / period;
            	    	else totalDMplus = totalDMplus * (period - 1) / period;
            	    else totalDMplus = totalDMplus * (period - 1) / period;

    	    		values[0][i] = totalDMmin * 100 / totalTR;	// +DI
    	    		values[1][i] = totalDMplus * 100 / totalTR;	// -DI
    	    		
    	    		// ADX starts at bar 2 * period, the first bar with period bars of smoothed
    	    		// values after the seed bar; with period 3 it averages the DX of bars 6, 5 and
    	    		// 4.
    	    		if(i == 2 * period) {
            		    //第一筆ADX為前period筆DX的平均
    	    		    DX[0] = 0;
            		    for(int c = i; c > i - period; c--) {
    	    				// DX is |values[0] - values[1]| * 100 / (values[0] + values[1]) for
    	    				// each bar in the window.
    	    				DX[1] = (values[0][c] - values[1][c]) * 100 / (values[0][c] + values[1][c]);
                    		if(DX[1] < 0) DX[1] = -DX[1]; //abs
                    		DX[0] += DX[1];	//total
            		    }
            		    values[2][i] = DX[0] / period;

    	    		}
            	    else if(i > 2 * period) {
        				//DX = abs((+DI) - (-DI)) * 100 / ((+DI) + (-DI))
        	    		DX[1] = (values[0][i] - values[1][i]) * 100 / (values[0][i] + values[1][i]);
                		// After the first ADX, each value smooths the previous one: (prev *
                		// (period - 1) + DX) / period.
                		if(DX[1] < 0) DX[1] = -DX[1]; //abs
						//ADX = (前一筆ADX * (period - 1) + DX) / period
                		values[2][i] = (values[2][i - 1] * (period - 1) + DX[1]) / period;
            	    }
        		}
        	}
        }
    }
	
    public int getSeriesCount() {
        return lineCount;
    }

    public String getValueText(int index, ViewRange viewRange) {
        // With no cursor, the text reports the last bar.
        int position = viewRange.cursorIndex;

        if (position == -1) {
        	position = dataCount - 1;
        }
        
		StringBuffer s = new StringBuffer();
		
		//signature
		switch (index) {
			case 0: s.append("+DI"); break;
			case 1: s.append("-DI"); break;
			case 2: s.append("ADX"); break;
		}
		// Builds text such as +DI14:25.30; the numeric part is appended only when data exists.
		s.append(String.valueOf(period) + ":");
		
		if (series != null && dataCount > 0) {
	        double v = values[index][position];
			s.append(valueFormat.format(v));
		}
		
		return s.toString();
    }
    
    //get settings value
    @Override
	public IndicatorSettings getParams() {
		// Returns the same object last passed to setParameters, not a copy.
		return settings;
	}
	
    @Override
	public IndicatorSettings createParameters() {
		// A fresh PeriodParam; it has no effect until passed to setParameters.
		return new PeriodParam();
	}
	
    public String getName() {
        return indicatorName;
    }

    //get main grid Lines value range
    public void measureValueScale(ChartArea mainArea, ChartArea statusArea, ViewRange viewRange, ValueRange range) {
    	if (series != null && dataCount > 0) {
            int start = Math.max(0, viewRange.startIndex);
            int end = Math.min(dataCount - 1, viewRange.startIndex + mainArea.width / viewRange.barWidth + 1);

            range.max = Double.MIN_VALUE;
            range.min = Double.MAX_VALUE;
            
            // All three lines share one scale, scanned over the visible bars.
            for(int s = 0; s < lineCount; s++) {
                for (int index = start; index <= end; index++) {
                    range.max = Math.max(range.max, values[s][index]);
                    range.min = Math.min(range.min, values[s][index]);
                }
            }
            // If max never rose above its sentinel, for example when every visible value is still
            // 0 before period, the scale top falls back to 99; min falls back to -0.0 the same
            // way.
            if(range.max == Double.MIN_VALUE) range.max = 99;
            if(range.min == Double.MAX_VALUE) range.min = -0.0;

            // Kept for measureValueScaleWidth, which formats both bounds to size the scale.
            offset = range.max;
            spacing = range.min;
    	}
    }

	public int measureValueScaleWidth() {
        paint.reset();
        paint.setTextSize(textSize);
        String maxOffsetString = valueFormat.format(offset);
        int topValueWidth = (int) (paint.measureText(maxOffsetString) + 8);
        String minOffsetString = valueFormat.format(spacing);
        int bottomValueWidth = (int) (paint.measureText(minOffsetString) + 8);
        // The wider of the two formatted bounds, each with 8 pixels of margin.
        return topValueWidth > bottomValueWidth ? topValueWidth : bottomValueWidth;
	}
	
	//new data value come, update all values. 
    public void onDataChange(ChartData data, int index) {
        // Every change rebuilds all values from bar 0 and ignores index; null or non-OhlcSeries
        // data leaves the old series in place.
        if(data instanceof OhlcSeries) {
            series = (OhlcSeries)data;
            updateValues();
        }
    }

    //first coming data value
    public void onDataInit(ChartData data) {
        if(data instanceof OhlcSeries) {
            series = (OhlcSeries)data;
            updateValues();
        }
    }

    /**
     * 繪製指標的圖表。
     * @param canvas 要繪製圖形的畫布。
     * @param chartArea 圖表主繪圖區的尺寸。
     * @param viewRange 圖表視角範圍。
     * @param range 要繪製的圖表的值域範圍。
     */
    public void onDrawChart(Canvas canvas, ChartArea chartArea, ViewRange viewRange, ValueRange range) {
        //畫框線
        int i;
        
        paint.reset();
        paint.setColor(-12961222);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, chartArea.width - 1, chartArea.height - 1, paint);

        //畫粗格線
        paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        paint.setColor(ChartColors.axisColor);
        paint.setStrokeWidth(ChartPainter.gridStrokeWidth);
        // Integer division as in the other indicators: height 101 with 4 grid lines gives 100 / 5
        // = 20, putting lines at 20, 40, 60 and 80.
        float yGrid = (chartArea.height - 1) / (gridCount + 1);
        for (i = 1; i <= gridCount; i++) {
            canvas.drawLine(0, i * yGrid, chartArea.width, i * yGrid, paint);
        }

        if (series != null && dataCount > 0) {
            // Reset drops the grid's dash, colour and width; the cursor below sets its own.
            paint.reset();
            
            for (i = 0; i < lineCount; i++) {
        		// Each line's colour comes from ChartPainter.getColor with its index, so line
        		// order fixes its colour.
        		ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(i), chartArea.width, chartArea.height, viewRange, range, values[i], period);
            }

            int cursorIndex = viewRange.cursorIndex;

            //畫游標
            if (cursorIndex != -1) {
            	i = cursorIndex;
                //畫游標
                int CURSOR_START = viewRange.startIndex;
                int CURSOR_UNIT = viewRange.barWidth;
                // Doubled then halved to keep an integer centre: barWidth 5, three bars past
                // startIndex, gives 5 * 2 * 3 + 4 = 34 and 34 / 2 = 17.
                int cx = CURSOR_UNIT * 2 * (i - CURSOR_START) + CURSOR_UNIT - 1;

                paint.setColor(ChartColors.upColor);
                paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
	    		canvas.drawLine(cx / 2, 0, cx / 2, chartArea.height, paint);
            }
        }
    }

    public void onDrawScale(Canvas canvas, ChartArea mainArea, ViewRange viewRange, ValueRange range) {
        if (series == null) {
			return;
		}
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 0.125 shows as 0.13 rather than
        // 0.12.
        rateFormat.setRoundingMode(RoundingMode.HALF_UP);

        //畫指標標尺
		ChartPainter.drawAxisLabels(canvas, mainArea, viewRange, range, textSize, gridCount, rateFormat);
	}

	/**
	 * 指示指標在當前資料內容的情況下是否在游標資料點產生交易訊號。
	 * @param position 線條索引。
	 * @param viewRange 圖表視角範圍。
	 * @return 0 無任何訊號 	1 買入訊號	-1 賣出訊號
	 */
	public int getSignal(int position, ViewRange viewRange) {
		if (series != null && dataCount > 0) {			
			int index = viewRange.cursorIndex;
			if (index == -1) {
				index = dataCount - 1;
			}
			// position picks the line and index the bar: a value below the previous bar's gives
			// -1, above gives 1, and an equal value or bar 0 gives 0.
			double current = values[position][index];
			if (index > 0) {
				double prev = values[position][index - 1];
				if (prev > current) {
					return -1;
				}
				else if (prev < current) {
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * 設定指標圖表 grid Lines 數量
	 * @param padding - grid Lines
	 */
	public void setPadding(int padding) {
		// Number of dashed grid lines, 4 by default.
		this.gridCount = padding;
	}

    //setting values
	@Override
	public void setParameters(IndicatorSettings param) {
		// The argument must be a PeriodParam, or the cast throws ClassCastException; a new period
		// recomputes every value at once.
		settings = (PeriodParam)param;
		this.period = settings.value;
		updateValues();
	}
}
