/*
 * Draws an OHLC series as candles in a scrolling chart pane and labels its value axis with the
 * last and cursor prices. onDataInit rescans the whole series into maxValue, minValue and
 * dataCount, while onDataChange folds in only the one index it is given. measureValueScale fits
 * the passed ValueRange to the visible window and keeps a copy in displayMax and displayMin, which
 * measureValueScaleWidth later uses to size the axis. onDrawChart and onDrawScale read series,
 * dataCount and the ValueRange filled by the measuring pass, so bars and labels line up only when
 * that pass has run first with the same window.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

public class CandlestickChart extends BaseIndicator {
  public CandlestickChart() {}

  /**
   * Display name, read once from the shared BaseIndicator properties when the class is loaded.
   */
  public static String formulaName =
      BaseIndicator.properties.getProperty("FORMULA_NAME_CANDLESTICK");

  private OhlcSeries series = null;

  /**
   * Running extremes over the whole series: maxValue holds the largest getLow value and minValue
   * the smallest getClose value, and both stay 0 until data arrives.
   */
  private double maxValue = (double) 0;
  private double minValue = (double) 0;

  /**
   * Number of bars in use, taken from series.getOffset(); drawing and measuring stop at dataCount
   * - 1.
   */
  private int dataCount;
  private Paint chartPaint = new Paint();

  /**
   * Number of dashed horizontal grid lines between the top and bottom edges; setPadding overwrites
   * it and onDrawScale passes it on for the axis labels.
   */
  private int gridCount = 3;

  /**
   * Full rescan: dataCount resets to 0 first so a null series leaves nothing to draw; otherwise
   * index 0 seeds both extremes and indices 1 to dataCount - 1 widen them.
   */
  private synchronized void updateRange() {
    dataCount = 0;

    if (series != null) {
      dataCount = series.getOffset();
      maxValue = series.getLow(0);
      minValue = series.getClose(0);

      for (int i = 1; i < dataCount; i++) {
        double temp = series.getLow(i);
        if (maxValue < temp) {
          maxValue = temp;
        }

        temp = series.getClose(i);
        if (minValue > temp) {
          minValue = temp;
        }
      }
    }
  }

  /**
   * The padding hook sets how many dashed grid lines onDrawChart draws.
   */
  @Override
  public void setPadding(int value) {
    gridCount = value;
  }

  @Override
  public String getName() {
    return formulaName;
  }

  @Override
  public int getSignal(int index, ViewRange range) {
    return 0;
  }

  @Override
  public IndicatorSettings getParams() {
    return null;
  }

  /**
   * Visible-window range from the latest measureValueScale call, 0 to 1 before any measuring.
   */
  private double displayMax = 1.0, displayMin = 0.0;
  /**
   * The alternate candle colors are used only when both reverseColor and reverseColorFlag are
   * true.
   */
  private boolean reverseColor = false;
  /// <summary>
  /// K棒反轉色
  /// </summary>
  public boolean reverseColorFlag = false;

  @Override
  public void measureValueScale(ChartArea rcChart, ChartArea rcVs, ViewRange range, ValueRange valueRange) {
    TextPaint paint = new TextPaint();
    paint.setTextSize(textSize);

    Paint.FontMetrics fm = paint.getFontMetrics();
    // Line height from the font metrics, used below as the value margin kept clear at each edge.
    float textHeight = fm.bottom - fm.top;

    // With no data the passed valueRange is left as it is, and displayMax and displayMin keep
    // their earlier values.
    if (series == null || dataCount <= 0) {
      return;
    }

    int dataStart = Math.max(0, range.startIndex);
    // Last visible index: startIndex plus the whole bars that fit in the width, plus one for a
    // partly shown bar, clamped to the last data index. Example: width 300, barWidth 10,
    // startIndex 50 gives 50 + 30 + 1 = 81.
    int dataEnd = Math.min(dataCount - 1, range.startIndex + rcChart.width / range.barWidth + 1);

    // Seeds with the first visible bar, then widens over the rest of the window with the same
    // getLow and getClose pair that updateRange uses.
    valueRange.max = series.getLow(dataStart);
    valueRange.min = series.getClose(dataStart);
    for (int i = dataStart + 1; i <= dataEnd; i++) {
      valueRange.max = Math.max(valueRange.max, series.getLow(i));
      valueRange.min = Math.min(valueRange.min, series.getClose(i));
    }

    // Pads the range by one text height expressed in value units. Example: range 100 to 110,
    // height 220 and text height 10 give 10 * (10 / 200) = 0.5, so the range becomes 99.5 to
    // 110.5.
    double marginValue = textHeight * ((valueRange.max - valueRange.min) / (rcChart.height - 2.0f * textHeight));
    valueRange.max += marginValue;
    valueRange.min -= marginValue;

    // Stored for measureValueScaleWidth, which is called without a ValueRange.
    displayMax = valueRange.max;
    displayMin = valueRange.min;
  }

  /**
   * 計算右側刻度軸寬度
   */
  @Override
  public int measureValueScaleWidth() {
    // Returns the widest of the formatted visible max, visible min and whole-series maxValue plus
    // 8 pixels; the text is measured at half size when ByteCodec.compactMode is set, and the reset
    // clears paint state left by drawing.
    chartPaint.reset();
    if (ByteCodec.compactMode) {
      chartPaint.setTextSize(textSize / 2);
    } else {
      chartPaint.setTextSize(textSize);
    }

    String s1 = valueFormat.format(displayMax);
    String s2 = valueFormat.format(displayMin);
    String s3 = valueFormat.format(maxValue);

    float width1 = chartPaint.measureText(s3);
    float width2 = chartPaint.measureText(s1);
    float width3 = chartPaint.measureText(s2);

    return (int) (8.0f + Math.max(width1, Math.max(width2, width3)));
  }

  @Override
  public int getSeriesCount() {
    return 0;
  }

  @Override
  public void onDataChange(ChartData data, int limit) {
    // A null data clears the series and all extremes through updateRange; data that is not an
    // OhlcSeries is ignored.
    if (data == null) {
      series = null;
      updateRange();
    } else if (data instanceof OhlcSeries) {
      // A different OhlcSeries instance is adopted without a rescan, so maxValue and minValue
      // carry over and only the bar at index limit is folded in before dataCount is refreshed.
      if (series != data) {
        series = (OhlcSeries) data;
      }

      double temp = series.getLow(limit);
      if (maxValue < temp) {
        maxValue = temp;
      }

      temp = series.getClose(limit);
      if (minValue > temp) {
        minValue = temp;
      }

      dataCount = series.getOffset();
    }
  }

  @Override
  public void onDataInit(ChartData data) {
    // Full reset path: null or any OhlcSeries replaces the series and triggers a complete rescan;
    // other ChartData types leave state untouched.
    if (data == null) {
      series = null;
      updateRange();
    } else if (data instanceof OhlcSeries) {
      series = (OhlcSeries) data;
      updateRange();
    }
  }

  @Override
  public void onDrawChart(Canvas canvas, ChartArea rcChart, ViewRange range, ValueRange valueRange) {
    chartPaint.reset();
    chartPaint.setColor(ChartColors.gridColor);

    // Stroke width for the frame comes from ChartPainter.unsetIndex only when it is non-negative;
    // otherwise the reset default is kept.
    int val = ChartPainter.unsetIndex;
    if (val >= 0) {
      chartPaint.setStrokeWidth(val);
    }

    chartPaint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(0, 0, rcChart.width - 1, rcChart.height - 1, chartPaint);

    // 對齊虛線
    chartPaint.reset();
    chartPaint.setStyle(Paint.Style.STROKE);
    chartPaint.setColor(ChartColors.axisColor);
    chartPaint.setStrokeWidth(ChartPainter.gridStrokeWidth);
    chartPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));

    // Splits the height into gridCount + 1 bands with integer division, so y1 is truncated.
    // Example: height 301 and gridCount 3 give 300 / 4 = 75, with lines at 75, 150 and 225.
    float y1 = (rcChart.height - 1) / (gridCount + 1);

    for (int i = 1; i <= gridCount; i++) {
      float y = y1 * i;
      canvas.drawLine(0, y, rcChart.width, y, chartPaint);
    }

    // 繪製圖表
    if (series == null || dataCount <= 0) {
      // Frame and grid are drawn even with no data; candles need a series with at least one bar.
      return;
    }

    chartPaint.reset();
    chartPaint.setTextSize(textSize);

    // 決定畫布倍率
    double scale = (double) rcChart.height / (valueRange.max - valueRange.min);

    // 計算顯示資料範圍
    int first = Math.max(0, range.startIndex);
    // Same visible window as measureValueScale, so the drawn bars match the measured range.
    // Example: height 200 over 99.5 to 110.5 gives a scale of about 18.18 pixels per unit.
    int last = Math.min(dataCount - 1, range.startIndex + rcChart.width / range.barWidth + 1);

    // 於圖表右方繪製 K 線最高值
    float highestX = 0;
    // Trackers for the extreme labels: highest follows the largest getLow value and lowest the
    // smallest getClose value among visible bars, each with its bar center x.
    double highest = Double.MIN_VALUE;
    float lowestX = 0;
    double lowest = Double.MAX_VALUE;

    for (int i = first; i <= last; i++) {
      int openY;
      int closeY;

      // 計算 K 棒起始位置
      float left = range.barWidth * (i - range.startIndex);
      // Each bar takes barWidth pixels from its offset to startIndex, keeping its last pixel as a
      // gap. Example: barWidth 10 and offset 3 give left 30, right 39 and center 34.5.
      float right = range.barWidth * (i + 1 - range.startIndex) - 1;

      // 依據開收盤跟最高最低計算繪製座標
      // 計算開盤座標
      double open = series.getOpen(i);
      // Value to pixel: valueRange.min lands on the bottom edge, larger values move up, and the
      // int cast truncates toward zero.
      openY = (int) (rcChart.height - (open - valueRange.min) * scale);

      // 計算最高座標
      double high = series.getHigh(i);
      int highY = (int) (rcChart.height - (high - valueRange.min) * scale);

      // 計算最低座標
      double low = series.getLow(i);
      int lowY = (int) (rcChart.height - (low - valueRange.min) * scale);

      // 計算收盤座標
      double close = series.getClose(i);
      closeY = (int) (rcChart.height - (close - valueRange.min) * scale);

      // 計算 K 棒中心點
      float x = (left + right) / 2;

      // 繪製通線
      if (reverseColor && reverseColorFlag) {
        chartPaint.setColor(0xFF343434);
      } else {
        chartPaint.setColor(ChartPainter.neutralColor);
      }

      // The vertical line runs from the low coordinate to the close coordinate at the bar center,
      // in the neutral color.
      canvas.drawLine(x, lowY, x, closeY, chartPaint);

      // 依據開高低收繪製 K 棒
      if (open < high) {
        // 繪製紅 K
        if (reverseColor && reverseColorFlag) {
          chartPaint.setColor(0xFF3C0000);
        } else {
          chartPaint.setColor(ChartPainter.redColor);
        }

        // 保留 K 棒最小高度
        while ((openY - highY) < 3) {
          highY--;
        }

        canvas.drawRect(left, highY, right, openY, chartPaint);
      } else if (open > high) {
        // 繪製綠 K
        if (reverseColor && reverseColorFlag) {
          chartPaint.setColor(0xFF003C00);
        } else {
          chartPaint.setColor(ChartPainter.greenColor);
        }

        // Mirror case with open above high: openY moves up until highY - openY reaches 3.
        while ((highY - openY) < 3) {
          openY--;
        }

        canvas.drawRect(left, openY, right, highY, chartPaint);
      } else
      {
        // 繪製平 K
        if (reverseColor && reverseColorFlag) {
          chartPaint.setColor(0xFF343434);
        } else {
          chartPaint.setColor(ChartPainter.yellowColor);
        }

        // When open equals high a short slanted stroke replaces the box, rising 3 pixels from
        // highY, or falling 3 pixels when highY is 3 or less.
        if (highY > 3) {
          canvas.drawLine(left, highY - 3, right, highY, chartPaint);
        } else {
          canvas.drawLine(left, highY, right, highY + 3, chartPaint);
        }
      }

      if (highest < low) {
        highest = low;
        highestX = x;
      }

      if (lowest > close) {
        lowest = close;
        lowestX = x;
      }
    }

    // Bounds for the extreme labels, built from the pane's left and top with its width and height
    // as right and bottom.
    Rect rcArea = new Rect(rcChart.left, rcChart.top, rcChart.width, rcChart.height);

    // 繪製最高最低收盤直線
    if (highest != Double.MIN_VALUE && lowest != Double.MAX_VALUE) {
      ByteCodec.drawExtremeLabel(canvas, chartPaint, 4, ChartPainter.higherColor,
              0, highest,
              0, highestX,
              1, 0,
              rcArea, null, valueFormat);

      ByteCodec.drawExtremeLabel(canvas, chartPaint, 4, ChartPainter.lowerColor,
              0, lowest,
              0, lowestX,
              2, rcChart.height,
              rcArea, null, valueFormat);
    }

    // 顯示最後值時，底圖畫虛線
    int lastIndex = dataCount - 1;
    float last_left = (range.barWidth * 2 * (lastIndex - range.startIndex) + range.barWidth - 1) / 2;
    double last_down = series.getHigh(lastIndex);
    int lockY = (int) (rcChart.height - (last_down - valueRange.min)
            * scale);
    chartPaint.setColor(ChartColors.downFillColor);

    // The horizontal marker at the last bar's getHigh value appears only when flag is false and
    // ChartPainter.gridVisible is set; ChartPainter.enabled adds a 16 on, 4 off dash.
    if (!flag && ChartPainter.gridVisible) {
      val = ChartPainter.unsetValue;
      if (val >= 0) {
        chartPaint.setStrokeWidth(val);
      }

      if (ChartPainter.enabled == true) {
        chartPaint.setPathEffect(new DashPathEffect(new float[] { 16, 4 }, 0));
      }
      canvas.drawLine(0, lockY, rcChart.width, lockY, chartPaint);
    }

    // A cursorIndex of -1 means no cursor; otherwise a horizontal line at that bar's getHigh value
    // and a vertical line through its center are drawn in upColor.
    if (range.cursorIndex != -1) {
      int hold = range.cursorIndex;
      // 計算 K 棒起始位置
      float left = (range.barWidth * 2 * (hold - range.startIndex) + range.barWidth - 1) / 2;
      // 從 Y 軸算出 K 棒高收盤點位置

      double d = series.getHigh(hold);
      int Y_up = (int) (rcChart.height - (d - valueRange.min) * scale);

      chartPaint.setColor(ChartColors.upColor);
      chartPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);

      canvas.drawLine(0, Y_up, rcChart.width, Y_up, chartPaint);

      canvas.drawLine(left, 0, left, rcChart.height, chartPaint);
    }
  }

  @Override
  public void onDrawScale(Canvas canvas, ChartArea rcVs, ViewRange range, ValueRange valueRange) {
    // 繪製 y 軸
    if (series == null) {
      return;
    }

    // Axis labels come first, then a tag for the last bar's getHigh value and, with a cursor, a
    // tag for the cursor bar, both mapped with the scale pane's height.
    ChartPainter.drawAxisLabels(canvas, rcVs, range, valueRange, this.textSize,
            gridCount, this.valueFormat, true);

    TextPaint paint1 = new TextPaint();
    paint1.setTextSize(textSize);

    // 於最右側位置繪製最後收盤價
    if (series != null) {

      int count = dataCount;
      if (count > 0) {

        double scale = rcVs.height / (valueRange.max - valueRange.min);
        int hold = count - 1;
        {
          // 計算虛線位置
          double lastDown = series.getHigh(hold);
          String bminPrice = valueFormat.format(lastDown);
          int dthirty = (int) (rcVs.height - (lastDown - valueRange.min) * scale);
          // Two one-pixel strips just above and below the pane, passed as noBorders only to the
          // last-price tag.
          Rect rcArea = new Rect(0, -2, rcVs.width, -1);
          Rect rcArea1 = new Rect(0, rcVs.height + 1, rcVs.width, rcVs.height + 2);
          Rect[] noBorders = { rcArea, rcArea1 };
          // Same condition as the marker line in onDrawChart, so the tag and its line appear
          // together.
          if (!flag && ChartPainter.gridVisible) {
            // 計算字型大小
            ChartPainter.fitTextSize(paint1, bminPrice, this.textSize, ByteCodec.labelStyle);

            // 繪製收盤價格標籤
            byte mode = 4;

            ByteCodec.drawPriceLabel(canvas, paint1, mode,
                    ChartColors.neutralColor,
                    ChartColors.neutralFillColor,
                    lastDown, 2, rcVs.width, 0, dthirty, getBounds(rcVs),
                    noBorders, ByteCodec.labelStyle, true, valueFormat);
          }
        }

        if (range.cursorIndex != -1) {
          int holds = range.cursorIndex;
          // 高收盤點位置
          double lowerDown = series.getHigh(holds);
          String lowerPrice = valueFormat.format(lowerDown);
          int dlowers = (int) (rcVs.height - (lowerDown - valueRange.min) * scale);

          // 計算字型大小
          ChartPainter.fitTextSize(paint1, lowerPrice, this.textSize, ByteCodec.labelStyle);

          // 繪製收盤價格標籤
          byte mode = 4;

          ByteCodec.drawPriceLabel(canvas, paint1, mode,
                  ChartColors.downColor,
                  ChartColors.upFillColor,
                  lowerDown, 2, rcVs.width, 0, dlowers, getBounds(rcVs), null,
                  ByteCodec.labelStyle, true, valueFormat);
        }

      }
    }
  }

  @Override
  public IndicatorSettings createParameters() {
    return null;
  }

  @Override
  public void setParameters(IndicatorSettings param) {}

  @Override
  public String getValueText(int index, ViewRange range) {
    return "";
  }
}
