/*
 * Charts two numeric columns parsed from a TextSeries: column 0 is drawn as a line against the
 * range the caller passes in, and column 1 as up/down bars against the indicator's own range.
 * onDataInit, which onDataChange also runs, fills values and maxValue. measureValueScale then
 * computes both ranges over the visible bars, and onDrawChart and onDrawScale draw with those
 * ranges, so data must be set and the scale measured before drawing. A cell that fails to parse is
 * stored as 0, and a failure in the last row sets enabled, which is passed to the line drawing.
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

public class LegalFuturesIndicator extends BaseIndicator {
	/**
	 * Source rows; while null, onDrawChart draws only the grid and onDrawScale draws nothing.
	 */
	private TextSeries dataTable = null;
	private int pointCount;
	/**
	 * Parsed cells indexed as values[row][column], with pointCount rows and lineCount columns.
	 */
	private double[][] values;
	/**
	 * Holds the largest value over both columns, never below 0, and is used only to size the scale
	 * label.
	 */
	private double maxValue = 0.0; /* 最大值 */
	private Paint paint;
	private int lineCount = 2;  //線條數
	/**
	 * Passed as mode to the grid and axis-label drawing; setPadding replaces it.
	 */
	private int mode = 4; // 指標顯示範圍   
	/**
	 * Range for column 1 only, kept apart from the caller's range so the bars scale independently
	 * of the line.
	 */
	private ValueRange valueRange = new ValueRange(); 
 
	/**
	 * Display strings read from the inherited properties when the class loads; a missing key gives
	 * null.
	 */
	public static String legalFuturesName = properties.getProperty("LegalFutures");
	public static String legalFuturesLabel1 = properties.getProperty("LegalFuturesLabel1");
	public static String legalFuturesLabel2 = properties.getProperty("LegalFuturesLabel2");
    
	public LegalFuturesIndicator() {
		paint = new Paint();
		//設定指標格式
		valueFormat = new DecimalFormat("0.##");
		// One format per series, each with a %s slot for the value, in the same order as the
		// columns of values.
		formats = new String[] { legalFuturesLabel1 + ":%s",
								 legalFuturesLabel2 + ":%s"};
	}

	@Override
	public int getSeriesCount() {
		return lineCount;
	}

	@Override
	public String getValueText(int series, ViewRange view) {
		return formatValue(series, view, values);
	}
    
	@Override
	public void setPadding(int padding) {
		mode = padding;
	}

	@Override
	public String getName() {
		return legalFuturesName;
	}

	@Override
	public void measureValueScale(ChartArea valueArea, ChartArea statusBar, ViewRange view, ValueRange valueRange) {
		try {
			// Without data, both ranges are left as they were.
			if (dataTable != null && pointCount > 0) {
				// The lower index is capped at pointCount - 2 and never below 0, so a single point
				// gives 0.
				int a = Math.max(0, Math.min(pointCount - 2, view.startIndex));
				// Upper index is the start plus the bars that fit in the width plus one, capped at
				// the last row: pointCount 100, startIndex 40, width 300 and barWidth 6 give
				// min(99, 91) = 91.
				int b = Math.min(pointCount - 1, view.startIndex + valueArea.width / view.barWidth + 1);
				// Both ranges start at opposite extreme sentinels so the first visited value
				// replaces each bound.
				valueRange.max = -9.223372036854776E18;
				valueRange.min = 9.223372036854776E18;
				this.valueRange.max = -9.223372036854776E18;
				this.valueRange.min = 9.223372036854776E18;
				for (int i=a; i<=b; i++) {
					if (valueRange.max < this.values[i][0]) {
						valueRange.max = this.values[i][0];
					}
					
					// A last row whose two columns are both 0, as failed parses leave it, is kept
					// out of the minimum but can still raise the maximum.
					if (valueRange.min > this.values[i][0] && !(i == pointCount-1 && values[i][0]==0 && values[i][1]==0)) {
						valueRange.min = this.values[i][0];
					}
					
					if (this.valueRange.max < this.values[i][1]) {
						this.valueRange.max = this.values[i][1];
					}
					
					if (this.valueRange.min > this.values[i][1] && !(i == pointCount-1 && values[i][0]==0 && values[i][1]==0)) {
						this.valueRange.min = this.values[i][1];
					}
				}
				// If every visited point was excluded, the minimum falls back to 0 and a maximum
				// still at its sentinel becomes min + 1; only the caller's range gets these
				// fallbacks.
				if (valueRange.min == 9.223372036854776E18) {
					valueRange.min = 0;
				}
				if (valueRange.max == -9.223372036854776E18) {
					valueRange.max = valueRange.min + 1;
				}
			}
		} catch (Exception ex) {
			// Any exception, such as a zero barWidth, resets both ranges to 0..1.
			valueRange.min = 0;
			valueRange.max = 1;
			this.valueRange.min = 0;
			this.valueRange.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);
		// The width is the largest value formatted with 0.## (for example 12.5) measured at
		// textSize, plus 8 pixels of margin.
		String label = valueFormat.format(maxValue);
		return (int)(paint.measureText(label) + 8);
	}

	 @Override
	public void onDataChange(ChartData data, int mainSeries) {
		// The same parse as onDataInit.
		if (data instanceof TextSeries) {
			onDataInit(data);
		}
	}
	 
	 @Override
		public void onDataInit(ChartData data) {
			if (data == null) {
				dataTable = null;
				maxValue = 0;
				pointCount = 0;
				values = null;
			}
			else if (data instanceof TextSeries) {
				this.dataTable = (TextSeries)data;
				maxValue = 0;
				// getOffset gives the number of rows to read; each row supplies lineCount cells.
				this.pointCount = dataTable.getOffset();
				values = new double[pointCount][lineCount];
				// Cleared before parsing and set only when a cell in the last row fails to parse.
				enabled = false;
				for (int i=0; i<pointCount; i++) {
					for(int j=0; j<lineCount; j++){
						try{
							values[i][j] =  Double.parseDouble(dataTable.getCell(i, j));
						}catch(Exception ex){
							values[i][j] = 0;
							if (i == pointCount - 1) {
								enabled = true;
							}
						}
						if (maxValue < values[i][j]) {
							maxValue = values[i][j];
						}
					}
				}
			}
		}
	 
	@Override
	public void onDrawChart(Canvas canvas, ChartArea scaleArea, ViewRange view, ValueRange valueRange) {
		//底線
		ChartPainter.drawDashedGrid(canvas, scaleArea, mode);        
 	
	    if (dataTable == null || pointCount <= 0 || values == null) {
	        return ;
	    }
	    paint.reset(); 
	    
		//第二欄數值以本身範圍繪製
    	ChartPainter.drawUpDownBars(canvas, scaleArea.width, scaleArea.height, view, this.valueRange, values, 1);
		
		//画线
		ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), scaleArea.width, scaleArea.height, view, valueRange, values,0, enabled);
		
	    //画十字线
		int centerX = ((pointCount - 1 - view.startIndex) * view.barWidth * 2 + view.barWidth - 1) / 2;
		// A cursorIndex of -1 means no cursor; otherwise x is the bar offset times barWidth plus
		// (barWidth - 1) / 2, the middle of that bar's slot.
		if (view.cursorIndex != -1) {
		    // Integer math: with view.cursorIndex - view.startIndex = 3 and view.barWidth = 5, x = (30 + 4) / 2 = 17.
		    int x = ((view.cursorIndex - view.startIndex) * view.barWidth * 2 + view.barWidth - 1) / 2;
		    paint.setColor(ChartColors.upColor);
		    paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
		    canvas.drawLine(x, 0, x, scaleArea.height, paint);
		}		
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea scaleArea, ViewRange view, ValueRange valueRange) {
		// Axis labels use the caller's range and valueFormat.
		if (dataTable == null) {
			return;
		}
		ChartPainter.drawAxisLabels(canvas, scaleArea, view, valueRange, textSize, mode, valueFormat);
	}
	@Override
	public int getSignal(int index, ViewRange view) {
		return trendAt(index, view, values);
	}
	/**
	 * The indicator has no settings: getParams and createParameters return null and setParameters
	 * ignores its argument.
	 */
	@Override
	public IndicatorSettings getParams() {
		return null;
	}
	@Override
	public IndicatorSettings createParameters() {
		return null;
	}
	@Override
	public void setParameters(IndicatorSettings params) {
	}
}
