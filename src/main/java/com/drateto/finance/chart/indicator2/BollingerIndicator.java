/*
 * Computes Bollinger bands on the high price and draws the middle, upper and lower lines. Each
 * bar's values are computed on demand by computeBandAt and cached in bands, while flags marks
 * which bars are done. onDataInit, onDataChange and setParameters discard the cache by
 * reallocating both arrays. Value text, signals, scale measuring and drawing all call
 * computeBandAt before reading, so only bars that are shown or queried get computed.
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

public class BollingerIndicator extends BaseIndicator {

	public static String NAME = "BBand";

	public static String UP_LABEL = BaseIndicator.properties.getProperty("UP");
	public static String DOWN_LABEL = BaseIndicator.properties.getProperty("DOWN");

	private OhlcSeries data = null;
	private DecimalFormat format = new DecimalFormat("0");
	/**
	 * Rows 0 to 2 hold the middle, upper and lower bands, matching the series indices; row 3 holds
	 * the standard deviation used to build them.
	 */
	private double[][] bands;
	private int dataCount;
	private boolean[] flags;
	/**
	 * A copy of settings.period taken in setParameters, whereas the band multipliers are read from
	 * settings.values on every computation.
	 */
	private int period;
	private ParamSettings settings;
	Paint paint = new Paint();

	public BollingerIndicator() {
		setParameters(new ParamSettings());
	}

	// Bands are computed lazily per index; flags mark the indices already computed
	private void resetBands() {
		// Reallocating drops all cached results, so bands are recomputed with the current period
		// and data; with no series the count stays 0 and readers skip their work.
		dataCount = 0;
		if (data != null) {
			dataCount = data.getOffset();
			bands = new double[4][dataCount];
			flags = new boolean[dataCount];
		}
	}

	@Override
    public int getSignal(int seriesIndex, ViewRange r) {
		if (this.data != null && dataCount > 0) {
			int index = r.cursorIndex == -1 ? dataCount - 1 : r.cursorIndex;

			// Both the current and the previous bar are computed first, since either may not be
			// cached yet.
			computeBandAt(index);
			double current = bands[seriesIndex][index];
			if (index > 0) {
				computeBandAt(index - 1);
				double last = bands[seriesIndex][index - 1];
				if (last > current) {
					return -1;
				} else if (last < current) {
					return 1;
				}
			}
		}
		return 0;
	}

	@Override
    public int getSeriesCount() {
        return 3;
    }

	@Override
	public String getValueText(int seriesIndex, ViewRange range) {
		StringBuffer sb = new StringBuffer();
		switch (seriesIndex) {
		case 0:
			sb.append(period).append("T:");
			break;
		case 1:
			sb.append(UP_LABEL + ":");
			break;
		case 2:
			sb.append(DOWN_LABEL + ":");
			break;
		}

		if (data != null && dataCount > 0) {
			int index = range.cursorIndex == -1 ? dataCount - 1 : range.cursorIndex;

			computeBandAt(index);
			double value = bands[seriesIndex][index];

			// Values under 10000 use the inherited valueFormat; larger ones use the whole-number
			// format, so 12345.67 shows as 12346.
			if (value < 10000) {
				sb.append(valueFormat.format(value));
			} else {
				sb.append(format.format(value));
			}
		}
		return sb.toString();
	}
	
    @Override
    public IndicatorSettings createParameters() {
        return new ParamSettings();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
	public void measureValueScale(ChartArea c, ChartArea p, ViewRange r, ValueRange v) {
		if (data != null && dataCount > 0) {
			for (int s = 0; s < 3; ++s) {
				// Bars before the period are skipped. The range is widened from whatever v already
				// holds rather than reset, so the caller's starting minimum and maximum stay in
				// force.
				int start = Math.max(period, r.startIndex);
				int end = Math.min(dataCount - 1, r.startIndex + c.width / r.barWidth + 1);
				for (int i = start; i <= end; ++i) {
					computeBandAt(i);
					v.max = Math.max(v.max, bands[s][i]);
					v.min = Math.min(v.min, bands[s][i]);
				}
			}
		}
	}

	@Override
	public int measureValueScaleWidth() {
		return 0;
	}

	@Override
	public void onDataChange(ChartData data, int changeType) {
        if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			resetBands();
		}
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			resetBands();
		}
	}

	@Override
	public void onDrawChart(Canvas g, ChartArea c, ViewRange r, ValueRange v) {

		if (data != null && dataCount > 0) {
			// Starts one bar before the view; computeBandAt ignores the resulting -1 when the view
			// starts at bar 0.
			int start = r.startIndex - 1;
			int end = Math.min(dataCount - 1, r.startIndex + c.width / r.barWidth + 1);
			for (int i = start; i <= end; ++i) {
				computeBandAt(i);
			}
			paint.reset();

			paint.setStrokeWidth(2.0f);
			ChartPainter.drawLineSeries(g, ChartPainter.getColor(0), c.width, c.height, r, v, bands[0], period);
			ChartPainter.drawLineSeries(g, ChartPainter.getColor(1), c.width, c.height, r, v, bands[1], period);
			ChartPainter.drawLineSeries(g, ChartPainter.getColor(2), c.width, c.height, r, v, bands[2], period);

			// Triangle marker under the cursor bar
			int index = r.cursorIndex == -1 ? dataCount - 1 : r.cursorIndex;
			// The marker index is shifted back by period minus one and then made relative to the
			// first visible bar; x1 and x2 are that column's left and right edges.
			index = (index - period) + 1;

			index -= r.startIndex;
			float x1 = (r.barWidth * index);
			float x2 = (r.barWidth * (index + 1)) - 1;
			float cx = (x1 + x2) / 2.0f;
			float y0 = c.height;
			// Two lines from the column's bottom corners meet at its centre, half a bar width
			// above the bottom.
			float cy = c.height - r.barWidth / 2;

			paint.setColor(ChartPainter.getColor(1));
			g.drawLine(x1, y0, cx, cy, paint);
			g.drawLine(x2, y0, cx, cy, paint);
		}
	}

	@Override
	public void onDrawScale(Canvas g, ChartArea c, ViewRange r, ValueRange v) {
	}

	// Computes middle band, standard deviation and upper/lower bands at one index
	private void computeBandAt(int index) {

		// Negative indices and bars already cached return at once; the index must be below
		// dataCount, the length of flags.
		if (index < 0 || flags[index]) {
			return;
		}

		int i;
		// Bars before period minus one have no full window, so they are only flagged and keep
		// their 0 entries.
		if (index >= period - 1) {
			double ma = 0;
			double sumsquare = 0;

			for (i = 0; i < period; ++i) {
				double value = data.getHigh(index - i);
				ma += value;
				sumsquare += Math.pow(value, 2);
			}
			bands[0][index] = ma / (double) period;
			// This is the population standard deviation, taken as the mean of squares minus the
			// squared mean and clamped at 0 against rounding. For example, highs 8, 10 and 12 with
			// period 3 give mean 10, mean square 308/3 and a deviation of about 1.63, so
			// multipliers of 2 give bands near 13.27 and 6.73.
			bands[3][index] = Math.sqrt(Math.max(0, sumsquare / (double) period
					- Math.pow(bands[0][index], 2)));

			// settings.values[0] scales the upper band and settings.values[1] scales the lower
			// one.
			bands[1][index] = bands[0][index] + settings.values[0]
					* bands[3][index];
			bands[2][index] = bands[0][index] - settings.values[1]
					* bands[3][index];
		}

		flags[index] = true;
	}

    @Override
    public void setParameters(IndicatorSettings params) {
        settings = (ParamSettings) params;
        this.period = settings.period;
        resetBands();
    }

    @Override
    public IndicatorSettings getParams() {
        return settings;
    }

}
