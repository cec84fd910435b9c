/*
 * Computes, for each of two periods, a ratio of two sums over the last N bars and draws the
 * results as line series with a grid, axis labels and a cursor line. A sums each bar's low minus
 * the previous bar's high. B sums the previous bar's high minus the bar's close. The value is A /
 * B × 100. onDataInit and onDataChange store the OhlcSeries and call recalculate, which rebuilds
 * the values table that the scale, drawing, value text and signal methods read. measureValueScale
 * uses the visible extremes as they are, while measureValueScaleWidth scans every computed entry.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BrIndicator extends BaseIndicator
{
	public static String NAME = "BR";

	private OhlcSeries data;  // reference to the data source

	//-----------------------------------------------------------

	// BR = 　A* 100/B
	// 其中：　    A = 最高價－昨日收盤價　
	//             B = 昨日收盤價-最低價                      

	private double[][] values;
	/**
	 * Bar count taken from getOffset on the last recalculate. Zero makes drawing, value text and
	 * signals skip the table.
	 */
	private int dataCount;

	private DecimalFormat formatter        = new DecimalFormat("0.00");
	private DecimalFormat percentFormatter = new DecimalFormat("0.00");

	private PeriodParams params;
	private int[] periods;
	private int lineCount = 0;

	private Paint drawPaint = new Paint();

	private int gridCount = 4;

	//-----------------------------------------------------------

	public BrIndicator()
	{
		setParameters(new PeriodParams());
	}

	//-----------------------------------------------------------

	private synchronized void recalculate()
	{
		dataCount = 0;

		if (data != null)
		{
			dataCount = data.getOffset();
			// Two rows are allocated. Entries before index period are never written and stay at
			// the array default of 0.
			values = new double[2][dataCount];
			// Scratch sums, reset for each bar.
			float[] Y = new float[2];

			for (int i = 0; i < periods.length; ++i)
			{
				// 起始計算位置至少從第 period 項之後開始
				for (int p = periods[i]; p < dataCount; ++p)
				{
					Y[0] = 0; // A*
					Y[1] = 0; // B*

					// Covers bars p - period + 1 through p. Each term also reads bar t - 1, which
					// is why p starts at period rather than period - 1: the earliest read is then
					// bar 0.
					for (int t = p; t > p - periods[i]; --t)
					{
						// -- N日內
						Y[0] += (data.getLow(t) - data.getHigh(t-1));
						Y[1] += (data.getHigh(t-1) - data.getClose(t));
					}


					// 日張力指標 = A* / B* × 100
					// 日張力指標 BR

					Y[0] = new BigDecimal(Y[0]).setScale(2, RoundingMode.HALF_EVEN).floatValue();
					// Both sums are rounded to two decimals with HALF_EVEN before dividing, so a
					// float residue such as 0.004 becomes 0 and is caught by the zero check below.
					Y[1] = new BigDecimal(Y[1]).setScale(2, RoundingMode.HALF_EVEN).floatValue();

					// A zero B would divide by zero, and a zero A gives 0 anyway, so both cases
					// store 0.
					if (Y[1] == 0 || Y[0] == 0) {
						values[i][p] = 0;
					} else {
						// Example: period 2 with A terms 1.5 and 0.5 and B terms 1.0 and 3.0 gives
						// 2.0 / 4.0 × 100 = 50.
						values[i][p] = Y[0] / Y[1] * 100;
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

		if (data != null && dataCount > 0)
		{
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
		return new PeriodParams();
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	//-----------------------------------------------------------
	// Value Scale

	/**
	 * 垂直值範圍
	 */
	@Override
	public void measureValueScale(ChartArea dataArea, ChartArea scaleArea, ViewRange viewRange, ValueRange valueScale)
	{

		if (data != null && dataCount > 0) {

			int start = Math.max(0, viewRange.startIndex);
			// Last visible bar, clamped to the data. Start 20, width 300 and bar width 10 give 51,
			// or dataCount - 1 if that is smaller.
			int end = Math.min(dataCount - 1, viewRange.startIndex + dataArea.width / viewRange.barWidth + 1);

			valueScale.max = -Double.MAX_VALUE;
			valueScale.min = Double.MAX_VALUE;

			for (int i = 0; i < lineCount; ++i) {
				for (int t = start; t <= end; ++t) {
					valueScale.max = Math.max(valueScale.max, values[i][t]);
					valueScale.min = Math.min(valueScale.min, values[i][t]);
				}
			}

			// These defaults apply only when no visible bar was scanned. The range is not mirrored
			// around zero here, and offset and spacing are not set.
			if (valueScale.max == -Double.MAX_VALUE) {
				valueScale.max = 100;
			}

			if (valueScale.min == Double.MAX_VALUE) {
				valueScale.min = 0;
			}

		}
	}

	@Override
	public int measureValueScaleWidth()
	{
		drawPaint.reset();
		drawPaint.setTextSize(textSize);

		// 最高值與最低值之文字格式
		double high = Double.MIN_VALUE;
		// Every computed entry is scanned, not only the visible range, so the width does not
		// depend on scrolling. With dataCount 0 the loops do not run and both extremes keep their
		// starting values.
		double low  = Double.MAX_VALUE;

		int	start = 0;
		int	end   = dataCount - 1;

		for (int i = 0; i < lineCount; ++i)
		{
			for (int t = start; t <= end; ++t)
			{
				if (high < values[i][t]) high = values[i][t];
				if (low  > values[i][t]) low  = values[i][t];
			}
		}

		// Width is the wider of the two formatted extremes plus 8.
		int labelWidth = (int) (Math.max( drawPaint.measureText(formatter.format(high)) ,
				drawPaint.measureText(formatter.format(low))) + 8);

		return labelWidth;
	}

	//-----------------------------------------------------------
	// Data Event

	@Override
	public void onDataChange(ChartData data, int tag)
	{
		// Series of any other type are ignored, and the previous data and values stay in place.
		if ((data instanceof OhlcSeries) )
		{
			this.data = (OhlcSeries) data;
			recalculate();
		}
	}

	@Override
	public void onDataInit(ChartData data)
	{
		if ((data instanceof OhlcSeries) )
		{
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

		// Dash pattern of 2 on and 2 off for the horizontal grid lines.
		DashPathEffect effect = new DashPathEffect(new float[] { 2, 2 }, 0);
		drawPaint.setPathEffect(effect);
		drawPaint.setColor(ChartColors.axisColor);
		drawPaint.setStrokeWidth(ChartPainter.gridStrokeWidth);

		// 橫線
		float GridSpacing = (dataArea.height - 1) / (gridCount + 1);
		float y1 = 0;
		float y2 = 0;
		// Lines sit at i × GridSpacing. Height 101 with 4 lines gives spacing 20 and lines at 20,
		// 40, 60 and 80.
		for (int i = 1; i <= gridCount; i++) {

			y1 = i * GridSpacing;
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
		if (data != null)
		{
			// Labels round HALF_UP, while formatter for the value text keeps its default rounding.
			percentFormatter.setRoundingMode(RoundingMode.HALF_UP);
			ChartPainter.drawAxisLabels(canvas, scaleArea, viewRange, valueScale, textSize, gridCount, percentFormatter);
		}
	}

	//-----------------------------------------------------------
	// Signal Analysis

	// 與前一筆比較: 下降回傳 -1, 上升回傳 1, 持平或無資料回傳 0

	//-----------------------------------------------------------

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
		// Sets both the number of grid lines drawn and the count passed to drawAxisLabels.
		gridCount = n;
	}

	//-----------------------------------------------------------

	@Override
	public void setParameters(IndicatorSettings params)
	{
		this.params = (PeriodParams)params;
		// The line count is fixed at 2 whatever the length of the periods array.
		lineCount = 2;
		// This is the settings object's own array, so edits to it take effect on the next
		// recalculate.
		periods   = this.params.periods;
		recalculate();
	}

	@Override
	public IndicatorSettings getParams()
	{
		return params;
	}
}
