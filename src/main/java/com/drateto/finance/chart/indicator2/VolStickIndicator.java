/*
 * Draws a volume bar for each visible point, colored by whether that point's high rose, fell or
 * held against the previous high. It also keeps moving averages of volume for the enabled periods,
 * which feed the value text and the signal. computeAt computes per-point values lazily and caches
 * them in arrays; onDataInit, onDataChange and setParameters reallocate those arrays, which clears
 * the cache. onDrawChart first sets its own range from the visible volumes, then computes the
 * visible points and hands the volume and direction arrays to drawBars, so the range passed in by
 * the caller is not used for the bars.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

public class VolStickIndicator extends BaseIndicator
{
  public static String NAME = "VOLSTICK";
  private OhlcSeries ohlc = null;

  private MovingAverageParams settings;
  private int[] periods;
  private int pointCount;
  private DecimalFormat valueFormat = new DecimalFormat("0");

  private double[][] averages;
  private double[] volumes;
  private byte[] directions;
  /**
   * Marks the indices whose volume, direction and averages are already filled; it is reset
   * whenever the arrays are reallocated.
   */
  private boolean[] computed;

  /**
   * Maps each drawn series to its slot in the settings.
   */
  private int[] lineIndices;
  private int lineCount;

  private DecimalFormat scaleFormat = new DecimalFormat("0.00");
  /**
   * Largest volume over the whole series, used only to size the scale text.
   */
  private double maxValue = 0;
  private Paint paint = new Paint();
  private int scaleLines = 4;
  /**
   * This indicator's own value range, filled by updateRange and used by drawBars.
   */
  private ValueRange range = new ValueRange();

  public VolStickIndicator()
  {
    setParameters(new MovingAverageParams());
  }

  /**
   * Fills index i once; a negative i is ignored, and i must be below pointCount.
   */
  private void computeAt(int i)
  {
    if (i < 0 || computed[i])
      return;

    volumes[i] = ohlc.getVolume(i);

    if (i == 0)
      directions[i] = 0;
    else
    {
      // Direction compares highs, not volumes: 1 when the high rose, -1 when it fell, 0 when it is
      // equal or at the first point.
      double curr = ohlc.getHigh(i - 1);
      double high = ohlc.getHigh(i);

      if (curr > high)
        directions[i] = -1;
      else if (curr < high)
        directions[i] = 1;
      else
        directions[i] = 0;
    }

    for (int j = 0; j < lineCount; j++)
    {
      // Skipped until a full window exists: with period 3 and volumes 100, 200 and 300 at indices
      // 0 to 2, index 2 gets 200 while indices 0 and 1 stay 0.
      if (i < periods[j] - 1)
        continue;
      
      double av = 0;
      for (int k = 0; k < periods[j]; k++)
      {
        av += ohlc.getVolume(i - k);
      }
      averages[j][i] = av / periods[j];
    }

    computed[i] = true;
  }

  @Override
  public int getSeriesCount()
  {
    return lineCount;
  }
  
  @Override
  public int getSignal(int series, ViewRange viewRange)
  {
    if (ohlc == null || pointCount <= 0)
    {
      return 0;
    }
    
    // The signal follows the series' moving average, computing the cursor point and the one before
    // it on demand: 1 when rising, -1 when falling, 0 when flat or at the first point.
    int cursor = (viewRange.cursorIndex == -1) ? pointCount - 1 : viewRange.cursorIndex;
    computeAt(cursor);
    double value = averages[series][cursor];

    if (cursor > 0)
    {
      computeAt(cursor - 1);
      double prev = averages[series][cursor - 1];
      return (prev > value) ? -1 : (prev < value) ? 1 : 0;
    }

    return 0;
  }
  
  /**
   * 設定刻度線數目
   */
  @Override
  public void setPadding(int top)
  {
    scaleLines = top;
  }

  @Override
  public int toIndex(int series) {
    return lineIndices[series];
  }

  @Override
  public IndicatorSettings getParams()
  {
    return settings;
  }

  private void updateRange(ChartArea clipArea, ViewRange viewRange)
  {
    if (ohlc == null || pointCount <= 0)
      return;

    int start = Math.max(0, viewRange.startIndex);
    // Uses the same visible span as drawBars: startIndex plus the bars that fit the width plus
    // one, clamped to the data.
    int end = Math.min(pointCount - 1, viewRange.startIndex + clipArea.width
        / viewRange.barWidth + 1);

    range.max = ohlc.getVolume(start);
    for (int i = start + 1; i <= end; i++)
    {
      range.max = Math.max(range.max, ohlc.getVolume(i));
    }

    // the tallest bar takes a fifth of the height
    range.max *= 5;
    range.min = 0;
  }

  @Override
  public void setParameters(IndicatorSettings params)
  {
    this.settings = (MovingAverageParams) params;

    // Counts the enabled flags, then packs the periods of the enabled slots: with enabled true,
    // false, true and periods 5, 10, 20, lineCount is 2, lineIndices is 0, 2 and periods is 5, 20.
    lineCount = 0;
    for (boolean v : this.settings.enabled)
    {
      if (v)
      {
        lineCount++;
      }
    }

    lineIndices = new int[lineCount];
    periods = new int[lineCount];

    int cnt = 0;

    for (int i = 0; i < 3; i++)
    {
      if (this.settings.enabled[i])
      {
        lineIndices[cnt] = i;
        periods[cnt] = this.settings.periods[i];
        cnt++;
      }
    }

    // Reallocating drops cached averages computed with the old periods; without data, the arrays
    // wait for onDataInit.
    if (ohlc != null)
    {
      this.pointCount = ohlc.getOffset();

      volumes = new double[pointCount];
      directions = new byte[pointCount];
      averages = new double[lineCount][pointCount];
      computed = new boolean[pointCount];
    }
  }

  @Override
  public String getValueText(int series, ViewRange viewRange)
  {
    // The text is the period, then T:, then the average rounded to a whole number; without data
    // only the prefix is returned.
    int cursor = (viewRange.cursorIndex == -1) ? pointCount - 1 : viewRange.cursorIndex;

    StringBuffer sb = new StringBuffer();
    sb.append(periods[series]);
    sb.append("T:");

    if (ohlc != null && pointCount > 0)
    {
      computeAt(cursor);
      double value = averages[series][cursor];

      sb.append(valueFormat.format(value));
    }

    return sb.toString();
  }

  @Override
  public IndicatorSettings createParameters()
  {
    return new MovingAverageParams();
  }

  @Override
  public String getName()
  {
    return NAME;
  }

  @Override
  public void measureValueScale(
      ChartArea clipArea, ChartArea wndArea, ViewRange viewRange, ValueRange range)
  {
  }

  @Override
  public int measureValueScaleWidth()
  {
    paint.reset();
    paint.setTextSize(textSize);

    return (int) (paint.measureText(valueFormat.format(maxValue)) + 8);
  }

  @Override
  public void onDataChange(ChartData data, int offset)
  {
    if (data instanceof OhlcSeries)
    {
      this.ohlc = (OhlcSeries) data;
      this.pointCount = this.ohlc.getOffset();

      volumes = new double[pointCount];
      directions = new byte[pointCount];
      averages = new double[lineCount][pointCount];
      computed = new boolean[pointCount];

      // With no points, maxValue keeps its previous value.
      if (pointCount > 0)
      {
        maxValue = ohlc.getVolume(0);
        for (int i = 1; i < pointCount; i++)
        {
          maxValue = Math.max(maxValue, ohlc.getVolume(i));
        }
      }
    }
  }

  @Override
  public void onDataInit(ChartData data)
  {
    if (data instanceof OhlcSeries)
    {
      this.ohlc = (OhlcSeries) data;
      this.pointCount = this.ohlc.getOffset();

      volumes = new double[pointCount];
      directions = new byte[pointCount];
      averages = new double[lineCount][pointCount];
      computed = new boolean[pointCount];

      if (pointCount > 0)
      {
        maxValue = ohlc.getVolume(0);
        for (int i = 1; i < pointCount; i++)
        {
          maxValue = Math.max(maxValue, ohlc.getVolume(i));
        }
      }
    }
  }

  @Override
  public void onDrawChart(Canvas canvas, ChartArea clipArea,
      ViewRange viewRange, ValueRange range)
  {
    updateRange(clipArea, viewRange);
    paint.reset();

    // Y軸刻度線
    float yInc = (clipArea.height - 1) / (scaleLines + 1);
    for (int i = 1; i <= scaleLines; i++)
    {
      float y = i * yInc;
      canvas.drawLine(0, y, clipArea.width, y, paint);
    }

    if (ohlc == null || pointCount <= 0)
    {
      return;
    }

    paint.reset();

    int vend = Math.min(pointCount - 1, viewRange.startIndex + clipArea.width
        / viewRange.barWidth + 1);

    // Also computes one point before the visible start; computeAt ignores -1 when startIndex is 0.
    for (int i = viewRange.startIndex - 1; i <= vend; i++)
    {
      computeAt(i);
    }

    drawBars(canvas, clipArea.width, clipArea.height, viewRange, this.range, volumes, directions);
  }

  public void drawBars(Canvas canvas, int width, int height,
      ViewRange viewRange, ValueRange range,
      double[] values, byte[] directions)
  {
    // Uses its own Paint rather than the shared field.
    Paint paint = new Paint();

    // Pixels per unit of volume: with height 200 and a range of 0 to 5000, ye is 0.04, so a volume
    // of 1000 gets top 160 and fills the bottom fifth.
    double ye = (double) height / (range.max - range.min);

    int vstart = Math.max(0, viewRange.startIndex);
    int vend = Math.min(values.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);

    for (int i = vstart; i <= vend; i++)
    {
      int vi = i - viewRange.startIndex;
      int dw = viewRange.barWidth;

      double v = values[i];
      float left = dw * vi;
      // Each bar is barWidth - 1 pixels wide, which leaves a one-pixel gap before the next bar.
      float right = dw * (vi + 1) - 1;
      float top = (float) (height - (v - range.min) * ye);

      if (directions[i] == -1)
        paint.setColor(0xff004000);
      else if (directions[i] == 1)
        paint.setColor(0xff540000);
      else
        paint.setColor(0xffd18401);

      canvas.drawRect(left, top, right, height, paint);
    }
  }

  @Override
  public void onDrawScale(Canvas canvas, ChartArea wndArea,
      ViewRange viewRange, ValueRange range)
  {
  }
}
