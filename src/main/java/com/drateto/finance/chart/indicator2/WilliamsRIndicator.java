/*
 * Computes two lines, one per period from ShortLongPeriodParams.values. For each, it takes the
 * highest low and the lowest close over the last N bars and scales the current high's distance
 * from that highest low by the gap between the two. onDataInit and onDataChange store the
 * OhlcSeries and call recalculate to rebuild the values table. The value scale is fixed at 0 to
 * -100. Grid lines, negative labels, line series and the cursor line are drawn from that scale and
 * table.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

/**
 * 威廉指標
 */
public class WilliamsRIndicator extends BaseIndicator
{
	/**
	 * The display name is looked up once, when the class is initialised, from the WMSR property.
	 */
	public static String NAME = properties.getProperty("WMSR");
	private OhlcSeries data;  // reference to the data source

	//-----------------------------------------------------------

	// 威廉指標 = (收盤價 - N日內最高價) ÷ (N日內最高價 - N日內最低價) × 100

	private double[][] values;
	private int dataCount;

	private DecimalFormat formatter = new DecimalFormat("0.00");

	private ShortLongPeriodParams params;
	private int[] periods;
	private int lineCount = 0;

	private Paint drawPaint = new Paint();

	/**
	 * Count passed to drawTenthGridLines and drawNegativeLabels. setPadding overwrites it.
	 */
	private int scaleCount = 4;

	//-----------------------------------------------------------

	public WilliamsRIndicator()
	{
		setParameters(new ShortLongPeriodParams());
	}

	//-----------------------------------------------------------

	private synchronized void recalculate()
	{
		dataCount = 0;

		if (data != null)
		{
			dataCount = data.getOffset();
			// Two rows. Entries before period - 1, and bars whose range is not positive, keep the
			// array default of 0.
			values = new double[2][dataCount];

			for (int i = 0; i < periods.length; ++i)
			{
				// 起始計算位置至少從第 period 項之後開始
				for (int p = periods[i] - 1; p < dataCount; ++p)
				{
					// 威廉指標 = (收盤價 - N日內最高價) ÷ (N日內最高價 - N日內最低價) × 100

					double Nmin = Double.MAX_VALUE;
					double Nmax = Double.MIN_VALUE;

					// Looks back over bars p down to p - period + 1. Because p starts at period -
					// 1, the lowest index read is 0. Nmax tracks the highest low and Nmin the
					// lowest close.
					for (int t = 0; t < periods[i]; ++t)
					{
						// -- N日內

						if (data.getLow(p - t) > Nmax)
						{
							// -- N日內最高價
							Nmax = data.getLow(p - t);
						}

						if (data.getClose(p - t) < Nmin)
						{
							// -- N日內最低價
							Nmin = data.getClose(p - t);
						}
					}

					// Only a positive range is used. Otherwise the entry is left as it was,
					// avoiding a division by zero.
					if (Nmax > Nmin)
					{
						// Example: period 3, lows 9, 8, 10 and closes 9.5, 8.5, 10.5 give Nmax 10
						// and Nmin 8.5. A high of 11 then yields (11 - 10) / 1.5 × 100, about
						// 66.67.
						values[i][p] = (data.getHigh(p) - Nmax) / (Nmax - Nmin) * 100.0;
					}

				}
			}
		}
	}

	//-----------------------------------------------------------
	// Data Series

	@Override
	public int getSeriesCount()
	{
		return lineCount;
	}

	@Override
	public String getValueText(int seriesIndex, ViewRange viewRange)
	{
		StringBuffer buff = new StringBuffer();
		buff.append(periods[seriesIndex]);
		buff.append("T:");

		if (data != null && dataCount > 0) {
			int currentIndex = viewRange.cursorIndex;
			if (currentIndex == -1) {
				currentIndex = dataCount - 1;
			}

			double v = values[seriesIndex][currentIndex];
			buff.append(formatter.format(v));
		}

		return buff.toString();
	}

	//-----------------------------------------------------------
	// Chart Parameter

	@Override
	public IndicatorSettings createParameters()
	{
		return new ShortLongPeriodParams();
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	//-----------------------------------------------------------
	// Value Scale

	@Override
	public void measureValueScale(ChartArea dataArea, ChartArea scaleArea, ViewRange viewRange, ValueRange valueScale)
	{
		// The scale ignores the data and the view range. offset and spacing record its two ends.
		valueScale.max = 0;
		valueScale.min = -100;

		offset = valueScale.max;
		spacing = valueScale.min;
	}

	@Override
	public int measureValueScaleWidth()
	{
		drawPaint.reset();
		drawPaint.setTextSize(textSize);
		// Width is based on the fixed sample label "-50" plus 8, since the scale bounds never
		// change.
		int labelWidth = (int) drawPaint.measureText("-50") + 8;

		return labelWidth;
	}

	//-----------------------------------------------------------
	// Data Event

	@Override
	public void onDataChange(ChartData data, int tag)
	{
		if ((data instanceof OhlcSeries)) {
			this.data = (OhlcSeries) data;
			recalculate();
		}
	}

	@Override
	public void onDataInit(ChartData data)
	{
		if ((data instanceof OhlcSeries)) {
			this.data = (OhlcSeries) data;
			recalculate();
		}
	}

	//-----------------------------------------------------------
	// Paint

	@Override
	public void onDrawChart(Canvas canvas, ChartArea dataArea, ViewRange viewRange, ValueRange valueScale)
	{
		ChartPainter.drawTenthGridLines(canvas, dataArea, scaleCount);

		if (data != null && dataCount > 0)
		{
			drawPaint.reset();

			for (int i = 0; i < lineCount; ++i)
			{
				// Series are drawn against a height one unit smaller than the data area.
				ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(i),
						dataArea.width, dataArea.height - 1,
						viewRange, valueScale,
						values[i], periods[i]);
			}

			int cursor = viewRange.cursorIndex;
			if (cursor != -1) {
				// Centre of the cursor bar. Cursor 25, start 20 and bar width 10 give (5 × 20 + 9)
				// / 2, near the middle of the sixth visible bar.
				float cursorLineX = ((cursor - viewRange.startIndex) * (viewRange.barWidth * 2) + viewRange.barWidth - 1) / 2;

				drawPaint.setColor(ChartColors.upColor);
				drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
				canvas.drawLine(cursorLineX, 0,
						cursorLineX, dataArea.height,
						drawPaint);
			}
		}
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea scaleArea, ViewRange viewRange, ValueRange valueScale)
	{
		if (data != null) {

			// Labels are drawn only once a series has been attached.
			ChartPainter.drawNegativeLabels(canvas, scaleArea, viewRange, valueScale, textSize, scaleCount, formatter, false);
		}
	}

	//-----------------------------------------------------------
	// Signal Analysis

	// 與前一筆比較: 下降回傳 -1, 上升回傳 1, 持平或無資料回傳 0

	@Override
	public int getSignal(int ndx, ViewRange viewRange)
	{
		if (data != null && dataCount > 0) {
			int currentIndex = viewRange.cursorIndex;
			if (currentIndex == -1) {
				currentIndex = dataCount - 1;
			}

			double v0 = values[ndx][currentIndex];
			// The first bar has no predecessor, so it falls through to 0.
			if (currentIndex > 0) {
				double v1 = values[ndx][currentIndex-1];

				if (v1 > v0) {
					return -1;
				} else if (v1 < v0) {
					return 1;
				}
			}
		}

		return 0;
	}

	//-----------------------------------------------------------

	@Override
	public void setPadding(int n)
	{
		scaleCount = n;
	}

	//-----------------------------------------------------------

	@Override
	public void setParameters(IndicatorSettings params)
	{
		this.params = (ShortLongPeriodParams)params;
		// The line count is fixed at 2 whatever the length of the values array.
		lineCount = 2;
		// Periods come from the settings' values array itself, so edits to it apply on the next
		// recalculate.
		periods = this.params.values;
		recalculate();
	}

	@Override
	public IndicatorSettings getParams()
	{
		return params;
	}
}
