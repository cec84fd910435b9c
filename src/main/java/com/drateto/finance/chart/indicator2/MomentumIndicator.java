/*
 * Computes a momentum line from high prices, plus a moving average of it, over an OhlcSeries. It
 * draws both lines with the value axis, a dashed grid and a cursor on an Android Canvas. Data
 * arrives through onDataInit or onDataChange, which store the series and call recalculate.
 * setParameters also recalculates, using the periods array taken from MomentumSettings. The scale,
 * drawing, text and signal methods read the values table and barCount that recalculate fills, and
 * most of them first check that data is present and barCount is positive.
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

/**
 * 動量線指標
 *
 */
public class MomentumIndicator extends BaseIndicator{
	public static String NAME = "MTM";

	/**
	 * Stays null until an OhlcSeries arrives; while it is null, recalculate leaves barCount at 0.
	 */
	private OhlcSeries data = null;

	private DecimalFormat valueFormat = new DecimalFormat("0.00");
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	private int barCount;
	private int seriesCount = 2;
	private Paint paint = new Paint();
	private int gridLines = 4;
	/**
	 * Row 0 holds momentum and row 1 its average; bars before each series' first computed index
	 * stay 0.
	 */
	private double values[][];
	private MomentumSettings params;
	//[0]: time series
	//	[1]: signal, ts average
	private int[] periods;
	public MomentumIndicator() {
		// recalculate runs here while data is still null, so it only clears barCount.
		setParameters(new MomentumSettings());
	}

	@Override
	public IndicatorSettings createParameters() {
		return new MomentumSettings();
	}

	@Override
	public String getName() {
		return NAME;
	}

	private synchronized void recalculate() {
		barCount = 0;
		if (data == null) {
			return;
		}
		// barCount follows data.getOffset(), so only that many bars are computed and drawn.
		barCount = data.getOffset();
		values = new double[3][barCount];

		// Momentum is the high minus the high periods[0] bars earlier; with periods[0]=10, bar 10
		// is high(10) - high(0).
		for (int i = periods[0]; i < barCount; i ++) {
			values[0][i] = data.getHigh(i) - data.getHigh(i-periods[0]);
		}
		// Averages the last periods[1] momentum values. With periods {10, 6}, bar 16 averages rows
		// 11 to 16. Starting at periods[0]+periods[1] means every averaged value has already been
		// computed.
		for (int i = periods[0] + periods[1]; i < barCount; i ++) {
			double sum = 0;
			for (int j = 0; j < periods[1]; j++) {
				sum += values[0][i-j];
			}
			values[1][i] = sum/periods[1];
		}
	}

	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange viewRange, ValueRange range) {
		if (data != null && barCount > 0) {
			// Only bars inside the visible window count, and endBar is capped at the last bar.
			int startBar = Math.max(0, viewRange.startIndex);
			int endBar = Math.min(barCount-1, viewRange.startIndex+area.width/viewRange.barWidth+1);

			range.max = -Double.MAX_VALUE;
			range.min = Double.MAX_VALUE;
			for (int j = 0; j < seriesCount; j ++) {
				for (int i = startBar; i <= endBar; i ++) {
					range.max = Math.max(range.max, values[j][i]);
					range.min = Math.min(range.min, values[j][i]);
				}
			}
			// If no bar was scanned, it falls back to 0..100, which the next step turns into
			// -100..100.
			if (range.max == -Double.MAX_VALUE) {
				range.max = 100;
			}
			if (range.min == Double.MAX_VALUE) {
				range.min = 0;
			}
			// Makes the range symmetric around zero using the larger magnitude; min -3 and max 5
			// give -5..5.
			if (Math.abs(range.min) > Math.abs(range.max)) {
				range.min = Math.abs(range.min) * -1;
				range.max = Math.abs(range.min);
			} else {
				range.min = Math.abs(range.max) * -1;
				range.max = Math.abs(range.max);
			}
		}
	}

	@Override
	public int measureValueScaleWidth() {
		if (data != null && barCount > 0) {
			paint.reset();
			paint.setTextSize(textSize);

			// Starting both at 0 keeps zero inside the measured range; every bar is scanned, not
			// only the visible ones.
			double max = 0;
			double min = 0;
			for (int j = 0; j < seriesCount; j ++) {
				for (int i = 0; i < barCount; i ++) {
					double val = values[j][i];
					if (max < val) {
						max = val;
					}
					if (min > val) {
						min = val;
					}
				}
			}
			// The width is the wider of the two formatted extremes plus 8 pixels.
			return (int) Math.max(paint.measureText(valueFormat.format(max))+8,
					paint.measureText(valueFormat.format(min))+8);
		}
		return 0;
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			recalculate();
		}
	}

	@Override
	public void onDataChange(ChartData data, int type) {
		if (data instanceof OhlcSeries) {
			this.data = (OhlcSeries) data;
			recalculate();
		}
	}

	@Override
	public void onDrawScale(Canvas c, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange)  {
		if (data != null) {
			scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
			ChartPainter.drawAxisLabels(c, chartArea, viewRange,
					valueRange, textSize, gridLines, scaleFormat);
		}
	}

	@Override
	public void onDrawChart(Canvas c, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange)  {
		paint.reset();
		paint.setColor(-12961222);
		paint.setStyle(Paint.Style.STROKE);
		c.drawRect(0, 0, chartArea.width-1, chartArea.height-1, paint);

		// draw grid lines
		paint.setColor(ChartColors.axisColor);
		paint.setStrokeWidth(ChartPainter.gridStrokeWidth);
		paint.setPathEffect(new DashPathEffect(new float[] {2,2}, 0));
		// Splits the height into gridLines+1 bands and draws the inner boundaries.
		float dY = (chartArea.height-1) / (gridLines+1);

		for (int i = 1; i <= gridLines; i++) {
			float y = dY*i;
			c.drawLine(0, y, chartArea.width, y, paint);
		}

		if (data != null && barCount > 0) {
			paint.reset();
			// Each line is given its first computed bar as the start index: periods[0] for
			// momentum and periods[0]+periods[1] for the average.
			ChartPainter.drawLineSeries(c,
										ChartPainter.getColor(0),
										chartArea.width,
										chartArea.height,
										viewRange, valueRange, values[0], periods[0]);
			ChartPainter.drawLineSeries(c,
										ChartPainter.getColor(1),
										chartArea.width,
										chartArea.height,
										viewRange, valueRange, values[1], periods[0] + periods[1]);
			
	        // draw cursor line 
	        if (viewRange.cursorIndex != -1) {
	        	int x = viewRange.cursorIndex - viewRange.startIndex;
	        	// Centre of the cursor bar relative to the first visible bar, computed as
	        	// x*barWidth + (barWidth-1)/2.
	        	float offset = (viewRange.barWidth*2*x+viewRange.barWidth-1)/2;
	        	paint.setColor(ChartColors.upColor);
	        	paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
	        	c.drawLine(offset, 0, offset, chartArea.height, paint);
	        }
		}
	}

	@Override
	public String getValueText(int seriesIndex, ViewRange viewRange) {
		// A cursor index of -1 means no cursor, so the last bar is reported.
		int i = viewRange.cursorIndex;
		if (i == -1) {
			i = barCount-1;
		}
		StringBuffer b = new StringBuffer();
		switch (seriesIndex) {
			case 0: {
				b.append("MTM");
				break;
			}
			case 1: {
				b.append("MA");
				break;
			}
		}
		// The label is the series name plus its period, for example MTM10:1.25; the value is left
		// off when there is no data.
		b.append(periods[seriesIndex]);
		b.append(":");
		if (data != null && barCount > 0) {
			double val = values[seriesIndex][i];
			b.append(valueFormat.format(val));
		}
		return b.toString();
	}
	
	@Override
	public int getSignal(int seriesIndex, ViewRange viewRange) {
		if (data != null && barCount > 0) {
			int i = viewRange.cursorIndex;
			if (i == -1) {
				i = barCount-1;
			}
			double val = values[seriesIndex][i];
			// Compares with the previous bar: 1 when rising, -1 when falling, and 0 when equal, on
			// the first bar or with no data.
			if (i > 0) {
				double prev = values[seriesIndex][i-1];
				if (prev > val) {
					return  -1;
				}
				if (prev < val) {
					return  1;
				}
			}
		}
		return 0;
	}
	
	@Override
	public int getSeriesCount() {
		return seriesCount;
	} 
	 
	@Override
	public void setPadding(int padding) {
		// The padding value is used as the number of grid lines, both for drawing and for the axis
		// labels.
		this.gridLines = padding;
	}
	
	@Override
	public void setParameters(IndicatorSettings parameters) {
		this.params = (MomentumSettings)parameters;
		seriesCount = 2;
		// Keeps a reference to the settings array, not a copy, so changes to that array take
		// effect at the next recalculate.
		this.periods = this.params.paramValues;
		recalculate();
	}
	
	@Override
	public IndicatorSettings getParams() {
		return this.params;
	}

}
