/*
 * Computes five price levels for each bar from the previous bar's high, low and close, and draws
 * them as lines over the price chart. The levels are filled in lazily. Drawing, range measuring,
 * value text and signal calls each call computeLevels for the bars they touch. The computed flags
 * keep a bar from being worked out twice. A new data series resets the arrays, so all levels are
 * recomputed on demand.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

/**
 * Cdp指标，逆势指标
 */
public class CdpIndicator extends BaseIndicator {
	public static String NAME = "CDP";
	private int barCount;
	/**
	 * Rows 0 to 4 hold the levels shown as AH, NH, CDP, NL and AL; column 0 is never filled and
	 * stays 0.
	 */
	private double[][] values;
	private boolean[] computed; // when scrolling, only compute those not yet
																// computed
	private OhlcSeries ohlcData = null;

	public CdpIndicator() {
		new DecimalFormat("0");
		setParameters(null);
	}

	@Override
	public int getSignal(int series, ViewRange v) {
		if (ohlcData == null || barCount <= 0)
			return 0;
		// A cursor index of -1 means there is no cursor, so the last bar is used.
		int dataIndex = v.cursorIndex == -1 ? barCount - 1 : v.cursorIndex;

		computeLevels(dataIndex);
		double value = values[series][dataIndex];
		int trend = 0;
		// The trend is 1 when the level rose from the previous bar, -1 when it fell, and 0 when it
		// is flat or at the first bar.
		if (dataIndex > 0) {
			computeLevels(dataIndex - 1);
			double lastVal = values[series][dataIndex - 1];
			if (lastVal > value)
				trend = -1;
			else if (lastVal < value)
				trend = 1;
		}
		return trend;
	}

	private void reset() {
		// barCount stays 0 without data, which the drawing, text, range and signal methods check
		// before indexing the arrays.
		barCount = 0;

		if (ohlcData == null) {
			return;
		}
		barCount = ohlcData.getOffset();

		values = new double[5][barCount];
		computed = new boolean[barCount];
	}

	@Override
	public String getValueText(int series, ViewRange v) {
		int dataIndex = v.cursorIndex == -1 ? barCount - 1 : v.cursorIndex;

		StringBuffer b = new StringBuffer();
		switch (series) {
		case 0:
			b.append("AH");
			break;
		case 1:
			b.append("NH");
			break;
		case 2:
			b.append("CDP");
			break;
		case 3:
			b.append("NL");
			break;
		case 4:
			b.append("AL");
			break;
		}
		b.append(":");
		if (ohlcData == null || barCount <= 0)
			return b.toString();

		computeLevels(dataIndex);

		double val = values[series][dataIndex];
		if (val < 10000) {
			b.append(valueFormat.format(val));
		}
		else {
			b.append(valueFormat.format(val));
		}
		return b.toString();
	}

	@Override
	public String getName() {
		return NAME;
	}

	Paint linePaint = new Paint();

	@Override
	public void measureValueScale(ChartArea area, ChartArea area2, ViewRange v, ValueRange range) {
		if (ohlcData == null || barCount <= 0)
			return;

		for (int s = 0; s < values.length; s++) {

			// the first bar has no previous bar to derive levels from
			int first = Math.max(1, v.startIndex);
			// make sure at least one bar after view end is computed
			int last = Math.min(barCount - 1, v.startIndex + area.width / v.barWidth + 1);

			// Widens the incoming range rather than replacing it, so the extremes of the other
			// series are kept.
			for (int i = first; i <= last; i++) {
				computeLevels(i);
				range.max = Math.max(range.max, values[s][i]);
				range.min = Math.min(range.min, values[s][i]);
			}
		}
	}

	@Override
	public void onDataChange(ChartData data, int type) {
		if (data instanceof OhlcSeries) {
			this.ohlcData = (OhlcSeries) data;
			reset();
		}
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			this.ohlcData = (OhlcSeries) data;
			reset();
		}
	}

	@Override
	public void onDrawChart(Canvas chart, ChartArea area, ViewRange v, ValueRange range) {
		if (ohlcData == null || barCount <= 0)
			return;

		// Starting one bar before the view is harmless at index 0, because computeLevels ignores
		// indices of 0 or less.
		int first = v.startIndex - 1;
		int last = Math.min(barCount - 1, v.startIndex + area.width / v.barWidth + 1);

		for (int i = first; i <= last; i++) {
			computeLevels(i);
		}

		linePaint.reset();
		linePaint.setStrokeWidth(2);

		for (int i = 0; i < 5; i++) {
			ChartPainter.drawLineSeries(chart, ChartPainter.getColor(i), area.width, area.height, v, range, values[i], 2);
		}
	}

	@Override
	public void onDrawScale(Canvas scale, ChartArea area, ViewRange v, ValueRange range) {

	}

	// levels of a bar are derived from the previous bar
	private void computeLevels(int dataIndex) {
		if (dataIndex <= 0 || computed[dataIndex])
			return;

		double h = ohlcData.getHigh(dataIndex - 1);
		double l = ohlcData.getLow(dataIndex - 1);
		double c = ohlcData.getClose(dataIndex - 1);

		// Example with a previous high of 12, low of 8 and close of 10: the five levels come out
		// as 8.5, 11, 10.5, 13 and 12.5.
		values[0][dataIndex] = (l * 5 - 3 * c + h * 2) / 4;
		values[1][dataIndex] = (l - c + h * 2) / 2;
		values[2][dataIndex] = (l + c + h * 2) / 4;
		values[3][dataIndex] = (-l + c + h * 2) / 2;
		values[4][dataIndex] = (l * -3 + c * 5 + h * 2) / 4;
		computed[dataIndex] = true;
	}

	@Override
	public int getSeriesCount() {
		return 5;
	}

	@Override
	public IndicatorSettings createParameters() {
		// This indicator has no settings, so createParameters and getParams return null and
		// setParameters only resets the arrays.
		return null;
	}

	@Override
	public void setParameters(IndicatorSettings params) {
		reset();
	}

	@Override
	public IndicatorSettings getParams() {
		return null;
	}

	@Override
	public int measureValueScaleWidth() {
		return 0;
	}
}
