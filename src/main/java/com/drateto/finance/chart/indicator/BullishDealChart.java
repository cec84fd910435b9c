/*
 * Plots one numeric column from a text-based data series as up/down bars on a scale centred on
 * zero. onDataInit parses each cell into values, storing 0 for any cell that fails, and
 * onDataChange reuses it. measureValueScale sets the range from the largest absolute value in the
 * visible window. onDrawChart and onDrawScale then draw the bars, a cursor mark and the axis
 * labels with that range.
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

public class BullishDealChart extends BaseIndicator {
	
	private TextSeries dataSource = null;
	private double[][] values;
	/**
	 * Largest column 0 value of the last load, starting from 0, used only to size the scale
	 * labels.
	 */
	private double maxValue = 0;
	
	private Paint paint = new Paint();
	private int seriesCount = 1;
	private int colorIndex = 4;
	/**
	 * Two decimals, shared by the axis labels and the label-width measurement.
	 */
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	
	private int pointCount;
	
	public static String bullishDealName = properties.getProperty("BullishDeal");
	public static String bullishDealLabel = properties.getProperty("BullishDealLabel1");
	
	public BullishDealChart() {
		// One format string for the single series, holding a %s placeholder.
		formats = new String[] { bullishDealLabel +":%s" };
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
		return bullishDealName;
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
				
				// Seeded with the first visible point's magnitude, so the loop starts at start +
				// 1.
				range.max = Math.abs(values[start][0]);

				// Example: visible values 3, -5, 2 give a peak magnitude of 5, and so a range of
				// -5 to 5.
				for (int i = start + 1; i <= end; i++) {
					if (range.max < Math.abs(values[i][0]))
						range.max = Math.abs(values[i][0]);
				}
				// symmetric scale around zero
				range.min = range.max * -1;
			}
		} catch (Exception e) {
			// A zero vr.barWidth throws at the integer division above and lands here, leaving a 0
			// to 1 scale.
			range.min = 0;
			range.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {		
		paint.reset();
		paint.setTextSize(textSize);
		String max = scaleFormat.format(maxValue);
		// The width is the text of maxValue in two-decimal form plus 8 pixels of margin.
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
			for (int i = 0; i < pointCount; i++) {
				for (int j = 0; j < seriesCount; j++) {
					
					try {
						
						Double v = Double.parseDouble(dataSource.getCell(i, j));
						values[i][j] = v;
						
					} catch (Exception e) {
						
						// A cell that cannot be parsed becomes 0, which sits on the zero line.
						values[i][j] = 0;
					}
					
					if (j == 0) {
						
						if (maxValue < values[i][j])
							maxValue = values[i][j];						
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
			// Column 0 is drawn as up/down bars on the symmetric range from measureValueScale.
			ChartPainter.drawUpDownBars(canvas, area.width, area.height, vr, range, values, 0);
			
			int step = vr.barWidth;
			int barWidth = step * 2;
			int xLast = ((pointCount - 1 - vr.startIndex) * barWidth + step - 1) / 2;

			int cursor = vr.cursorIndex;
			if (cursor != -1) {
				// x is the centre of the cursor's bar in integer pixels. Example: step 6,
				// startIndex 10, cursor 12 gives (12 * 2 + 5) / 2 = 14.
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
			ChartPainter.drawAxisLabels(canvas, area, vr, range, textSize, colorIndex, scaleFormat);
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
