/*
 * Parses a two-column TextSeries and draws column 1 as up/down bars, with column 0 drawn as a line
 * on top of them. It also draws a dashed grid, a cursor line and axis labels with up to three
 * decimals. onDataInit, which onDataChange also reaches, fills values, rowCount, maxValue and the
 * enabled flag. measureValueScale writes the column-0 range into the caller's range and keeps the
 * column-1 range in rangeBounds. The bars therefore scale to whatever rangeBounds the last
 * measureValueScale call left.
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
 * BullishRemain 指標：第1欄繪製為柱狀圖，第0欄繪製為折線
 * @see TextSeries
 */
public class BullishRemainIndicator extends BaseIndicator {

	public static String bullishRemainTitle = properties.getProperty("BullishRemain");
	public static String bullishRemainLabel1 = properties.getProperty("BullishRemainLabel1");
	public static String bullishRemainLabel2 = properties.getProperty("BullishRemainLabel2");

	private TextSeries dataSet = null;
	private double maxValue = 0;
		
	private Paint drawPaint = new Paint();
	
	/**
	 * Column 0 feeds the line and column 1 the bars, so each row of values has two entries.
	 */
	private int columnCount = 2;   // 資料欄位數
	private int rowCount;          // 資料筆數
	private double[][] values;

	private int drawMode = 4;
	
	/**
	 * Vertical range used only for the bar column. The line uses the range the caller passes to
	 * onDrawChart.
	 */
	private ValueRange rangeBounds = new ValueRange();
	
	/**
	 *  Constructor
	 */
	public BullishRemainIndicator() {
		// valueFormat is inherited. "0.###" drops trailing zeros, so 1234.5 formats as "1234.5" in
		// both the labels and the scale width.
		valueFormat = new DecimalFormat("0.###");
		// 定義繪圖顯示 value label
		formats = new String[] { 
			bullishRemainLabel1 + ":%s" + pageLabel,
			bullishRemainLabel2 + ":%s" + pageLabel
		};
		// Alternative formats, one per column, with the HUNDMILLION property as suffix in place of
		// pageLabel.
		altFormats = new String[] { 
			bullishRemainLabel1 + ":%s" + properties.getProperty("HUNDMILLION"),
			bullishRemainLabel2 + ":%s" + properties.getProperty("HUNDMILLION")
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
	public String getName() { return bullishRemainTitle; }
	
	@Override
	public void measureValueScale(ChartArea panel, ChartArea scalePanel, ViewRange viewRange, ValueRange range) {
		try {
			if (dataSet!=null && rowCount>0) {
				// Column 該2筆欄位的最大值、最小值，在ViewRange 範圍內
				int start = Math.max(0, Math.min(rowCount-2, viewRange.startIndex));
				// Example: rowCount 100, startIndex 95, width 200 and barWidth 10 give start 95
				// and end min(99, 116) = 99.
				int end   = Math.min(rowCount-1, viewRange.startIndex+panel.width/viewRange.barWidth+1);
				// Both ranges are seeded from the start row, not from 0, so either minimum can be
				// negative.
				range.max = values[start][0];
				range.min = values[start][0];
				rangeBounds.max = values[start][1];
				rangeBounds.min = values[start][1];
				for(int kk=start+1; kk<=end; kk++) {
					// 最後一筆兩欄皆為0時不列入最小值
					if (range.max<values[kk][0]) range.max=values[kk][0];
					// If the last row parsed as 0 and 0, a visible minimum of 5 stays 5 instead of
					// dropping to 0, so a blank final row does not stretch the scale. Maxima still
					// include that row.
					if (range.min>values[kk][0] && !(kk==rowCount-1 && values[kk][0]==0 && values[kk][1]==0)) range.min=values[kk][0];
					
					if (rangeBounds.max<values[kk][1]) rangeBounds.max=values[kk][1];
					if (rangeBounds.min>values[kk][1] && !(kk==rowCount-1 && values[kk][0]==0 && values[kk][1]==0)) rangeBounds.min=values[kk][1];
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
		// The paint is shared with the cursor drawing, so it is reset before the text size is
		// applied; 8 pixels are added as margin.
		drawPaint.reset();
		drawPaint.setTextSize(textSize);
		// 計算數字長度
		String maxText = valueFormat.format(maxValue);
		return (int)(drawPaint.measureText(maxText) + 8);
	}

	@Override
    public void onDataChange(ChartData data, int source) {
		// The same parse as onDataInit.
		if (data instanceof TextSeries) {
			// The source argument is ignored, and data of any other type leaves the state
			// unchanged.
			onDataInit(data);
        }
    }
        
    @Override
    public void onDataInit(ChartData data) {    // 取得資料
        // Null clears the parsed state. A non-null value that is not a TextSeries changes nothing.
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
        	// The flag is cleared first and set only when a last-row cell in either column fails
        	// to parse; the line painter receives it.
        	enabled = false;
        	for(int row=0; row<rowCount; row++) {
        		for(int col=0; col<columnCount; col++) {
        			try {
        				values[row][col] = Double.parseDouble( dataSet.getCell(row, col) );
        			} catch(Exception ex) {
        				// Unparseable cells, null included, become 0, which the measureValueScale
        				// exclusion of an all-zero last row relies on.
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
        	// draw column chart
        	ChartPainter.drawUpDownBars(canvas, 
        			                panel.width, panel.height, 
        			                viewRange, rangeBounds,	values, 
        			                1);
            // draw data series 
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
        	// -1 means no cursor. Example: barWidth 10 and cursor 3 bars after start give (60 + 9)
        	// / 2 = 34 in integer math.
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
    		ChartPainter.drawAxisLabels(canvas, panel, viewRange, valueRange, textSize, drawMode, valueFormat);
    	}
    }

	@Override
	public int getSignal(int index, ViewRange viewRange) { 
		return trendAt(index, viewRange, values); 
	}

	@Override
	public IndicatorSettings getParams() {
		// No adjustable settings: both parameter getters return null and setParameters ignores its
		// argument.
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
