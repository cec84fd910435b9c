/*
 * Computes MACD lines from an OHLC series and draws them as a histogram with two lines, in a pane
 * with dashed horizontal grid lines. calculate fills six rows per bar: a weighted price, a fast
 * and a slow exponential average of it, their difference (DIF), an exponential average of DIF, and
 * DIF minus that average. setParameters, onDataInit and onDataChange each rerun calculate;
 * measureValueScale then sets a range symmetric around zero and records its ends in offset and
 * spacing for measureValueScaleWidth. The text and signal methods map series indexes 0, 1 and 2 to
 * rows 2, 3 and 4.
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
 * MACD 指標
 */
public class MacdIndicator extends BaseIndicator
{
	public static String macdName = "MACD";
	
	private MacdSettings settings;
	/**
	 * Shares the settings' paramValues array: 0 is the fast period, 1 the slow period and 2 the
	 * period of the DIF average.
	 */
	private int[] periods; //計算週期
	private double[][] values; // 0 fast day,1 slow day
	private int dataCount;
	
	private OhlcSeries series = null;
	private DecimalFormat priceFormat = new DecimalFormat("0.00"); 
	private DecimalFormat scaleFormat = new DecimalFormat("0.00");
	
	private Paint paint = new Paint();
	/**
	 * Number of dashed grid lines and axis labels; setPadding replaces it.
	 */
	private int gridLines = 4;
	
	public MacdIndicator()
	{
		setParameters(new MacdSettings());
	}
	
	/**
	 * 計算移動平均數據
	 **/
	private synchronized void calculate()
	{
		this.dataCount = 0;
		if (this.series == null) {
			return;
		}
		this.dataCount = this.series.getOffset();
		// Rows: 0 fast average, 1 slow average, 2 DIF, 3 average of DIF, 4 DIF minus row 3, and 5
		// the price the averages follow.
		this.values = new double[6][this.dataCount];
		
		//計算指標數值
		
		for(int i = 0; i < this.dataCount; i++)
		{
			values[5][i] = (series.getLow(i) + series.getClose(i) + (2 * series.getHigh(i))) / 4.0f;
			
			// Smoothing weight 2/(n+1); a period of 12 gives about 0.154, so each bar moves the
			// fast average about 15.4% of the way toward the price.
			double fast = 2 /((double)periods[0] + 1);
	    	double slow = 2 /((double)periods[1] + 1);
	    	
	    	// The first bar seeds both averages with its own price, so they start without lag.
	    	if(i == 0)
	    	{
	    		values[0][i] = values[5][i];
	    		values[1][i] = values[5][i];
	    	}
	    	else
	    	{
	    		values[0][i] = values[0][i - 1] + (fast * (values[5][i] - values[0][i - 1]));
	    		values[1][i] = values[1][i - 1] + (slow * (values[5][i] - values[1][i - 1]));
	    	}
	    	
	    	values[2][i] = values[0][i] - values[1][i];
	    	
	    	// The DIF average starts at 0 rather than at the first DIF, so its early bars lean
	    	// toward zero.
	    	if(i == 0)
	    		values[3][i] = 0.0f;
	    	else
	    	{
	    		// Uses the same 2/(n+1) weighting as the price averages, with the third period.
	    		values[3][i] = values[3][i - 1] + (values[2][i] - values[3][i - 1]) * 2.0 / (periods[2] + 1.0);
	    	}
	    	
	    	values[4][i] = values[2][i] - values[3][i];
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

	public void onDataChange(ChartData data, int newDataCount)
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
	
	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange view, ValueRange vr)
	{
		paint.reset();
		
		//繪製框線
	    paint.setColor(-12961222);
	    paint.setStyle(Paint.Style.STROKE);
	    canvas.drawRect(0.0F, 0.0F, -1 + area.width, -1 + area.height, paint);
		
		paint.setPathEffect(new DashPathEffect(new float[] { 2.0F, 2.0F }, 0.0F));
	    paint.setColor(ChartColors.axisColor);
	    paint.setStrokeWidth(ChartPainter.gridStrokeWidth);
	    // Spaces the lines evenly; with a height of 201 and 4 lines, h is 40 and the lines fall at
	    // 40, 80, 120 and 160.
	    float h = (area.height - 1) / (1 + this.gridLines);
	    for (int i = 1; i <= this.gridLines; i++)
	    {
	      float y = h * i;
	      canvas.drawLine(0.0F, y, area.width, y, this.paint);
	    }
		
		//繪製指標圖形
		if ((this.series != null) && (this.dataCount > 0))
	    {
	      // The reset drops the dash effect before the series are drawn.
	      this.paint.reset();
	      int maxPeriod = Math.max(this.periods[0], this.periods[1]);
	      maxPeriod = this.periods[2];
	      
	      // The histogram row is drawn first against a baseline of 0, so the DIF and average lines
	      // paint over it.
	      ChartPainter.drawBarsAgainstBaseline(canvas, area.width, area.height, view, vr, this.values[4], 0.0F, 1);
	      
	      
	      ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(0), area.width, area.height, view, vr, this.values[2], 1);
	      ChartPainter.drawLineSeries(canvas, ChartPainter.getColor(1), area.width, area.height, view, vr, this.values[3], 1);
	      
	      if (view.cursorIndex == -1)
	    	  return;
	      
	      int j = view.cursorIndex - view.startIndex;
	      // Middle of bar j in integer maths; barWidth 8 and j = 2 give (32 + 7) / 2 = 19.
	      float cursorX = (view.barWidth * 2 * j + view.barWidth - 1) / 2;
	      this.paint.setColor(ChartColors.upColor);
	      this.paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
	      canvas.drawLine(cursorX, 0.0F, cursorX, area.height, this.paint);

	    }

	    
		
	}
	
	/**
	 * 繪製 Y 軸要素
	 */	
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange view, ValueRange vr)
	{
		if (this.series == null)
			return;

	    // HALF_UP makes the axis labels round halves away from zero, so 0.125 shows as 0.13.
	    this.scaleFormat.setRoundingMode(RoundingMode.HALF_UP);
	    ChartPainter.drawAxisLabels(canvas, area, view, vr, this.textSize, this.gridLines, this.scaleFormat);
	}

	public void setPadding(int padding)
	{
		// The value is used as the grid-line count, not as a pixel padding.
		this.gridLines = padding;		
	}
	
	public int getSeriesCount()
	{
		return 3;
	}

	/**
	 * 取得指定時點的數值文字
	 * 
	 * @param index 序列指標
	 * @param view 檢視區設定
	 */		
	public String getValueText(int index, ViewRange view)
	{
		StringBuffer sb = new StringBuffer();
		// Labels carry the periods; for example, periods 12 and 26 give "DIF12-26:" and an average
		// period of 9 gives "MACD9:".
		switch (index)
		{
		case 0:
			sb.append("DIF");
			sb.append(periods[0]);
			sb.append("-");
			sb.append(periods[1]);
			sb.append(":");
			break;
		case 1:
			sb.append("MACD");
			sb.append(periods[2]);
			sb.append(":");
			break;
		case 2:
			sb.append("DIF-MACD:");
		}
		if ((this.series != null) && (this.dataCount > 0))
	    {
	      int findex = view.cursorIndex;
	      if (findex == -1)
	        findex = this.dataCount - 1;
	      // The series index is shifted by 2, so 0, 1 and 2 read DIF, its average and the
	      // histogram.
	      double value = this.values[(index + 2)][findex];
	      sb.append(this.priceFormat.format(value));
	    }
	    return sb.toString();
	}

	/**
	 * 建立 MACD 指標的參數物件
	 */
	public IndicatorSettings createParameters()
	{
		return new MacdSettings();
	}
	
	/**
	 * 計算交易信號
	 */

	public int getSignal(int index, ViewRange view)
	{
		if ((this.series == null) || (this.dataCount <= 0))
			return 0;
		int findex = view.cursorIndex;
		if (findex == -1)
			findex = this.dataCount - 1;
		
		double value = this.values[(index + 2)][findex];
		// -1 when the line fell since the previous bar, 1 when it rose, and 0 when it was flat or
		// this is the first bar.
		if (findex > 0)
	    {
	      double last = this.values[(index + 2)][(findex - 1)];
	      if (last > value)
	        return -1;
	      if (last < value)
	        return 1;
	    }
		return 0;
	}
	
	public String getName()
	{
		return macdName;
	}
	
	/**
	 * 取得繪圖區域的數值刻度寬度和範圍
	 */

	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange view, ValueRange vr)
	{
		if ((this.series != null) && (this.dataCount > 0))
		{
			int startIndex = Math.max(0, view.startIndex);
			// The visible window runs from the first shown bar through as many bars as fit in the
			// width, plus one, clamped to the data.
			int endIndex = Math.min(this.dataCount - 1, view.startIndex + area.width / view.barWidth + 1);
			vr.max = (-Double.MAX_VALUE);
			vr.min = (Double.MAX_VALUE);
			// Only rows 2 to 4, the rows that are drawn, are scanned.
			for (int i = 2; i < 5; i++)
			{
				for (int j = startIndex; j <= endIndex; j++)
		        {
		          vr.max = Math.max(vr.max, this.values[i][j]);
		          vr.min = Math.min(vr.min, this.values[i][j]);
		        }
		    }
			// If the loop never ran, the extremes fall back to 1 and -1.
			if (vr.max == -Double.MAX_VALUE)
		        vr.max = 1;
			if (vr.min == Double.MAX_VALUE)
		        vr.min = -1;
		}
		// The range is made symmetric around zero using the larger magnitude; min -5 and max 3
		// give -5 to 5. Without data, the incoming vr values are mirrored in the same way.
		if (Math.abs(vr.min) > Math.abs(vr.max))
		{
			vr.min = (-1 * Math.abs(vr.min));
		    vr.max = Math.abs(vr.min);
		}
		else
		{
		    vr.min = (-1 * Math.abs((vr.max)));
		    vr.max = Math.abs((vr.max));
		}
		this.offset = vr.max;
		this.spacing = vr.min;
	}

	public int measureValueScaleWidth()
	{
		this.paint.reset();
		this.paint.setTextSize(textSize);
		// Both ends are formatted with priceFormat plus 8 pixels of margin, and the wider one
		// wins.
		return Math.max((int)(this.paint.measureText(this.priceFormat.format(this.offset)) + 8.0F), (int)(this.paint.measureText(this.priceFormat.format(this.spacing)) + 8.0F));
	}

	/**
	 * 設定指標參數值物件
	 */
	
	public void setParameters(IndicatorSettings parameters)
	{
		this.settings = ((MacdSettings)parameters);
	    // The array is shared, not copied, so later edits to paramValues are read by the next
	    // calculate.
	    this.periods = this.settings.paramValues;
	    // Recomputes now so that the new periods apply to the current series.
	    calculate();
	}
	
	public IndicatorSettings getParams()
	{
		return this.settings;
	}
}
