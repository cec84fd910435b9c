/*
 * Computes, for every bar, twice the high plus the low plus the close, divided by four, and draws
 * that single series as a line over a dashed grid. The values are rebuilt in full whenever an
 * OhlcSeries is attached or changes. The data, count, paint, padding and the formatting and range
 * helpers are inherited. The indicator has no parameters: createParameters returns null and
 * setParameters ignores its argument.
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

public class WeightedCloseIndicator extends BaseIndicator {

	public static String NAME = "WC";

	private double[][] values;
	private DecimalFormat format = new DecimalFormat("0.00");

	public WeightedCloseIndicator() {
		// seriesCount sizes the values array and bounds the drawing and width loops.
		seriesCount = 1;
		valueFormat = this.numberFormat;
		formats = new String[]{ "WC:%s" };
	}

	@Override
	public String getValueText(int seriesIndex, ViewRange range) {
		return formatLatest(seriesIndex, range, values);
	}

	public synchronized void computeValues() {
		count = 0;
		if (data == null) {
			return;
		}

		OhlcSeries series = (OhlcSeries) data;
		count = series.getOffset();
		values = new double[seriesCount][series.getOffset()];
		// For example, high 10, low 8 and close 9 give (20 + 8 + 9) / 4 = 9.25; there is no
		// warm-up, so every bar gets a value.
		for (int i = 0; i < series.getOffset(); ++i) {
			this.values[0][i] = (series.getHigh(i) * 2.0 + series.getLow(i)
					+ series.getClose(i)) / 4.0;
		}
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void measureValueScale(ChartArea c, ChartArea p, ViewRange r, ValueRange v) {
		measureRange(c, p, r, v, values);
	}

	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);
		// Both extremes start at 0, so the result is the wider of the labels for the largest
		// positive value and the most negative value, plus 8 pixels.
		double max = 0;
		double min = 0;
		for (int i = 0; i < seriesCount; i++) {
			for (int j = 0; j < count; ++j) {
				double high = values[i][j];
				if (max < high) {
					max = high;
				}
				if (min > high) {
					min = high;
				}
			}
		}
		return Math.max((int)(paint.measureText(valueFormat.format(max)) + 8),
				(int)(paint.measureText(valueFormat.format(min)) + 8));
	}

	@Override
	public void onDataChange(ChartData data, int changeType) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			computeValues();
		}
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			computeValues();
		}
	}

	@Override
    public void onDrawChart(Canvas g, ChartArea c, ViewRange r, ValueRange v) {
		// The grid is drawn even without data, and padding sets its line count, the same count
		// passed for the axis labels.
		ChartPainter.drawDashedGrid(g, c, padding);

		if (data != null) {
			paint.reset();
			for (int i = 0; i < seriesCount; ++i) {
				// Passes 0 where the other indicators pass their warm-up length, since every bar
				// here has a value.
				ChartPainter.drawLineSeries(g, ChartPainter.getColor(i), c.width, c.height, r, v, values[i], 0);
			}

			ChartPainter.drawCursorLine(g, c, r);
		}
	}

	@Override
	public void onDrawScale(Canvas g, ChartArea c, ViewRange r, ValueRange v) {
		if (data != null) {
			format.setRoundingMode(RoundingMode.HALF_UP);
			ChartPainter.drawAxisLabels(g, c, r, v, textSize, padding, format);
		}
	}

    @Override
    public IndicatorSettings createParameters() {
        return null;
    }

    @Override
    public void setParameters(IndicatorSettings params) {
        
    }

}
