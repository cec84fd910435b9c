/*
 * Computes two lines, K and D, on a fixed 0-100 scale from an OHLC series. For each bar from
 * period-1 onward, it scans the last period bars, turns them into a raw percentage, and smooths
 * that into K and then into D. Both smoothings start from 50. setParameters reads period, smoothK
 * and smoothD from a CciSettings and recomputes. The data callbacks store the series and
 * recompute. Drawing, value text and signals all read the resulting values array.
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

import java.lang.reflect.Array;
import java.text.DecimalFormat;

/**
 * 
 * KD 隨機指標曲線<br>
 * 
 * Range: (0~100)*<br>
 * Formula:
 * <ul><li>RSV = (C - Ln)/(Hn - Ln) * 100 over the last period bars</li>
 * <li>K = ((smoothK-1) * Prev(K) + RSV) / smoothK</li>
 * <li>D = ((smoothD-1) * Prev(D) + K) / smoothD</li>
 * </ul>
 */
public class KdIndicator extends BaseIndicator{		
	public static String label="KD";
	private int period, smoothK, smoothD;
	private int pointCount;
	/**
	 * Row 0 holds K and row 1 holds D, each with pointCount entries; bars before period-1 stay 0.
	 */
	private double[][] values;
	private CciSettings settings;
	private OhlcSeries ohlcData = null;
	
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private DecimalFormat integerFormat = new DecimalFormat("0");
	private int lineCount = 0;
	private Paint drawPaint = new Paint();
	private int lineWidth=4;
	public KdIndicator(){
		setParameters(new CciSettings());
	}
	
	private synchronized void recalculate(){
		pointCount=0;
		if(ohlcData==null)
			return;
		
		pointCount=ohlcData.getOffset();
		int[] dim=new int[]{2,pointCount};
		values = (double[][]) Array.newInstance(double.class, dim);
				
		// Seed both running averages at 50, the middle of the range, so the first bar has a
		// previous value to blend with.
		double ppK=50, pmD=50;
		for(int i = period-1 ; i<pointCount ; i++){
			double min=Double.MAX_VALUE;
			double max=Double.MIN_VALUE;
			// The window tracks the largest low as max and the smallest close as min, over bars
			// i-period+1 through i.
			for(int j=0 ; j<period ; j++){
				double l = ohlcData.getLow(i-j);
				double h = ohlcData.getClose(i-j);
				if(max < l){
					max=l;
				}
				if(min > h){
					min=h;
				}
			}
			
			// RSV = (C - Ln)/(Hn - Ln) × 100
			double rSV = 0;
			// A flat window where max is not above min yields RSV 0 instead of dividing by zero.
			if(max>min)
				rSV = (ohlcData.getHigh(i)-min)*100/(max-min);
			
			// K = ((smoothK-1) * Prev(K) + RSV) / smoothK
			double k = (smoothK-1)*ppK/smoothK + rSV/smoothK;
			
			// D = ((smoothD-1) * Prev(D) + K) / smoothD
			double d = k/smoothD + (smoothD-1)*pmD/smoothD;
			
			values[0][i]=k;
			values[1][i]=d;
			
			ppK=k;
			pmD=d;
		}
	}
		
	@Override
	public int getSeriesCount() {		
		return lineCount;
	}

	@Override
	public String getValueText(int series, ViewRange range) {		
		// A cursorIndex of -1 means no cursor, so the latest bar is shown.
		int index = range.cursorIndex==-1 ? pointCount-1:range.cursorIndex;		
		StringBuffer sb = new StringBuffer();		
		switch(series){
		case 0:			
			sb.append(period).append("K").append(":");
			break;		
		case 1:
			sb.append(period).append("D").append(":");
			break;		
		}
		
		// Without data only the label prefix, such as "14K:", is returned.
		if(ohlcData!=null && pointCount>0){			
			double value = values[series][index];
			sb.append(decimalFormat.format(value));
		}	
		return sb.toString();
	}

	@Override
	public IndicatorSettings createParameters() {		
		return new CciSettings();
	}

	@Override
	public String getName() {
		return label;		
	}

	@Override
	public void measureValueScale(ChartArea main, ChartArea value,
			ViewRange range, ValueRange valRange) {
		// The scale is fixed at 0 to 100 whatever the data holds.
		valRange.max = 100D;
		valRange.min = 0D;
		this.offset=valRange.max;
		this.spacing=valRange.min;
		return;
	}

	@Override
	public int measureValueScaleWidth() {
		drawPaint.reset();
		drawPaint.setTextSize(textSize);		
		// The scale width is sized to a two-digit label plus 8 pixels.
		return (int)drawPaint.measureText("50") + 8;
	}

	@Override
	public void onDataChange(ChartData series, int newP) {		
		if(series instanceof OhlcSeries){
			this.ohlcData = (OhlcSeries) series;
			recalculate();
		}		
	}

	@Override
	public void onDataInit(ChartData series) {	
		if(series instanceof OhlcSeries){
			this.ohlcData = (OhlcSeries) series;
			recalculate();
		}		
	}

	@Override
	public void onDrawChart(Canvas g, ChartArea main, ViewRange range,
			ValueRange valRange) {
		ChartPainter.drawTenthGridLines(g, main,lineWidth);
		if(ohlcData==null || pointCount ==0)
			return;				
	
		drawPaint.reset();		
		for(int i=0 ; i<lineCount ; i++){						
			ChartPainter.drawLineSeries(g, ChartPainter.getColor(i), main.width, main.height, range, valRange, values[i],period);		      	
		}			
		
		/*===== draw cursor line =====*/
		if(range.cursorIndex!=-1){
			// This works in half-bar units. For cursorIndex 12, startIndex 10 and barWidth 5,
			// cursor is 2*2*5+5=25 and mid is 24/2=12. Integer division truncates before the float
			// conversion, so with barWidth 4 it gives 9 rather than 9.5.
			int cursor = (range.cursorIndex-range.startIndex)*2*range.barWidth + range.barWidth;
			float mid = (cursor-1)/2;
			drawPaint.setColor(ChartColors.upColor);
			drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
			g.drawLine(mid, 0f, mid, main.height, drawPaint);
		}
	}
	
	@Override
	public void onDrawScale(Canvas g, ChartArea scale, ViewRange range,
			ValueRange valRange) {
		if(ohlcData==null)
			return;
		ChartPainter.drawRsiLabels(g, scale, range, valRange, textSize, lineWidth, decimalFormat);
	}

	@Override
	public int getSignal(int series, ViewRange range) {		
		if(ohlcData==null||pointCount<=0)
			return 0;
		
		int index = range.cursorIndex==-1 ? pointCount-1 : range.cursorIndex;
		double value = values[series][index];
		
		// The first bar has no predecessor and reports 0. Otherwise a value above the previous one
		// gives 1, below gives -1, and equal gives 0.
		if(index>0){
			double p = values[series][index-1];
			if(p>value)
				return -1;
			if(p<value)
				return 1;			
		}
		return 0;
	}
		
	@Override
	public void setPadding(int padding) {
		// The padding is reused as the spacing passed to the grid and label painters.
		lineWidth=padding;		
	}
	
	@Override
	public void setParameters(IndicatorSettings params) {
		// Any settings type other than CciSettings throws ClassCastException here. Its values hold
		// period, smoothK and smoothD in that order.
		this.settings=(CciSettings) params;
		this.period=settings.values[0];
		this.smoothK=settings.values[1];
		this.smoothD=settings.values[2];
		// K and D are always both drawn, so the line count is fixed at 2.
		lineCount = 2;
		recalculate();		
	}	
	
	@Override
	public IndicatorSettings getParams() {		
		return settings;
	}
	
}
