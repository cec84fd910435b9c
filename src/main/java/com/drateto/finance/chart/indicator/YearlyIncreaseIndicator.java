/*
 * Plots one numeric column of a TextSeries as a single line whose axis follows the lowest and
 * highest visible values. onDataInit parses the rows into values, tracks the largest value for
 * sizing the scale labels and sets the enabled flag given to the line painter. onDataChange reuses
 * that parse for TextSeries data. The scale, signal and draw methods all read the shared table, so
 * data must be loaded before drawing.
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

public class YearlyIncreaseIndicator extends BaseIndicator {

	/**
	 * Read once from the shared properties at class load; a missing key gives null.
	 */
	public static String yearlyIncreaseName = properties.getProperty("YearlyIncrease");
	public static String yearlyIncreaseLabel = properties.getProperty("YearlyIncreaseLabel1");
	private TextSeries dataSeries = null;
	private double maxValue = 0;
	private int pointCount, valueCount;
	private Paint drawPaint;
	private double[][] values;
	private int lineWidth;
	private DecimalFormat decimalFormat;
	
	@Override
	public int getSeriesCount() {
		return valueCount;
	}
	
	public YearlyIncreaseIndicator() {
		super();
		drawPaint = new Paint();
		valueCount = 1;
		lineWidth = 4;
		
		// "0.00" keeps two fraction digits in both the width measurement and the axis labels.
		decimalFormat = new DecimalFormat("0.00");
		formats = new String[] { yearlyIncreaseLabel + ":%s" };
	}
	
	@Override
	public String getValueText(int index, ViewRange viewRange) {
		return formatValue(index, viewRange, values);
	}
	
	@Override
	public void setPadding(int lineWidth) {
		this.lineWidth = lineWidth;
	}
	
	@Override
	public String getName() {
		return yearlyIncreaseName;
	}
	
	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange viewRange, ValueRange valueRange) {
		try {
			if (dataSeries != null && pointCount > 0) {
				int first = Math.max(0, viewRange.startIndex);
				int last = Math.min(pointCount - 1, viewRange.startIndex + area.width / viewRange.barWidth + 1);
				// Example: 50 points with startIndex 60 give first 48 and last 49, so the last two
				// rows are still scanned.
				first = Math.max(0, Math.min(pointCount-2, first));
				
				valueRange.max = -Long.MAX_VALUE;
				valueRange.min = Long.MAX_VALUE;
				for (int i = first; i <= last; i++) {				
					for (int j = 0; j < valueCount; j++) {
						if (valueRange.max < values[i][j]) valueRange.max = values[i][j];
						// The last row is left out of the minimum when its value is 0: visible
						// values 4.1, 5.3 and a final 0 give a range of 4.1 to 5.3.
						if (valueRange.min > values[i][j] && !(i == pointCount - 1 && values[i][0] == 0)) valueRange.min = values[i][j];
					}
				}
				// When every value was skipped for the minimum, the axis starts at 0; an untouched
				// maximum then becomes min + 1.
				if (valueRange.min == Long.MAX_VALUE) valueRange.min = 0;
				if (valueRange.max == -Long.MAX_VALUE) valueRange.max = valueRange.min + 1;
			}
		} catch (Exception e) {
			// Any exception in the scan, such as a barWidth of 0, leaves the range 0 to 1.
			valueRange.min = 0;
			valueRange.max = 1;
		}
	}
	
	@Override
	public int measureValueScaleWidth() {
		drawPaint.reset();
		drawPaint.setTextSize(textSize);
		String text = decimalFormat.format(maxValue);
		return (int) (drawPaint.measureText(text) + 8);
	}
	
	@Override
	public int getSignal(int index, ViewRange viewRange) {
		// Delegates to BaseIndicator.trendAt with the single-column table.
		return trendAt(index, viewRange, values);
	}
	
	@Override
	public void onDataChange(ChartData data, int changeType) {
		// Other data types are ignored. A TextSeries gets the same parse as onDataInit.
		if (data instanceof TextSeries) {
			onDataInit(data);
		}
	}
	
	@Override
	public void onDataInit(ChartData data) {
		if (data == null) {
			dataSeries = null;
			maxValue = 0;
			pointCount = 0;
			// Null clears all state, so drawing skips the line and the scale skips the labels.
			values = null;
		} else if (data instanceof TextSeries) {
			dataSeries = (TextSeries)data;
			maxValue = 0;
			pointCount = dataSeries.getOffset();
			values = new double[pointCount][valueCount];
			// enabled becomes true only when a cell of the final row fails to parse; an empty
			// series leaves it false.
			enabled = false;
			for (int i = 0; i < pointCount; i++) {
				for (int j = 0; j < valueCount; j++) {
					try {
						values[i][j] = Double.parseDouble(dataSeries.getCell(i, j));
					} catch (Exception ex) {
						values[i][j] = 0;
						if (i == pointCount - 1) {
							enabled = true;
						}
					}
					// A failed cell counts as 0 toward maxValue, which starts at 0.
					if (j == 0 && maxValue < values[i][j]) maxValue = values[i][j];
					if (j == 0 && maxValue > values[i][j]) {
						double minValue = values[i][j];
					}
				}
			}
		}
	}
	
	@Override
	public void setParameters(IndicatorSettings params) {}
	
	@Override
	public IndicatorSettings getParams() {
		return null;
	}
	
	@Override
	public IndicatorSettings createParameters() {
		return null;
	}
	
	@Override
	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange viewRange, ValueRange valueRange) {
		ChartPainter.drawDashedGrid(canvas, area, lineWidth);
		
		if (dataSeries != null && pointCount > 0 && values != null) {
			drawPaint.reset();
			// enabled is handed to the line painter, as set by onDataInit or onDataChange.
			ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), area.width, area.height, viewRange, valueRange, values, 0, enabled);
			int t = pointCount - 1;
			int x1 = ((t - viewRange.startIndex) * viewRange.barWidth * 2 + viewRange.barWidth - 1) / 2;
			if (viewRange.cursorIndex != -1) {
				// Cursor x is the middle of its bar: cursor 7, start 3 and barWidth 10 give (80 +
				// 9) / 2 = 44.
				int x2 = ((viewRange.cursorIndex - viewRange.startIndex) * viewRange.barWidth * 2 + viewRange.barWidth - 1) / 2;
				drawPaint.setColor(ChartColors.upColor);
				drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
				canvas.drawLine(x2, 0, x2, area.height, drawPaint);
			}
		}
	}
	
	@Override
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange viewRange, ValueRange valueRange) {
		if (dataSeries != null) {
			// Labels appear only after a series is loaded.
			ChartPainter.drawAxisLabels(canvas, area, viewRange, valueRange, textSize, lineWidth, decimalFormat);
		}
	}	
}
