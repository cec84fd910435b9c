/*
 * Computes on-balance volume from an OHLC series and draws it as a single line in a sub-chart.
 * onDataInit and onDataChange store the series and call recalculate, which rebuilds the whole
 * obvValues array. Every other method reads only that array and pointCount. measureValueScale fits
 * the vertical range to the visible bars, and then onDrawChart and onDrawScale paint the frame,
 * grid, line, cursor and axis labels. getSignal and getValueText report the bar under the cursor,
 * or the latest bar when there is no cursor.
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
import com.drateto.variable.utility.FinanceFormat;

import java.text.DecimalFormat;

public class ObvIndicator
  extends BaseIndicator
{
  private OhlcSeries priceData = null;
  /**
   * Running OBV total per bar, one entry per bar in the series; entry 0 is never written and stays
   * 0.
   */
  private double[] obvValues;
  /**
   * Bars held in obvValues; 0 means no data, and every reader checks this before indexing.
   */
  private int pointCount;
  private DecimalFormat scaleFormat = new DecimalFormat("0");
  private Paint drawPaint = new Paint();
  /**
   * Number of dashed horizontal grid lines and axis labels, replaced through setPadding.
   */
  private int gridLines = 4;
  public static String NAME = "OBV";
  
  /**
   * Each bar adds its volume when its high is above the previous high, subtracts it when below,
   * and carries the total when equal. Example: highs 10, 11, 11, 9 with volumes 500, 300, 200, 400
   * give 0, 300, 300, -100.
   */
  private synchronized void recalculate()
  {
    pointCount = 0;
    if (priceData == null) {
      return;
    }
    pointCount = priceData.getOffset();
    obvValues = new double[pointCount];
    for (int i = 1; i < pointCount; i++) {
      if (priceData.getHigh(i) > priceData.getHigh(i - 1)) {
        obvValues[i] = (obvValues[(i - 1)] + priceData.getVolume(i));
      } else if (priceData.getHigh(i) < priceData.getHigh(i - 1)) {
        obvValues[i] = (obvValues[(i - 1)] - priceData.getVolume(i));
      } else if (priceData.getHigh(i) == priceData.getHigh(i - 1)) {
        obvValues[i] = obvValues[(i - 1)];
      }
    }
  }
  
  @Override
  public int getSignal(int type, ViewRange viewRange)
  {
    if ((priceData == null) || (pointCount <= 0)) {
      return 0;
    }
    // A cursorIndex of -1 means no cursor is shown, so the latest bar is used.
    int index = viewRange.cursorIndex == -1 ? pointCount - 1 : viewRange.cursorIndex;
    double obv = obvValues[index];
    // Returns 1 when OBV rose into this bar, -1 when it fell, and 0 when it is flat or this is the
    // first bar.
    if (index > 0)
    {
      double lastObv = obvValues[(index - 1)];
      if (lastObv > obv) {
        return -1;
      }
      if (lastObv < obv) {
        return 1;
      }
    }
    return 0;
  }
  
  @Override
  public String getValueText(int type, ViewRange range)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("OBV");
    sb.append(":");
    if ((priceData == null) || (pointCount <= 0)) {
      return sb.toString();
    }
    int index = range.cursorIndex == -1 ? pointCount - 1 : range.cursorIndex;
    double value = obvValues[index];
    // The raw number is formatted first and then passed with the item's market type to the volume
    // formatter.
    sb.append(FinanceFormat.formatVolume(stockItem.marketType, valueFormat.format(value)));
    return sb.toString();
  }
  
  @Override
  public void setPadding(int yPadding)
  {
    gridLines = yPadding;
  }
  
  @Override
  public String getName()
  {
    return NAME;
  }
  
  @Override
  public void measureValueScale(ChartArea chartArea, ChartArea footArea, ViewRange viewRange, ValueRange range)
  {
    if ((priceData == null) || (pointCount <= 0)) {
      return;
    }
    int beginIndex = Math.max(0, viewRange.startIndex);
    // Only bars that fit the chart width are scanned, plus one. Example: startIndex 10, width 300,
    // barWidth 6 gives 10 to 61, clamped to the last bar.
    int endIndex = Math.min(pointCount - 1, viewRange.startIndex + chartArea.width / viewRange.barWidth + 1);
    // Sentinels so that negative OBV values are still picked up as the maximum
    range.max = -Double.MAX_VALUE;
    range.min = Double.MAX_VALUE;
    for (int i = beginIndex; i <= endIndex; i++)
    {
      range.max = Math.max(range.max, obvValues[i]);
      range.min = Math.min(range.min, obvValues[i]);
    }
    // The sentinels survive only when the scan was empty, so a default range of 0 to 100 is used
    // instead.
    if (range.max == -Double.MAX_VALUE) {
      range.max = 100.0D;
    }
    if (range.min == Double.MAX_VALUE) {
      range.min = 0.0D;
    }
  }
  
  @Override
  public int measureValueScaleWidth()
  {
    drawPaint.reset();
    drawPaint.setTextSize(textSize);
    // The scan starts at 0, so all-negative data is sized by the label "0"; 8 pixels of padding
    // are added to the text width.
    double maxVal = 0.0D;
    for (int i = 0; i < pointCount; i++)
    {
      double val = obvValues[i];
      if (maxVal < val) {
        maxVal = val;
      }
    }
    return (int)(drawPaint.measureText(scaleFormat.format(maxVal)) + 8.0F);
  }
  
  @Override
  public void onDataChange(ChartData data, int frequency)
  {
    if ((data instanceof OhlcSeries))
    {
      priceData = ((OhlcSeries)data);
      recalculate();
    }
  }
  
  @Override
  public void onDataInit(ChartData data)
  {
    if ((data instanceof OhlcSeries))
    {
      priceData = ((OhlcSeries)data);
      recalculate();
    }
  }
  
  @Override
  public void onDrawChart(Canvas canvas, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange)
  {
    drawPaint.reset();
    // The border and grid are drawn even when there is no data.
    drawPaint.setColor(-12961222);
    drawPaint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(0.0F, 0.0F, chartArea.width - 1, chartArea.height - 1, drawPaint);
    
    drawPaint.setColor(ChartColors.axisColor);
    drawPaint.setStrokeWidth(ChartPainter.gridStrokeWidth);
    drawPaint.setPathEffect(new DashPathEffect(new float[] { 2.0F, 2.0F }, 0.0F));
    // Example: height 201 with 4 grid lines gives a step of 40 and lines at 40, 80, 120 and 160.
    float yUnitSize = (chartArea.height - 1) / (gridLines + 1);
    for (int i = 1; i <= gridLines; i++)
    {
      float y = yUnitSize * i;
      canvas.drawLine(0.0F, y, chartArea.width, y, drawPaint);
    }
    if ((priceData == null) || (pointCount <= 0)) {
      return;
    }
    drawPaint.reset();
    // The final 1 is the index of the first computed OBV value.
    ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(0), chartArea.width, chartArea.height, viewRange, valueRange, obvValues, 1);
    if (viewRange.cursorIndex != -1)
    {
      int cursorIndex = viewRange.cursorIndex - viewRange.startIndex;
      int barWidth = viewRange.barWidth;
      // Centres the cursor in its bar. Example: barWidth 6 at visible position 3 gives (36 + 5) /
      // 2 = 20, inside the bar spanning 18 to 23.
      float x = (2 * barWidth * cursorIndex + barWidth - 1) / 2;
      drawPaint.setColor(ChartColors.upColor);
      drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
      canvas.drawLine(x, 0.0F, x, chartArea.height, drawPaint);
    }
  }
  
  @Override
  public void onDrawScale(Canvas canvas, ChartArea chartArea, ViewRange viewRange, ValueRange valueRange)
  {
    if (priceData == null) {
      return;
    }
    // Labels are drawn once a series is attached, even when it has no bars.
    ChartPainter.drawAxisLabels(canvas, chartArea, viewRange, valueRange, textSize, gridLines, scaleFormat);
  }
  
  @Override
  public int getSeriesCount()
  {
    return 1;
  }
  
  @Override
  public void setParameters(IndicatorSettings parameters)
  {
    // OBV has no settings, so the argument is ignored and the values are rebuilt from the current
    // series.
    recalculate();
  }
  
  @Override
  public IndicatorSettings getParams()
  {
    return null;
  }
  
  @Override
  public IndicatorSettings createParameters()
  {
    return null;
  }
}
