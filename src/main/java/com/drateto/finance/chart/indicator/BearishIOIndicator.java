/*
 * Plots two numeric columns of a TextSeries as two coloured lines on one shared value axis.
 * onDataInit parses every row into values, records the largest value in either column and sets
 * enabled, which both line painters receive. onDataChange reparses the same way but leaves enabled
 * as it was. measureValueScale takes the minimum and maximum of both columns over the visible
 * bars, and the draw methods read the same table, so data must be loaded first.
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

public class BearishIOIndicator extends BaseIndicator {

	public static String bearishIOName = properties.getProperty("BearishIO");
	public static String bearishIOLabel1 = properties.getProperty("BearishIOLabel1");
	public static String bearishIOLabel2 = properties.getProperty("BearishIOLabel2");
	private TextSeries dataSeries = null;
	private double maxValue = 0;
	private int pointCount, valueCount;
	private Paint drawPaint;
	private double[][] values;
	private int lineWidth;
	
	@Override
	public int getSeriesCount() {
		return valueCount;
	}
	
	public BearishIOIndicator() {
		super();
		drawPaint = new Paint();
		// Column 0 and column 1 of each row form the two series.
		valueCount = 2;
		lineWidth = 4;
		
		valueFormat = new DecimalFormat("0.###");
		// formats end with pageLabel, while altFormats carries the same two labels with the
		// WANPAGE property text instead.
		formats = new String[] { bearishIOLabel1 + ":%s" + pageLabel, bearishIOLabel2 + ":%s" + pageLabel };
		altFormats = new String[] { bearishIOLabel1 + ":%s" + properties.getProperty("WANPAGE"), 
				bearishIOLabel2 + ":%s" + properties.getProperty("WANPAGE") };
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
		return bearishIOName;
	}

	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange viewRange, ValueRange valueRange) {
		try {
			if (dataSeries != null && pointCount > 0) {
				int first = Math.max(0, viewRange.startIndex);
				int last = Math.min(pointCount - 1, viewRange.startIndex + area.width / viewRange.barWidth + 1);
				// Example: with one point, Math.min gives -1 and the outer max brings first back
				// to 0.
				first = Math.max(0, Math.min(pointCount-2, first));

				// These are sentinels; they survive only if the loop never runs and are replaced
				// below.
				valueRange.max = -Long.MAX_VALUE;
				valueRange.min = Long.MAX_VALUE;
				for (int i = first; i <= last; i++) {
					for (int j = 0; j < valueCount; j++) {
						if (valueRange.max < values[i][j]) valueRange.max = values[i][j];
						// The final row is left out of the minimum when both its columns are 0, so
						// an empty last row does not drag the axis to 0; it still counts toward
						// the maximum.
						if (valueRange.min > values[i][j] && !(i == pointCount - 1 && values[i][0] == 0 && values[i][1] == 0)) valueRange.min = values[i][j];
					}
				}
				// If every visible value was skipped for the minimum, the axis starts at 0; an
				// untouched maximum becomes min + 1 so the range keeps some height.
				if (valueRange.min == Long.MAX_VALUE) valueRange.min = 0;
				if (valueRange.max == -Long.MAX_VALUE) valueRange.max = valueRange.min + 1;
			}
		} catch (Exception e) {
			valueRange.min = 0;
			valueRange.max = 1;
		}
	}
	
	@Override
	public int measureValueScaleWidth() {
		drawPaint.reset();
		drawPaint.setTextSize(textSize);
		String text = valueFormat.format(maxValue);
		return (int) (drawPaint.measureText(text) + 8);
	}
	
	@Override
	public int getSignal(int index, ViewRange viewRange) {
		return trendAt(index, viewRange, values);
	}
	
	@Override
	public void onDataChange(ChartData data, int changeType) {
		if (data instanceof TextSeries) {
			// Parses like onDataInit but keeps the current enabled flag; a null argument is
			// ignored here instead of clearing the data.
			dataSeries = (TextSeries)data;
			maxValue = 0;
			pointCount = dataSeries.getOffset();
			values = new double[pointCount][valueCount];
			for (int i = 0; i < pointCount; i++) {
				for (int j = 0; j < valueCount; j++) {
					try {
						values[i][j] = Double.parseDouble(dataSeries.getCell(i, j));
						// Only cells that parse can raise maxValue; failed cells are stored as 0.
						if (maxValue < values[i][j]) maxValue = values[i][j];
					} catch (Exception ex) {
						values[i][j] = 0;
					}
				}
			}
		}
	}
	
	@Override
	public void onDataInit(ChartData data) {
		if (data == null) {
			dataSeries = null;
			maxValue = 0;
			pointCount = 0;
			values = null;
		} else if (data instanceof TextSeries) {
			dataSeries = (TextSeries)data;
			maxValue = 0;
			pointCount = dataSeries.getOffset();
			values = new double[pointCount][valueCount];
			// enabled ends true whenever at least one row exists, because the inner loop always
			// reaches the last row; with zero rows it stays false.
			enabled = false;
			for (int i = 0; i < pointCount; i++) {
				for (int j = 0; j < valueCount; j++) {
					try {
						values[i][j] = Double.parseDouble(dataSeries.getCell(i, j));
						if (maxValue < values[i][j]) maxValue = values[i][j];
					} catch (Exception ex) {
						values[i][j] = 0;
					}
					if (i == pointCount - 1) {
						enabled = true;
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
			// Both lines use the same valueRange, so they share one scale, drawn in colours 0 and
			// 1.
			ChartPainter.drawLineSeriesMulti (canvas, ChartPainter.getColor(0), area.width, area.height, viewRange, valueRange, values, 0, enabled);
			ChartPainter.drawLineSeriesMulti (canvas, ChartPainter.getColor(1), area.width, area.height, viewRange, valueRange, values, 1, enabled);
			int t = pointCount - 1;
			int x1 = ((t - viewRange.startIndex) * viewRange.barWidth * 2 + viewRange.barWidth - 1) / 2;
			if (viewRange.cursorIndex != -1) {
				// Example: cursor 10, start 4 and barWidth 6 give (72 + 5) / 2 = 38, the middle of
				// the bar that starts at 36.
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
			// The "0.###" pattern shows up to three fraction digits without trailing zeros, the
			// same format used to measure the scale width.
			ChartPainter.drawAxisLabels(canvas, area, viewRange, valueRange, textSize, lineWidth, valueFormat);
		}
	}
}
