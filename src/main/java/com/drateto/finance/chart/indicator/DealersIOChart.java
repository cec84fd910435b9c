/*
 * Turns a two-column text series into numbers and draws column 1 as up and down bars and column 0
 * as a line over a dashed grid. Each column gets its own vertical scale: measureValueScale writes
 * the column-0 range into the caller's vRange and the column-1 range into the private range field,
 * both from the rows in view. onDrawChart relies on measureValueScale having run first, since the
 * bars read that field. onDataInit also records whether the last row had an unparseable cell and
 * passes that flag to the line drawing.
 */
package com.drateto.finance.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.TextSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;

import java.text.DecimalFormat;

public class DealersIOChart extends BaseIndicator {
	public static String ioName = properties.getProperty("DealersIO");
	public static String ioLabel1 = properties.getProperty("DealersIOLabel1");
	public static String ioLabel2 = properties.getProperty("DealersIOLabel2");

	private TextSeries textSeries = null;
	private double maxValue = 0;
	/**
	 * Largest parsed column-0 value, or 0; only measureValueScaleWidth reads it.
	 */
	private Paint drawPaint = new Paint();

	private int valueCount  	= 2;						// 值 個數
	private int style 			= 4;		//畫虛線

	private int pointCount;
	private double[][] values;	
	/**
	 * This is the scale for the column-1 bars. measureValueScale rebuilds it for each view and
	 * widens it over the rows in view.
	 */
	private ValueRange range = new ValueRange();
	
	// set when a cell of the last row could not be parsed
	private boolean lastMissing = false;

	public DealersIOChart() {
		// Values show with at most three decimals, for example 1.5 or 2.125; drawVolumeLabels is
		// given the same format.
		valueFormat = 	new DecimalFormat( "0.###" );

		formats 	= new String[] { ioLabel1+":%s"+pageLabel, ioLabel2+":%s"+pageLabel };
		// The alternate formats replace pageLabel with the HUNDMILLION property text; both arrays
		// hold one entry per column.
		altFormats 	= new String[] { ioLabel1+":%s"+properties.getProperty("HUNDMILLION"), ioLabel2+":%s"+properties.getProperty("HUNDMILLION") };
	}

	@Override
	public int getSeriesCount() {
		return valueCount;
	}

	@Override
	public String getValueText( int index, ViewRange range) { //顯示數值
		return formatValue( index, range, values );
	}

	@Override
	public void setPadding(int style) {
		this.style = style;
	}

	@Override
	public String getName() {
		return ioName;
	}

	@Override
	public IndicatorSettings createParameters() { return null; }

	@Override
	public IndicatorSettings getParams() {
		return null;
	}

	@Override
	public void setParameters(IndicatorSettings params) {
	}

	@Override
	public int getSignal( int index, ViewRange range ) {
		return trendAt( index, range, values );
	}

	@Override
	public void measureValueScale(ChartArea areaTop, ChartArea areaBottom,
			ViewRange range, ValueRange vRange) {
		try {
			if ( textSeries == null || pointCount <= 0 ) {
				return;
			}
			// A fresh ValueRange on each call keeps extremes from a previous view from widening
			// this one.
			this.range = new ValueRange();

			// Clamping to pointCount-2 keeps at least two rows in the window once there are two
			// rows. Example: pointCount 100 and startIndex 99 give min 98 and max 99. With one
			// row, min is 0.
			int min	= Math.max( 0, Math.min( pointCount-2, range.startIndex ) );
			int max = Math.min( pointCount-1, range.startIndex + ( areaTop.width/range.barWidth ) + 1 );

			vRange.max = values[min][0];
			// The sentinels make the first scanned value replace both bounds.
			vRange.max = Long.MIN_VALUE;
			vRange.min = Long.MAX_VALUE;
			
			for ( int i = min; i <= max; i++ ) {
				if ( vRange.max < values[i][0] ) {
					vRange.max = values[i][0] ;
				}

				// A last row whose two values are both 0 still counts toward the maxima but not
				// the minima. Example: visible column-0 values 4, 2 and a final 0, with column 1
				// also 0 there, give min 2 and max 4.
				if ( vRange.min > values[i][0] && !( i == pointCount-1 && values[i][0] == 0 && values[i][1] == 0 ) ) {
					vRange.min = values[i][0] ;
				}
								
				if ( this.range.max < values[i][1] ) {
					this.range.max = values[i][1] ;
				}
				
				if ( this.range.min > values[i][1] && !( i == pointCount-1 && values[i][0] == 0 && values[i][1] == 0 ) ) {
					this.range.min = values[i][1] ;
				}
			}
									
			// If every scanned row was skipped for the minimum, as with only an all-zero last row
			// in view, min falls back to 0.
			if ( vRange.min == Long.MAX_VALUE ) {
				vRange.min = 0;
			}
			
			if ( vRange.max == Long.MIN_VALUE ) {
				// If no row was scanned, max becomes min + 1, giving a 0 to 1 range.
				vRange.max = vRange.min + 1;
			}

		} catch ( Exception ex ) {
			// On any exception vRange falls back to 0 to 1, while the private range keeps whatever
			// it had reached.
			vRange.min = 0;
			vRange.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {
		drawPaint.reset();
		drawPaint.setTextSize(textSize);

		// Example: a maxValue of 2500000 measures "999999"; below 1000000 the labelC text is
		// measured. The result adds 8 pixels of padding.
		String valueText 		= ( ( int ) maxValue >= 1000000 ) ? "999999" : labelC;
		
		return (int) ( drawPaint.measureText( valueText ) + 8 );
	}

	@Override
	public void onDataChange(ChartData d , int index){

		// The same parse as onDataInit.
		if( d instanceof TextSeries ){
			// Reparses the whole series; the index is unused, and a null argument is ignored
			// rather than clearing the data.
			onDataInit(d);
		}		
	}

	@Override
	public void onDataInit(ChartData d){
		if( d == null ){ // 當沒有資料可以顯示時
			textSeries = null;
			maxValue = 0;
			pointCount = 0;
			values = null;
		}
		else{
			if( d instanceof TextSeries ){
				textSeries = (TextSeries)d;
				maxValue = 0;
				pointCount = textSeries.getOffset();
				values = new double[pointCount][valueCount];
				// Cleared on each load so a flag from earlier data does not carry over.
				lastMissing = false;
				
				for ( int i = 0; i < pointCount; i++ ) {
					for ( int j = 0; j < valueCount; j++ ) {
						try {
							values[i][j] = Double.parseDouble(textSeries.getCell(i,j));
							// maxValue is updated only inside the try, so cells that fail to parse
							// are left out of it.
							if(j == 0 && maxValue < values[i][j]) {
								maxValue = values[i][j];
							}
							
						} catch (Exception e) {
							values[i][j] = 0;
							// Only failures in the last row raise the flag.
							if ( i == pointCount-1 ) {
								lastMissing = true;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange range, ValueRange vRange) {
		ChartPainter.drawDashedGrid( canvas, area, style );

		if(textSeries == null || pointCount <= 0 || values == null)
			return;
				
		drawPaint.reset();
		
		// Bars read the private column-1 range; the line reads vRange for column 0.
		ChartPainter.drawUpDownBars( canvas, area.width, area.height, range, this.range, values, 1);					
		ChartPainter.drawLineSeriesMulti( canvas, ChartPainter.getColor( 0 ), area.width, area.height, range, vRange, values, 0, lastMissing );
		
		int lastX = ( ( pointCount - 1 - range.startIndex ) * 2 * range.barWidth + range.barWidth - 1 ) / 2;

		// cursor line; -1 means no cursor
		if ( range.cursorIndex != -1 ) {
			// Centre of the cursor's bar. Example: startIndex 3, cursorIndex 5, barWidth 7 give
			// (28 + 6) / 2 = 17.
			float x = ( ( range.cursorIndex - range.startIndex ) * 2 * range.barWidth + range.barWidth - 1 ) / 2;
											
			drawPaint.setColor( ChartColors.upColor );
			drawPaint.setStrokeWidth( ChartPainter.cursorStrokeWidth );
			canvas.drawLine( x, 0f, x, area.height, drawPaint );
		}						
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange range, ValueRange vRange ) {
		if(textSeries == null)
			return;
				
		// Scale labels use valueFormat, with up to three decimals.
		ChartPainter.drawVolumeLabels( canvas, area, range, vRange, textSize, style, valueFormat );		
	}
}
