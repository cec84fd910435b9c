/*
 * Draws an OhlcSeries as one figure per bar, with frame, grid, extreme labels, a last-bar line and
 * the cursor. onDataInit and onDataChange keep the series, the bar count dataCount and the
 * whole-series extremes up to date. measureValueScale must fill valueRange before drawing, because
 * onDrawChart and onDrawScale map every value to a y through it. The layer reports no line series,
 * no signal and no settings. gridCount, set through setPadding, is shared by the chart grid and
 * the axis labels.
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

import java.text.DecimalFormat;

public class OhlcLayer extends BaseIndicator {
   /**
    * Read once from the inherited properties under the FORMULA_NAME_OHLC key; getName returns it.
    */
   public static String formulaName = properties.getProperty("FORMULA_NAME_OHLC");
   private OhlcSeries series = null;
   private DecimalFormat formatter = new DecimalFormat("0.00");
   /**
    * Largest getLow over the whole series, used to size the value scale; minValue next to it holds
    * the smallest getClose.
    */
   private double maxValue = 0.0D;
   private double minValue = 0.0D;
   private Paint chartPaint = new Paint();
   /**
    * Number of dashed inner grid lines, also passed to the axis labels; setPadding replaces it.
    */
   private int gridCount = 3;
   /**
    * Bar count taken from series.getOffset(); zero, as with a null series, makes the measure and
    * draw methods skip the data.
    */
   private int dataCount;

   /**
    * Full rescan of all dataCount bars, seeded from bar 0 so the loop starts at 1. With a null
    * series, only dataCount is reset and the previous extremes stay.
    */
   private synchronized void updateExtremes() {
      this.dataCount = 0;
      if (this.series != null) {
         this.dataCount = this.series.getOffset();
         this.maxValue = this.series.getLow(0);
         this.minValue = this.series.getClose(0);

         for(int i = 1; i < this.dataCount; ++i) {
            double value = this.series.getLow(i);
            if (this.maxValue < value) {
               this.maxValue = value;
            }

            value = this.series.getClose(i);
            if (this.minValue > value) {
               this.minValue = value;
            }
         }
      }

   }

   /**
    * No line series exist here, so the signal is always 0 and the value text always empty.
    */
   @Override
   public int getSeriesCount() {
      return 0;
   }

   @Override
   public int getSignal(int line, ViewRange range) {
      return 0;
   }

   @Override
   public String getValueText(int line, ViewRange range) {
      return "";
   }

   /**
    * The settings are not read; the call only rescans the extremes.
    */
   @Override
   public void setParameters(IndicatorSettings settings) {
      this.updateExtremes();
   }

   @Override
   public void setPadding(int count) {
      this.gridCount = count;
   }

   /**
    * This layer has no settings object: both this and createParameters return null.
    */
   @Override
   public IndicatorSettings getParams() {
      return null;
   }

   @Override
   public IndicatorSettings createParameters() {
      return null;
   }

   @Override
   public String getName() {
      return formulaName;
   }

   @Override
   public int measureValueScaleWidth() {
      // chartPaint is reset first because onDrawChart leaves color, style and a dash effect on the
      // same Paint.
      this.chartPaint.reset();
      this.chartPaint.setTextSize((float)this.textSize);
      String maxText = this.formatter.format(this.maxValue);
      // Width of maxValue in two-decimal form plus 8 pixels of margin, e.g. 1234.5 is measured as
      // "1234.50".
      return (int)(this.chartPaint.measureText(maxText) + 8.0F);
   }

   @Override
   public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange range, ValueRange valueRange) {
      if (this.series != null && this.dataCount > 0) {
         TextPaint paint = new TextPaint();
         paint.setTextSize((float)this.textSize);
         Paint.FontMetrics fm = paint.getFontMetrics();
         float hLabel = fm.bottom - fm.top;
         // Visible window: area.width / range.barWidth bars fit, and +1 covers a partly shown bar at
         // the right edge. Example: width 300, step 6, start 10 gives end = min(dataCount - 1,
         // 61).
         int startIndex = Math.max(0, range.startIndex);
         // The lower bound is clamped to 0, while the upper bound is computed from the unclamped
         // range.startIndex.
         int endIndex = Math.min(this.dataCount - 1, range.startIndex + area.width / range.barWidth + 1);
         // The first visible bar seeds both bounds; max follows getLow and min follows getClose,
         // the same pairing as updateExtremes.
         valueRange.max = this.series.getLow(startIndex);
         valueRange.min = this.series.getClose(startIndex);

         for(int i = startIndex + 1; i <= endIndex; ++i) {
            valueRange.max = Math.max(valueRange.max, this.series.getLow(i));
            valueRange.min = Math.min(valueRange.min, this.series.getClose(i));
         }

         // leave one label height free above and below the bars
         double unitValue = (valueRange.max - valueRange.min) / (double)(area.height - 2.0F * hLabel);
         // Example: max 110, min 100, height 220, label height 10 gives unitValue 10 / 200 = 0.05,
         // so the range becomes 99.5 to 110.5.
         valueRange.max += hLabel * unitValue;
         valueRange.min -= hLabel * unitValue;
      }

   }

   @Override
   public void onDataChange(ChartData data, int index) {
      if (data == null) {
         this.series = null;
         this.updateExtremes();
      } else if (data instanceof OhlcSeries) {
         if (this.series != data) {
            this.series = (OhlcSeries)data;
            this.updateExtremes();
         }

         // Only the bar at index is folded in, so the extremes can only widen here. Narrowing them
         // for the same series needs a full rescan through onDataInit.
         double value = this.series.getLow(index);
         if (this.maxValue < value) {
            this.maxValue = value;
         }

         value = this.series.getClose(index);
         if (this.minValue > value) {
            this.minValue = value;
         }

         // Refreshed after the fold-in, since index may be a bar just appended past the old count.
         this.dataCount = this.series.getOffset();
      }

   }

   @Override
   public void onDataInit(ChartData data) {
      if (data == null) {
         this.series = null;
         this.updateExtremes();
      } else if (data instanceof OhlcSeries) {
         this.series = (OhlcSeries)data;
         this.updateExtremes();
      }

   }

   @Override
   public void onDrawChart(Canvas canvas, ChartArea area, ViewRange range, ValueRange valueRange) {
      this.chartPaint.reset();
      this.chartPaint.setColor(-12961222);
      this.chartPaint.setStyle(Paint.Style.STROKE);
      // The frame is drawn one pixel inside width and height so its right and bottom edges stay
      // visible.
      canvas.drawRect(0.0F, 0.0F, (float)(area.width - 1), (float)(area.height - 1), this.chartPaint);
      this.chartPaint.setPathEffect(new DashPathEffect(new float[]{2.0F, 2.0F}, 0.0F));
      // Example: height 101 and gridCount 3 give step 25, so dashed lines sit at y 25, 50 and 75.
      float step = (area.height - 1) / (this.gridCount + 1);

      for(int i = 1; i <= this.gridCount; ++i) {
         float y = step * (float)i;
         canvas.drawLine(0.0F, y, (float)area.width, y, this.chartPaint);
      }

      if (this.series != null && this.dataCount > 0) {
         this.chartPaint.reset();
         this.chartPaint.setTextSize((float)this.textSize);
         // Pixels per unit of value. A value at valueRange.min maps to y = area.height, and one at
         // valueRange.max maps to y = 0.
         double valueStep = (double)area.height / (valueRange.max - valueRange.min);
         // These locals shadow the fields. maxValue starts high and ends as the smallest close in
         // view, minValue ends as the largest low above its start, and maxX and minX hold the x of
         // the bar each came from.
         double maxValue = Double.MAX_VALUE;
         double minValue = Double.MIN_VALUE;
         float maxX = 0.0F;
         float minX = 0.0F;
         int startIndex = Math.max(0, range.startIndex);
         int endIndex = Math.min(this.dataCount - 1, range.startIndex + area.width / range.barWidth + 1);

         for(int i = startIndex; i <= endIndex; ++i) {
            // Each bar takes range.barWidth pixels from its position relative to range.startIndex. Example:
            // step 6, relative index 2 gives left 12, right 17, middle 14.5.
            int relativeIndex = i - range.startIndex;
            int left = relativeIndex * range.barWidth;
            int right = (relativeIndex + 1) * range.barWidth - 1;
            float middle = (float)(left + right) / 2.0F;
            double value = this.series.getOpen(i);
            // Example: height 200, range 100 to 110, so valueStep is 20; an open of 105 gives y =
            // 200 - 5 * 20 = 100.
            int openY = (int)((double)area.height - (value - valueRange.min) * valueStep);
            double high = this.series.getHigh(i);
            int highY = (int)((double)area.height - (high - valueRange.min) * valueStep);
            double low = this.series.getLow(i);
            int lowY = (int)((double)area.height - (low - valueRange.min) * valueStep);
            double close = this.series.getClose(i);
            int closeY = (int)((double)area.height - (close - valueRange.min) * valueStep);
            // The color depends only on how open compares with high: one color below, another
            // above, a third when equal.
            if (value < high) {
               this.chartPaint.setColor(-65536);
            } else if (value > high) {
               this.chartPaint.setColor(-16711936);
            } else {
               this.chartPaint.setColor(-1);
            }

            // A vertical line from low to close runs at the bar's middle, a tick at open runs to
            // its left and a tick at high runs to its right.
            canvas.drawLine(middle, (float)lowY, middle, (float)closeY, this.chartPaint);
            canvas.drawLine((float)left, (float)openY, middle, (float)openY, this.chartPaint);
            canvas.drawLine(middle, (float)highY, (float)right, (float)highY, this.chartPaint);
            if (minValue < low) {
               minX = middle;
               minValue = low;
            }

            if (maxValue > close) {
               maxValue = close;
               maxX = middle;
            }
         }

         Rect bounds = this.getBounds(area);
         // The local minValue text is placed with x minX at y 0, and the maxValue text with x maxX
         // at y area.height.
         ByteCodec.drawLabel(canvas, this.chartPaint, 4, -65536, 0, this.formatter.format(minValue), 0, minX, 1, 0.0F, bounds, (Rect[])null);
         ByteCodec.drawLabel(canvas, this.chartPaint, 4, -16711936, 0, this.formatter.format(maxValue), 0, maxX, 2, (float)area.height, bounds, (Rect[])null);
         endIndex = this.dataCount - 1;
         int relativeIndex = endIndex - range.startIndex;
         int left = range.barWidth * 2 * relativeIndex;
         int right = range.barWidth - 1;
         int index = (left + right) / 2;
         // A full-width line marks the y of the last bar's getHigh, whether or not that bar is in
         // view.
         double value = this.series.getHigh(endIndex);
         int lastMaxY = (int)((double)area.height - (value - valueRange.min) * valueStep);
         this.chartPaint.setColor(ChartColors.downFillColor);
         canvas.drawLine(0.0F, (float)lastMaxY, (float)area.width, (float)lastMaxY, this.chartPaint);
         // startIndex is reused for the cursor bar index; -1 means no cursor.
         startIndex = range.cursorIndex;
         if (startIndex != -1) {
            int cursorRelativeIndex = startIndex - range.startIndex;
            int cursorLeft = range.barWidth * 2 * cursorRelativeIndex;
            int cursorRight = range.barWidth - 1;
            // Integer arithmetic: barWidth 6 and relative index 2 give (24 + 5) / 2 = 14.
            float cursorX = (cursorLeft + cursorRight) / 2;
            value = this.series.getHigh(startIndex);
            int cursorMaxY = (int)((double)area.height - (value - valueRange.min) * valueStep);
            this.chartPaint.setColor(ChartColors.upColor);
            this.chartPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
            canvas.drawLine(0.0F, (float)cursorMaxY, (float)area.width, (float)cursorMaxY, this.chartPaint);
            // A horizontal line at the cursor bar's getHigh and a vertical line at cursorX
            // together form a crosshair.
            canvas.drawLine(cursorX, 0.0F, cursorX, (float)area.height, this.chartPaint);
         }
      }

   }

   @Override
   public void onDrawScale(Canvas canvas, ChartArea area, ViewRange range, ValueRange valueRange) {
      if (this.series != null) {
         // Axis labels use the same gridCount as the dashed lines in onDrawChart, so labels and
         // lines match.
         ChartPainter.drawAxisLabels(canvas, area, range, valueRange, this.textSize, this.gridCount, this.formatter);
         TextPaint paint = new TextPaint();
         paint.setTextSize((float)this.textSize);
         if (this.dataCount > 0) {
            double valueStep = (double)area.height / (valueRange.max - valueRange.min);
            if (this.series != null && this.dataCount > 0) {
               double maxValue = this.series.getHigh(this.dataCount - 1);
               String maxText = this.formatter.format(maxValue);
               int maxY = (int)((double)area.height - (maxValue - valueRange.min) * valueStep);
               // Two one-pixel strips just above and below the area are passed with the label for
               // the last bar's high.
               Rect[] bars = new Rect[]{new Rect(0, -2, area.width, -1), new Rect(0, area.height + 1, area.width, area.height + 2)};
               ByteCodec.drawLabel(canvas, paint, 4, -16777216, -4671304, maxText, 2, area.width, 0, maxY, this.getBounds(area), bars, ByteCodec.defaultAlignment, true);
               int index = range.cursorIndex;
               // With a cursor, a second tag in the cursor colors shows that bar's getHigh at its
               // y.
               if (index != -1) {
                  maxValue = this.series.getHigh(index);
                  maxText = this.formatter.format(maxValue);
                  maxY = (int)((double)area.height - (maxValue - valueRange.min) * valueStep);
                  ByteCodec.drawLabel(canvas, paint, 4, ChartColors.downColor, ChartColors.upFillColor, maxText, 2, area.width, 0, maxY, this.getBounds(area), (Rect[])null, ByteCodec.defaultAlignment, true);
               }
            }
         }
      }

   }
}
