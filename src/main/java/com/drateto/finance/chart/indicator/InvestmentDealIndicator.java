/*
 * Parses one numeric column from a TextSeries and draws it as up/down bars on a scale symmetric
 * around zero, with a dashed grid, axis labels and a cursor line. onDataInit, also reached from
 * onDataChange, fills values and the running extremes. measureValueScale sets the visible range
 * from values, and onDrawChart and onDrawScale paint against that range. While textSeries is null
 * the scale is left as given and only the grid is drawn.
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

public class InvestmentDealIndicator
		extends BaseIndicator
{
	public static String investmentDealName = properties
			.getProperty ("InvestmentDeal");
	public static String investmentDealLabel = properties
			.getProperty ("InvestmentDealLabel1");

	private TextSeries textSeries = null;
	private int pointCount;
	/**
	 * values[i][0] holds row i's parsed cell, or 0 when parsing failed.
	 */
	private double[][] values;
	/**
	 * Both extremes restart at 0 on each parse, so maxValue stays at or above 0 and minValue at or
	 * below it. They only size the scale text.
	 */
	private double maxValue = 0;
	private double minValue = 0;
	private Paint paint = new Paint ();
	private int seriesCount = 1;
	private int gridStyle = 4;
	/**
	 * Two fixed decimals, so 3.5 shows as 3.50.
	 */
	private DecimalFormat scaleFormat = new DecimalFormat ("0.00");

	public InvestmentDealIndicator ()
	{
		formats = new String[]
		{investmentDealLabel + ":%s"};
	}

	@Override
	public int getSeriesCount ()
	{
		return this.seriesCount;
	}


	@Override
	public String getValueText (int index, ViewRange range)
	{
		return formatValue (index, range, this.values);
	}

	@Override
	public void setPadding (int padding)
	{
		gridStyle = padding;
	}

	@Override
	public String getName ()
	{
		return investmentDealName;
	}

	@Override
	public void measureValueScale (ChartArea areaMAIN, ChartArea areaINDICATOR,
			ViewRange viewRange, ValueRange valueRange)
	{
		try
		{
			if ((this.textSeries != null) && (this.pointCount > 0))
			{
				// With pointCount 10, startIndex 3, width 100 and barWidth 20, index is 3 and last
				// is min(9, 3 + 5 + 1) = 9.
				int index = Math.max (0, Math.min (this.pointCount - 2,
						viewRange.startIndex));
				int last = Math.min (this.pointCount - 1, viewRange.startIndex
						+ areaMAIN.width / viewRange.barWidth + 1);
				valueRange.max = Math.abs (this.values[index][0]);
				// The scan restarts at startIndex and pre-increments, so it compares startIndex +
				// 1 through last.
				index = viewRange.startIndex;
				while (++index <= last)
					if (valueRange.max < Math.abs (this.values[index][0]))
						valueRange.max = Math.abs (this.values[index][0]);
				// Mirroring the largest magnitude keeps zero centred: visible values 2, -5 and 3
				// give a range of -5 to 5.
				valueRange.min = (-1.0D * valueRange.max);
			}
		} catch (Exception e)
		{
			// Any failure while scanning, such as a zero barWidth, leaves a 0 to 1 scale.
			valueRange.min = 0.0D;
			valueRange.max = 1.0D;
		}
	}

	@Override
	public int measureValueScaleWidth ()
	{
		this.paint.reset ();
		this.paint.setTextSize (this.textSize);
		// An 8 px margin plus the wider formatted extreme; maxValue 12.5 and minValue -120 take
		// the width of "120.00".
		return (int) Math.max (
				8.0F + this.paint
						.measureText (this.scaleFormat.format (Math
								.abs (this.maxValue))),
				8.0F + this.paint
						.measureText (this.scaleFormat.format (Math
								.abs (this.minValue))));
	}

	@Override
	public void onDataChange (ChartData data, int barIndex)
	{
		// Other data types are ignored. A TextSeries gets the same parse as onDataInit.
		if ((data instanceof TextSeries))
		{
			onDataInit (data);
		}
	}

	@Override
	public void onDataInit (ChartData data)
	{
		// A null series clears all state so drawing skips the data; a non-null series of another
		// type keeps the previous data.
		if (data == null)
		{
			this.textSeries = null;
			this.maxValue = 0.0D;
			this.minValue = 0.0D;
			this.pointCount = 0;
			this.values = null;
		} else if ((data instanceof TextSeries))
		{
			this.textSeries = ((TextSeries) data);
			this.maxValue = 0.0D;
			this.minValue = 0.0D;
			this.pointCount = this.textSeries.getOffset ();
			this.values = ((double[][]) Array.newInstance(double.class, new int[] {
					this.pointCount, this.seriesCount }));

			for (int i = 0; i < this.pointCount; i++)
			{
				for (int j = 0; j < this.seriesCount; j++)
				{
					try 
					{
						// Any exception, such as from a null or non-numeric cell, stores 0 so one
						// bad row does not stop the parse.
						this.values[i][j] = Double
								.parseDouble (this.textSeries.getCell (i, j));
					}
					catch (Exception e) {
						values[i][j] = 0;
					}

					if ((j == 0) && (this.maxValue < this.values[i][j]))
						this.maxValue = this.values[i][j];
					if ((j == 0) && (this.minValue > this.values[i][j]))
						this.minValue = this.values[i][j];
				}
			}
		}
	}

	@Override
	public void onDrawChart (Canvas canvas, ChartArea area, ViewRange viewRange,
			ValueRange valueRange)
	{
		// The grid is drawn first, even without data, so the bars and cursor paint over it.
		ChartPainter.drawDashedGrid (canvas, area, this.gridStyle);
		if ((this.textSeries != null) && (this.pointCount > 0)
				&& (this.values != null))
		{
			this.paint.reset ();
			ChartPainter.drawUpDownBars (canvas, area.width, area.height, viewRange,
					valueRange, this.values, 0);

			int lastX = ((this.pointCount - 1 - viewRange.startIndex)
					* (2 * viewRange.barWidth) + viewRange.barWidth - 1) / 2;

			// vertical cursor line at the selected bar
			if (viewRange.cursorIndex != -1)
			{

				int cursor = viewRange.cursorIndex;
				int start = viewRange.startIndex;

				// Doubling before halving places the line by integer math: cursor 5, start 3 and
				// barWidth 10 give (40 + 9) / 2 = 24.
				int cursorX = (cursor - start) * (2 * viewRange.barWidth) + viewRange.barWidth - 1;
				cursorX = cursorX / 2;

				this.paint.setColor (ChartColors.upColor);
				this.paint.setStrokeWidth (ChartPainter.cursorStrokeWidth);
				canvas.drawLine (cursorX, 0.0F, cursorX, area.height, this.paint);
			}
		}
	}

	@Override
	public void onDrawScale (Canvas canvas, ChartArea area, ViewRange viewRange,
			ValueRange valueRange)
	{
		if (this.textSeries != null)
			ChartPainter.drawAxisLabels (canvas, area, viewRange, valueRange,
					this.textSize, this.gridStyle, this.scaleFormat);
	}

	@Override
	public int getSignal (int index, ViewRange range)
	{
		return trendAt (index, range, this.values);
	}

	@Override
	public void setParameters (IndicatorSettings indicatorSetting)
	{
	}

	@Override
	public IndicatorSettings getParams ()
	{
		// No adjustable settings: setParameters ignores its argument and both getters return null.
		return null;
	}

	@Override
	public IndicatorSettings createParameters ()
	{
		return null;
	}
	

}
