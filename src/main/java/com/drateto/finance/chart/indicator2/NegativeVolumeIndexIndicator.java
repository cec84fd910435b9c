/*
 * Builds a negative-volume index line from an OhlcSeries and draws it with a dashed grid, axis
 * labels and a cursor. Scale measuring, value text and signals are handed to shared helpers.
 * onDataInit and onDataChange store the series and rerun recalculate, which fills a single row of
 * values and sets count. The indicator has no settings: createParameters returns null and
 * setParameters does nothing.
 */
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
		// One display format per series; this indicator has one series.
		this.formats = new String[] { "%s" };
	}

	public NegativeVolumeIndexIndicator() {
		// numberFormat is used for the value text and for measuring the scale width.
		valueFormat = numberFormat;
		seriesCount = 1;
	}

	@Override
	public IndicatorSettings createParameters() {
		return null;
	}

	@Override
	public String getName() {
		return NAME;
	}

	private synchronized void recalculate() {
		count = 0;
		if (data == null) {
			return;
		}
		
		OhlcSeries series = (OhlcSeries) data;
		// count follows getOffset, and the later methods read only that many bars.
		count = series.getOffset();
		values = new double[1][series.getOffset()];
		if (series.getOffset() > 0){
			// The index starts at 100 on the first bar.
			values[0][0] = 100;
		}
		for (int i = 1; i < series.getOffset(); i++) {
			// A zero previous high would be a division by zero and a zero current high would drop
			// the line to 0, so that bar carries the previous value.
			if(series.getHigh(i-1)==0 || series.getHigh(i)==0){
				values[0][i]=values[0][i-1];
			}
			else if (series.getVolume(i-1) > series.getVolume(i)){
				values[0][i] = values[0][i - 1]
						+ ((series.getHigh(i) - series.getHigh(i - 1)) * values[0][i - 1] / series.getHigh(i - 1));
			}
			else{
				// Equal or rising volume carries the previous value forward.
				values[0][i] = values[0][i - 1];
			}
		}
	}
	
	@Override
	public void setParameters(IndicatorSettings indicatorParams) { }
	
	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange viewRange, ValueRange range) {
		measureRange(area, scaleArea, viewRange, range,values);
	}

	@Override
	public int measureValueScaleWidth() {
		
		paint.reset();
		paint.setTextSize(textSize);
		
		// Starting at 0 keeps zero inside the measured range; all count bars are scanned, not only
		// the visible ones.
		double max = 0;
		double min = 0;

		for (int j = 0; j < seriesCount; j++) {
			for (int i = 0; i < count; i++) {
				double val = values[j][i];
				if (max < val) {
					max = val;
				}
				if (min > val) {
					min = val;
				}
			}
		}
		// The width is the wider formatted extreme plus 8 pixels.
		return Math.max((int) (paint.measureText(valueFormat.format(max)) + 8), (int) (paint.measureText(valueFormat.format(min)) + 8));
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
	public void onDrawScale(Canvas c, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange) {
		if (data != null) {
			scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
			// padding is passed as the grid line count for the labels, matching the count
			// drawDashedGrid receives.
			ChartPainter.drawAxisLabels(c, chartArea, viewRange, valueRange, textSize, padding, scaleFormat);
		}
	}

	@Override
	public void onDrawChart(Canvas c, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange) {
		ChartPainter.drawDashedGrid(c, chartArea, padding);

		if (data != null) {
			paint.reset();

			for (int j = 0; j < seriesCount; j++) {
				// Drawn from index 0 because every bar, starting with the first, has a value.
				ChartPainter.drawLineSeries(c, ChartPainter.getColor(j), chartArea.width,
						chartArea.height, viewRange, valueRange, values[j], 0);
			}
			ChartPainter.drawCursorLine(c, chartArea, viewRange);
		}
	}

	@Override
	public String getValueText(int seriesIndex, ViewRange viewRange) {
		return formatLatest(seriesIndex, viewRange, values);
	}

	@Override
	public int getSignal(int seriesIndex, ViewRange viewRange) {
		return trendLatest(seriesIndex, viewRange, values);
	}

	@Override
	public int getSeriesCount() {
		return seriesCount;
	}

}
