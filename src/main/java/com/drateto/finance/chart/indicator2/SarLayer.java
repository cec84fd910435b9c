/*
 * Computes one stop-and-reverse value per bar of an OhlcSeries into sarValues and draws them as
 * ticks through ChartPainter.drawValueTicks. computeSar walks the bars in order, keeping a trend
 * flag, an extreme point and an acceleration factor per bar in local arrays. Each bar depends on
 * the one before. The step added to the factor comes from AccelerationSettings.value. New settings
 * or any data event recompute the whole array. measureValueScale only widens a range that other
 * layers have already set, and no scale of its own is drawn.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.text.DecimalFormat;

public class SarLayer extends BaseIndicator {
   public static String name = "SAR";
   private AccelerationSettings params;
   /**
    * Bars below startIndex - 1 get SAR 0, bar startIndex - 1 is the seed, and the recursion runs
    * from startIndex on.
    */
   private int startIndex;
   private int validCount;
   private OhlcSeries series = null;
   private DecimalFormat formatter = new DecimalFormat("0.00");
   private double[] sarValues;

   public SarLayer() {
      new DecimalFormat("0");
      this.startIndex = 4;
      new Paint();
      this.setParameters(new AccelerationSettings());
   }

   // parabolic SAR; the acceleration factor starts at 0.02 and is capped at 0.2
   private synchronized void computeSar() {
      this.validCount = 0;
      if (this.series != null) {
         this.validCount = this.series.getOffset();
         this.sarValues = new double[this.validCount];
         double[] af = new double[this.validCount];
         boolean[] bUp = new boolean[this.validCount];
         double[] ep = new double[this.validCount];

         for(int i = 0; i < this.validCount; ++i) {
            // From bar 4 on, each value is built only from bar i - 1 and the previous SAR, trend,
            // extreme and factor.
            if (i > this.startIndex - 1) {
               if (bUp[i - 1]) {
                  if (this.series.getHigh(i - 1) < this.sarValues[i - 1]) {
                     bUp[i] = false;
                  } else {
                     bUp[i] = true;
                  }

                  // On a trend flip, the factor restarts at 0.02, the new SAR is the previous
                  // extreme point, and the extreme restarts from bar i - 1.
                  if (bUp[i] != bUp[i - 1]) {
                     ep[i] = this.series.getClose(i - 1);
                     af[i] = 0.02D;
                     this.sarValues[i] = ep[i - 1];
                  } else {
                     ep[i] = Math.max(this.series.getLow(i - 1), ep[i - 1]);
                     if (this.series.getLow(i) > this.series.getLow(i - 1)) {
                        af[i] = af[i - 1] + this.params.value;
                        if (af[i] > 0.2D) {
                           af[i] = 0.2D;
                        }
                     } else {
                        af[i] = af[i - 1];
                     }

                     // Example: previous SAR 100, previous extreme 110, previous factor 0.02 give
                     // 100 + 0.02 * 10 = 100.2.
                     this.sarValues[i] = this.sarValues[i - 1] + af[i - 1] * (ep[i - 1] - this.sarValues[i - 1]);
                  }
               } else {
                  if (this.series.getHigh(i - 1) > this.sarValues[i - 1]) {
                     bUp[i] = true;
                  } else {
                     bUp[i] = false;
                  }

                  if (bUp[i] != bUp[i - 1]) {
                     ep[i] = this.series.getLow(i - 1);
                     af[i] = 0.02D;
                     this.sarValues[i] = ep[i - 1];
                  } else {
                     // Mirror of the rising branch: the extreme follows the smaller close, and the
                     // factor grows while close keeps falling.
                     ep[i] = Math.min(this.series.getClose(i - 1), ep[i - 1]);
                     if (this.series.getClose(i) < this.series.getClose(i - 1)) {
                        af[i] = af[i - 1] + this.params.value;
                        if (af[i] > 0.2D) {
                           af[i] = 0.2D;
                        }
                     } else {
                        af[i] = af[i - 1];
                     }

                     this.sarValues[i] = this.sarValues[i - 1] + af[i - 1] * (ep[i - 1] - this.sarValues[i - 1]);
                  }
               }
            } else if (i == this.startIndex - 1) {
               af[i] = 0.02D;
               // The seed bar sets its trend by comparing the getHigh of bar startIndex - 2 with
               // bar 0; equal counts as rising.
               if (this.series.getHigh(i - 1) - this.series.getHigh(0) >= 0.0D) {
                  bUp[i] = true;
               } else {
                  bUp[i] = false;
               }

               double lowestLow = this.series.getLow(0);
               double highestClose = this.series.getClose(0);

               // Over bars 0 to startIndex - 2, lowestLow ends as the largest getLow and
               // highestClose as the smallest getClose.
               for(int j = 1; j < this.startIndex - 1; ++j) {
                  lowestLow = Math.max(lowestLow, this.series.getLow(j));
                  highestClose = Math.min(highestClose, this.series.getClose(j));
               }

               // Rising: the extreme is lowestLow and the SAR is highestClose. Falling: the
               // extreme is highestClose and the SAR is lowestLow.
               if (bUp[i]) {
                  ep[i] = lowestLow;
                  lowestLow = highestClose;
               } else {
                  ep[i] = highestClose;
               }

               this.sarValues[i] = lowestLow;
            } else {
               // With fewer than startIndex bars, the seed is never reached and every value stays
               // 0.
               this.sarValues[i] = 0.0D;
            }
         }
      }

   }

   @Override
   public int getSeriesCount() {
      return 1;
   }

   @Override
   public int getSignal(int line, ViewRange range) {
      int signal = 0;
      if (this.series != null && this.validCount > 0) {
         int index = range.cursorIndex;
         if (index == -1) {
            index = this.validCount - 1;
         }

         double current = this.sarValues[index];
         if (index > 0) {
            double previous = this.sarValues[index - 1];
            if (previous > current) {
               signal = -1;
            } else if (previous < current) {
               signal = 1;
            } else {
               signal = 0;
            }
         } else {
            signal = 0;
         }
      }

      return signal;
   }

   @Override
   public String getValueText(int line, ViewRange range) {
      // Both branches use the two-decimal format, e.g. 12.3456 becomes "12.35"; the text is empty
      // with no data.
      StringBuffer buffer = new StringBuffer();
      if (this.series != null && this.validCount > 0) {
         int index = range.cursorIndex;
         if (index == -1) {
            index = this.validCount - 1;
         }

         double value = this.sarValues[index];
         if (value < 10000.0D) {
            buffer.append(this.formatter.format(value));
         } else {
            buffer.append(this.formatter.format(value));
         }
      }

      return buffer.toString();
   }

   @Override
   public void setParameters(IndicatorSettings settings) {
      this.params = (AccelerationSettings)settings;
      this.computeSar();
   }

   @Override
   public IndicatorSettings getParams() {
      return this.params;
   }

   @Override
   public IndicatorSettings createParameters() {
      return new AccelerationSettings();
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public int measureValueScaleWidth() {
      // No scale width is requested; onDrawScale draws nothing.
      return 0;
   }

   @Override
   public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange range, ValueRange valueRange) {
      // Widens valueRange.min and valueRange.max over the visible SAR values. Any smaller min or
      // larger max is left as it was.
      if (this.series != null && this.validCount > 0) {
         // Starting at this.startIndex skips the zero entries and the seed, so they do not pull
         // min toward 0.
         int startIndex = Math.max(this.startIndex, range.startIndex);
         int endIndex = Math.min(this.validCount - 1, range.startIndex + area.width / range.barWidth + 1);

         for(int i = startIndex; i <= endIndex; ++i) {
            valueRange.max = Math.max(valueRange.max, this.sarValues[i]);
            valueRange.min = Math.min(valueRange.min, this.sarValues[i]);
         }
      }

   }

   @Override
   public void onDataChange(ChartData data, int index) {
      if (data instanceof OhlcSeries) {
         this.series = (OhlcSeries)data;
         this.computeSar();
      }

   }

   @Override
   public void onDataInit(ChartData data) {
      if (data instanceof OhlcSeries) {
         this.series = (OhlcSeries)data;
         this.computeSar();
      }

   }

   @Override
   public void onDrawChart(Canvas canvas, ChartArea area, ViewRange range, ValueRange valueRange) {
      if (this.series != null && this.validCount > 0) {
         // Ticks are drawn only once at least one bar exists.
         ChartPainter.drawValueTicks(canvas, area.width, area.height, range, valueRange, this.sarValues);
      }

   }

   @Override
   public void onDrawScale(Canvas canvas, ChartArea area, ViewRange range, ValueRange valueRange) {
   }
}
