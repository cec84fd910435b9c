/*
 * Reads one numeric column from a TextSeries and renders it as up/down bars scaled symmetrically
 * about zero, over a dashed grid with axis labels and an optional cursor line. onDataInit, which
 * onDataChange also calls, fills values and the running extremes. measureValueScale derives the
 * visible range from values, and onDrawChart and onDrawScale draw against it. With no series set,
 * only the grid is drawn.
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

import java.lang.reflect.Array;
import java.text.DecimalFormat;

public class LegalDealIndicator
		extends BaseIndicator
{
	public static String legalDealName = properties.getProperty ("LegalDeal");
	public static String legalDealLabel = properties
			.getProperty ("LegalDealLabel1");

	private TextSeries textSeries = null;
	private int pointCount;
	/**
	 * One entry per row; a cell that does not parse is held as 0.
	 */
	private double[][] values;
	/**
	 * Reset to 0 on every parse, so maxValue is at least 0 and minValue at most 0. They are used
	 * only for the scale text width.
	 */
	private double maxValue = 0;
	private double minValue = 0;
	private Paint paint = new Paint ();
	private int seriesCount = 1;
	private int gridStyle = 4;
	/**
	 * Fixed two decimals, so -7 is shown as -7.00.
	 */
	private DecimalFormat scaleFormat = new DecimalFormat ("0.00");

	public LegalDealIndicator ()
	{
		this.scaleFormat = new DecimalFormat ("0.00");
		formats = new String[]
		{legalDealLabel + ":%s", };

	}
	@Override
	public int getSeriesCount ()
	{
		return seriesCount;
	}

	@Override
	public String getValueText (int i, ViewRange statusofscreen)
	{
		return formatValue (i, statusofscreen, values);
	}

	@Override
	public void setPadding (int pad)
	{
		this.gridStyle = pad;
	}

	@Override
	public String getName ()
	{

		return legalDealName;
	}

	@Override
	public void measureValueScale (ChartArea area1, ChartArea area2,
			ViewRange viewRange, ValueRange valueRange)
	{
		try
		{
			if ((this.textSeries != null) && (this.pointCount > 0))
			{
				// Index is clamped into 0..pointCount-2. With pointCount 6, startIndex 2, width 90
				// and barWidth 15, index is 2 and last is min(5, 2 + 6 + 1) = 5.
				int index = Math.max (0, Math.min (this.pointCount - 2,
						viewRange.startIndex));
				int last = Math.min (this.pointCount - 1, viewRange.startIndex
						+ area1.width / viewRange.barWidth + 1);
				valueRange.max = Math.abs (this.values[index][0]);
				index = viewRange.startIndex;
				while (++index <= last)
					if (valueRange.max < Math.abs (this.values[index][0]))
						valueRange.max = Math.abs (this.values[index][0]);
				// The range mirrors the largest visible magnitude, so -8, 4 and 1 give -8 to 8 and
				// zero stays in the middle.
				valueRange.min = (-1.0D * valueRange.max);
			}
		} catch (Exception e)
		{
			// Any scan failure falls back to a 0 to 1 range.
			valueRange.min = 0.0D;
			valueRange.max = 1.0D;
		}
	}
	@Override
	public int measureValueScaleWidth ()
	{
		paint.reset ();
		paint.setTextSize (textSize);
		// The wider of formatted |maxValue| and |minValue|, plus an 8 px margin.
		return (int) Math.max (
				8.0F + paint.measureText (scaleFormat.format (Math
						.abs (maxValue))),
				8.0F + paint.measureText (scaleFormat.format (Math
						.abs (minValue))));
	}

	@Override
	public void onDataChange (ChartData series, int position)
	{
		// The same parse as onDataInit.
		if ((series instanceof TextSeries))
		{
			onDataInit (series);
		}
	}

	@Override
	public void onDataInit (ChartData series)
	{
		// Null clears all state; a non-null series that is not a TextSeries leaves the previous
		// data.
		if (series == null)
		{
			textSeries = null;
			maxValue = 0.0D;
			minValue = 0.0D;
			pointCount = 0;
			values = null;
		} else if ((series instanceof TextSeries))
		{
			textSeries = (TextSeries) series;
			maxValue = 0.0D;
			minValue = 0.0D;
			// getOffset gives the row count; the array is pointCount rows by seriesCount columns.
			pointCount = textSeries.getOffset ();
			
			values = 
					((double[][]) Array.newInstance(double.class, new int[] {
					pointCount, seriesCount }));
			for (int i = 0; i < pointCount; i++)
				for (int j = 0; j < seriesCount; j++)
				{
					try {
						values[i][j] = Double
								.parseDouble (textSeries.getCell (i, j));
					}
					catch (Exception e) {
						values[i][j] = 0;
					}
					// Only column 0 feeds the extremes.
					if ((j == 0) && (maxValue < values[i][j]))
						maxValue = values[i][j];
					if ((j == 0) && (minValue > values[i][j]))
						minValue = values[i][j];
				}
		}
	}

	@Override
	public void onDrawChart (Canvas canvas, ChartArea area1, ViewRange range,
			ValueRange value)
	{
		// The grid comes first, drawn even with no data, then bars and cursor on top.
		ChartPainter.drawDashedGrid (canvas, area1, gridStyle);
		if ((textSeries != null) && (pointCount > 0) && (values != null))
		{
			paint.reset ();
			ChartPainter.drawUpDownBars (canvas, area1.width, area1.height, range,
					value, values, 0);
			int lastX = ((pointCount - 1 - range.startIndex)
					* (2 * range.barWidth) + range.barWidth - 1) / 2;
			// vertical cursor line at the selected bar
			if (range.cursorIndex != -1)
			{
				int cursor = range.cursorIndex;
				int start = range.startIndex;
				// Integer math places the line: cursor 7, start 4 and barWidth 8 give (48 + 7) / 2
				// = 27.
				int cursorX = (cursor - start) * (2 * range.barWidth) + range.barWidth - 1;
				cursorX = cursorX / 2;
				paint.setColor (ChartColors.upColor);
				paint.setStrokeWidth (ChartPainter.cursorStrokeWidth);
				canvas.drawLine (cursorX, 0.0F, cursorX, area1.height, paint);
			}
		}
	}

	@Override
	public void onDrawScale (Canvas canvas, ChartArea area1, ViewRange range,
			ValueRange value)
	{
		// Axis labels are drawn only once a series has been set.
		if (textSeries != null)
			ChartPainter.drawAxisLabels (canvas, area1, range, value,
					textSize, gridStyle, scaleFormat);
	}

	@Override
	public int getSignal (int i, ViewRange statusofscreen)
	{
		return trendAt (i, statusofscreen, values);
	}

	@Override
	public void setParameters (IndicatorSettings param)
	{
	}

	@Override
	public IndicatorSettings getParams ()
	{
		return null;
	}

	@Override
	public IndicatorSettings createParameters ()
	{
		// No adjustable settings: setParameters ignores its argument and both getters return null.
		return null;
	}
}
