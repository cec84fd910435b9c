/*
 * Parses a TextSeries into four columns of doubles and draws each column as a coloured line, with
 * a dashed grid, two-decimal axis labels and a cursor line. onDataInit, also reached through
 * onDataChange for TextSeries input, fills values, rowCount and maxValue. measureValueScale sets
 * the ValueRange from the rows in view, and onDrawChart and onDrawScale draw against it. The value
 * text comes from formatLatest rather than formatValue.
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

public class OptionOpenRenderer extends BaseIndicator {
	public static String OPTION_OPEN_TITLE = properties.getProperty("OptionOpen");
	
	public static String OPTION_OPEN_LABEL1 = properties.getProperty("OptionOpenLabel1");
	public static String OPTION_OPEN_LABEL2 = properties.getProperty("OptionOpenLabel2");
	public static String OPTION_OPEN_LABEL3 = properties.getProperty("OptionOpenLabel3");
	public static String OPTION_OPEN_LABEL4 = properties.getProperty("OptionOpenLabel4");

	private int rowCount;
	private TextSeries dataSet = null;
	/**
	 * Starts at 0 and only grows, so a table of negatives leaves it at 0.
	 */
	private double maxValue = 0; 
	private Paint drawPaint = new Paint();
	
	/**
	 * Each row holds four values, read from cells 0 to 3.
	 */
	private int columnCount = 4;
	private double[][] values;	
	private int decimalDigits = 4;
	
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	
	public OptionOpenRenderer() {			
		// There is one entry per column, matching getSeriesCount.
		formats = new String[4];
		formats[0] = OPTION_OPEN_LABEL1 + ":%s";
		formats[1] = OPTION_OPEN_LABEL2 + ":%s" ;
		formats[2] = OPTION_OPEN_LABEL3 + ":%s" ;
		formats[3] = OPTION_OPEN_LABEL4 + ":%s" ;
	}
	
	@Override
	public int getSeriesCount() {
		return columnCount;
	}
	
	@Override
	public String getValueText(int index, ViewRange viewRange) {
		return formatLatest(index, viewRange, values);
	}
	
	
	@Override
	public void setPadding(int padding) {
		// The value is used as decimalDigits in drawDashedGrid and drawAxisLabels.
		decimalDigits = padding;
	}

	@Override
	public String getName() {		
		return OPTION_OPEN_TITLE;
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
			
			// The start is capped at rowCount-2 and never goes below 0, so a single row starts at
			// 0.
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
					// Every row, the last included, counts toward the minimum, so cells that
					// failed to parse pull it to 0.
					vsr.min = (vsr.min > values[i][j]) ? values[i][j] : vsr.min;
				}
			}
			
			if (vsr.min == Long.MAX_VALUE) {
				vsr.min = 0;
			}
			if (vsr.max == -Long.MAX_VALUE) {
				// If max was never raised, it is set one above min so the range is not empty.
				vsr.max = vsr.min + 1;
			}
			
		} catch (Exception e) {
			vsr.min = 0;
			// Any failure, such as a zero barWidth, falls back to a 0..1 range.
			vsr.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {
		drawPaint.reset();
		drawPaint.setTextSize(textSize);
		String maxValueLabel = scaleFormat.format(maxValue);
		// Only maxValue is measured, always with two decimals: 1234.5 is measured as "1234.50",
		// plus 8 pixels.
		return (int) (drawPaint.measureText(maxValueLabel) + 8);	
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
			dataSet = null;
			maxValue = 0;
			rowCount = 0;
			values = null;
		} else if (data instanceof TextSeries) {
			dataSet = (TextSeries)data;
			maxValue = 0;
			// Rows 0 to getOffset()-1 are parsed.
			rowCount = dataSet.getOffset();
			values = new double[rowCount][columnCount];
			for (int i=0; i<rowCount; i++) {
				for (int j=0; j<columnCount; j++) {
					try {
						values[i][j] = Double.parseDouble(dataSet.getCell(i, j));						
					} catch (Exception e) {
						// A cell that cannot be read counts as 0.
						values[i][j] = 0;
					}
					// The maximum runs over all four columns: a row of 1.5, 2, 0 and 3 gives 3.
					maxValue = (maxValue < values[i][j]) ? values[i][j] : maxValue;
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
		// There is one call per column, and the colour index matches the column index.
		ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), rect.width, rect.height, vr, vsr, values, 0);
		ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(1), rect.width, rect.height, vr, vsr, values, 1);
		ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(2), rect.width, rect.height, vr, vsr, values, 2);
		ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(3), rect.width, rect.height, vr, vsr, values, 3);
		
		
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

	
}
