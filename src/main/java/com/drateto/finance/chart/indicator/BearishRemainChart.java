/*
 * Plots two numeric columns from a text-based data series, each on its own scale. Column 0 is a
 * line on the ValueRange the caller passes in, and column 1 is up/down bars on a private
 * ValueRange held in the field range. measureValueScale fills both scales from the visible window,
 * so it must run before onDrawChart for the bars to match the current view. onDataInit parses the
 * cells into values, tracks the largest column 0 value for sizing the labels, and flags a last
 * point that failed to parse; onDataChange reuses it.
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

public class BearishRemainChart extends BaseIndicator {

	private TextSeries dataSource = null;
	/**
	 * Parsed cells as [point][series], two columns per point; null until data is loaded.
	 */
	private double[][] values;
	private double maxValue = 0;
	
	private Paint paint = new Paint();
	private int seriesCount = 2;
	private int colorIndex = 4;
	/**
	 * Scale for column 1 only. Methods that also take a parameter named range see the parameter
	 * under the bare name, so this field must be written as this.range.
	 */
	private ValueRange range = new ValueRange();
	
	private int pointCount;
	
	public static String bearishRemainName = properties.getProperty("BearishRemain");
	public static String bearishRemainLabel = properties.getProperty("BearishRemainLabel1");
	public static String bearishRemainSecondLabel = properties.getProperty("BearishRemainLabel2");
	
	public BearishRemainChart() {
		
		// valueFormat is inherited; here it shows up to three decimals and serves both the axis
		// labels and their width measurement.
		valueFormat = new DecimalFormat("0.###");
		
		// Two entries, one per column, each ending in the inherited pageLabel.
		formats = new String[] { 
			    properties.getProperty("BearishRemainLabel1") + ":%s"
			    + pageLabel,
			
				properties.getProperty("BearishRemainLabel2") + ":%s" 
				+ pageLabel 
				};
		
		// The same two labels, ending in the WANPAGE property instead of pageLabel.
		altFormats = new String[] { 
				bearishRemainLabel + ":%s"
				+ properties.getProperty("WANPAGE"),
				
				bearishRemainSecondLabel + ":%s" 
				+ properties.getProperty("WANPAGE")
				};
		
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
		colorIndex = padding;
	}

	@Override
	public String getName() {
		return bearishRemainName;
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
				
				// Both scales are seeded from the first visible point rather than from a sentinel,
				// so the loop begins at start + 1. Example: column 0 values 4, 7, 2 in the window
				// give a range of 2 to 7.
				range.max = values[start][0];
				range.min = values[start][0];
				this.range.max = values[start][1];
				this.range.min = values[start][1];
				
				for (int i = start + 1; i <= end; i++) {
					
					// an all-zero last point does not lower the minimum
					if (range.max < values[i][0])
						range.max = values[i][0];
					if (range.min > values[i][0] && !(i == pointCount - 1 && values[i][0] == 0 && values[i][1] == 0))
						range.min = values[i][0];
					
					if (this.range.max < values[i][1])
						this.range.max = values[i][1];
					// Uses the same all-zero test as column 0, so the skipped last point is
					// skipped on both scales.
					if (this.range.min > values[i][1] && !(i == pointCount - 1 && values[i][0] == 0 && values[i][1] == 0))
						this.range.min = values[i][1];
				}
			}
		} catch (Exception e) {
			// Both the range parameter and the column 1 scale are reset here.
			range.min = 0;
			// A zero vr.barWidth throws at the division above and ends up here.
			range.max = 1;
			this.range.min = 0;
			this.range.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {		
		paint.reset();
		paint.setTextSize(textSize);
		// The label width comes from the largest column 0 value only, formatted like the axis
		// labels, plus 8 pixels.
		String max = valueFormat.format(maxValue);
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
			
			pointCount = dataSource.getOffset();
			// Each point holds two columns, and a cell that fails to parse is stored as 0.
			values = new double[pointCount][seriesCount];
			// Cleared on every load and set only when a cell of the last point fails to parse; the
			// line painter receives it.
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
					
					// Only column 0 feeds maxValue, so column 1 values never widen the label area.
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
			// Bars are painted first, so the column 0 line lies over them; the bars use this.range
			// and the line uses the caller's range.
			ChartPainter.drawUpDownBars(canvas, area.width, area.height, vr, this.range, values, 1);
			ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), area.width, area.height, vr, range, values, 0, enabled);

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
			// The axis labels follow the caller's range, which is column 0's scale, not the bar
			// scale.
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
