/*
 * Computes one RSI row per configured period from the bars' highs, and draws and reports the first
 * lineCount rows on a fixed 0 to 100 scale. setParameters takes the periods from RsiSettings and
 * recalculates. onDataInit and onDataChange store the series and recalculate. Rows are seeded from
 * the sums of rises and falls over the first period, then smoothed bar by bar. getSignal and
 * getValueText read the row and bar picked by the cursor, or the latest bar when there is no
 * cursor.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

public class RsiIndicator
  extends BaseIndicator
{
  private OhlcSeries priceData = null;
  private RsiSettings parameters;
  private double[][] rsiValues;
  /**
   * One averaging period per row, shared with the settings object.
   */
  private int[] periods;
  private DecimalFormat scaleFormat = new DecimalFormat("0.00");
  /**
   * Rows drawn and reported; setParameters fixes this at 2.
   */
  private int lineCount = 0;
  private int pointCount;
  private Paint drawPaint = new Paint();
  private int gridLines = 4;
  public static String NAME = "RSI";
  
  public RsiIndicator()
  {
    // priceData is still null here, so this recalculate returns at once.
    setParameters(new RsiSettings());
  }
  
  private synchronized void recalculate()
  {
    pointCount = 0;
    if (priceData == null) {
      return;
    }
    pointCount = priceData.getOffset();
    rsiValues = new double[3][pointCount];
    for (int s = 0; s < periods.length; s++)
    {
      // A period that is not shorter than the series leaves its row all zero.
      if (periods[s] < pointCount)
      {
        // Sums rises and falls of the high over the first period steps, from bar 0 to bar period,
        // in float precision.
        float upSum = 0.0F;float downSum = 0.0F;
        for (int i = 0; i < periods[s]; i++) {
          if (priceData.getHigh(i + 1) > priceData.getHigh(i)) {
            upSum = (float)(upSum + (priceData.getHigh(i + 1) - priceData.getHigh(i)));
          } else if (priceData.getHigh(i + 1) < priceData.getHigh(i)) {
            downSum = (float)(downSum + (priceData.getHigh(i) - priceData.getHigh(i + 1)));
          }
        }
        // No rises gives 0 even when there were no falls; falls but no rises gives 100.
        if (upSum == 0.0F) {
          rsiValues[s][periods[s]] = 0.0D;
        } else if (downSum == 0.0F) {
          rsiValues[s][periods[s]] = 100.0D;
        } else {
          rsiValues[s][periods[s]] = (100.0F - 100.0F / (upSum / downSum + 1.0F));
        }
        float upEma = upSum / periods[s];
        float downEma = downSum / periods[s];
        // Each step keeps (n − 1)/n of the old average and adds change / n. Equal highs take the
        // else branch, so both averages decay. Example: n 14, upEma 1.0, downEma 0.5 and a rise of
        // 2.8 give 1.1286 and 0.4643, so RSI ≈ 70.85.
        for (int i = periods[s] + 1; i < pointCount; i++) {
          if (priceData.getHigh(i) > priceData.getHigh(i - 1))
          {
            upEma = (float)((upEma * (periods[s] - 1) + (priceData.getHigh(i) - priceData.getHigh(i - 1))) / periods[s]);
            downEma = downEma * (periods[s] - 1) / periods[s];
          }
          else
          {
            upEma = upEma * (periods[s] - 1) / periods[s];
            downEma = (float)((downEma * (periods[s] - 1) + (priceData.getHigh(i - 1) - priceData.getHigh(i))) / periods[s]);
          }
          float sum = upEma + downEma;
          if (sum != 0.0F) {
            rsiValues[s][i] = (upEma * 100.0F / sum);
          } else {
            // When both averages reach 0, the value is set to the midpoint 50 rather than dividing
            // by zero.
            rsiValues[s][i] = 50.0D;
          }
        }
      }
    }
  }
  
  @Override
  public int getSeriesCount()
  {
    return lineCount;
  }
  
  @Override
  public String getValueText(int t, ViewRange viewRange)
  {
    StringBuffer sb = new StringBuffer();
    // Label is the period, "T:" and two decimals, for example "6T:55.12".
    sb.append(periods[t]);
    sb.append("T:");
    if ((priceData == null) || (pointCount <= 0)) {
      return sb.toString();
    }
    int index = viewRange.cursorIndex == -1 ? pointCount - 1 : viewRange.cursorIndex;
    double value = rsiValues[t][index];
    sb.append(scaleFormat.format(value));
    return sb.toString();
  }
  
  @Override
  public IndicatorSettings createParameters()
  {
    return new RsiSettings();
  }
  
  @Override
  public String getName()
  {
    return NAME;
  }
  
  @Override
  public void measureValueScale(ChartArea chartArea, ChartArea footArea, ViewRange viewRange, ValueRange range)
  {
    range.max = 100.0D;
    range.min = 0.0D;
    // The fixed bounds are also copied into the inherited offset and spacing fields.
    offset = range.max;
    spacing = range.min;
  }
  
  @Override
  public int measureValueScaleWidth()
  {
    drawPaint.reset();
    drawPaint.setTextSize(textSize);
    // Labels never exceed the 0 to 100 scale, so the width of "50" plus 8 pixels is used.
    return (int)drawPaint.measureText(Integer.toString(50)) + 8;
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
    ChartPainter.drawTenthGridLines(canvas, chartArea, gridLines);
    if ((priceData == null) || (pointCount <= 0)) {
      return;
    }
    drawPaint.reset();
    for (int s = 0; s < lineCount; s++) {
      // Passes the period, which is the first index with a computed value, so the leading zero
      // entries are excluded.
      ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(s), chartArea.width, chartArea.height, viewRange, valueRange, rsiValues[s], periods[s]);
    }
    if (viewRange.cursorIndex != -1)
    {
      int cursorIndex = viewRange.cursorIndex - viewRange.startIndex;
      int barWidth = viewRange.barWidth;
      // Centres the cursor line in the bar; barWidth 6 at visible position 3 gives x = 20.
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
    ChartPainter.drawRsiLabels(canvas, chartArea, viewRange, valueRange, textSize, gridLines, scaleFormat);
  }
  
  @Override
  public int getSignal(int t, ViewRange viewRange)
  {
    if ((priceData == null) || (pointCount <= 0)) {
      return 0;
    }
    int index = viewRange.cursorIndex == -1 ? pointCount - 1 : viewRange.cursorIndex;
    double rsi = rsiValues[t][index];
    if (index > 0)
    {
      // Returns 1 when the RSI rose into this bar, -1 when it fell, and 0 when it is unchanged or
      // this is the first bar.
      double lastRsi = rsiValues[t][(index - 1)];
      if (lastRsi > rsi) {
        return -1;
      }
      if (lastRsi < rsi) {
        return 1;
      }
    }
    return 0;
  }
  
  @Override
  public void setPadding(int yPadding)
  {
    gridLines = yPadding;
  }
  
  @Override
  public void setParameters(IndicatorSettings parameters)
  {
    // Any settings type other than RsiSettings makes this cast throw ClassCastException.
    this.parameters = ((RsiSettings)parameters);
    lineCount = 2;
    periods = this.parameters.values;
    recalculate();
  }
  
  @Override
  public IndicatorSettings getParams()
  {
    return parameters;
  }
}
