package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 負量指標 (negative-volume index)
 */
public class NegativeVolumeIndexIndicator extends BaseIndicator {

	public static String NAME = "NVI";
	
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	private double values[][];

	{
		// Instance initializer; it runs before the constructor body.
		this.formats = new String[] { "%s" };
	}

	public NegativeVolumeIndexIndicator() {
		labelFormat = numberFormat;
		// A single series, with no settings.
		lineCount = 1;
	}

	@Override
	public IndicatorSettings createParameters() {
		// This indicator has no parameters; setParameters ignores its argument.
		return null;
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * Starts at 100 on bar 0. When volume drops from the previous bar, the index moves by the same
	 * percentage as the high; otherwise it is carried forward. For example, 100 with the high
	 * going 50 to 55 gives 100 + 5*100/50 = 110.
	 */
	private synchronized void recalculate() {
		dataCount = 0;
		if (chartData == null) {
			return;
		}
		
		OhlcSeries data = (OhlcSeries) chartData;
		dataCount = data.getOffset();
		values = new double[1][data.getOffset()];
		// An empty series gets no seed, and the loop below does not run.
		if (data.getOffset() > 0){
			values[0][0] = 100;
		}
		for (int i = 1; i < data.getOffset(); i++) {
			// A zero previous high would be a division by zero, so the bar is set to 0. Because
			// each step scales by the previous value, every later bar then stays 0.
			if(data.getHigh(i-1)==0){
				values[0][i]=0;
			}
			else if (data.getVolume(i-1) > data.getVolume(i)){
				values[0][i] = values[0][i - 1]
						+ ((data.getHigh(i) - data.getHigh(i - 1)) * values[0][i - 1] / data.getHigh(i - 1));
			}
			else{
				values[0][i] = values[0][i - 1];
			}
		}
	}
	
	@Override
	public void setParameters(IndicatorSettings indicatorParams) { }
	
	@Override
	public void measureValueScale(ChartArea full, ChartArea colRange, ViewRange rowRange, ValueRange range) {
		measureRange(full, colRange, rowRange, range,values);
	}

	@Override
	public int measureValueScaleWidth() {
		
		basePaint.reset();
		basePaint.setTextSize(textSize);
		
		// Starting at 0 keeps zero in the measured width; all bars are scanned, not only visible
		// ones.
		double max = 0;
		double min = 0;

		for (int j = 0; j < lineCount; j++) {
			for (int i = 0; i < dataCount; i++) {
				double val = values[j][i];
				if (max < val) {
					max = val;
				}
				if (min > val) {
					min = val;
				}
			}
		}
		return Math.max((int) (basePaint.measureText(labelFormat.format(max)) + 8), (int) (basePaint.measureText(labelFormat.format(min)) + 8));
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			this.chartData = (OhlcSeries) data;
			recalculate();
		}
	}

	@Override
	public void onDataChange(ChartData data, int type) {
		if (data instanceof OhlcSeries) {
			this.chartData = (OhlcSeries) data;
			recalculate();
		}
	}

	@Override
	public void onDrawScale(Canvas c, ChartArea chartArea, ViewRange rowRange, ValueRange colRange) {
		if (chartData != null) {
			scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
			ChartPainter.drawAxisLabels(c, chartArea, rowRange, colRange, textSize, padding, scaleFormat);
		}
	}

	@Override
	public void onDrawChart(Canvas c, ChartArea chartArea, ViewRange rowRange, ValueRange colRange) {
		ChartPainter.drawBackground(c, chartArea, padding);

		if (chartData != null) {
			basePaint.reset();

			for (int j = 0; j < lineCount; j++) {
				// Drawing starts at bar 0 because every bar has a computed value.
				ChartPainter.drawLineSeries(c, ChartPainter.getColor(j), chartArea.width,
						chartArea.height, rowRange, colRange, values[j], 0);
			}
			ChartPainter.drawCursorLine(c, chartArea, rowRange);
		}
	}

	@Override
	public String getValueText(int seriesIndex, ViewRange rowRange) {
		return formatLatest(seriesIndex, rowRange, values);
	}

	@Override
	public int getSignal(int seriesIndex, ViewRange rowRange) {
		return trendLatest(seriesIndex, rowRange, values);
	}

	@Override
	public int getSeriesCount() {
		return lineCount;
	}

}
