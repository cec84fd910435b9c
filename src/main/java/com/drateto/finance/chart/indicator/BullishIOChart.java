/*
 * Plots two numeric columns from a text-based data series as two lines that share one scale.
 * onDataInit parses the cells into values, tracks the largest value of either column for sizing
 * the labels, and flags a last point that failed to parse; onDataChange reuses it.
 * measureValueScale fits one range to both columns across the visible window. onDrawChart and
 * onDrawScale draw both lines, a cursor mark and the axis labels on that range.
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

public class BullishIOChart extends BaseIndicator {

	private TextSeries dataSource = null;
	/**
	 * Parsed cells as [point][series], two columns per point; null until data is loaded.
	 */
	private double[][] values;
	/**
	 * Largest value of either column in the last load, starting from 0, used only to size the
	 * scale labels.
	 */
	private double maxValue = 0;

	private Paint paint = new Paint();
	private int seriesCount = 2;
	private int colorIndex = 4;

	private int pointCount;

	public static String bullishIOName = properties.getProperty("BullishIO");
	public static String bullishIOLabel1 = properties.getProperty("BullishIOLabel1");
	public static String bullishIOLabel2 = properties.getProperty("BullishIOLabel2");

	public BullishIOChart() {

		// valueFormat is inherited; here it shows up to three decimals for the axis labels and
		// their width.
		valueFormat = new DecimalFormat("0.###");

		// One entry per column, each ending in the inherited pageLabel.
		formats = new String[] {

				bullishIOLabel1 + ":%s" + pageLabel,

				bullishIOLabel2 + ":%s" + pageLabel };

		// The same two labels, ending in the HUNDMILLION property instead of pageLabel.
		altFormats = new String[] {

				bullishIOLabel1 + ":%s" + properties.getProperty("HUNDMILLION"),

				bullishIOLabel2 + ":%s" + properties.getProperty("HUNDMILLION") };

	}

	@Override
	public int getSeriesCount() {
		return seriesCount;
	}

	@Override
	public String getValueText(int index, ViewRange vr) {
		return formatValue(index, vr, values);
	}

	@Override
	public void setPadding(int padding) {
		// The argument is kept in colorIndex, which reaches only the grid and axis-label painters.
		colorIndex = padding;
	}

	@Override
	public String getName() {
		return bullishIOName;
	}

	@Override
	public void measureValueScale(ChartArea area, ChartArea mainArea, ViewRange vr, ValueRange range) {
		try {
			if (dataSource != null && pointCount > 0) {

				int start = Math.max(0, vr.startIndex);
				// With a single point the clamp keeps start at 0; otherwise start stays at least
				// one below the last index.
				start = Math.max(0, Math.min(pointCount - 2, start));
				int end = vr.startIndex + area.width / vr.barWidth + 1;
				end = Math.min(pointCount - 1, end);

				// sentinels: no value seen yet
				range.max = -9.223372036854776E18;
				range.min = 9.223372036854776E18;

				for (int i = start; i <= end; i++) {

					// Both columns share one range, so either can set its top or bottom. Example:
					// window points (2, 5) and (3, 1) give a range of 1 to 5.
					for (int j = 0; j < 2; j++) {

						if (range.max < values[i][j])
							range.max = values[i][j];

						// an all-zero last point does not lower the minimum
						if (range.min > values[i][j] && !( i == pointCount - 1 && values[i][0] == 0 && values[i][1] == 0))
							range.min = values[i][j];
					}
				}
				
				// min keeps its sentinel only if no value lowered it, for example when the
				// window's only point is the all-zero last point; the bottom then becomes 0.
				if(range.min == 9.223372036854776E18)
					range.min = 0;

				// max keeps its sentinel only when the window holds no index; the scale then spans
				// one unit above min.
				if (range.max == -9.223372036854776E18) {
					range.max = range.min + 1;
				}

			}
		} catch (Exception e) {
			// A zero vr.barWidth throws at the integer division above and lands here.
			range.min = 0;
			range.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {
		paint.reset();
		paint.setTextSize(textSize);
		String max = valueFormat.format(maxValue);
		// The width is the text of maxValue in the axis-label format plus 8 pixels of margin.
		return (int) (paint.measureText(max) + 8);
	}

	@Override
	public int getSignal(int index, ViewRange vr) {
		return trendAt(index, vr, values);
	}

	@Override
	public void onDataChange(ChartData data, int type) {
		// The same parse as onDataInit.
		if (data instanceof TextSeries) {
			onDataInit(data);
		}
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data == null) {
			dataSource = null;
			maxValue = 0;
			pointCount = 0;
			values = null;
		} else if (data instanceof TextSeries) {
			dataSource = (TextSeries) data;
			
			maxValue = 0;

			// getOffset gives the number of points, and values is sized to match.
			pointCount = dataSource.getOffset();
			values = new double[pointCount][seriesCount];
			// Cleared on every load and set only when a cell of the last point fails to parse;
			// both line painters receive it.
			enabled = false;
			for (int i = 0; i < pointCount; i++) {
				for (int j = 0; j < seriesCount; j++) {
					
					try {
						
						Double v = Double.parseDouble(dataSource.getCell(i, j));
						values[i][j] = v;
					} catch (Exception e) {

						values[i][j] = 0;

						// the last point could not be parsed
						if (i == pointCount - 1) {
							enabled = true;
						}
					}
					
					// Every column feeds maxValue, not only column 0.
					try {

						if (maxValue < values[i][j])
							maxValue = values[i][j];
						
					} catch (Exception e) {
							e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange vr, ValueRange range) {
		ChartPainter.drawDashedGrid(canvas, area, colorIndex);

		if (dataSource != null && pointCount > 0 && values != null) {
			paint.reset();
			
			// Column 0 uses colour 0 and column 1 uses colour 1; both use the same range and the
			// same enabled flag.
			ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), area.width, area.height, vr, range, values, 0, enabled);
			ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(1), area.width, area.height, vr, range, values, 1, enabled);

			int step = vr.barWidth;
			int barWidth = step * 2;
			int xLast = ((pointCount - 1 - vr.startIndex) * barWidth + step - 1) / 2;

			int cursor = vr.cursorIndex;
			if (cursor != -1) {
				// x is the centre of the cursor's bar in integer pixels, computed before the float
				// conversion. Example: step 4, startIndex 0, cursor 3 gives (8 * 3 + 3) / 2 = 13.
				float xCusort = (barWidth * (cursor - vr.startIndex) + step - 1) / 2;
				paint.setColor(ChartColors.upColor);
				paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
				canvas.drawLine(xCusort, 0, xCusort, area.height, paint);
			}

		}
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange vr, ValueRange range) {
		if (dataSource != null) {
			// The labels follow the shared range of both lines.
			ChartPainter.drawAxisLabels(canvas, area, vr, range, textSize, colorIndex, valueFormat);
		}
	}

	@Override
	public IndicatorSettings createParameters() {
		// The chart has no settings: both getters return null and setParameters ignores its
		// argument.
		return null;
	}

	@Override
	public IndicatorSettings getParams() {
		return null;
	}

	@Override
	public void setParameters(IndicatorSettings settings) {
	}
}
