/*
 * Charts two numeric columns from a TextSeries: column 0 as a line whose scale starts at 0, and
 * column 1 as up/down bars on the indicator's own range. onDataInit, which onDataChange also
 * reaches, parses cells into values and tracks the largest column-0 value. measureValueScale then
 * sizes both ranges from the visible bars, and the draw methods use them. Axis labels and the
 * scale width use a two-decimal formatter instead of the inherited valueFormat.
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

public class MonthlyIncomeIndicator extends BaseIndicator {
	
	private TextSeries dataTable = null;
	private int pointCount;
	private double [][] values;
	/**
	 * Largest column-0 value, never below 0; it only sizes the scale width.
	 */
	private double maxValue = 0.0; /* 最大值 */
	private Paint paint;
	private int lineCount = 2;  //線條數
	private int mode = 4; // 指標顯示範圍   
	/**
	 * Column-1 range, kept apart from the caller's range so the bars have their own scale.
	 */
	private ValueRange valueRange = new ValueRange(); 
	/**
	 * Two-decimal format for the axis labels and the width sample; value text goes through the
	 * inherited formats.
	 */
	private DecimalFormat formatter;
 
	public static String monthlyIncomeName = properties.getProperty("MonthlyIncome");
	public static String monthlyIncomeLabel1 = properties.getProperty("MonthlyIncomeLabel1");
	public static String monthlyIncomeLabel2 = properties.getProperty("MonthlyIncomeLabel2");
    
	public MonthlyIncomeIndicator() {
		paint = new Paint();
		formatter = new DecimalFormat("0.00");
		// One format per series with a %s slot, in the same order as the columns of values.
		this.formats = new String[] { monthlyIncomeLabel1 + ":%s", monthlyIncomeLabel2 + ":%s", };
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
		return monthlyIncomeName;
	}

	@Override
	public void measureValueScale(ChartArea valueArea, ChartArea statusBar, ViewRange view, ValueRange valueRange) {
		try {
			if (dataTable != null && pointCount > 0) {
				// With pointCount 1, a stays 0.
				int a = Math.max(0, Math.min(pointCount - 2, view.startIndex));
				// Upper index example: pointCount 20, startIndex 5, width 120 and barWidth 10 give
				// min(19, 5 + 12 + 1) = 18.
				int b = Math.min(pointCount - 1, view.startIndex + valueArea.width / view.barWidth + 1);
				// Both ranges are seeded from row a, so an all-zero last row can still set the
				// column-1 minimum when a is that row.
				valueRange.max = values[a][0];
				this.valueRange.max = values[a][1];
				this.valueRange.min = values[a][1];
				// Starts one past a.
				for(int i = a+1; i <= b; i++){
					if(valueRange.max<values[i][0]){
						valueRange.max = values[i][0];
					}
					if(this.valueRange.max<values[i][1]){
						this.valueRange.max = values[i][1];
					}
					// An all-zero last row is kept out of the column-1 minimum.
					if (this.valueRange.min > values[i][1] && !(i == pointCount-1 && values[i][0]==0 && values[i][1]==0)) {
						this.valueRange.min = values[i][1];
					}
				}
				// The caller's minimum becomes 0 whatever the column-0 values are.
				valueRange.min = 0;
			}
		} catch (Exception ex) {
			// Any exception, such as a zero barWidth, sets the caller's range to 0..1; the
			// column-1 range keeps whatever was already assigned.
			valueRange.min = 0;
			valueRange.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);
		// For example, a maxValue of 1234.5 formats as 1234.50 before it is measured, and 8 pixels
		// are added.
		String label = formatter.format(maxValue);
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
				this.pointCount = dataTable.getOffset();
				values = new double[pointCount][lineCount];
				enabled = false;
				for (int i=0; i<pointCount; i++) {
					for(int j=0; j<lineCount; j++){
						try{
							values[i][j] =  Double.parseDouble(dataTable.getCell(i, j));
						}catch(Exception ex){
							values[i][j] = 0;
							// Only a failed cell in the last row sets enabled.
							if (i == pointCount - 1) {
								enabled = true;
							}
						}
						// Only column 0 feeds maxValue.
						if (j==0 && maxValue < values[i][j]) {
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
 	
	    // The grid is drawn before this check, so it appears even without data.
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
		// A cursorIndex of -1 means no cursor; otherwise an upColor line spans the full height at
		// the middle of that bar.
		if (view.cursorIndex != -1) {
		    // Integer math: with view.cursorIndex - view.startIndex = 2 and view.barWidth = 6, x = (24 + 5) / 2 = 14.
		    int x = ((view.cursorIndex - view.startIndex) * view.barWidth * 2 + view.barWidth - 1) / 2;
		    paint.setColor(ChartColors.upColor);
		    paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
		    canvas.drawLine(x, 0, x, scaleArea.height, paint);
		}		
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea scaleArea,
			ViewRange view, ValueRange valueRange) {
		if (dataTable == null) {
			return;
		}
		// Axis labels use the two-decimal formatter rather than valueFormat.
		ChartPainter.drawAxisLabels(canvas, scaleArea, view, valueRange, textSize, mode, this.formatter);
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
