/*
 * Computes one line from an OHLC series. For each bar it finds how far the midpoint of low and
 * close has moved since the previous bar. It divides that change by the bar's volume, scaled by
 * the low-close gap. Each output point is the simple average of the last period of those per-bar
 * values. setParameters and both data callbacks rebuild values through recalculate, and the
 * drawing, scale and value-text methods then read the result. recalculate is synchronized, so two
 * rebuilds never run at once.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;

import java.lang.reflect.Array;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Ease of Movement
 */
public class EomIndicator extends BaseIndicator{	
	public static String label="EOM";		
	private int[] periods;				
	/**
	 * One row, sized to the bar count; entries below the period index stay 0.
	 */
	private double[][] values;	
	private DecimalFormat roundingFormat = new DecimalFormat("0.00");
			
	public EomIndicator(){
		valueFormat = new DecimalFormat("0.0000");		
		setParameters(createParameters());
	}
	
	private synchronized void recalculate(){
		
		count=0;
		if(data==null)
			return;
			
		OhlcSeries ohlc = (OhlcSeries) data;
		count=ohlc.getOffset();	
		try{		
			// Falls back to 14 when no period has been set yet.
			if(periods==null)
				periods=new int[]{14};
			
			int[] dim = new int[]{1, ohlc.getOffset()};
			values = (double[][]) Array.newInstance(double.class, dim);	
			// Index 0 is never filled because each bar needs its predecessor. With fewer bars than
			// the period, this loop goes past vol and the exception is caught below, leaving
			// values at zero.
			double vol[] = new double[count];
			for(int i=1 ; i<periods[0] ; i++){
				if((ohlc.getLow(i) - ohlc.getClose(i))==0){
					vol[i]=0;
				}else if(ohlc.getVolume(i)==0){
					// With zero volume the divisor becomes 1/(gap*10000), so the midpoint change
					// is multiplied by gap*10000 instead.
					vol[i] = ((ohlc.getLow(i)+ohlc.getClose(i))/2 - (ohlc.getLow(i-1)+ohlc.getClose(i-1))/2)
							/(1/((ohlc.getLow(i) - ohlc.getClose(i))*10000));
				}else{
					vol[i] = ((ohlc.getLow(i)+ohlc.getClose(i))/2 - (ohlc.getLow(i-1)+ohlc.getClose(i-1))/2)
							/(ohlc.getVolume(i)/((ohlc.getLow(i) - ohlc.getClose(i))*10000));
				}
			}
			
			for(int i=periods[0] ; i<ohlc.getOffset() ; i++){
				if((ohlc.getLow(i) - ohlc.getClose(i))==0){
					vol[i] = 0;
				}else if(ohlc.getVolume(i)==0){
					vol[i] = ((ohlc.getLow(i)+ohlc.getClose(i))/2 - (ohlc.getLow(i-1)+ohlc.getClose(i-1))/2)
							/(1/((ohlc.getLow(i) - ohlc.getClose(i))*10000));
				}else{
					// Example: low 10 and close 9 after low 9 and close 8 give a midpoint change
					// of 9.5-8.5=1. With volume 20000 the divisor is 20000/((10-9)*10000)=2, so
					// vol is 0.5.
					vol[i] = ((ohlc.getLow(i)+ohlc.getClose(i))/2 - (ohlc.getLow(i-1)+ohlc.getClose(i-1))/2)
							/(ohlc.getVolume(i)/((ohlc.getLow(i) - ohlc.getClose(i))*10000));	
				}
				values[0][i] = 0;
				// Sums vol[i-period+1] through vol[i]; vol was filled up to i on earlier passes,
				// so every term is ready.
				for(int x=0 ; x<periods[0] ; x++){					
					values[0][i] = values[0][i] + vol[i-x];						
				}
				values[0][i] = values[0][i] / periods[0];
			}	
		}catch (Exception e){
			e.printStackTrace();
		}
	}	
	
	@Override
	public int getSeriesCount() {
		return seriesCount;
	}	
	
	@Override
	public String getValueText(int series, ViewRange range) {		
		return formatLatest(series, range, values);
	}	
		
	@Override
	public IndicatorSettings createParameters() {		
		return new DefaultParams();
	}
	
	@Override
	public int getSignal(int series, ViewRange range) {		
		return trendLatest(series, range, values);		
	}

	@Override
	public String getName() {		
		return label;
	}

	@Override
	public void measureValueScale(ChartArea main, ChartArea ctrl, ViewRange range, ValueRange valRange) {		
		measureSymmetricRange(main, ctrl, range, valRange, values);
	}

	@Override
	public int measureValueScaleWidth() {		
		paint.reset();
		paint.setTextSize(textSize);	
		
		// Starting both at 0 keeps zero inside the measured span. With no data count is 0, so
		// values is never indexed.
		double max=0D;
		double min=0D;

		for(int j=0 ; j<seriesCount ; j++){
			for(int i=0 ; i<count ; i++){
				double n = values[j][i];
				if(max < n){
					max = n;					
				}
				if(min > n){
					min = n;					
				}				
			}
		}
		// The wider of the formatted extremes wins, plus 8 pixels of margin.
		return Math.max((int)(paint.measureText(valueFormat.format(max)) + 8),
				(int)(paint.measureText(valueFormat.format(min)) + 8));
	}

	@Override
	public void onDataChange(ChartData series, int newP) {		
		if(series instanceof OhlcSeries){
			this.data = (OhlcSeries) series;
			recalculate();
		}		
	}

	@Override
	public void onDataInit(ChartData series) {		
		if(series instanceof OhlcSeries){
			this.data = (OhlcSeries) series;
			recalculate();
		}		
	}

	@Override
	public void onDrawChart(Canvas g, ChartArea main, ViewRange range,
			ValueRange valRange) {		
		ChartPainter.drawDashedGrid(g, main, padding);
		if(data==null)
			return;
		
		paint.reset();
		for(int i=0 ; i<seriesCount ; i++){						
			ChartPainter.drawLineSeries(g, ChartPainter.getColor(i), main.width, main.height, range, valRange, values[i],0);		      	
		}
		ChartPainter.drawCursorLine(g,main,range);	
	}

	@Override
	public void onDrawScale(Canvas g, ChartArea scale, ViewRange range,
			ValueRange valRange) {		
		if(data==null)
			return;
		// HALF_UP makes axis labels round 0.125 to 0.13 rather than to the even digit.
		roundingFormat.setRoundingMode(RoundingMode.HALF_UP);
		ChartPainter.drawAxisLabels(g, scale, range, valRange, textSize, padding, roundingFormat);		
	}
	
	@Override
	public void setParameters(IndicatorSettings params) {
		this.parentParams = params;
		// The period is read back from the settings' text form, so a value that is not an integer
		// string throws here.
		this.periods=new int[]{Integer.parseInt(params.getValueString(0))};		
		seriesCount=params.getParamCount();		
		String pm=params.getValueString(0);
		// The prefix is the same period text, so a period of 14 gives the pattern "14EOM:%s".
		this.formats=new String[]{pm+"EOM:%s"};
		recalculate();
	}
}
