/*
 * Parses a one-column TextSeries into a numeric array and draws it with ChartPainter.drawSignBars
 * over a dashed grid. It adds a vertical cursor line, and the axis labels and scale width use two
 * decimals. onDataInit, which onDataChange also reaches, fills values, rowCount and maxValue.
 * measureValueScale finds the largest visible value with the minimum held at 0, and the draw
 * methods read the same state. A failed parse stores 0 and sets no flag.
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
 * DayTradingRate 指標：以柱狀圖繪製第0欄資料
 *  
 * @see TextSeries
 */
public class DayTradingRateIndicator extends BaseIndicator {

	/**
	 * Loaded from the inherited properties at class load; the label prefixes the single value
	 * format.
	 */
	public static String dayTradingRateTitle = properties.getProperty("DayTradingRate");    // 當沖交易率
	public static String dayTradingRateLabel = properties.getProperty("DayTradingRateLabel1"); // 當沖交易率 

	private TextSeries dataSet = null;
	/**
	 * Largest column-0 value, starting at 0; it sizes the scale width only.
	 */
	private double maxValue = 0;
		
	private Paint drawPaint = new Paint();
	
	private int columnCount = 1;   // 資料欄位數
	private int rowCount;          // 資料筆數
	private double[][] values;

	/**
	 * Layout mode for the grid and axis-label painters; setPadding replaces the default.
	 */
	private int drawMode = 4;
	
	/**
	 * Two fixed decimals for the axis labels and for the width measurement, so 7.1 is measured as
	 * "7.10".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	/**
	 *  Constructor
	 */
	public DayTradingRateIndicator() {
		// 定義繪圖顯示 value label
		formats = new String[] { 
			dayTradingRateLabel + ":%s"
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
	public String getName() { return dayTradingRateTitle; }
	
	@Override
	public void measureValueScale(ChartArea panel, ChartArea scalePanel, ViewRange viewRange, ValueRange range) {
		try {
			if (dataSet!=null && rowCount>0) {
				// Column 0在ViewRange 範圍內的最大值，最小值固定為0
				int start = Math.min(rowCount-1, Math.max(0, viewRange.startIndex));
				int end   = Math.min(rowCount-1, viewRange.startIndex+panel.width/viewRange.barWidth+1);
				// If values is null, the method returns early and leaves the range exactly as the
				// caller passed it.
				if (values == null) return;
				range.max = values[start][0];
				for(int kk=viewRange.startIndex+1; kk<=end; kk++) {
					if (range.max<values[kk][0]) range.max=values[kk][0];
				}
				// The minimum is always 0 here, even when visible values are negative.
				range.min = 0;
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
		// The paint is shared with the cursor drawing, so it is reset first; 8 pixels are added to
		// the text width as margin.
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
			// The source argument is ignored; other data types keep the current state.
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
        	for(int row=0; row<rowCount; row++) {
        		for(int col=0; col<columnCount; col++) {
        			try {
        				values[row][col] = Double.parseDouble( dataSet.getCell(row, col) );
        			} catch(Exception ex) {
        				// Cells that fail to parse, including null ones, are stored as 0.
        				values[row][col] = 0;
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
        	// Column 0 is drawn by drawSignBars against the range from measureValueScale.
        	ChartPainter.drawSignBars(canvas, 
                                     panel.width, panel.height,
                                     viewRange,   valueRange,   
                                     values,      0);
            
            // draw cursor
            int start = viewRange.startIndex;
            int maxX = ( (rowCount - 1) - start ) * viewRange.barWidth * 2 + viewRange.barWidth - 1;
            maxX = maxX / 2;
            int cursor = viewRange.cursorIndex;
        	// -1 means no cursor. Example: barWidth 10 and cursor 1 bar after start give (20 + 9)
        	// / 2 = 14, truncated before the float conversion.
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
    	// Labels appear only after data is loaded and use the same two-decimal format as the width
    	// measurement.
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
