/*
 * Parses a one-column TextSeries into a numeric array and draws it as a single line over a dashed
 * grid, with a vertical cursor line and axis labels at two decimals. onDataInit, which
 * onDataChange also reaches, fills values, rowCount, maxValue and the enabled flag.
 * measureValueScale then scans the visible rows for the vertical range, and onDrawChart and
 * onDrawScale draw from that same state. Until data is loaded, the series, cursor and labels are
 * skipped, though the grid is still drawn.
 */
package com.drateto.finance.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.TextSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;

import java.text.DecimalFormat;

/**
 * BullishRate 指標：以折線繪製資料欄位
 * @see TextSeries
 */
public class BullishRateIndicator extends BaseIndicator {

	/**
	 * Read from the inherited properties when the class loads; the label becomes the prefix of the
	 * single value format built in the constructor.
	 */
	public static String bullishRateTitle = properties.getProperty("BullishRate");
	public static String bullishRateLabel = properties.getProperty("BullishRateLabel1");

	private TextSeries dataSet = null;
	/**
	 * Largest column-0 value seen while parsing. It starts at 0, so it never goes below 0, and
	 * only measureValueScaleWidth reads it.
	 */
	private double maxValue = 0;
		
	private Paint drawPaint = new Paint();
	
	private int columnCount = 1;   // 資料欄位數
	private int rowCount;          // 資料筆數
	private double[][] values;

	/**
	 * Layout mode passed to the grid and axis-label painters; setPadding replaces the default of
	 * 4.
	 */
	private int drawMode = 4;
	
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	/**
	 *  Constructor
	 */
	public BullishRateIndicator() {
		// 定義顯示 value label
		formats = new String[] { 
		    bullishRateLabel + ":%s"
		};
	}
	
	@Override
	public int getSeriesCount() { return columnCount; }
	
	@Override
	public String getValueText(int index, ViewRange viewRange) { 
		
		return formatValue(index, viewRange, values); 
	}   

	@Override
	public void setPadding(int mode) {
		this.drawMode = mode;
    }
		
	@Override
	public String getName() { return bullishRateTitle; }
	
	@Override
	public void measureValueScale(ChartArea panel, ChartArea scalePanel, ViewRange viewRange, ValueRange range) {
		// Any exception in the scan, such as a zero barWidth or an index past the array, falls
		// back to a 0 to 1 range.
		try {
			if (dataSet!=null && rowCount>0) {
				// 所有欄位在ViewRange 範圍內的最大值，最小值固定為0
				int start = Math.max(0, Math.min(rowCount-2, viewRange.startIndex));
				// Example: rowCount 100, startIndex 95, width 200 and barWidth 10 give start = 95
				// and end = min(99, 116) = 99, so the scan stays inside the array.
				int end   = Math.min(rowCount-1, viewRange.startIndex+panel.width/viewRange.barWidth+1);
				// Starting at Long.MIN_VALUE lets any parsed value, negatives included, replace
				// it.
				range.max = Long.MIN_VALUE;
				for(int kk=start; kk<=end; kk++) {
					for(int jj=0; jj<columnCount; jj++) {
						if (range.max<values[kk][jj]) range.max=values[kk][jj];
					}
				}
				range.min = 0;
				// 補上當資料為0時，值域範圍錯誤(-9223372036854775808.0 ~ 1.0)或NaN問題
				if (range.max==Long.MIN_VALUE) {
					range.max = range.min + 1;
				}
			}
		} catch(Exception e) {
			// prevent no value error
			range.min = 0;
			range.max = 1;
		}
	}

	@Override
    /**
     * Calculate text width for scale
     *   以max value的長度計算
     */
	public int measureValueScaleWidth() {
		// The paint is shared with the cursor drawing, so it is reset first. Example: a maxValue
		// of 3.5 formats as "3.50", and 8 pixels of margin are added to its measured width.
		drawPaint.reset();
		drawPaint.setTextSize(textSize);
		// 計算數字長度
		String maxText = decimalFormat.format(maxValue);
		return (int)(drawPaint.measureText(maxText) + 8);
	}

	@Override
    public void onDataChange(ChartData data, int source) {
		// The same parse as onDataInit.
		if (data instanceof TextSeries) {
			// The source argument is ignored; data of any other type leaves the current state
			// unchanged.
			onDataInit(data);
        }
    }
        
    @Override
    public void onDataInit(ChartData data) {    // 取得資料
        // Null clears all parsed state so the draw methods skip the series. A non-null value that
        // is not a TextSeries changes nothing.
        if(data == null) {
        	dataSet = null;
    		maxValue = 0;
        	rowCount = 0;
        	values = null;
        } else if ( (data instanceof TextSeries) ) {
        	dataSet = (TextSeries)data;
    		maxValue = 0;
        	rowCount = dataSet.getOffset();
        	values = new double[rowCount][columnCount];
        	// enabled is cleared before parsing and set only when a cell in the last row fails to
        	// parse; drawLineSeriesMulti receives it.
        	enabled = false;
        	for(int row=0; row<rowCount; row++) {
        		for(int col=0; col<columnCount; col++) {
        			try {
        				values[row][col] = Double.parseDouble( dataSet.getCell(row, col) );
        			} catch(Exception ex) {
        				// A cell that fails to parse, including a null cell, is stored as 0.
        				values[row][col] = 0;
        				// 最後一筆無法解析時設定旗標
        				if (row==rowCount-1) enabled=true;
        			}
        			if (col==0 && maxValue<values[row][col]) maxValue = values[row][col];
        		}
			}			
        }
    }
        
    @Override
    public void onDrawChart(Canvas canvas, ChartArea panel, ViewRange viewRange, ValueRange valueRange) {
    	// draw grid
    	ChartPainter.drawDashedGrid(canvas, panel, drawMode);
    	// draw data
        if ((dataSet!=null && rowCount>0) && values!=null) {
        	  
            // draw data series k 
        	drawPaint.reset();
        	// Draws column 0 in the first painter color, scaled to the range that
        	// measureValueScale produced.
        	ChartPainter.drawLineSeriesMulti(canvas, 
                                      ChartPainter.getColor(0), 
                                      panel.width, panel.height,
                                      viewRange,   valueRange,   
                                      values,      0, enabled);
            
            // draw cursor
            int start = viewRange.startIndex;
            int maxX = ( (rowCount - 1) - start ) * viewRange.barWidth * 2 + viewRange.barWidth - 1;
            maxX = maxX / 2;
            int cursor = viewRange.cursorIndex;
        	// A cursorIndex of -1 means no cursor. Otherwise the line sits at the bar centre: with
        	// barWidth 10 and the cursor 3 bars after start, (60 + 9) / 2 = 34 in integer math
        	// before the float conversion.
        	if (cursor != -1) {
        		float x = ( viewRange.barWidth * 2 * (cursor - start) + viewRange.barWidth - 1 ) / 2;
                drawPaint.setColor(ChartColors.upColor);
                drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
                canvas.drawLine(x, 0, x, panel.height, drawPaint);
            }

        }
    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea panel, ViewRange viewRange, ValueRange valueRange) {
    	if ((dataSet!=null)) {
    		// draw axis labels
    		ChartPainter.drawAxisLabels(canvas, panel, viewRange, valueRange, textSize, drawMode, decimalFormat);
    	}
    }

	@Override
	public int getSignal(int index, ViewRange viewRange) { 
		return trendAt(index, viewRange, values); 
	}

	@Override
	public IndicatorSettings getParams() {
		// getParams and createParameters return null and setParameters ignores its argument, so
		// this indicator has no adjustable settings.
		return null;
	}

	@Override
	public void setParameters(IndicatorSettings params) {
		
	}

	@Override
	public IndicatorSettings createParameters() {
		return null;
	}   
   	
}
