/*
 * Charts a TextSeries with two numeric columns: column 0 as a line scaled by the caller's scale
 * range, and column 1 as up/down bars scaled by a private range. onDataInit, and onDataChange for
 * a TextSeries, parse every cell into the values table, storing 0.0 for unparsable text and
 * tracking the largest value for sizing the scale labels. The private bar range is updated only by
 * measureValueScale, so the bars drawn by onDrawChart reflect the last measurement. Drawing adds a
 * dashed grid, and a vertical cursor line when a cursor index is set.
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

import java.text.DecimalFormat;

public class TotalOpenIndicator extends BaseIndicator {
	private TextSeries series = null;
	/**
	 * Parsed cells as values[row][column], with count rows and columnCount columns.
	 */
	private double[][] values;
	private int count;
	/**
	 * Largest parsed value over all cells, formatted to size the scale label width.
	 */
	private double maxValue = 0.0f;
	private Paint paint = new Paint();
	private int columnCount = 2;
	public static String name = properties.getProperty("TotalOpen");
	/**
	 * Style passed to the dashed grid and axis labels, set through setPadding.
	 */
	private int style = 4;
	public static String label1 = properties.getProperty("TotalOpenLabel1");
	public static String label2 = properties.getProperty("TotalOpenLabel2");
	/**
	 * Bar range for column 1, refreshed only by measureValueScale and read by onDrawChart.
	 */
	private ValueRange valueRange = new ValueRange();

	public TotalOpenIndicator() {
		valueFormat = new DecimalFormat("0.##");
		formats = new String[] { label1 + ":%s", label2 + ":%s" };
	}

	@Override
	public IndicatorSettings createParameters() {
		return null;
	}

	/**
	 * Two series: the line column and the bar column.
	 */
	@Override
	public int getSeriesCount() {
		return columnCount;
	}

	@Override
	public IndicatorSettings getParams() {
		return null;
	}

	@Override
	public String getValueText(int i, ViewRange viewRange) {
		return formatValue(i, viewRange, values);
	}

	/**
	 * Stores p as the style used by the dashed grid and axis labels.
	 */
	@Override
	public void setPadding(int p) {
		style = p;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Column 0 sets scaleRange and column 1 sets valueRange over the visible rows begin..end, with
	 * begin clamped to 0..count-2 (0 when count is 1). The last row is left out of the minimums
	 * when both its values are 0.0, which is what onDataInit stores for cells it cannot parse. Any
	 * exception, such as division by a zero bar width, resets scaleRange to 0..1.
	 */
	@Override
	public void measureValueScale(ChartArea area1, ChartArea area2, ViewRange viewRange, ValueRange scaleRange) {
		try {
			if (series != null && count > 0) {
				// Example: with viewRange.startIndex 5, area1.width 300 and viewRange.barWidth 10, end is min(count -
				// 1, 36).
				int begin = Math.max(0, Math.min(count - 2, viewRange.startIndex));
				int end = Math.min(count - 1, viewRange.startIndex + area1.width / viewRange.barWidth + 1);
				// start from the extremes of the long range so any value replaces them
				scaleRange.max = -9.223372036854776E18;
				scaleRange.min = 9.223372036854776E18;
				valueRange.max = -9.223372036854776E18;
				valueRange.min = 9.223372036854776E18;
				for (int i = begin; i <= end; ++i) {
					if (scaleRange.max < values[i][0]) {
						scaleRange.max = values[i][0];
					}
					if (scaleRange.min > values[i][0] && (i != count - 1 || values[i][0] != 0.0 || values[i][1] != 0.0)) {
						scaleRange.min = values[i][0];
					}
					if (valueRange.max < values[i][1]) {
						valueRange.max = values[i][1];
					}
					if (valueRange.min > values[i][1] && (i != count - 1 || values[i][0] != 0.0 || values[i][1] != 0.0)) {
						valueRange.min = values[i][1];
					}
				}
				// Fallbacks when no row set a bound: minimum 0, and maximum one above the minimum.
				if (scaleRange.min == 9.223372036854776E18) {
					scaleRange.min = 0.0;
				}
				if (scaleRange.max == -9.223372036854776E18) {
					scaleRange.max = scaleRange.min + 1.0;
				}
			}
		} catch (Exception e) {
			scaleRange.min = 0.0;
			scaleRange.max = 1.0;
		}
	}

	/**
	 * The label width is the pixel width of maxValue in the value format, plus an 8-pixel margin.
	 */
	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);
		String text = valueFormat.format(maxValue);
		return (int) (paint.measureText(text) + 8.0f);
	}

	/**
	 * Only a TextSeries triggers a re-parse; the change type is not used.
	 */
	@Override
	public void onDataChange(ChartData data, int type) {
		// The same parse as onDataInit.
		if (data instanceof TextSeries) {
			onDataInit(data);
		}
	}

	/**
	 * A null data clears all state, a TextSeries is parsed cell by cell, and any other type leaves
	 * the state unchanged.
	 */
	@Override
	public void onDataInit(ChartData data) {
		if (data == null) {
			series = null;
			maxValue = 0.0f;
			count = 0;
			values = null;
		} else if (data instanceof TextSeries) {
			series = (TextSeries) data;
			maxValue = 0.0f;
			count = series.getOffset();
			values = new double[count][columnCount];
			// enabled is reset here and set again only when a cell of the last row fails to parse;
			// it is passed to the line drawing.
			enabled = false;
			for (int i = 0; i < count; ++i) {
				for (int k = 0; k < columnCount; ++k) {
					try {
						values[i][k] = Double.parseDouble(series.getCell(i, k));
					} catch (Exception e) {
						values[i][k] = 0.0f;
						if (i == count - 1) {
							enabled = true;
						}
					}
					if (maxValue < values[i][k]) {
						maxValue = values[i][k];
					}
				}
			}
		}
	}

	/**
	 * The grid is drawn even without data; the bars use valueRange from the last measureValueScale
	 * call and the line uses the given scaleRange.
	 */
	@Override
	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange viewRange, ValueRange scaleRange) {
		ChartPainter.drawDashedGrid(canvas, area, style);
		if (series != null && count > 0 && values != null) {
			paint.reset();
			ChartPainter.drawUpDownBars(canvas, area.width, area.height, viewRange, valueRange, values, 1);
			ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), area.width, area.height, viewRange, scaleRange, values, 0,
					enabled);
			int leftRight = viewRange.barWidth * 2;
			int spaceWidth = (leftRight * (count - 1 - viewRange.startIndex) + viewRange.barWidth - 1) / 2;
			// A cursorIndex of -1 draws no cursor line.
			if (viewRange.cursorIndex != -1) {
				// Centre of the cursor bar: with barWidth 10, cursorIndex 7 and startIndex 5, (40
				// + 9) / 2 is 24 by integer division.
				float crossX = (viewRange.barWidth * 2 * (viewRange.cursorIndex - viewRange.startIndex) + viewRange.barWidth - 1) / 2;
				paint.setColor(ChartColors.upColor);
				paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
				canvas.drawLine(crossX, 0.0f, crossX, area.height, paint);
			}
		}
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange viewRange, ValueRange scaleRange) {
		if (series != null) {
			ChartPainter.drawAxisLabels(canvas, area, viewRange, scaleRange, textSize, style, valueFormat);
		}
	}

	@Override
	public int getSignal(int i, ViewRange viewRange) {
		return trendAt(i, viewRange, values);
	}

	@Override
	public void setParameters(IndicatorSettings settings) {
	}
}
