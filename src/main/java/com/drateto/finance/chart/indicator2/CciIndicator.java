/*
 * Computes the Commodity Channel Index for up to four periods from an OHLC series and draws each
 * as a line on a scale centred on zero. setParameters parses the periods and rebuilds the values.
 * onDataInit and onDataChange store the new series and rebuild them again. Drawing, scale
 * measuring, value text and signal calls only read the resulting values table. The calculation
 * runs under a lock on the indicator.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 顺势指标
 */
public class CciIndicator extends BaseIndicator {
	public static String NAME = "CCI";
	/**
	 * One row per series and one column per bar; bars before a row's window is full stay 0.
	 */
	private double[][] values;
	private int[] periods;
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");

	public CciIndicator() {
		valueFormat = numberFormat;
		setParameters(createParameters());
	}

	private void calculate() {
		synchronized (this) {
			count = 0;

			if (data == null)
				return;

			OhlcSeries o = (OhlcSeries) data;
			count = o.getOffset();
			values = new double[seriesCount][o.getOffset()];

			double[][] tps = new double[seriesCount][o.getOffset()];
			double[][] mas = new double[seriesCount][o.getOffset()];

			for (int i = 0; i < seriesCount; i++) {
				for (int k = 0; k < o.getOffset(); k++) {
					// Starts at the first bar with a full window: for a period of 9, k runs from
					// 8, and bar k averages bars k-8 to k.
					if (k > periods[i] - 2) {
						// moving average of the typical price (high + low + close) / 3
						for (int j = 0; j < periods[i]; j++) {
							if (tps[i].length > k)
								tps[i][k] += (o.getLow(k - j) + o.getClose(k - j) + o.getHigh(k - j)) / 3;
						}
						tps[i][k] = tps[i][k] / periods[i];
					}
				}
			}

			for (int i = 0; i < seriesCount; i++) {
				for (int k = 0; k < o.getOffset(); k++) {
					if (k > periods[i] - 2) {

						// mean deviation
						for (int j = 0; j < periods[i]; j++) {
							try {
								double tp = (o.getLow(k - j) + o.getClose(k - j) + o.getHigh(k - j)) / 3;
								mas[i][k] += Math.abs(tps[i][k] - tp);
							}
							catch (IndexOutOfBoundsException e) {
								e.printStackTrace();
								mas[i][k] = 0;
							}
						}

						// Worked example with period 3: typical prices 10, 11 and 12 give a mean
						// of 11, deviations of 1, 0 and 1, and a mean deviation of 2/3, so the
						// last bar scores (12 - 11) / (2/3 × 0.015) = 100.
						mas[i][k] = mas[i][k] / periods[i];

						// A flat window has no deviation, so the value is pinned to 0 instead of
						// dividing by zero.
						if (mas[i][k] == 0) {
							values[i][k] = 0;
						}
						else {

							values[i][k] = ((o.getLow(k) + o.getClose(k) + o.getHigh(k)) / 3 - tps[i][k])
							/ (mas[i][k] * 0.015);
						}
					}
				}
			}
		}
	}

	@Override
	public int getSeriesCount() {
		return seriesCount;
	}

	@Override
	public String getValueText(int series, ViewRange v) {
		return formatLatest(series, v, values);
	}

	@Override
	public IndicatorSettings createParameters() {
		return new FourPeriodParams();
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void measureValueScale(ChartArea area, ChartArea areaSub, ViewRange v, ValueRange range) {
		measureRange(area, areaSub, v, range, values);

		// Makes the range symmetric about zero using the larger magnitude, so min -150 and max 80
		// become -150 to 150.
		if (Math.abs(range.min) > Math.abs(range.max)) {
			range.min = Math.abs(range.min) * -1;
			range.max = Math.abs(range.min);
		}
		else {
			range.min = Math.abs(range.max) * -1;
			range.max = Math.abs(range.max);
		}
	}

	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);

		// Both extremes start at 0, so zero always counts toward the measured width.
		double max = 0;
		double min = 0;
		for (int s = 0; s < seriesCount; s++) {
			for (int i = 0; i < count; i++) {
				if (max < values[s][i])
					max = values[s][i];
				if (min > values[s][i])
					min = values[s][i];
			}
		}

		// Adds 8 units of padding to the wider of the two formatted extremes.
		int maxWidth = (int) (3 + 5 + paint.measureText(valueFormat.format(max)));
		int minWidth = (int) (3 + 5 + paint.measureText(valueFormat.format(min)));
		return Math.max(maxWidth, minWidth);
	}

	@Override
	public void onDataChange(ChartData data, int type) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			calculate();
		}
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			calculate();
		}
	}

	@Override
	public void onDrawChart(Canvas chart, ChartArea area, ViewRange v, ValueRange range) {
		// The grid is drawn even when there is no data.
		ChartPainter.drawDashedGrid(chart, area, padding);
		if (data == null)
			return;

		paint.reset();
		for (int i = 0; i < seriesCount; i++) {
			ChartPainter.drawLineSeries(chart, ChartPainter.getColor(i), area.width, area.height, v, range, values[i], 0);
		}
		ChartPainter.drawCursorLine(chart, area, v);
	}

	@Override
	public void onDrawScale(Canvas scale, ChartArea area, ViewRange v, ValueRange range) {
		if (data == null)
			return;
		scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
		ChartPainter.drawAxisLabels(scale, area, v, range, textSize, padding, scaleFormat);
	}

	@Override
	public int getSignal(int series, ViewRange v) {
		return trendLatest(series, v, values);
	}

	@Override
	public void setParameters(IndicatorSettings params) {
		this.parentParams = params;
		this.seriesCount = params.getParamCount();
		// Exactly four periods are read whatever the parameter count; a value string that is not a
		// number makes Integer.parseInt throw.
		this.periods = new int[] {
				Integer.parseInt(parentParams.getValueString(0)), Integer.parseInt(parentParams.getValueString(1)),
				Integer.parseInt(parentParams.getValueString(2)), Integer.parseInt(parentParams.getValueString(3))
		};
		// Each label is the period followed by "T:%s", for example "9T:%s" for a period of 9.
		this.formats = new String[] {
				parentParams.getValueString(0) + "T:%s", parentParams.getValueString(1) + "T:%s",
				parentParams.getValueString(2) + "T:%s", parentParams.getValueString(3) + "T:%s"
		};
		calculate();
	}
}
