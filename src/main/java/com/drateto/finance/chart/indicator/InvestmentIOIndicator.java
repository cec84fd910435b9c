/*
 * Parses two numeric columns from a TextSeries and draws column 0 as a line and column 1 as
 * up/down bars, each against its own vertical range, over a dashed grid with volume labels and a
 * cursor line. onDataInit, also reached from onDataChange, fills values, maxValue and the
 * inherited enabled flag. measureValueScale writes column 0's visible range into the caller's
 * ValueRange and column 1's into the private range field, and onDrawChart reads both.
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

public class InvestmentIOIndicator
		extends BaseIndicator
{
	public static String investmentIOName = properties
			.getProperty ("InvestmentIO");
	public static String investmentIOLabel1 = properties
			.getProperty ("InvestmentIOLabel1");
	public static String investmentIOLabel2 = properties
			.getProperty ("InvestmentIOLabel2");

	private TextSeries textSeries = null;
	private int pointCount;
	private double[][] values;
	private double maxValue = 0;
	private Paint paint = new Paint ();
	private int seriesCount = 2;
	private int gridStyle = 4;
	/**
	 * Column 1's range, kept apart from the caller's ValueRange so the bars scale independently of
	 * the line. Only measureValueScale refreshes it.
	 */
	private ValueRange range = new ValueRange ();

	public InvestmentIOIndicator ()
	{
		// Up to three decimals with trailing zeros dropped: 2.0 shows as 2 and 1.23456 as 1.235.
		this.valueFormat = new DecimalFormat ("0.###");

		formats = new String[]
		{
		investmentIOLabel1 + ":%s" + pageLabel,
				investmentIOLabel2 + ":%s" + pageLabel, };

		// Same labels with the HUNDMILLION unit property in place of pageLabel.
		this.altFormats = new String[]
		{
				investmentIOLabel1 + ":%s" + properties.getProperty("HUNDMILLION"),
				investmentIOLabel2 + ":%s" + properties.getProperty("HUNDMILLION"), };

	}

	@Override
	public int getSeriesCount ()
	{
		return this.seriesCount;
	}

	@Override
	public String getValueText (int index, ViewRange viewRange)
	{
		return formatValue (index, viewRange, this.values);
	}

	@Override
	public void setPadding (int padding)
	{
		this.gridStyle = padding;
	}

	@Override
	public String getName ()
	{
		return investmentIOName;
	}

	@Override
	public void measureValueScale (ChartArea areaMAIN, ChartArea areaINDICATOR,
			ViewRange viewRange, ValueRange valueRange)
	{
		try
		{
			if ((this.textSeries != null) && (this.pointCount > 0))
			{
				int first = Math.max (0, Math.min (this.pointCount - 2,
						viewRange.startIndex));
				int last = Math.min (this.pointCount - 1, viewRange.startIndex
						+ areaMAIN.width / viewRange.barWidth + 1);
				if (this.values == null)
				{
					return;
				}

				valueRange.max = this.values[first][0];
				// Both ranges start from sentinels at the long limits, so the first compared point
				// sets each bound.
				valueRange.max = (-9223372036854775808D);
				valueRange.min = 9223372036854775807D;
				this.range.max = (-9223372036854775808D);
				this.range.min = 9223372036854775807D;

				for (int i = first; i <= last; i++)
				{

					if (valueRange.max < this.values[i][0])
					{
						valueRange.max = this.values[i][0];
					}

					// an all-zero last point is not counted for the minimum
					if ((valueRange.min > this.values[i][0])
							&& (!((i == this.pointCount - 1)
									&& (this.values[i][0] == 0.0D) && (this.values[i][1] == 0.0D))))
					{
						valueRange.min = this.values[i][0];
					}

					// Column 1 is scanned into range by the same rules as column 0.
					if (this.range.max < this.values[i][1])
					{
						this.range.max = this.values[i][1];
					}

					if ((this.range.min > this.values[i][1])
							&& (!((i == this.pointCount - 1)
									&& (this.values[i][0] == 0.0D) && (this.values[i][1] == 0.0D))))
					{
						this.range.min = this.values[i][1];
					}

				}

				// These fallbacks cover bounds the loop never set: the minimum becomes 0 and the
				// maximum one above the minimum. A window holding only an all-zero last point gets
				// max 0 from the loop and min 0 from here.
				if (valueRange.min == 9223372036854775807D)
				{
					valueRange.min = 0.0D;
				}
				if (valueRange.max == (-9223372036854775808D))
				{
					valueRange.max = (valueRange.min + 1.0D);
				}
				if (this.range.min == 9223372036854775807D)
				{
					this.range.min = 0.0D;
				}
				if (this.range.max == (-9223372036854775808D))
				{
					this.range.max = (this.range.min + 1.0D);
				}
			}
		} catch (Exception e)
		{
			// Any exception while scanning resets only the column 0 range to 0..1; the private
			// range is not reset.
			valueRange.min = 0.0D;
			valueRange.max = 1.0D;
		}
	}

	@Override
	public int measureValueScaleWidth ()
	{
		this.paint.reset ();
		this.paint.setTextSize (this.textSize);

		// Values that truncate to at least 1,000,000 reserve the width of "999999"; smaller ones
		// use the base class labelC text. An 8 px margin is added.
		boolean bool = (int) this.maxValue >= 1000000;
		int j = (int) (8.0F + (!bool ? this.paint.measureText (labelC)
				: this.paint.measureText ("999999")));

		return j;
	}

	@Override
	public void onDataChange (ChartData data, int barIndex)
	{
		// The same parse as onDataInit.
		if ((data instanceof TextSeries))
		{
			onDataInit (data);
		}
	}

	@Override
	public void onDataInit (ChartData data)
	{
		// A null series clears the data so drawing skips it; enabled is left as it was.
		if (data == null)
		{
			this.textSeries = null;
			this.maxValue = 0.0D;
			this.pointCount = 0;
			this.values = null;
		} else if ((data instanceof TextSeries))
		{
			this.textSeries = ((TextSeries) data);
			this.maxValue = 0.0D;
			this.pointCount = this.textSeries.getOffset ();
			this.values = ((double[][]) Array.newInstance(double.class, new int[] {
					this.pointCount, this.seriesCount }));
			// enabled is cleared before the parse and set when any cell fails. After the loop it
			// is true only if at least one cell was replaced by 0, and onDrawChart passes it to
			// drawLineSeriesMulti.
			super.enabled = false;
			for (int i = 0; i < this.pointCount; i++)
			{
				for (int j = 0; j < this.seriesCount; j++)
				{
					try
					{
						this.values[i][j] = Double
								.parseDouble (this.textSeries.getCell (i, j));
					} catch (Exception e)
					{
						this.values[i][j] = 0;
						super.enabled = true;
					}

					// maxValue tracks column 0 only and starts at 0, so it is never negative.
					if ((j == 0) && (this.maxValue < this.values[i][j]))
						this.maxValue = this.values[i][j];
				}
			}
		}
	}

	@Override
	public void onDrawChart (Canvas canvas, ChartArea area, ViewRange viewRange,
			ValueRange valueRange)
	{
		ChartPainter.drawDashedGrid (canvas, area, this.gridStyle);
		if ((this.textSeries != null) && (this.pointCount > 0)
				&& (this.values != null))
		{
			this.paint.reset ();

			// Bars use column 1 scaled by the private range.
			ChartPainter.drawUpDownBars (canvas, area.width, area.height, viewRange,
					this.range, this.values, 1);

			// The line uses column 0 scaled by the caller's valueRange, coloured by
			// ChartPainter.getColor(0).
			ChartPainter.drawLineSeriesMulti (canvas,
					ChartPainter.getColor (0), area.width, area.height, viewRange,
					valueRange, this.values, 0, super.enabled);

			int lastX = ((this.pointCount - 1 - viewRange.startIndex)
					* (2 * viewRange.barWidth) + viewRange.barWidth - 1) / 2;
			
			// vertical cursor line at the selected bar
			if (viewRange.cursorIndex != -1)
			{
				int cursor = viewRange.cursorIndex;
				int start = viewRange.startIndex;

				// Integer math places the line: cursor 4, start 0 and barWidth 6 give (48 + 5) / 2
				// = 26.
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
		// Labels cover the column 0 range only, formatted with valueFormat.
		if (this.textSeries != null)
			ChartPainter.drawVolumeLabels (canvas, area, viewRange, valueRange,
					this.textSize, this.gridStyle, this.valueFormat);
	}

	@Override
	public int getSignal (int index, ViewRange range)
	{
		return super.trendAt (index, range, this.values);
	}

	@Override
	public void setParameters (IndicatorSettings indicatorSettings)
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
		// No adjustable settings: setParameters does nothing and both getters return null.
		return null;
	}
}
