/*
 * Draws a line through each bar's high value from an OhlcSeries, with a frame, dashed grid lines,
 * labels at the highest and lowest visible highs, a horizontal mark at the last bar's high and a
 * cursor crosshair. onDataInit loads the series and scans every high into maxValue and minValue,
 * and onDataChange widens those extremes from one new bar. measureValueScale fits the visible
 * highs into the ValueRange that onDrawChart and onDrawScale then map to pixels. onDrawChart and
 * measureValueScaleWidth reset and reuse the one paint field. The signal, settings, value-text and
 * series-count queries return fixed answers that do not depend on the data.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

/**
 * 收盤價指標。
 */
public class CloseLineIndicator extends BaseIndicator {
	/**
	 * Display name read from the shared properties under FORMULA_NAME_CLOSE_LINE and returned by
	 * getName.
	 */
	public static String formulaName = properties.getProperty("FORMULA_NAME_CLOSE_LINE");
	private OhlcSeries series;				//資料
	/**
	 * Taken from series.getOffset(); every index window below is clamped to dataCount - 1.
	 */
	private int dataCount;				//資料個數
	
	private DecimalFormat valueFormat;	//數值顯示的格式
	/**
	 * Extremes over all bars, not only the visible ones; of the two, only maxValue is read, by
	 * measureValueScaleWidth to size the scale text.
	 */
	private double maxValue, minValue;	//所有收盤價的最大、最小值

	private Paint paint;		//繪圖用的類別Paint
	/**
	 * Number of dashed horizontal grid lines inside the frame, 3 by default and replaced through
	 * setPadding.
	 */
	private int gridCount; 								//粗格線的個數
	
	/**
     * 建構子
     */
    public CloseLineIndicator() {
    	super();
		series = null;
		valueFormat = new DecimalFormat("0.00");
		maxValue = minValue = 0;
        paint = new Paint();
        
        gridCount = 3;
	}
    
    /**
     * 重新計算最大值和最小值
     */
    private synchronized void updateExtremes() {
        // Full rescan: both extremes are seeded with bar 0's high, then bars 1 to dataCount - 1
        // are compared. With a null series dataCount stays 0 and the previous extremes are kept.
        dataCount = 0;
        if (series != null) {
        	dataCount = series.getOffset();

            maxValue = series.getHigh(0);
            minValue = series.getHigh(0);
            for(int i = 1; i < dataCount; i++) {
            	double v = series.getHigh(i);
            	if(maxValue < v) maxValue = v;
            	if(minValue > v) minValue = v;
            }
        }
    }
	
    @Override
    public void setParameters(IndicatorSettings param) {
        // The settings argument is not read; the call only rescans the extremes from the current
        // series.
        updateExtremes();
    }
    
    public void setPadding(int padding) {
    	gridCount = padding;
    }
    
    public String getName() {
        return formulaName;
    }

    public void measureValueScale(ChartArea mainArea, ChartArea statusArea, ViewRange viewRange, ValueRange range) {	
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textPixelHeight = metrics.bottom - metrics.top;
        
        //計算指標值域
        if (series != null && dataCount > 0) {
            // Visible window runs from startIndex to the number of bars fitting across the width
            // plus one, clamped to the data. Width 300, barWidth 6 and startIndex 10 give end 10 +
            // 50 + 1 = 61. With no series or no bars, range is left as the caller passed it.
            int start = Math.max(0, viewRange.startIndex);
            int end = Math.min(dataCount - 1, viewRange.startIndex + mainArea.width / viewRange.barWidth + 1);

            range.max = series.getHigh(start);
            range.min = series.getHigh(start);
            for (int index = start + 1; index <= end; index++) {
                range.max = Math.max(range.max, series.getHigh(index));
                range.min = Math.min(range.min, series.getHigh(index));
            }

            //畫面上下各留一個字高的空隙
            double valueRangeSize = (range.max - range.min) / (mainArea.height - 2 * textPixelHeight);
            // Widen by one text height's worth of value on each side: highs 100..110, height 120
            // and text height 10 give (110 - 100) / (120 - 20) = 0.1 per pixel, so the range
            // becomes 99..111.
            range.max += textPixelHeight * valueRangeSize;
            range.min -= textPixelHeight * valueRangeSize;
        }
    }

	@Override
	public int measureValueScaleWidth() {
        // Width of the all-bars maximum in two-decimal text, plus 8 pixels of margin.
        paint.reset();
        paint.setTextSize(textSize);
        String maxValueString = valueFormat.format(maxValue);
        int valueScaleWidth = (int) (paint.measureText(maxValueString) + 8);
        return valueScaleWidth;	
	}
	
    /**
     * Incremental update for one bar: the extremes can only move outward here, never inward, and
     * dataCount follows the series offset. Data that is neither null nor an OhlcSeries is ignored.
     */
    public void onDataChange(ChartData data, int index) {
        if (data == null) {
            series = null;
            updateExtremes();
        }
        else if(data instanceof OhlcSeries) {
            if(series != data) series = (OhlcSeries)data;
            double v = series.getHigh(index);
            if (maxValue < v) maxValue = v;
            if (minValue > v) minValue = v;
            dataCount = series.getOffset();
        }
    }

    /**
     * Replaces the series and rescans every bar; null clears it and leaves dataCount 0, so the
     * drawing methods skip the data.
     */
    public void onDataInit(ChartData data) {
        if (data == null) {
            series = null;
            updateExtremes();
        }
        else if(data instanceof OhlcSeries) {
            series = (OhlcSeries)data;
            updateExtremes();
        }
    }

    public void onDrawChart(Canvas canvas, ChartArea chartArea, ViewRange viewRange, ValueRange range) {
        //畫框線
        paint.reset();
        // Frame and grid are drawn even when there is no data.
        paint.setColor(-12961222);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, chartArea.width - 1, chartArea.height - 1, paint);

        //畫粗格線
        paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        // Both operands are int, so the division truncates before widening to float: height 101
        // with 3 grid lines gives 100 / 4 = 25, putting lines at 25, 50 and 75.
        float yGrid = (chartArea.height - 1) / (gridCount + 1);
        for (int gi = 1; gi <= gridCount; gi++) {
            canvas.drawLine(0, gi * yGrid, chartArea.width, gi * yGrid, paint);
        }
        
		if (series != null && dataCount > 0) {
			// Reset drops the dash effect and frame colour before the data line is drawn.
			paint.reset();
			paint.setTextSize(textSize);
			
			//畫線
			int start = Math.max(0, viewRange.startIndex - 1);
			// The line starts one bar before startIndex, at slot -1 left of the area, so the first
			// visible bar has a segment coming into it; end matches the window in
			// measureValueScale.
			int end = Math.min(dataCount - 1, viewRange.startIndex + chartArea.width / viewRange.barWidth + 1);

			float x = 0, y = 0;
			float px = 0, py = 0;
	        // Pixels per value unit across the full area height.
	        double valueUnit = (double)(chartArea.height) / (range.max - range.min);
	        for(int i = start; i <= end; i++) {
	            int slot = i - viewRange.startIndex;
	            float xBegin = viewRange.barWidth * slot;
	            float xEnd = viewRange.barWidth * (slot + 1) - 1;
	            // x is the slot centre. Step 6 and slot 2 give xBegin 12, xEnd 17, x 14.5.
	            x = (xBegin + xEnd) / 2;
	            // Range 90..110 on height 200 gives 10 pixels per unit, so a high of 105 lands at
	            // y 200 - 15 * 10 = 50.
	            y = (float)(chartArea.height - (series.getHigh(i) - range.min) * valueUnit);
				
	            //畫線
	            if (i > start) {
	            	//畫線顏色：上漲紅色、下跌綠色、持平白色
	            	if (py > y) paint.setColor(Color.RED);
	            	else if (py < y) paint.setColor(Color.GREEN);
	            	else paint.setColor(Color.WHITE);
	            	
	                // Screen y grows downward, so py > y means this high is above the previous
	                // one: the segment is red when up, green when down and white when equal.
	                canvas.drawLine(px, py, x, y, paint);
	            }
	            
	            //px、py做為下一段線的起點
	            px = x;
	            py = y;
			}
			
			//畫最大值和最小值的文字
			//最大值和最小值
			double maxValue = Double.MIN_VALUE;
			double minValue = Double.MAX_VALUE;
			//x軸座標
			float xMax = 0, xMin = 0;
			
			//搜尋最大值最小值及其x軸座標
			start = Math.max(0, viewRange.startIndex);
			// Rescan only the visible bars, without the extra leading bar; the strict comparisons
			// keep the first bar that reaches each extreme.
			end = Math.min(dataCount - 1, viewRange.startIndex + chartArea.width / viewRange.barWidth + 1);
			for(int i = start; i <= end; i++) {
				int slot = i - viewRange.startIndex;
	            // Integer centre of the slot. Step 6 and slot 2 give 12 + 2 = 14.
	            x = slot * viewRange.barWidth + (viewRange.barWidth - 1) / 2;
				double value = series.getHigh(i);
				//搜尋最大值資訊。
				if (maxValue < value) {
					xMax = x;
					maxValue = value;
				}			
				//搜尋最小值資訊。
				if (minValue > value) {
					xMin = x;
					minValue = value;
				}
			}
			
			// The maximum's label goes at y 0 in red and the minimum's at the area height in
			// green, each at its bar's x and with the area bounds from getBounds.
			Rect boundary = getBounds(chartArea);
			//畫最大值
			ByteCodec.drawLabel(canvas, paint, 4, Color.RED, Color.TRANSPARENT, valueFormat.format(maxValue), 0, xMax, 1, 0, boundary, null);					
			//畫最小值
			ByteCodec.drawLabel(canvas, paint, 4, Color.GREEN, Color.TRANSPARENT, valueFormat.format(minValue), 0, xMin, 2, chartArea.height, boundary, null);
			
			//畫最後一筆數值的標線
	        valueUnit = chartArea.height / (range.max - range.min);
	        // Horizontal mark at the last bar's high, drawn whether or not that bar is in view.
	        double price = series.getHigh(dataCount - 1);
	        int labelY = (int) (chartArea.height - (price - range.min) * valueUnit);
            paint.setColor(ChartColors.downFillColor);
            canvas.drawLine(0, labelY, chartArea.width, labelY, paint);
	        
	        //畫游標文字標線
	        int cursorIndex = viewRange.cursorIndex;
	        if (cursorIndex != -1) {
	            //畫游標
	            int viewStart = viewRange.startIndex;
	            int barWidth = viewRange.barWidth;
	            // Doubled and later halved so an odd barWidth keeps an integer centre: barWidth 6,
	            // two bars past startIndex, gives 6 * 2 * 2 + 5 = 29 and 29 / 2 = 14, the same x
	            // as the label pass.
	            int cx = barWidth * 2 * (cursorIndex - viewStart) + barWidth - 1;
	            
	            // Crosshair: a horizontal line at the cursor bar's high and a vertical line
	            // through its centre.
	            int cursorY = (int) (chartArea.height - (series.getHigh(cursorIndex) - range.min) * valueUnit);
	            paint.setColor(ChartColors.upColor);
	            paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
	    		canvas.drawLine(0, cursorY, chartArea.width, cursorY, paint);
	    		canvas.drawLine(cx / 2, 0, cx / 2, chartArea.height, paint);
	        }
		}
	}

    public void onDrawScale(Canvas canvas, ChartArea mainArea, ViewRange viewRange, ValueRange range) {
        // Without a series nothing is drawn, not even the axis labels.
        if (series  == null) {
			return;
		}

        //畫指標標尺	
		ChartPainter.drawAxisLabels(canvas, mainArea, viewRange, range, textSize, gridCount, valueFormat);
		
		//畫指標值域
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		// Drawn only when at least one bar exists: the last bar's high in two-decimal text, placed
		// at that high's y.
		int lastIndex = dataCount;		
		if (lastIndex > 0) {
			double yUnit = (double)(mainArea.height) / (range.max - range.min);
			
			if (series != null) {
				//畫收盤文字標線
				double price = series.getHigh(lastIndex - 1);
				String closePriceText = valueFormat.format(price);
		        int labelY = (int) (mainArea.height - (price - range.min) * yUnit);
		        // The two highlight rectangles lie just outside the area, one above the top edge
		        // and one below the bottom edge.
		        Rect highlight[] = {new Rect(0, -1, mainArea.width, -2), 
		        		new Rect(0, mainArea.height + 1, mainArea.width, mainArea.height + 1 + 1)};
		        
		        ByteCodec.drawScaleLabel(canvas, textPaint, 4, Color.BLACK, -4671304, closePriceText, 2, mainArea.width, 0, labelY, getBounds(mainArea), highlight,  ByteCodec.SHADOW, true);
				
				//畫游標文字標線
				int cursorIndex = viewRange.cursorIndex;
				if (cursorIndex != -1) {
					// The cursor label shows the cursor bar's high in its own colours and has no
					// highlight rectangles.
					price = series.getHigh(cursorIndex);
					yUnit = mainArea.height / (range.max - range.min);
	
	                String cursorPriceText = valueFormat.format(price);
	                labelY = (int) (mainArea.height - (price - range.min) * yUnit);
	                ByteCodec.drawScaleLabel(canvas, textPaint, 4, ChartColors.downColor, ChartColors.upFillColor, cursorPriceText, 2, mainArea.width, 0, labelY, getBounds(mainArea), null, ByteCodec.SHADOW, true);
	            }
			}
		}	
	}

	/**
	 * 取得指標的系列線條數。
	 * @return 系列線條數。
	 */
	@Override
	public int getSeriesCount() {
		return 0;
	}
	
	/**
	 * 指示指標在當前資料內容的情況下是否在指定資料點產生交易訊號。
	 * @param position 線條索引。
	 * @param viewRange 圖表視角範圍。
	 * @return 0 無任何訊號 	1 買入訊號	-1 賣出訊號
	 */
	@Override
	public int getSignal(int position, ViewRange viewRange) {
		return 0;
	}

	/**
	 * 取得指標的參數設定。
	 * @return 指標的參數設定
	 */
	@Override
	public IndicatorSettings getParams() {
		return null;
	}

	/**
	 * 取得指定線條在游標資料點的數值文字。
	 * @param index 指定的線條索引。
	 * @param viewRange 圖表視角範圍。
	 * @return 指定線條在游標資料點的數值文字。
	 */
	@Override
	public String getValueText(int index, ViewRange viewRange) {
		return "";
	}
	
	/**
	 * 建立一個新的指標參數設定實體。
	 * @return 指標參數設定。
	 */
	@Override
	public IndicatorSettings createParameters() {
		return null;
	}
}
