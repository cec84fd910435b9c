/*
 * Plots one numeric column of a TextSeries as a single line on an axis that starts at 0 and rises
 * to the largest visible value. onDataInit parses the rows into values, tracks the largest value
 * and sets the enabled flag passed to the line painter; onDataChange reuses that parse. The scale,
 * signal and draw methods all read the shared table, and with no data only the dashed grid is
 * drawn.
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

public class TotalRateIndicator extends BaseIndicator {

	/**
	 * Read once from the shared properties at class load; a missing key gives null.
	 */
	public static String totalRateName = properties.getProperty("TotalRate");
	public static String totalRateLabel = properties.getProperty("TotalRateLabel1");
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
	
	public TotalRateIndicator() {
		super();
		drawPaint = new Paint();
		valueCount = 1;
		lineWidth = 4;
		
		// "0.00" always shows two fraction digits, both when measuring the scale width and in the
		// axis labels.
		decimalFormat = new DecimalFormat("0.00");
		formats = new String[] { totalRateLabel + ":%s" };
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
		return totalRateName;
	}
	
	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange viewRange, ValueRange valueRange) {
		try {
			if (dataSeries != null && pointCount > 0) {
				int first = Math.max(0, viewRange.startIndex);
				int last = Math.min(pointCount - 1, viewRange.startIndex + area.width / viewRange.barWidth + 1);
				// Keeps at least the last two points in the scan when startIndex is past the end.
				// With a single point the start stays at 0.
				first = Math.max(0, Math.min(pointCount-2, first));
				// Only the maximum is searched, because the minimum is fixed at 0 below; visible
				// values 1.2, 3.5 and 2.0 give a range of 0 to 3.5.
				valueRange.max = -Long.MAX_VALUE;
				for (int i = first; i <= last; i++) {
					for (int j = 0; j < valueCount; j++) {
						if (valueRange.max < values[i][j]) valueRange.max = values[i][j];
					}
				}
				valueRange.min = 0;
				// The sentinel is left only when the loop does not run, and the range then becomes
				// 0 to 1.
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
		String text = decimalFormat.format(maxValue);
		return (int) (drawPaint.measureText(text) + 8);
	}
	
	@Override
	public int getSignal(int index, ViewRange viewRange) {
		return trendAt(index, viewRange, values);
	}
	
	@Override
	public void onDataChange(ChartData data, int changeType) {
		// Other data types are ignored and the previous state is kept. A TextSeries gets the same
		// parse as onDataInit.
		if (data instanceof TextSeries) {
			onDataInit(data);
		}
	}
	
	@Override
	public void onDataInit(ChartData data) {
		// Null clears all state so the draw and scale methods skip their data work.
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
			// enabled becomes true only when a cell of the final row fails to parse; any other
			// outcome, including an empty series, leaves it false.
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
					// A failed cell counts as 0 here, and since maxValue starts at 0 it is never
					// negative.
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
			ChartPainter.drawLineSeriesMulti (canvas, ChartPainter.getColor(0), area.width, area.height, viewRange, valueRange, values, 0, enabled);
			int t = pointCount - 1;
			int x1 = ((t - viewRange.startIndex) * viewRange.barWidth * 2 + viewRange.barWidth - 1) / 2;
			// The cursor line spans the full chart height at the middle of the cursor's bar, using
			// the same centring formula as the other indicators.
			if (viewRange.cursorIndex != -1) {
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
			// Axis labels appear only once a series has been loaded.
			ChartPainter.drawAxisLabels(canvas, area, viewRange, valueRange, textSize, lineWidth, decimalFormat);
		}
	}
}
