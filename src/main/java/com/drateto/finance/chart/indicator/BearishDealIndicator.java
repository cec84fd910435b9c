/*
 * Plots one numeric column of a TextSeries as up and down bars on an axis centred on zero.
 * onDataInit, and onDataChange through it, parse the cells into the values table and track the
 * largest column-0 value. The scale, signal and draw methods then read that shared state, so data
 * must be loaded before drawing. With no data, only the dashed grid is painted.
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

public class BearishDealIndicator extends BaseIndicator {

	/**
	 * Both strings are read once from the shared properties when the class loads; a missing key
	 * gives null, which then shows as "null:%s" in the label format.
	 */
	public static String bearishDealName = properties.getProperty("BearishDeal");
	public static String bearishDealLabel = properties.getProperty("BearishDealLabel1");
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
	
	public BearishDealIndicator() {
		super();
		drawPaint = new Paint();
		valueCount = 1;
		lineWidth = 4;
		
		decimalFormat = new DecimalFormat();
		decimalFormat.setMaximumFractionDigits(2);
		formats = new String[] { bearishDealLabel + ":%s" };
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
		return bearishDealName;
	}

	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange viewRange, ValueRange valueRange) {
		try {
			if (dataSeries != null && pointCount > 0) {
				// The visible span runs from startIndex to one bar past what fits in area.width,
				// capped at the final row; a barWidth of 0 throws, and the catch falls back to
				// 0..1.
				int first = Math.max(0, viewRange.startIndex);
				int last = Math.min(pointCount - 1, viewRange.startIndex + area.width / viewRange.barWidth + 1);
				
				// Example: with 100 points and startIndex 120, first becomes 98 and last 99, so
				// the last two rows are still scanned.
				first = Math.max(0, Math.min(pointCount-2, first));
				
				// Bars are scaled by magnitude: visible values -3, 5 and -7 give max 7 and, below,
				// min -7.
				valueRange.max = Math.abs(values[first][0]);
				for (int i = first + 1; i <= last; i++) {
					if (valueRange.max < Math.abs(values[i][0])) valueRange.max = Math.abs(values[i][0]);
				}
				
				// range is symmetric around zero
				valueRange.min = valueRange.max*-1;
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
		// maxValue starts at 0, so negative data still measures as "0"; the 8 adds a margin beyond
		// the text.
		String text = decimalFormat.format(maxValue);
		return (int) (drawPaint.measureText(text) + 8);
	}
	
	@Override
	public int getSignal(int index, ViewRange viewRange) {
		int row = viewRange.cursorIndex;
		// A cursor index of -1 means no cursor, so the latest row is used.
		if (row == -1) row = pointCount - 1;
		if (dataSeries != null && pointCount > 0 && row < pointCount) {
			double v0 = values[row][index];
			// Falling from the previous row gives -1 and rising gives 1; equal values, the first
			// row or no data give 0.
			if (row > 0) {
				double v1 = values[row-1][index];
				if (v1 > v0) {
					return -1;
				} else if (v1 < v0) {
					return 1;
				}
			}
		}
		return 0;
	}
	
	@Override
	public void onDataChange(ChartData data, int changeType) {
		// The same parse as onDataInit.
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
			values = null;
		} else if (data instanceof TextSeries) {
			dataSeries = (TextSeries)data;
			maxValue = 0;
			// getOffset sets how many rows are read; a cell that fails to parse, including null,
			// becomes 0 instead of stopping the load.
			pointCount = dataSeries.getOffset();
			values = new double[pointCount][valueCount];
			for (int i = 0; i < pointCount; i++) {
				for (int j = 0; j < valueCount; j++) {
					try {
						values[i][j] = Double.parseDouble(dataSeries.getCell(i, j));
					} catch (Exception ex) {
						values[i][j] = 0;
					}
					if (j == 0 && maxValue < values[i][j]) maxValue = values[i][j];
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
			ChartPainter.drawUpDownBars(canvas, area.width, area.height, viewRange, valueRange, values, 0);
			int t = pointCount - 1;
			int x1 = ((t - viewRange.startIndex) * viewRange.barWidth * 2 + viewRange.barWidth - 1) / 2;
			if (viewRange.cursorIndex != -1) {
				// Example: cursor 5, start 2 and barWidth 9 give (54 + 8) / 2 = 31, the middle of
				// the bar that starts at 27.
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
			ChartPainter.drawAxisLabels(canvas, area, viewRange, valueRange, textSize, lineWidth, decimalFormat);
		}
	}
}
