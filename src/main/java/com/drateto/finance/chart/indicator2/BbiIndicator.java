/*
 * Draws a BBI line: for each bar it averages four simple moving averages of the high price, one
 * for each configured period. The results are kept in an array aligned with the bar series. That
 * array is rebuilt when data arrives, when data changes and when parameters are set. Every reader
 * (value text, scale measuring, drawing and signal) indexes it by bar, using the cursor bar or
 * else the last bar. Drawing adds a frame, a dashed horizontal grid, the line itself and a
 * vertical cursor line.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BbiIndicator extends BaseIndicator {

	public static String NAME = "BBI";

	/**
	 * Stays null until onDataInit or onDataChange receives an OhlcSeries; while it is null,
	 * readers return without touching values.
	 */
	private OhlcSeries data = null;
	/**
	 * Holds one entry per bar, with length dataCount; entries before the longest period minus one
	 * are never written and stay 0.
	 */
	private double[] values;
	private int dataCount;
	private DecimalFormat format = new DecimalFormat("0.00");
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	/**
	 * This is the same array object as settings.periods, so computeBbi and onDrawChart read its
	 * four entries in place.
	 */
	private int[] periods;

	public BbiIndicator() {
		setParameters(new PeriodSettings3());
	}

	private int lineCount = 1;
	private Paint paint = new Paint();
	private PeriodSettings3 settings;
	private int gridLines = 4;

	// BBI: average of the four moving averages over the configured periods
	private synchronized void computeBbi() {
		// Resetting the count first makes readers see an empty indicator when no series is
		// attached, since each of them checks dataCount before indexing values.
		dataCount = 0;
		if (data != null) {
			dataCount = data.getOffset();
			values = new double[dataCount];
			float m1High[] = new float[4];
			// The first bar with a full window for every period sits at the longest period minus
			// one. For periods 3, 6, 12 and 24, the first value is written at index 23, whose
			// 24-bar window covers indices 0 to 23.
			int start = Math.max(
					Math.max(periods[0], periods[1]),
					Math.max(periods[2], periods[3]));
			for (int i = start - 1; i < dataCount; ++i) {
				m1High[0] = 0.0f;
				m1High[1] = 0.0f;
				m1High[2] = 0.0f;
				m1High[3] = 0.0f;
				// Each inner loop sums the high of bar i and the bars before it, periods[k] bars
				// in all, and then divides by that period.
				for (int j = i; j > i - periods[0]; --j) {
					m1High[0] += data.getHigh(j);
				}
				m1High[0] /= (float) periods[0];
				for (int j = i; j > i - periods[1]; --j) {
					m1High[1] += data.getHigh(j);
				}
				m1High[1] /= (float) periods[1];
				for (int j = i; j > i - periods[2]; --j) {
					m1High[2] += data.getHigh(j);
				}
				m1High[2] /= (float) periods[2];
				for (int j = i; j > i - periods[3]; --j) {
					m1High[3] += data.getHigh(j);
				}
				m1High[3] /= (float) periods[3];
				// The sums are done in float before being stored as a double; for example,
				// averages of 10, 11, 12 and 13 give (10+11+12+13)/4 = 11.5.
				this.values[i] = (m1High[0] + m1High[1] + m1High[2] + m1High[3]) / 4.0f;
			}
		}
	}

	@Override
    public int getSeriesCount() {
        return lineCount;
    }

	@Override
	public String getValueText(int seriesIndex, ViewRange range) {
		StringBuffer sb = new StringBuffer();
		sb.append("BBI:");

		if (data != null && dataCount > 0) {
			// A cursorIndex of -1 means there is no cursor, so the last bar's value is shown.
			int index = range.cursorIndex == -1 ? dataCount - 1 : range.cursorIndex;
			double value = values[index];
			sb.append(format.format(value));
		}
		return sb.toString();
	}
	
    @Override
    public IndicatorSettings createParameters() {
        return new PeriodSettings3();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
	public void measureValueScale(ChartArea c, ChartArea p, ViewRange r, ValueRange v) {
		if (data != null && dataCount > 0) {
			// The window runs from the first visible bar to one bar past those that fit the width.
			// For example, startIndex 10, width 300 and barWidth 6 give indices 10 to 61, clipped
			// to the last bar.
			int start = Math.max(0, r.startIndex);
			int end = Math.min(dataCount - 1, r.startIndex + c.width / r.barWidth + 1);
			v.max = Double.MIN_VALUE;
			v.min = Double.MAX_VALUE;

			for (int i = start; i <= end; ++i) {
				v.max = Math.max(v.max, values[i]);
				v.min = Math.min(v.min, values[i]);
			}

			// If no visited value exceeds Double.MIN_VALUE (an empty window, or only unwritten
			// zeros), the maximum falls back to 100; an empty window also sets the minimum to 0.
			if (v.max == Double.MIN_VALUE) {
				v.max = 100;
			}

			if (v.min == Double.MAX_VALUE) {
				v.min = 0;
			}
		}
	}

	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);
		// Because the maximum starts at 0, only positive values can widen the label; the result is
		// that label's text width plus 8 pixels.
		double max = 0;
		for (int j = 0; j < dataCount; ++j) {
			double high = values[j];
			if (max < high) {
				max = high;
			}
		}
		return (int) (paint.measureText(format.format(max)) + 8);
	}

	@Override
	public void onDataChange(ChartData data, int changeType) {

		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			computeBbi();
		}
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			computeBbi();
		}
	}

	@Override
	public void onDrawChart(Canvas g, ChartArea c, ViewRange r, ValueRange v) {
		int i;
		paint.reset();

		paint.setColor(-12961222);
		paint.setStyle(Paint.Style.STROKE);
		g.drawRect(0, 0, c.width - 1, c.height - 1, paint);
		paint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
		paint.setColor(ChartColors.axisColor);
		paint.setStrokeWidth(ChartPainter.gridStrokeWidth);

		// 横线
		float yDelta = (c.height - 1) / (gridLines + 1);
		// Draws gridLines dashed lines at equal steps and leaves the top and bottom edges to the
		// frame; for example, height 101 with 4 lines puts them at y 20, 40, 60 and 80.
		for (i = 1; i <= gridLines; ++i) {
			float y = (yDelta * i);
			g.drawLine(0, y, c.width, y, paint);
		}

		if (data != null && dataCount > 0) {
			paint.reset();

			// Passes drawLineSeries the longest period, the same bound computeBbi uses to pick its
			// first written index.
			int start = Math.max(
					Math.max(periods[0], periods[1]),
					Math.max(periods[2], periods[3]));
			ChartPainter.drawLineSeries(g, ChartPainter.getColor(0), c.width,
					c.height, r, v, values, start);
			int index = r.cursorIndex;
			if (index != -1) {
				index -= r.startIndex;
				// The cursor index is made relative to the first visible bar, and x is the middle
				// of that bar's column.
				float x = (2 * r.barWidth * index + r.barWidth - 1) / 2;
				paint.setColor(ChartColors.upColor);
				paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
				g.drawLine(x, 0, x, c.height, paint);
			}
		}
	}

	@Override
    public void onDrawScale(Canvas g, ChartArea c, ViewRange r, ValueRange v) {
		if (data != null) {
			scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
			ChartPainter.drawAxisLabels(g, c, r, v, textSize, gridLines, scaleFormat);
		}
	}

	@Override
    public int getSignal(int seriesIndex, ViewRange r) {
		if (this.data != null && dataCount > 0) {
			int index = r.cursorIndex == -1 ? dataCount - 1 : r.cursorIndex;

			double current = values[index];
			// Compares the value with the previous bar's: -1 when falling, 1 when rising, and 0
			// when equal, at the first bar or with no data.
			if (index > 0) {
				double last = values[index - 1];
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
	public void setPadding(int padding) {
		// The padding value is stored as the count of horizontal grid lines, which both the dashed
		// grid and the axis labels use.
		this.gridLines = padding;
	}

    @Override
    public void setParameters(IndicatorSettings params) {
        settings = (PeriodSettings3) params;
        // Assigning the array keeps it shared with the settings object; recomputing at once makes
        // new periods take effect before the next draw.
        periods = settings.periods;
        computeBbi();
    }

    @Override
    public IndicatorSettings getParams() {
        return settings;
    }

}
