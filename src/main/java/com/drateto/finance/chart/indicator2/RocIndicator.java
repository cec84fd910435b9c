/*
 * Computes the percentage change of each bar's high against the high a fixed number of bars
 * earlier, and draws it as one line. setParameters reads the period, builds the label pattern and
 * recalculates. onDataInit and onDataChange store the series and recalculate, and recalculate
 * tolerates a missing series, so either order of calls works. Value text, symmetric range fitting,
 * the grid and the cursor are delegated to base-class and ChartPainter helpers.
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

public class RocIndicator
  extends BaseIndicator
{
  public static String NAME = "ROC";
  private int period = 0;
  private double[][] rocValues;
  private DecimalFormat scaleFormat = new DecimalFormat("0.00");
  
  public RocIndicator()
  {
    seriesCount = 1;
    // No series is attached yet, so this recalculate only zeroes count; the values are computed
    // once data arrives.
    setParameters(createParameters());
  }
  
  @Override
  public void setParameters(IndicatorSettings parameters)
  {
    parentParams = parameters;
    // The period comes from the first setting's string; non-numeric text makes parseInt throw
    // NumberFormatException.
    period = Integer.parseInt(parameters.getValueString(0));
    // The label pattern puts the period before the value, such as "12:%s".
    formats = new String[] { parameters.getValueString(0) + ":%s" };
    recalculate();
  }
  
  @Override
  public String getValueText(int type, ViewRange range)
  {
    return formatLatest(type, range, rocValues);
  }
  
  @Override
  public IndicatorSettings createParameters()
  {
    return new SingleValueParams();
  }
  
  /**
   * Example: with period 12, a high of 110 against a high of 100 twelve bars earlier gives 100 ×
   * (110 − 100) / 100 = 10.0. Bars before the period, and bars whose earlier high is 0, stay 0 so
   * there is no division by zero.
   */
  public synchronized void recalculate()
  {
    count = 0;
    if (data == null) {
      return;
    }
    OhlcSeries series = (OhlcSeries) data;
    count = series.getOffset();
    rocValues = new double[seriesCount][series.getOffset()];
    for (int i = period; i < series.getOffset(); i++) {
      double prior = series.getHigh(i - period);
      if (prior != 0.0D) {
        rocValues[0][i] = (100.0D * (series.getHigh(i) - prior) / prior);
      }
    }
  }
  
  @Override
  public String getName()
  {
    return NAME;
  }
  
  @Override
  public void measureValueScale(ChartArea chartArea, ChartArea footArea, ViewRange viewRange, ValueRange range)
  {
    measureSymmetricRange(chartArea, footArea, viewRange, range, rocValues);
  }
  
  @Override
  public int measureValueScaleWidth()
  {
    paint.reset();
    paint.setTextSize(textSize);
    // Both extremes start at 0 and the wider of the two labels is returned, so the minus sign of
    // negative values is counted.
    double maxVal = 0.0D;double minVal = 0.0D;
    for (int s = 0; s < seriesCount; s++) {
      for (int i = 0; i < count; i++)
      {
        double val = rocValues[s][i];
        if (maxVal < val) {
          maxVal = val;
        }
        if (minVal > val) {
          minVal = val;
        }
      }
    }
    return (int)Math.max(paint.measureText(valueFormat.format(maxVal)) + 8.0F, paint.measureText(valueFormat.format(minVal)) + 8.0F);
  }
  
  @Override
  public void onDataChange(ChartData data, int frequency)
  {
    if ((data instanceof OhlcSeries))
    {
      this.data = ((OhlcSeries)data);
      recalculate();
    }
  }
  
  @Override
  public void onDataInit(ChartData data)
  {
    if ((data instanceof OhlcSeries))
    {
      this.data = ((OhlcSeries)data);
      recalculate();
    }
  }
  
  @Override
  public void onDrawChart(Canvas canvas, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange)
  {
    ChartPainter.drawDashedGrid(canvas, chartArea, padding);
    if (data != null)
    {
      paint.reset();
      for (int s = 0; s < seriesCount; s++) {
        ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(s), chartArea.width, chartArea.height, viewRange, valueRange, rocValues[s], 0);
      }
      ChartPainter.drawCursorLine(canvas, chartArea, viewRange);
    }
  }
  
  @Override
  public void onDrawScale(Canvas canvas, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange)
  {
    if (data != null)
    {
      // Rounding is set before each label pass so that halves round up in the two-decimal labels.
      scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
      ChartPainter.drawAxisLabels(canvas, chartArea, viewRange, valueRange, textSize, padding, scaleFormat);
    }
  }
}
