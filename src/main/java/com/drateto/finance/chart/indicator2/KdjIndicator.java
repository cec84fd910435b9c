/*
 * Computes the K, D and J lines of a stochastic oscillator from an OHLC series and draws them in a
 * chart pane, with dashed reference lines and labels at 80, 50 and 20. Settings arrive through
 * setParameters, and data arrives through onDataInit or onDataChange; each of these reruns
 * calculate, which rebuilds three rows of values for the bars up to the series offset.
 * measureValueScale then chooses the vertical range and stores its ends in offset and spacing,
 * which measureValueScaleWidth reads to size the scale. The draw, text and signal methods read
 * values at the cursor bar or, when there is no cursor, at the last bar.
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

public class KdjIndicator extends BaseIndicator
{
  /**
   * Returned by getName as the indicator's display name; it is public static and not final, so
   * changing it affects every instance.
   */
  public static String kdjName = "KDJ";
  /**
   * Null until onDataInit or onDataChange supplies an OhlcSeries; every reader of values checks it
   * first.
   */
  private OhlcSeries series = null;

  /**
   * Number of bars covered by values, taken from the series offset; it is 0 when no series is set,
   * and the drawing and text methods treat that as the empty case.
   */
  private int dataCount;
  private DecimalFormat priceFormat = new DecimalFormat("0.00");
  private DecimalFormat scaleFormat = new DecimalFormat("0");
  /**
   * Look-back window in bars; calculate fills values only from index period-1 on, so earlier
   * entries stay 0.
   */
  private int period;
  /**
   * Divisors for the K and D running averages, taken from settings values 1 and 2.
   */
  private int[] smoothing = new int[2];
  /**
   * Rows 0, 1 and 2 hold K, D and J, each indexed by bar.
   */
  private double[][] values;
  private int lineCount = 3;

  private Paint paint = new Paint();

  /**
   * Chooses the J formula: 0 gives 3K-2D and any other value gives 3D-2K.
   */
  private int mode = 0;
  private KdjSettings settings;

  public KdjIndicator()
  {
    // Runs before any series exists, so the calculate call made here only resets dataCount to 0.
    setParameters(new KdjSettings());
  }

  /**
   * 計算 KDJ
   */
  private synchronized void calculate()
  {
    this.dataCount = 0;
    if (this.series == null)
      return;

    this.dataCount = this.series.getOffset();
    this.values = new double[3][this.dataCount];
    // K and D start at 50 for the first computed bar, so the running averages begin at the middle
    // of the 0-100 scale.
    double k = 50.0D;
    double d = 50.0D;
    for (int i = this.period - 1; i < this.dataCount; ++i)
    {
      double min = 1.7976931348623157E+308D;
      double max = 4.9E-324D;
      for (int j = 0; j < this.period; ++j)
      {
        double low = this.series.getLow(i - j);
        double high = this.series.getClose(i - j);
        if (max < low)
          max = low;
        if (min > high)
          min = high;

      }

      // When the window's extremes are equal, the raw value stays 0 instead of dividing by zero.
      double rsv = 0.0D;
      if (max > min)
        rsv = (100.0D * (this.series.getHigh(i) - min)) / (max - min);

      // Each step keeps (n-1)/n of the old K and adds 1/n of the raw value; with smoothing 3, K at
      // 50 and a raw value of 80, K becomes 50*2/3 + 80/3 = 60.
      k = k * (this.smoothing[0] - 1) / this.smoothing[0] + rsv / this.smoothing[0];
      // D smooths the new K in the same way; with smoothing 3, D at 50 and K at 60, D becomes
      // about 53.33.
      d = d * (this.smoothing[1] - 1) / this.smoothing[1] + k / this.smoothing[1];

      this.values[0][i] = k;
      this.values[1][i] = d;
      //k*3-d*2
      if (mode == 0)
      	this.values[2][i] = (k * 3.0 - d * 2.0);
      else//d*3-k*2
    	 this.values[2][i] = (d * 3.0 - k * 2.0);
    }
  }

  public int getSeriesCount()
  {
    return this.lineCount;
  }

  /**
   * 取得指定時點的數值
   * @param index 序列指標
   */
  public String getValueText(int index, ViewRange view)
  {
    // A cursorIndex of -1 means there is no cursor, so the last computed bar is shown.
    int findex = view.cursorIndex;
    if (findex == -1)
      findex = this.dataCount - 1;
    StringBuffer sb = new StringBuffer();    
    switch (index)
    {
	    case 0:
	      sb.append("K:");
	      break;
	    case 1:
	      sb.append("D:");
	      break;
	    case 2:
	      sb.append("J:");
	      break;
    }
    // Without data only the label is returned, for example "K:".
    if ((this.series != null) && (this.dataCount > 0))
    {
      double value = this.values[index][findex];
      sb.append(this.priceFormat.format(value));
    }
    return sb.toString();
  }

  public IndicatorSettings createParameters()
  {
    return new KdjSettings();
  }

  public String getName()
  {
    return kdjName;
  }

  /**
   * 取得繪圖區域的數值刻度寬度和範圍
   */
  public void measureValueScale(ChartArea chartArea, ChartArea scaleArea, ViewRange view, ValueRange vr)
  {
    // Starts from the fixed 0-100 band, so the range can only grow beyond it.
    vr.max = 100.0D;
    vr.min = 0.0D;

    if ((this.series != null) && (this.dataCount > 0))
    {
      int index1 = Math.max(0, view.startIndex);
      // The last visible bar is the start plus the number of bars that fit in the width, plus one,
      // clamped to the data; width 300, barWidth 6 and start 10 give 61.
      int index2 = Math.min(this.dataCount - 1, view.startIndex + chartArea.width / view.barWidth + 1);
      for (int j = 0; j < this.lineCount; ++j)
      {
        for (int i = index1; i <= index2; ++i)
        {
          // Truncating and then adding one keeps the ends whole numbers; a value of 104.6 sets max
          // to 105.
          vr.max = Math.max(vr.max, (int)this.values[j][i] + 1);
          // A value of -3.2 truncates to -3 and sets min to -4.
          vr.min = Math.min(vr.min, (int)this.values[j][i] - 1);
        }
      }
    }
    // When the lines leave 0-100, the range is made symmetric around 50 so that 50 stays centred;
    // max 120 and min 0 give d = 70, so the range becomes -20 to 120.
    if ((vr.max > 100.0D) || (vr.min < 0.0D))
    {
      double d = Math.max(vr.max - 50.0D, 50.0D + Math.abs(vr.min));
      vr.max = (d + 50.0D);
      vr.min = (50.0D - d);
    }
    // offset and spacing here hold the range ends for measureValueScaleWidth.
    this.offset = vr.max;
    this.spacing = vr.min;
  }

  public int measureValueScaleWidth()
  {
    this.paint.reset();
    this.paint.setTextSize(textSize);
    // The width is that of the wider of the two end labels, formatted as whole numbers, plus 8
    // pixels of margin.
    return Math.max((int)(8.0F + this.paint.measureText(this.scaleFormat.format(this.offset))), (int)(8.0F + this.paint.measureText(this.scaleFormat.format(this.spacing))));
  }

  public void onDataChange(ChartData data, int newDataCount)
  {
    // Any other ChartData type is ignored, and the old values stay.
    if (data != null && (data instanceof OhlcSeries))
    {
	  this.series = (OhlcSeries)data;
	  calculate();
    }
  }

  public void onDataInit(ChartData data)
  {
    if (data != null && (data instanceof OhlcSeries))
    {
      this.series = (OhlcSeries)data;
      calculate();
    }
  }

  /**
   * 繪圖
   */
  public void onDrawChart(Canvas canvas, ChartArea chartArea, ViewRange view, ValueRange vr)
  {
    this.paint.reset();

    //繪製框線
    this.paint.setColor(-12961222);
    this.paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(0.0F, 0.0F, -1 + chartArea.width, -1 + chartArea.height, this.paint);

    //繪製參考線
    this.paint.setPathEffect(new DashPathEffect(new float[] { 2.0F, 2.0F }, 0.0F));
    this.paint.setColor(ChartColors.axisColor);
    this.paint.setStrokeWidth(ChartPainter.gridStrokeWidth);
    // A value v maps to y = (max - v) * height / (max - min); with a range of 0-100 and a height
    // of 200, the 80 line sits at y = 40.
    float f = (float)((vr.max - 80.0D) * chartArea.height / (vr.max - vr.min));
    canvas.drawLine(0.0F, f, chartArea.width, f, this.paint);
    f = (float)((vr.max - 50.0D) * chartArea.height / (vr.max - vr.min));
    canvas.drawLine(0.0F, f, chartArea.width, f, this.paint);
    f = (float)((vr.max - 20.0D) * chartArea.height / (vr.max - vr.min));
    canvas.drawLine(0.0F, f, chartArea.width, f, this.paint);

    //繪製指標圖形
    if ((this.series != null) && (this.dataCount > 0))
    {
      // The reset clears the dash effect so that the series lines draw solid.
      this.paint.reset();
      for (int i = 0; i < this.lineCount; ++i)
      {
        ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(i), chartArea.width, chartArea.height, view, vr, this.values[i], this.period);
      }
      if (view.cursorIndex == -1)
        return;
      int j = view.cursorIndex - view.startIndex;
      // Integer maths puts the line at the middle of bar j; barWidth 6 and j = 3 give (36 + 5) / 2
      // = 20.
      float cursorX = (view.barWidth * 2 * j + view.barWidth - 1) / 2;
      this.paint.setColor(ChartColors.upColor);
      this.paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
      canvas.drawLine(cursorX, 0.0F, cursorX, chartArea.height, this.paint);
    }
  }

  /**
   * 繪製 Y 軸要素
   */
  public void onDrawScale(Canvas canvas, ChartArea area, ViewRange view, ValueRange vr)
  {
    if (this.series == null)
      return;

    TextPaint textPaint = new TextPaint();
    textPaint.setTextSize(textSize);

    double valueRange = vr.max - vr.min;

    // A one-element array, so drawScaleLabel receives a holder for the label rectangle gathered so
    // far.
    Rect[] closestRect = new Rect[1];

    //計算 80 區域的位置
    textPaint.setTextSize(textSize);
    // Labels use the same value-to-y mapping as the reference lines in onDrawChart.
    Rect r = ByteCodec.drawScaleLabel(canvas, textPaint, 4, -1, 0, "80", 2, area.width, 0, (float)((vr.max - 80.0D) * area.height / valueRange), null, closestRect, ByteCodec.labelStyle, false);
    closestRect[0] = r;
    if (r != null)
    {
        if (closestRect[0].left > r.left)
        	closestRect[0].left = r.left;
        
        if (closestRect[0].right < r.right)
        	closestRect[0].right = r.right;
        
        if (closestRect[0].top > r.top)
        	closestRect[0].top = r.top;
        
        if (closestRect[0].bottom < r.bottom)
        	closestRect[0].bottom = r.bottom;
    }

    //計算 50 區域的位置
    textPaint.setTextSize(textSize);
    r = ByteCodec.drawScaleLabel(canvas, textPaint, 4, -1, 0, "50", 2, area.width, 0, (float)((vr.max - 50.0D) * area.height / valueRange), null, closestRect, ByteCodec.labelStyle, false);
    // Grows the kept rectangle on each side to cover this label's rectangle as well, so it bounds
    // the labels drawn so far.
    if (r != null)
    {
        if (closestRect[0].left > r.left)
        	closestRect[0].left = r.left;
        
        if (closestRect[0].right < r.right)
        	closestRect[0].right = r.right;
        
        if (closestRect[0].top > r.top)
        	closestRect[0].top = r.top;
        
        if (closestRect[0].bottom < r.bottom)
        	closestRect[0].bottom = r.bottom;
    }

    //計算 20 區域的位置
    textPaint.setTextSize(textSize);
    r = ByteCodec.drawScaleLabel(canvas, textPaint, 4, -1, 0, "20", 2, area.width, 0, (float)((vr.max - 20.0D) * area.height / valueRange), null, closestRect, ByteCodec.labelStyle, false);
    if (r != null)
    {
        if (closestRect[0].left > r.left)
        	closestRect[0].left = r.left;
        
        if (closestRect[0].right < r.right)
        	closestRect[0].right = r.right;
        
        if (closestRect[0].top > r.top)
        	closestRect[0].top = r.top;
        
        if (closestRect[0].bottom < r.bottom)
        	closestRect[0].bottom = r.bottom;
    }
  }

  /**
   * 計算交易信號
   */
  public int getSignal(int index, ViewRange view)
  {
    // Returns 0, meaning no direction, when there is no data.
    if ((this.series == null) || (this.dataCount <= 0))
      return 0;

    int findex = view.cursorIndex;
    if (findex == -1)
      findex = this.dataCount - 1;

    double value = this.values[index][findex];
    // Compares with the previous bar: -1 when the line fell, 1 when it rose, and 0 when it was
    // flat or this is the first bar.
    if (findex > 0)
    {
      double last = this.values[index][(findex - 1)];
      if (last > value)
        return -1;
      if (last < value)
    	return 1;
    }
    return 0;
  }

  public void setParameters(IndicatorSettings parameters)
  {
    // The cast requires a KdjSettings; its values 0 to 3 hold the period, the K smoothing, the D
    // smoothing and the J mode.
    this.settings = ((KdjSettings)parameters);
    this.period = this.settings.values[0];
    this.smoothing[0] = this.settings.values[1];
    this.smoothing[1] = this.settings.values[2];
    this.mode = this.settings.values[3];
    // Recomputes at once so that the new settings apply to the current series.
    calculate();
  }

  public IndicatorSettings getParams()
  {
    return this.settings;
  }

  public void setPadding(int padding)
  {
  }
}
