/*
 * Computes one line from the high, low, close and volume of an OhlcSeries and draws it with a
 * dashed grid, scale labels and a cursor line. onDataInit and onDataChange store the series and
 * rebuild the values array; the drawing, scale-width, value-text and signal methods then only read
 * that array, bounded by count. The indicator takes no settings, so setParameters does nothing.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

public class VaoIndicator extends BaseIndicator {
	private double[][] values;

	public static String indicatorName;

	static {
		indicatorName = "VAO";
	}

	private DecimalFormat labelFormat;

	public VaoIndicator() {
		labelFormat = new DecimalFormat("0");
		valueFormat = numberFormat;
		seriesCount = 1;
		formats = new String[]{"%s"};
	}

	/**
	 * Rebuilds the whole array on each call, so count and values cover every bar up to the series
	 * offset; with no data, count drops to zero and the old array is left in place.
	 */
	private synchronized void updateValues() {
		count = 0;
		if (data == null)
			return;
		count = ((OhlcSeries) data).getOffset();
		values = new double[seriesCount][((OhlcSeries) data).getOffset()];
		for (int i = 0; i < ((OhlcSeries) data).getOffset(); i++) {
			// Each bar gets (2 * high - close - low) / (low - close) * volume. For example, high
			// 10, low 8, close 9 and volume 100 give a numerator of 3, a denominator of -1 and a
			// value of -300.
			double den = ((OhlcSeries) data).getLow(i)
					- ((OhlcSeries) data).getClose(i);
			// A bar that closes at its low would divide by zero, so it is given 0.
			if (den == 0.0D) {
				values[0][i] = 0.0D;
			} else {
				values[0][i] = (2.0D * ((OhlcSeries) data).getHigh(i)
						- ((OhlcSeries) data).getClose(i) - ((OhlcSeries) data)
						.getLow(i)) / den * ((OhlcSeries) data).getVolume(i);
			}
		}
	}

	@Override
	public int getSeriesCount() {
		return seriesCount;
	}

	@Override
	public String getValueText(int offset, ViewRange viewRange) {
		return formatLatest(offset, viewRange, values);
	}

	@Override
	public String getName() {
		return indicatorName;
	}

	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea,
			ViewRange viewRange, ValueRange valueRange) {
		measureRange(area, scaleArea, viewRange, valueRange, values);
	}

	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);
		// Both extremes start at 0, so the range used for the label width always includes zero.
		double maxValue = 0.0D;
		double minValue = 0.0D;
		for (int s = 0; s < seriesCount; s++) {
			for (int i = 0; i < count; i++) {
				double v = values[s][i];
				if (maxValue < v)
					maxValue = v;
				if (minValue > v)
					minValue = v;
			}
		}
		// Width is the formatted text width plus 8 pixels of margin, truncated to int; the wider
		// of the max and min labels is returned, so a minus sign on a negative minimum is counted.
		int maxVal = (int) ((paint.measureText(labelFormat.format(maxValue)) + 8.0F));
		int minVal = (int) ((paint.measureText(labelFormat.format(minValue)) + 8.0F));
		return Math.max(maxVal, minVal);
	}

	@Override
	public void onDataChange(ChartData chartData, int lastChangedIndex) {
		// Other ChartData types are ignored, leaving the previous series and values untouched.
		if (chartData instanceof OhlcSeries) {
			data = (OhlcSeries) chartData;
			updateValues();
		}
	}

	@Override
	public void onDataInit(ChartData chartData) {
		if (chartData instanceof OhlcSeries) {
			data = (OhlcSeries) chartData;
			updateValues();
		}
	}

	@Override
	public void onDrawChart(Canvas canvas, ChartArea area,
			ViewRange viewRange, ValueRange valueRange) {
		// The grid is drawn before the null check, so an empty pane still shows it.
		ChartPainter.drawDashedGrid(canvas, area, padding);
		if (data == null)
			return;
		paint.reset();
		for (int s = 0; s < seriesCount; s++) {
			ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(s),
					area.width, area.height, viewRange, valueRange,
					values[s], 0);
		}
		ChartPainter.drawCursorLine(canvas, area, viewRange);
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea scale, ViewRange viewRange,
			ValueRange valueRange) {
		if (data == null)
			return;
		ChartPainter.drawAxisLabels(canvas, scale, viewRange, valueRange,
				textSize, padding, labelFormat);
	}

	@Override
	public int getSignal(int timeIndex, ViewRange viewRange) {
		return trendLatest(timeIndex, viewRange, values);
	}

	@Override
	public void setParameters(IndicatorSettings params) {
	}

	@Override
	public IndicatorSettings createParameters() {
		return null;
	}
}
