/*
 * Parses a single numeric column from a text series and draws it as up and down bars over a dashed
 * grid, with the vertical scale centred on zero. Loading through onDataInit or onDataChange fills
 * values and records the column-0 extremes; measureValueScale sizes vRange from the rows in view;
 * onDrawChart and onDrawScale then draw against that range. Without a loaded series, only the grid
 * is drawn.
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

public class ForeignDealChart extends BaseIndicator {
	public static String foreignDealName = properties.getProperty("ForeignDeal");
	public static String foreignDealLabel = properties.getProperty("ForeignDealLabel1");
	
	private TextSeries textSeries = null;
	/**
	 * Extremes of column 0 across all rows, starting at 0 so they always include zero; used only
	 * to size the scale text.
	 */
	private double maxValue = 0;
	private double minValue = 0;
	private Paint drawPaint = new Paint();

	private int valueCount = 1;				// 值 個數
	private int style = 4;			//畫虛線

	private int pointCount;
	/**
	 * Filled by onDataInit with pointCount rows of one value each; null when no data is loaded.
	 */
	private double[][] values;
	
	private DecimalFormat decimalFormat = new DecimalFormat( "0.00" );
	
	public ForeignDealChart() {
		// One format entry, matching the single series reported by getSeriesCount.
		formats 	= new String[] {foreignDealLabel+":%s"};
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
		return foreignDealName;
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
			// With no data, vRange keeps whatever the caller set.
			if ( textSeries == null || values == null || pointCount <= 0 )
				return;

			// Both indices are clamped to the data. Example: pointCount 50, startIndex 45, width 200,
			// barWidth 10 gives min 45 and max min(49, 66) = 49. With pointCount of 1, min is 0.
			int min	= Math.min( pointCount - 1, Math.max( 0, range.startIndex ) );
			int max = Math.min( pointCount - 1, range.startIndex + ( areaTop.width/range.barWidth ) + 1 );

			// symmetric scale around zero, sized by the largest absolute value in view
			vRange.max = Math.abs( values[min][0] );
			// Scanning starts after min because the seed above already covers it. Example: values
			// 2, -9 and 4 in view give 9, so the range becomes -9 to 9.
			for ( int i = min + 1; i <= max; i++ ) {
				if ( vRange.max < Math.abs( values[i][0] ) ) {
					vRange.max = Math.abs( values[i][0] ) ;
				}			
			}

			vRange.min = -1 * vRange.max;

		} catch ( Exception ex ) {
			// Any failure while scanning leaves a 0 to 1 range.
			vRange.min = 0;
			vRange.max = 1;
		}
	}

	@Override
	public int measureValueScaleWidth() {
		drawPaint.reset();
		drawPaint.setTextSize(textSize);

		String valueTopText 		= decimalFormat.format( Math.abs( maxValue ) );
		String valueBottomText 	= decimalFormat.format( Math.abs( minValue ) );

		// The wider of the two magnitude strings plus 8 pixels. Example: maxValue 300 and minValue
		// -5 measure "300.00" and "5.00".
		return (int) Math.max( drawPaint.measureText( valueTopText ) + 8, drawPaint.measureText( valueBottomText ) + 8 );
	}

	@Override
	public void onDataChange(ChartData d , int index){

		// The same parse as onDataInit.
		if( d instanceof TextSeries ){
			// Any index triggers a full reparse; a null argument fails the instanceof test and
			// does not clear the data.
			onDataInit(d);
		}		
	}

	@Override
	public void onDataInit(ChartData d){
		if( d == null ){ // 當沒有資料可以顯示時
			textSeries = null;
			maxValue = 0;
			minValue = 0;
			pointCount = 0;
			values = null;

		}else{
			if( d instanceof TextSeries ){
				textSeries = (TextSeries)d;
				maxValue = 0;
				minValue = 0;
				// getOffset gives the number of rows read.
				pointCount = textSeries.getOffset();
				values = new double[pointCount][valueCount];
				
				for ( int i = 0; i < pointCount; i++ ) {					
					for ( int j = 0; j < valueCount; j++ ) {
						try {
							values[i][j] = Double.parseDouble(textSeries.getCell(i,j));
						} catch (Exception e) {
							// Unparseable cells become 0, which then takes part in the extreme
							// checks below.
							values[i][j] = 0;
						}
						
						if(j == 0 && maxValue < values[i][j]){
							maxValue = values[i][j];						
						}
						
						if(j == 0 && minValue > values[i][j]){
							minValue = values[i][j];
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange range, ValueRange vRange) {
		// Drawn first, so the grid shows even when there is nothing else to draw.
		ChartPainter.drawDashedGrid( canvas, area, style );
		
		if(textSeries == null || pointCount <= 0 || values == null)
			return;		
		
		drawPaint.reset();
				
		float y1 = (float)area.height;

		// Column 0 is drawn as bars against the vRange set by measureValueScale.
		ChartPainter.drawUpDownBars( canvas, area.width, area.height, range, vRange, values, 0);
		
		int lastX = ( ( pointCount-1 - range.startIndex ) * 2 * range.barWidth + range.barWidth - 1 ) / 2;
		
		// cursor line; -1 means no cursor
		if ( range.cursorIndex != -1 ) {
			// Example: startIndex 0, cursorIndex 3, barWidth 3 give (18 + 2) / 2 = 10.
			float x = ( ( range.cursorIndex - range.startIndex ) * 2 * range.barWidth + range.barWidth - 1 ) / 2;
											
			drawPaint.setColor( ChartColors.upColor );
			drawPaint.setStrokeWidth( ChartPainter.cursorStrokeWidth );
			canvas.drawLine( x, 0f, x, y1, drawPaint );									
		}		
	}

	@Override
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange range, ValueRange vRange ) {
		if(textSeries == null)
			return;

		// Axis labels share the two-decimal format measured by measureValueScaleWidth.
		ChartPainter.drawAxisLabels( canvas, area, range, vRange, textSize, style, decimalFormat );
	}
}
