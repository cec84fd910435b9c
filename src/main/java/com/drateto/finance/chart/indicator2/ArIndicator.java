/*
 * Computes, for each of two periods, a running ratio of summed price differences in percent over
 * an OHLC series, and draws each ratio as a line over a dashed grid. Data arrives through
 * onDataInit or onDataChange, which store the series and rebuild arValues through computeAr;
 * setParameters also calls computeAr. The drawing and text methods only read arValues, pointCount
 * and periods, and they reset the shared paint before each use. In the value text and the signal,
 * a cursor index of -1 stands for the last point.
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
 * The AR indicator: for each of its two periods, the ratio of summed price
 * differences in percent, drawn as one line per period.
 */
public class ArIndicator extends BaseIndicator
{
  public static String NAME = "AR";
  /**
   * Null until a series arrives; readers check it or pointCount before touching arValues.
   */
  private OhlcSeries ohlc = null;

  private int[] periods;
  private int pointCount;
  private DecimalFormat valueFormat = new DecimalFormat("0.00");
  private DecimalFormat scaleFormat = new DecimalFormat("0.00");

  /**
   * Indexed [line][point]; entries before a line's period minus one stay 0.
   */
  private double[][] arValues;

  private PeriodSettings2 state;

  /**
   * Fixed at 2 by setParameters, matching the first dimension of arValues.
   */
  private int lineCount = 0;
  private Paint paint = new Paint();
  /**
   * Number of dashed grid lines between top and bottom; setPadding replaces it.
   */
  private int scaleLines = 4;

  public ArIndicator()
  {
    setParameters(new PeriodSettings2());
  }

  /**
   * Rebuilds arValues from scratch. With no series it only zeroes pointCount and leaves the old
   * arrays in place, so readers rely on the pointCount check.
   */
  private synchronized void computeAr()
  {
    pointCount = 0;
    if (ohlc == null)
    {
      return;
    }
    pointCount = ohlc.getOffset();
    arValues = new double[2][pointCount];

    for (int i = 0; i < periods.length; i++)
    {
      for (int j = periods[i] - 1; j < pointCount; j++)
      {
        if (j > periods[i] - 2)
        {
          // For each window of periods[i] bars ending at j, ho sums low minus open and op sums
          // open minus close. With period 2 and two bars of open 10, low 9 and close 8, ho is -2,
          // op is 4 and the value is -50. The sums are held in float precision.
          float ho = 0, op = 0;
          for (int k = 0; k < periods[i]; k++)
          {
            ho += ohlc.getLow(j - k) - ohlc.getOpen(j - k);
            op += ohlc.getOpen(j - k) - ohlc.getClose(j - k);
          }

          // A zero denominator yields 0 instead of an infinite or NaN value.
          if (op == 0)
          {
            arValues[i][j] = 0;
          }
          else
          {
            arValues[i][j] = 100 * ho / op;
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
  public String getValueText(int series, ViewRange curCursor)
  {
    // The text is the period, then T:, then the value with two decimals, so a period of 12 and a
    // value of 3.456 give 12T:3.46; without data only the prefix is returned.
    StringBuffer sb = new StringBuffer();
    sb.append(periods[series]);
    sb.append("T:");

    if (ohlc != null && pointCount > 0)
    {
      // -1 means there is no cursor, so the latest point is shown.
      int cursor = (curCursor.cursorIndex == -1) ? pointCount - 1 : curCursor.cursorIndex;

      double arValue = arValues[series][cursor];

      sb.append(valueFormat.format(arValue));
    }

    return sb.toString();
  }

  @Override
  public IndicatorSettings createParameters()
  {
    return new PeriodSettings2();
  }

  @Override
  public String getName()
  {
    return NAME;
  }

  @Override
  public void measureValueScale(ChartArea clipArea, ChartArea wndArea,
      ViewRange viewRange, ValueRange range)
  {
    if (ohlc == null || pointCount <= 0)
    {
      return;
    }

    // Only the visible bars are scanned: startIndex plus as many bars as fit the width plus one,
    // clamped to the data. With width 300, barWidth 10 and startIndex 50, that is points 50 to 81.
    int s = Math.max(0, viewRange.startIndex);
    int e = Math.min(pointCount - 1, viewRange.startIndex + clipArea.width / viewRange.barWidth
        + 1);
    range.max = -Double.MAX_VALUE;
    range.min = Double.MAX_VALUE;
    for (int n = 0; n < lineCount; n++)
    {
      for (int i = s; i <= e; i++)
      {
        range.max = Math.max(range.max, arValues[n][i]);
        range.min = Math.min(range.min, arValues[n][i]);
      }
    }

    // If nothing was scanned, for example when startIndex is past the last point, the range falls
    // back to 0 to 100.
    if (range.max == -Double.MAX_VALUE)
    {
      range.max = 100;
    }
    if (range.min == Double.MAX_VALUE)
    {
      range.min = 0;
    }
  }

  @Override
  public int measureValueScaleWidth()
  {
    paint.reset();
    paint.setTextSize(textSize);
    // Starts at 0 and scans every point, not just the visible ones, so all-negative values still
    // size the scale for 0.00; 8 pixels of padding are added.
    double maximumArValue = 0;
    for (int n = 0; n < lineCount; n++)
    {
      for (int i = 0; i < pointCount; i++)
      {
        double arValue = arValues[n][i];
        if (maximumArValue < arValue)
          maximumArValue = arValue;
      }
    }

    return (int) (paint.measureText(valueFormat.format(maximumArValue)) + 8);
  }

  @Override
  public void onDataChange(ChartData data, int offset)
  {
    if (data instanceof OhlcSeries)
    {
      ohlc = (OhlcSeries) data;
      computeAr();
    }
  }

  @Override
  public void onDataInit(ChartData data)
  {
    if (data instanceof OhlcSeries)
    {
      ohlc = (OhlcSeries) data;
      computeAr();
    }
  }

  private void drawGrids(Canvas canvas, ChartArea clipArea)
  {
    paint.reset();
    paint.setColor(0xFF3A3A3A);
    paint.setStyle(Paint.Style.STROKE);
    // Draws the frame first, then scaleLines dashed lines that split the height into scaleLines +
    // 1 bands; 4 lines make 5 bands.
    canvas.drawRect(0.0F, 0.0F, clipArea.width - 1, clipArea.height - 1, paint);

    // Y軸刻度線
    paint.setColor(ChartColors.axisColor);
    paint.setStrokeWidth(ChartPainter.gridStrokeWidth);
    paint.setPathEffect(new DashPathEffect(new float[]
        { 2, 2 }, 0));
    float yInc = (clipArea.height - 1) / (scaleLines + 1);
    for (int i = 1; i <= scaleLines; i++)
    {
      float y = i * yInc;
      canvas.drawLine(0, y, clipArea.width, y, paint);
    }
  }

  @Override
  public void onDrawChart(Canvas canvas, ChartArea clipArea,
      ViewRange viewRange, ValueRange range)
  {
    // The grid is drawn even when there is no data.
    drawGrids(canvas, clipArea);

    if (ohlc == null || pointCount <= 0)
    {
      return;
    }

    paint.reset();

    for (int i = 0; i < lineCount; i++)
    {
      ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(i),
          clipArea.width, clipArea.height, viewRange, range, arValues[i], periods[i]);
    }

    // The cursor x is the middle of the cursor's bar, counted from startIndex: with barWidth 10
    // and the cursor 3 bars in, (60 + 9) / 2 puts it near x 34.
    if (viewRange.cursorIndex != -1)
    {
      // 繪製游標線
      float cx = (viewRange.barWidth * 2 * (viewRange.cursorIndex - viewRange.startIndex)
          + viewRange.barWidth - 1) / 2;

      paint.setColor(ChartColors.upColor);
      paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
      canvas.drawLine(cx, 0, cx, clipArea.height, paint);
    }
  }

  @Override
  public void onDrawScale(Canvas canvas, ChartArea wndArea,
      ViewRange viewRange, ValueRange range)
  {
    if (ohlc == null)
    {
      return;
    }

    // Rounds axis labels half up, so 0.125 shows as 0.13 rather than rounding to even.
    scaleFormat.setRoundingMode(RoundingMode.HALF_UP);

    ChartPainter.drawAxisLabels(canvas, wndArea, viewRange, range, textSize,
        scaleLines, scaleFormat);
  }

  @Override
  public int getSignal(int series, ViewRange curCursor)
  {
    if (ohlc == null || pointCount <= 0)
    {
      return 0;
    }

    // Compares the value at the cursor with the one before it: 1 when it rose, -1 when it fell, 0
    // when it is equal or at the first point.
    int cursor = (curCursor.cursorIndex == -1) ? pointCount - 1 : curCursor.cursorIndex;
    double arValue = arValues[series][cursor];

    if (cursor > 0)
    {
      double prev = arValues[series][cursor - 1];
      return (prev > arValue) ? -1 : (prev < arValue) ? 1 : 0;
    }
    return 0;
  }

  /**
   * 設定刻度線數目
   */
  @Override
  public void setPadding(int top)
  {
    // The argument becomes the grid line count used by drawGrids and drawAxisLabels.
    this.scaleLines = top;
  }
  
  @Override
  public void setParameters(IndicatorSettings params)
  {
    // params must be a PeriodSettings2, or the cast throws. periods shares the settings' array,
    // so edits to it apply on the next computeAr.
    state = (PeriodSettings2) params;
    lineCount = 2;
    this.periods = state.periods;
    computeAr();
  }

  @Override
  public IndicatorSettings getParams()
  {
    // Returns the same object that was passed to setParameters, not a copy.
    return state;
  }
}
