/*
 * Plots one numeric column from a text-based data series as a line on a scale whose bottom is
 * zero. onDataInit parses every cell into values and tracks the largest value for sizing the
 * labels; onDataChange reuses it. measureValueScale then fits the caller's ValueRange to the
 * visible window. onDrawChart and onDrawScale use that range to draw the line, a cursor mark and
 * the axis labels. dataSource, pointCount and values are replaced together on each load, and with
 * no data loaded only the grid is drawn.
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

public class BearishRateChart extends BaseIndicator {

	private TextSeries dataSource = null;
	/**
	 * Parsed cells indexed as [point][series], with seriesCount columns per point; null until data
	 * is loaded or after a null load.
	 */
	private double[][] values;
	/**
	 * Largest parsed value of the last load, starting from 0, used only to size the scale labels.
	 */
	private double maxValue = 0;
	
	private Paint paint = new Paint();
	private int seriesCount = 1;
	/**
	 * Handed to the grid and axis-label painters; replaced by setPadding.
	 */
	private int colorIndex = 4;
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	
	/**
	 * Number of points read from the data source's getOffset; 0 when no data is loaded.
	 */
	private int pointCount;
	
	/**
	 * Name and label text are read from the inherited properties when the class is loaded.
	 */
	public static String bearishRateName = properties.getProperty("BearishRate");
	public static String bearishRateLabel = properties.getProperty("BearishRateLabel1");
	
	public BearishRateChart() {
		// One format string per series, each holding a %s placeholder.
		formats = new String[] { bearishRateLabel +":%s" };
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
		return bearishRateName;
	}	

	@Override
	public void measureValueScale(ChartArea area, ChartArea mainArea, ViewRange vr, ValueRange range) {
		try {
			if (dataSource != null && pointCount > 0) {
				int start = Math.max(0, vr.startIndex);
				// With a single point pointCount - 2 is -1, so start is kept at 0.
				start = Math.max(0, Math.min(pointCount - 2, start));
				// One point per step pixels, plus one. Example: vr.startIndex 10, width 300, step 6
				// gives 10 + 50 + 1 = 61, then capped at the last index.
				int end = vr.startIndex + area.width / vr.barWidth + 1;
				end = Math.min(pointCount - 1, end);
				// sentinel: no value seen yet
				range.max = -9.223372036854776E18;

				// Scans every series of each point in the window, so the scale fits the highest
				// visible value.
				for (int i = start; i <= end; i++) {
					for (int j = 0; j < seriesCount ; j++) {
						if (range.max < values[i][j]) {
							range.max = values[i][j];
						}
					}
				}
				// The bottom of the scale is zero whatever the data.
				range.min = 0;
				if (range.max == -9.223372036854776E18) {
					// Reached only when the window holds no index, for example when end falls
					// below start; the scale becomes 0 to 1.
					range.max = range.min + 1;
				}

			}
		} catch (Exception e) {
			// A zero vr.barWidth throws at the integer division above and lands here, as does any
			// other failure while measuring.
			range.min = 0;
			range.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {		
		// paint is shared with onDrawChart, which leaves a colour and stroke on it, so it is reset
		// first.
		paint.reset();
		paint.setTextSize(textSize);
		String max = scaleFormat.format(maxValue);
		// Width is the text width of maxValue in two-decimal form, e.g. "12.50", plus 8 pixels of
		// margin.
		return (int) (paint.measureText(max) + 8);
	}

	@Override
	public int getSignal(int index, ViewRange vr) {
		return trendAt(index, vr, values);
	}

	/**
	 * A cell that cannot be parsed becomes 0, as in onDataInit.
	 */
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
			
			// getOffset gives the number of points to read, and values is sized to match.
			pointCount = dataSource.getOffset();
			values = new double[pointCount][seriesCount];
			// Cleared on every load and set only when a cell of the last point fails to parse;
			// onDrawChart passes it to the line painter.
			enabled = false;
			for (int i = 0; i < pointCount; i++) {
				
				for (int j = 0; j < seriesCount; j++) {
					
					try {
						
						Double v = Double.parseDouble(dataSource.getCell(i, j));
						values[i][j] = v;
						
					} catch (Exception e) {

						values[i][j] = 0;
						
						// the last point could not be parsed
						if(i == pointCount - 1)
							enabled = true;
					}
					
					// Only column 0 feeds maxValue; with a single series that is every value.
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
		// The grid is drawn even when no data is loaded.
		ChartPainter.drawDashedGrid(canvas, area, colorIndex);
		
		if (dataSource != null && pointCount > 0 && values != null) {
			paint.reset();
			// Column 0 is drawn as a line on the range measureValueScale produced.
			ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), area.width, area.height, vr, range, values, 0, enabled);

			int step = vr.barWidth;
			int barWidth = step * 2;
			int xLast = ((pointCount - 1 - vr.startIndex) * barWidth + step - 1) / 2;

			int cursor = vr.cursorIndex;
			// A cursorIndex of -1 means no cursor, so no line is drawn.
			if (cursor != -1) {
				// x is the middle of the cursor's bar: the width is doubled and the sum halved, in
				// integer pixels before the float conversion. Example: step 6, startIndex 10,
				// cursor 12 gives (12 * 2 + 5) / 2 = 14, which is 12 pixels in plus about half a
				// bar.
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
			// Labels use the same two-decimal scaleFormat that measureValueScaleWidth measures.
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
