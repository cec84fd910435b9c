/*
 * Computes, for each configured period, how far each bar's high sits from the moving average of
 * highs over that period, as a percentage, and draws each row as a line series with a grid, axis
 * labels and a cursor line. onDataInit and onDataChange store the OhlcSeries and call recalculate,
 * which rebuilds the values table. The scale, drawing, value text and signal methods all read that
 * table. measureValueScale records the scale's top and bottom in offset and spacing, and
 * measureValueScaleWidth reads them, so it runs after the scale is measured.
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

public class BiasIndicator extends BaseIndicator
{
	public static String NAME = "BIAS";

	private OhlcSeries data;  // reference to the data source

	//-----------------------------------------------------------

	private double[][] values;
	/**
	 * Number of bars taken from the series' getOffset on the last recalculate. Zero means nothing
	 * is drawn, labelled or signalled, and each reader checks it before indexing values.
	 */
	private int dataCount;

	private DecimalFormat formatter        = new DecimalFormat("0.00");
	/**
	 * Used only for axis labels. onDrawScale sets its rounding mode to HALF_UP before each draw,
	 * while formatter keeps its default rounding.
	 */
	private DecimalFormat percentFormatter = new DecimalFormat("0.00");

	private PeriodSettings params;
	private int[] periods;
	private int lineCount = 0;

	private Paint drawPaint = new Paint();

	/**
	 * Number of dashed horizontal lines inside the chart, splitting its height into gridCount + 1
	 * bands. setPadding overwrites it.
	 */
	private int gridCount = 4;

	//-----------------------------------------------------------

	public BiasIndicator()
	{
		setParameters(new PeriodSettings());
	}

	//-----------------------------------------------------------

	private synchronized void recalculate()
	{
		dataCount = 0;

		if (data != null)
		{
			dataCount = data.getOffset();
			// Three rows are allocated whatever the period count. Entries before index period - 1
			// are never written and stay at the array default of 0.
			values = new double[3][dataCount];

			for (int i = 0; i < periods.length; ++i)
			{
				// 起始計算位置至少從第 period 項之後開始
				for (int p = periods[i] - 1; p < dataCount; ++p)
				{
					float Nsum = 0;

					// Sums the highs from bar p - period + 1 through bar p. With period 5 and p =
					// 4 that is bars 0 to 4, which is why p starts at period - 1.
					for (int t = p; t > p - periods[i]; --t)
					{
						// -- N日內
						Nsum += data.getHigh(t);
					}

					// MA = N日內(N1)累積收盤價 / N(N1)
					float Nma = Nsum / periods[i];

					// 乖離率 = (收盤價 - MA) × 100 / MA
					if (Nma == 0) {
						// A zero average would divide by zero, so the entry is set to 0 instead.
						values[i][p] = 0;
					} else {
						// Example: highs 10, 10, 10, 10, 12 with period 5 give a sum of 52 and an
						// average of 10.4, so the value is (12 - 10.4) × 100 / 10.4, about 15.38.
						values[i][p] = (data.getHigh(p) - Nma) * 100 / Nma;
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
			// A cursor index of -1 means no bar is selected, so the latest bar is shown.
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
		return new PeriodSettings();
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
		if (data != null && dataCount > 0) {

			int start = Math.max(0, viewRange.startIndex);
			// Last visible bar, clamped to the data. Start 20, width 300 and bar width 10 give 20
			// + 30 + 1 = 51, or dataCount - 1 if that is smaller.
			int end = Math.min(dataCount - 1, viewRange.startIndex + dataArea.width / viewRange.barWidth + 1);

			valueScale.max = -Double.MAX_VALUE;
			valueScale.min = Double.MAX_VALUE;

			for (int i = 0; i < lineCount; ++i) {
				for (int t = start; t <= end; ++t) {
					valueScale.max = Math.max(valueScale.max, values[i][t]);
					valueScale.min = Math.min(valueScale.min, values[i][t]);
				}
			}

			// If no bars were scanned the sentinels survive. They become 99 and 0, so the
			// symmetric step below yields -99 to 99.
			if (valueScale.max == -Double.MAX_VALUE) {
				valueScale.max = 99;
			}

			if (valueScale.min == Double.MAX_VALUE) {
				valueScale.min = 0;
			}

			// Mirrors the scale about zero using the larger magnitude. For example, min -3 and max
			// 5 become -5 and 5.
			if (Math.abs(valueScale.min) > Math.abs(valueScale.max)) {
				valueScale.min = Math.abs(valueScale.min) * -1;
				valueScale.max = Math.abs(valueScale.min);
			} else {
				valueScale.min = Math.abs(valueScale.max) * -1;
				valueScale.max = Math.abs(valueScale.max);
			}

			// valueScale.max が零線の上位置となっている
			offset = valueScale.max;

			spacing = valueScale.min;
		}
	}

	@Override
	public int measureValueScaleWidth()
	{
		drawPaint.reset();
		drawPaint.setTextSize(textSize);

		// Width is the wider of the two scale-end labels, formatted like the value text, plus 8.
		int labelWidth = Math.max((int) (drawPaint.measureText(formatter.format(offset)) + 8),
				(int) (drawPaint.measureText(formatter.format(spacing)) + 8));

		return labelWidth;
	}

	//-----------------------------------------------------------
	// Data Event

	@Override
	public void onDataChange(ChartData data, int tag)
	{
		// Series of any other type are ignored, and the previous data and values stay in place.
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
		drawPaint.reset();
		drawPaint.setColor(0xff3a3a3a);
		drawPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, dataArea.width-1, dataArea.height-1, drawPaint);

		drawPaint.setColor(ChartColors.axisColor);
		drawPaint.setStrokeWidth(ChartPainter.gridStrokeWidth);
		DashPathEffect effect = new DashPathEffect(new float[] { 2, 2 }, 0);
		drawPaint.setPathEffect(effect);

		// 橫線
		float GridSpacing = (dataArea.height - 1) / (gridCount + 1);
		float y1 = 0;
		float y2 = 0;
		// Lines sit at i × GridSpacing for i from 1 to gridCount. Height 101 with 4 lines gives
		// spacing 20 and lines at 20, 40, 60 and 80.
		for (int i = 1; i <= gridCount; i++)
		{
			y1 = (i * GridSpacing);
			y2 = y1;
			canvas.drawLine(0, y1, dataArea.width, y2, drawPaint);
		}

		if (data != null && dataCount > 0)
		{
			drawPaint.reset();

			for (int i = 0; i < lineCount; ++i)
			{
				ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(i),
						dataArea.width, dataArea.height,
						viewRange, valueScale,
						values[i], periods[i]);
			}

			int cursor = viewRange.cursorIndex;
			if (cursor != -1) {
				// Centre of the cursor bar relative to the first visible bar. Cursor 25, start 20
				// and bar width 10 give (5 × 20 + 9) / 2, near the middle of the sixth visible
				// bar.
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
		if (data != null)
		{
			percentFormatter.setRoundingMode(RoundingMode.HALF_UP);
			ChartPainter.drawAxisLabels(canvas, scaleArea, viewRange, valueScale, textSize, gridCount, percentFormatter);
		}
	}

	//-----------------------------------------------------------
	// Signal Analysis

	// 與前一筆比較: 下降回傳 -1, 上升回傳 1, 持平或無資料回傳 0

	@Override
	public int getSignal(int ndx, ViewRange viewRange) {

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
		gridCount = n;
	}

	//-----------------------------------------------------------

	@Override
	public void setParameters(IndicatorSettings params)
	{
		this.params = (PeriodSettings)params;
		// The line count is fixed at 3 whatever the length of the periods array.
		lineCount = 3;
		// This is the settings object's own array, not a copy, so later changes to it are picked
		// up by the next recalculate.
		periods = this.params.periods;
		recalculate();
	}

	@Override
	public IndicatorSettings getParams()
	{
		return params;
	}
}
