/*
 * Parses a TextSeries of text cells into a one-column grid of doubles and draws it as a line with
 * a dashed grid, axis labels and a vertical cursor line. onDataInit, also reached through
 * onDataChange for TextSeries input, fills values, rowCount, maxValue, minValue and the enabled
 * flag. measureValueScale then scans only the visible rows to set the ValueRange that onDrawChart
 * and onDrawScale use. measureValueScaleWidth instead sizes the scale from maxValue and minValue,
 * which cover every parsed row.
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

public class MonthlyIncreaseRenderer extends BaseIndicator {
	public static String MONTHLY_INCREASE_TITLE = properties.getProperty("MonthlyIncrease");
	public static String MONTHLY_INCREASE_LABEL = properties.getProperty("MonthlyIncreaseLabel1");

	private int rowCount;
	private TextSeries dataSet = null;
	/**
	 * Both start at 0 and only widen, so the range they span always includes 0.
	 */
	private double maxValue = 0; 
	private double minValue = 0;
	private Paint drawPaint = new Paint();
	
	/**
	 * Only column 0 of each row is read.
	 */
	private int columnCount = 1;
	private double[][] values;	
	private int decimalDigits = 4;
	
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	
	public MonthlyIncreaseRenderer() {			
		formats = new String[1];
		formats[0] = MONTHLY_INCREASE_LABEL + ":%s";
	}
	
	@Override	
	public int getSeriesCount() {
		return columnCount;
	}

	@Override
	public String getValueText(int index, ViewRange viewRange) {
		return formatValue(index, viewRange, values);
	}

	
	@Override
	public void setPadding(int padding) {
		// The value is used as decimalDigits in drawDashedGrid and drawAxisLabels.
		decimalDigits = padding;
	}

	@Override
	public String getName() {
		return MONTHLY_INCREASE_TITLE;
	}

	@Override
	public void setParameters(IndicatorSettings p) {
		
	}

	@Override
	public IndicatorSettings getParams() {
		return null;
	}

	@Override
	public IndicatorSettings createParameters() {
		return null;
	}

	@Override
	public void measureValueScale(ChartArea rect, ChartArea last, ViewRange vr, ValueRange vsr) {
		try {
			if (dataSet == null || rowCount <= 0)
				return;
			
			// The start is capped at rowCount-2 and never goes below 0, so a single row starts at 0.
			int startIndex = Math.max(0, Math.min(rowCount-2, vr.startIndex));
			// Example: a width of 300 with a barWidth of 10 gives 31 rows; a barWidth of 0 throws
			// ArithmeticException, which the catch turns into a 0..1 range.
			int showCount =  rect.width / vr.barWidth + 1;
			// This uses vr.startIndex rather than the clamped startIndex, capped at the last row.
			int stopIndex = Math.min(rowCount-1, vr.startIndex + showCount); 
	
			// These are sentinels; the checks below detect that no value replaced them.
			vsr.max = -Long.MAX_VALUE;
			vsr.min = Long.MAX_VALUE;
			
			for (int i=startIndex; i<=stopIndex; i++) {				
				for (int j=0; j<columnCount; j++) {
					vsr.max = (vsr.max < values[i][j]) ? values[i][j] : vsr.max;
					// The last row is held out of the minimum here. For example, visible rows 3, 5
					// and a last row of 0 give a minimum of 3, not 0.
					vsr.min = (vsr.min > values[i][j] && i!=(rowCount-1)) ? values[i][j] : vsr.min;			
					// the last row only counts toward the minimum when it is not zero
					if((vsr.min > values[i][j]) && i==(rowCount-1) && values[i][0]!=0)
						vsr.min = values[i][j];						
						
				}
			}
			
			// Example: a single row of 0 raises max to 0 but leaves min at the sentinel, so min
			// becomes 0.
			if (vsr.min == Long.MAX_VALUE) {
				vsr.min = 0;
			}
			// If max was never raised, it is set one above min so the range is not empty.
			if (vsr.max == -Long.MAX_VALUE) {
				vsr.max = vsr.min + 1;
			}
			
		} catch (Exception e) {
			// Any failure, such as a zero barWidth, falls back to a 0..1 range.
			vsr.min = 0;
			vsr.max = 1;
			
		}
	}
	
	@Override
	public int measureValueScaleWidth() {
		drawPaint.reset();
		drawPaint.setTextSize(textSize);
		String maxValueLabel = scaleFormat.format(maxValue);
		String minValueLabel = scaleFormat.format(minValue);
		// The scale is as wide as the wider of the two labels, plus 8 pixels.
		return (int)Math.max(drawPaint.measureText(maxValueLabel) + 8,
				drawPaint.measureText(minValueLabel) + 8);
	}
	

	@Override
	public void onDataChange(ChartData data, int hint) { 
		// The same parse as onDataInit.
		if (data instanceof TextSeries) {
			// The hint is ignored, and non-TextSeries input, null included, leaves the state
			// unchanged.
			onDataInit(data);
		}
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data == null) {
			// Clearing these makes the draw methods return before drawing lines.
			dataSet = null;
			maxValue = 0;
			rowCount = 0;
			values = null;
		} else if (data instanceof TextSeries) {
			dataSet = (TextSeries)data;
			maxValue = 0;
			minValue = 0;
			rowCount = dataSet.getOffset();
			values = new double[rowCount][columnCount];
			// Reset before parsing and set only when the last row fails to parse.
			enabled = false;			
			for (int i=0; i<rowCount; i++) {
				for (int j=0; j<columnCount; j++) {
					try {
						values[i][j] = Double.parseDouble(dataSet.getCell(i, j));						
					} catch (Exception e) {
						// A cell that cannot be read counts as 0, so it also feeds maxValue and
						// minValue.
						values[i][j] = 0;
						// flag a last row that could not be parsed
						if(i == rowCount -1)
							enabled = true;
					}
					if (j == 0) {
						maxValue = (maxValue < values[i][j]) ? values[i][j] : maxValue;
					}
					
					if (j == 0) {
						minValue = (minValue > values[i][j]) ? values[i][j] : minValue;
					}										
				}
			}
		}
	}
	@Override
	public void onDrawChart(Canvas canvas, ChartArea rect, ViewRange vr, ValueRange vsr) {
		// The grid is drawn before the data check, so it shows even with no data.
		ChartPainter.drawDashedGrid(canvas, rect, decimalDigits);

		if (dataSet == null || rowCount <= 0 || values == null)
			return;
		drawPaint.reset();
		ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), rect.width, rect.height, vr, vsr, values, 0, enabled);
		
		int stopX = 0, cusxor = 0;
		stopX = ((rowCount - 1 - vr.startIndex) * vr.barWidth * 2 + vr.barWidth - 1) / 2;
		if (vr.cursorIndex != -1) {
			// The x position is the bar's centre: with cursorIndex 5, startIndex 2 and barWidth
			// 10, (60 + 9) / 2 gives 34.
			cusxor =  ((vr.cursorIndex - vr.startIndex) * vr.barWidth * 2 + vr.barWidth - 1) / 2;
			drawPaint.setColor(ChartColors.upColor);
			drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
			canvas.drawLine(cusxor, 0, cusxor, rect.height, drawPaint);
		}
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea rect, ViewRange vr, ValueRange vsr) {
		// With no data, the axis labels are skipped, but the grid is still drawn.
		if (dataSet == null)
			return;
		
		ChartPainter.drawAxisLabels(canvas, rect, vr, vsr, textSize, decimalDigits, scaleFormat);
	}
	
	@Override
	public int getSignal(int index, ViewRange vr) {
		return trendAt(index, vr, values);
	}
}
