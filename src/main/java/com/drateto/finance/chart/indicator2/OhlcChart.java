/*
 * Draws every bar of an OHLC series squeezed into the pane width, with a translucent band over a
 * selected index range. onDataInit rescans the series through updateRange, onDataChange folds in
 * the bars added since dataCount, measureValueScale sets the value range over all bars, and
 * onDrawChart maps each bar to pixels with that range. It ignores the ViewRange window, so bar
 * width comes from the series sizes rather than from range.barWidth, and it draws no value scale.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

public class OhlcChart extends BaseIndicator {
  public OhlcChart() {

  }

  /**
   * Display name, read from the shared properties when the class is loaded.
   */
  public static String formulaName =
          BaseIndicator.properties.getProperty("CandlestickFull");

  private OhlcSeries series = null;
  /**
   * Two-decimal format used only when sizing the axis width.
   */
  private DecimalFormat formatter = new DecimalFormat("0.00");

  private double maxValue = (double) 0;
  private double minValue = (double) 0;

  private int dataCount;
  private Paint chartPaint = new Paint();
  /**
   * Selected bar indices, -1 when nothing is selected; set together by setSelection.
   */
  private int selectedEnd = -1;
  private int selectedStart = -1;

  /**
   * Full rescan: index 0 seeds the extremes, then indices up to getOffset() - 1 widen them, with
   * maxValue following getLow and minValue following getClose.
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

  @Override
  public void setParameters(IndicatorSettings param) {
    // Settings are not stored; any call just recomputes the extremes from the current series.
    updateRange();
  }

  public int getSelectedEnd() {
    return selectedEnd;
  }

  public int getSelectedStart() {
    return selectedStart;
  }

  @Override
  public String getName() {
    return formulaName;
  }

  @Override
  public void measureValueScale(ChartArea rcChart, ChartArea rcVs, ViewRange range, ValueRange valueRange) {
    if (series == null || dataCount <= 0) {
      return;
    }

    int limit = series.getLimit();
    float space = 0;
    if (series.getCount() >= 0) {
      space = ((float) rcChart.width - (series.getSize() - 1) * series.getCount()) / dataCount;
    } else {
      space = (float) rcChart.width / limit;
    }

    int last = dataCount - 1;

    // The value range covers every bar from 0 to dataCount - 1 with no margin, whatever the
    // visible window.
    valueRange.max = series.getLow(0);
    valueRange.min = series.getClose(0);

    for (int i = 1; i <= last; i++) {
      valueRange.max = Math.max(valueRange.max, series.getLow(i));
      valueRange.min = Math.min(valueRange.min, series.getClose(i));
    }
  }

  /**
   * 計算右側刻度軸寬度
   */
  @Override
  public int measureValueScaleWidth() {
    // Width fits the whole-series maxValue in two-decimal format plus 8 pixels.
    chartPaint.reset();
    chartPaint.setTextSize(textSize);

    String s1 = formatter.format(maxValue);
    float width1 = chartPaint.measureText(s1);

    return (int) (8.0f + width1);
  }

  @Override
  public int getSeriesCount() {
    return 0;
  }

  @Override
  public void onDataChange(ChartData data, int limit) {
    // Bars from the previous dataCount up to getOffset() - 1 are folded in, so each new bar is
    // touched once; dataCount still advances when limit is negative, so skipped bars are never
    // folded later. Null and non-OhlcSeries data are ignored.
    if (data instanceof OhlcSeries) {
      if (series != data) {
        series = (OhlcSeries) data;
      }

      // A negative limit skips them all.
      for (int i = dataCount; i < series.getOffset(); i++) {
        if (limit < 0) {
          continue;
        }

        double temp = series.getLow(i);
        if (maxValue < temp) {
          maxValue = temp;
        }

        temp = series.getClose(i);
        if (minValue > temp) {
          minValue = temp;
        }
      }
      dataCount = series.getOffset();
    }
  }

  @Override
  public void onDataInit(ChartData data) {
    // Null or any OhlcSeries replaces the series and triggers a full rescan; other data types
    // change nothing.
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
    chartPaint.setColor(0xFF3A3A3A);
    chartPaint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(0, 0, rcChart.width - 1, rcChart.height - 1, chartPaint);

    // 繪製圖表
    if (series == null || dataCount <= 0) {
      return;
    }

    chartPaint.reset();
    chartPaint.setTextSize(textSize);

    // 計算 K 棒寬度
    int limit = series.getLimit();
    float space = 0;
    // Bar width: when getCount() is non-negative, the width left after (getSize() - 1) *
    // getCount() pixels is split over dataCount bars, otherwise the width is split into getLimit()
    // slots. Example: width 400, getSize() 5, getCount() 2 and dataCount 49 give 392 / 49 = 8.
    if (series.getCount() >= 0) {
      space = ((float) rcChart.width - (series.getSize() - 1) * series.getCount()) / dataCount;
    } else {
      space = (float) rcChart.width / limit;
    }

    // 決定畫布倍率
    double scale = (double) rcChart.height / (valueRange.max - valueRange.min);

    int last = dataCount - 1;
    for (int i = 0; i <= last; i++) {
      // 計算 K 棒起始位置
      float left = space * i;
      // Bars start at x = 0 and bar i spans space * i to space * (i + 1) - 1, independent of
      // range.startIndex.
      float right = space * (i + 1) - 1;
      float x = (left + right) / 2;

      // 依據開收盤跟最高最低計算繪製座標
      // 計算開盤座標
      double open = series.getOpen(i);
      int openY = (int) (rcChart.height - (open - valueRange.min) * scale);

      // 計算最高位置
      double high = series.getHigh(i);
      int highY = (int) (rcChart.height - (high - valueRange.min) * scale);

      // 計算最低位置
      double d = series.getLow(i);
      int lowY = (int) (rcChart.height - (d - valueRange.min) * scale);

      // 計算收盤位置
      d = series.getClose(i);
      int closeY = (int) (rcChart.height - (d - valueRange.min) * scale);

      // Each case draws the wick from low to close; the box spans the open and high coordinates,
      // filled by the reset paint, and when open equals high a flat line at highY replaces it.
      if (open < high) {
        // 繪製紅 K
        chartPaint.setColor(Color.RED);
        canvas.drawLine(x, lowY, x, closeY, chartPaint);
        canvas.drawRect(left, openY, right, highY, chartPaint);
      } else if (open > high) {
        // 繪製綠 K
        chartPaint.setColor(Color.GREEN);
        canvas.drawLine(x, lowY, x, closeY, chartPaint);
        canvas.drawRect(left, openY, right, highY, chartPaint);
      } else {
        // 繪製平 K
        chartPaint.setColor(Color.WHITE);
        canvas.drawLine(x, lowY, x, closeY, chartPaint);
        canvas.drawLine(left, highY, right, highY, chartPaint);
      }
    }
    {
      // The band runs from the left edge of selectedStart to the right edge of selectedEnd and is
      // drawn after the bars so it covers them; with both at -1, left is -space and right is -1,
      // off the left edge.
      float left = space * selectedStart;
      float right = space * (selectedEnd + 1) - 1;

      chartPaint.reset();
      chartPaint.setStyle(Paint.Style.FILL);
      chartPaint.setColor(0x50FFFF00);

      canvas.drawRect(left, 0, right, rcChart.height, chartPaint);
    }

  }

  public void setSelection(int start, int end) {
    // Both indices are stored as given and take effect on the next onDrawChart.
    this.selectedStart = start;
    this.selectedEnd = end;
  }

  @Override
  public IndicatorSettings getParams() {
    return null;
  }

  @Override
  public String getValueText(int index, ViewRange range) {
    return "";
  }

  @Override
  public void onDrawScale(Canvas canvas, ChartArea rcVs, ViewRange range, ValueRange valueRange) {

  }

  @Override
  public IndicatorSettings createParameters() {
    return null;
  }

  @Override
  public int getSignal(int index, ViewRange range) {
    return 0;
  }

  @Override
  public void setPadding(int value) {

  }

}
