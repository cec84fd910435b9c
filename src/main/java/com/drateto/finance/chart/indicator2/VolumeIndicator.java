/*
 * Draws a volume bar chart from an OHLC series, with each bar colored by whether its high rose or
 * fell against the previous bar, plus moving averages of volume chosen through a
 * MovingAverageParams. setParameters decides which averages are active, and onDataInit or
 * onDataChange allocate the per-bar arrays. Values are then filled lazily by calculateAt, which
 * every reader calls first and which marks each bar in computed so it is worked out once. The
 * value scale runs from 0 to the largest visible volume, and a cursor adds crosshair lines and a
 * boxed volume label on the scale.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.variable.utility.FinanceFormat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VolumeIndicator extends BaseIndicator {
	public static String name = "VOL";
	
	private MovingAverageParams settings;
	
	/**
	 * Number of enabled averages; indices maps each drawn series to its settings slot, which picks
	 * its color, and periods holds its window length.
	 */
	private int lineCount;
	private int[] indices;
	private int[] periods;
	
	private OhlcSeries ohlcData = null;
	private int dataSize;
	private double[] volumes;
	private byte[] trends;
	private double[][] averages;
	/**
	 * Marks the bars whose volumes, trends and averages calculateAt has filled; it is cleared
	 * whenever the arrays are reallocated.
	 */
	private boolean[] computed;
	
	private DecimalFormat intFormat = new DecimalFormat("0");
	
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private double maxValue = 0;
    private Paint drawPaint = new Paint();
    private int gridLines = 4;
    
	public VolumeIndicator() {
		super();
		setParameters( new MovingAverageParams() );
	}
	
	private void calculateAt(int index) {
		// Negative indices are ignored, so callers can pass startIndex - 1 without a check.
		if (index < 0 || computed[ index ]) return;
		
		// 成交量
		volumes[ index ] = ohlcData.getVolume( index );
		
		// 量柱顏色
		if (index == 0) trends[ index ] = 0;
		else {
			double hi_yestoday = ohlcData.getHigh( index - 1 );			
			double hi_now = ohlcData.getHigh( index );			
			// The trend is 1 when the high rose, -1 when it fell and 0 when it is equal; the first
			// bar is always 0.
			trends[ index ] = (byte)(hi_yestoday > hi_now ? -1 : (hi_yestoday < hi_now ? 1 : 0));
		}
		
		// 移動平均
		for (int i = 0; i < lineCount; ++i) {
			// Bars before a full window keep 0. With period 5, indices 0 to 3 are skipped and
			// index 4 averages volumes 0 through 4.
			if (index < periods[ i ] - 1) continue;
			
			double sum = 0;
			for (int j = 0; j < periods[ i ]; ++j)
				sum += ohlcData.getVolume( index - j );
			averages[ i ][ index ] = sum / periods[ i ];
		}
		
		computed[ index ] = true;
	}
	
	@Override
	public int getSeriesCount() {
		return lineCount;
	}
	
	@Override
    public String getValueText(int series, ViewRange view) {
		int cursor = view.cursorIndex;
		// No cursor (-1) means the latest bar.
		if (cursor == -1) cursor = dataSize - 1;
		StringBuffer buffer = new StringBuffer();
		
		// The text starts with the period, such as "5T:" for a 5-bar average, followed by the
		// formatted average once data exists.
		buffer.append(periods[ series ]);
		buffer.append("T:");
		
		if (ohlcData != null && dataSize > 0) {
			calculateAt( cursor );
			
			double val = averages[ series ][ cursor ];
			buffer.append( FinanceFormat.formatVolume( stockItem != null ? stockItem.marketType : null, intFormat.format( val ) ) );
		}
		
		return buffer.toString();
    }
	
	@Override
	public IndicatorSettings createParameters() {
		return new com.drateto.finance.chart.indicator2.MovingAverageParams();
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void onDataInit(ChartData data) {
		if (data instanceof OhlcSeries) {
			ohlcData = (OhlcSeries)data;
			dataSize = ohlcData.getOffset();
			
			volumes = new double[ dataSize ];
			trends = new byte[ dataSize ];
			averages = new double[ lineCount ][ dataSize ];
			computed = new boolean[ dataSize ];
			
			if (dataSize > 0) {
	            maxValue = ohlcData.getVolume(0);
	            zoom = ohlcData.getLow(0);
	            double close = ohlcData.getClose(0);
	            // maxValue tracks the largest volume, while zoom starts at the first low and then
	            // takes the largest high of the remaining bars.
	            for (int i = 1; i < dataSize; ++i) {	            
	                maxValue = Math.max(maxValue, ohlcData.getVolume(i));
	                zoom = Math.max(zoom, ohlcData.getHigh( i ));
		            close = Math.min(zoom, ohlcData.getClose(i));
	        	}
			}
	        labelA = Double.toString(maxValue);
	        labelB = decimalFormat.format(zoom);

	        NumberFormat format = NumberFormat.getInstance();
	        format.setGroupingUsed(false);

	        // labelC holds the ungrouped form of whichever of maxValue or zoom gives the longer
	        // text, and measureValueScaleWidth measures it to size the scale.
	        if (this.labelA.length() > this.labelB.length()) {
	            this.labelC = format.format(this.maxValue);
	        } else {
	            this.labelC = format.format(this.zoom);
	        }
		}
	}
	
	@Override
	public void onDataChange(ChartData data, int i) {
		if (data instanceof OhlcSeries) {
			ohlcData = (OhlcSeries)data;
			dataSize = ohlcData.getOffset();
			
			// Reallocation drops every computed value, so all bars are worked out again on demand;
			// zoom and the labels keep the values set by onDataInit.
			volumes = new double[ dataSize ];
			trends = new byte[ dataSize ];
			averages = new double[ lineCount ][ dataSize ];
			computed = new boolean[ dataSize ];
			
			if (dataSize > 0) {
				maxValue = ohlcData.getVolume(0);
				for (int j = 1; j < dataSize; j++) {
					maxValue = Math.max(maxValue, ohlcData.getVolume(j));
				}
			}
		}
	}
	
	@Override
    public int measureValueScaleWidth() {
        drawPaint.reset();
        drawPaint.setTextSize(textSize);
        int width = 0;
        int width2 = 0;
        int width3 = 0;
        
		// Labels longer than six characters get at least the width of "999999". Every width
		// includes 8 pixels of padding, and an empty label measures as the padding alone.
		if (labelC.length() != 0) {
               if (labelC.length() > 6) {
                    int labelCWidth = (int) (drawPaint.measureText(FinanceFormat.formatVolume( stockItem != null ? stockItem.marketType : null, labelC)) + 8);
                    if (labelC.startsWith("1"))
                         width2 = (int) (drawPaint.measureText(FinanceFormat.formatVolume( stockItem != null ? stockItem.marketType : null, labelC)) + 8);
                    width = Math.max(labelCWidth, width2);
                    width3 = (int) (drawPaint.measureText("999999") + 8);
                    return Math.max(width3, width);
               } else {
                    int labelCWidth = (int) (drawPaint.measureText(FinanceFormat.formatVolume( stockItem != null ? stockItem.marketType : null, labelC)) + 8);
                    if (labelC.startsWith("1"))
                         width2 = (int) (drawPaint.measureText(FinanceFormat.formatVolume( stockItem != null ? stockItem.marketType : null, labelC)) + 8);
                    width = Math.max(labelCWidth, width2);
                    return width;

               }
          } else
               return (int) (drawPaint.measureText( labelC ) + 8);
    }
	
	@Override
	public void measureValueScale(ChartArea area, ChartArea scaleArea, ViewRange view, ValueRange scale) {
		if (ohlcData == null || dataSize <= 0) return;
		int viewStart = Math.max( 0, view.startIndex );
		// The last visible bar is startIndex plus the number of bars that fit in the width, plus
		// one, clamped to the last bar of the data.
		int viewEnd = Math.min( dataSize - 1, view.startIndex + area.width / view.barWidth + 1 );
		
		scale.max = ohlcData.getVolume( viewStart );
		// The pre-increment starts the loop one bar after startIndex, because the first visible
		// bar already seeded max.
		for (int i = view.startIndex; ++i <= viewEnd; ) {
			scale.max = Math.max( scale.max, ohlcData.getVolume( i ) );
		}
		
		// The volume axis always starts at zero.
		scale.min = 0;
	}
	
	@Override
	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange view, ValueRange scale) {
		drawPaint.reset();
		drawPaint.setColor( -12961222 );
		drawPaint.setStyle( Paint.Style.STROKE );
		canvas.drawRect( 0, 0, area.width - 1, area.height - 1, drawPaint );
		   
		drawPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));        
        drawPaint.setColor(ChartColors.axisColor);
        drawPaint.setStrokeWidth(ChartPainter.gridStrokeWidth);
        
		// Grid lines split the height into gridLines + 1 bands. With height 101 and 4 lines,
		// vspace is 20 and the lines fall at 20, 40, 60 and 80.
		float vspace = (area.height - 1) / (gridLines + 1);
		for (int ly = 1; ly <= gridLines; ++ly) {
			float y = ly * vspace;
			
			canvas.drawLine( 0, y, area.width, y, drawPaint );
		}
		
		if (ohlcData == null || dataSize <= 0) return;
		drawPaint.reset();

		int stop = Math.min( dataSize - 1, view.startIndex + area.width / view.barWidth + 1 );
		// Fills every bar from one before the view to the last visible one before the drawing
		// calls read the arrays; calculateAt skips -1 when the view starts at 0.
		for (int i = view.startIndex - 1; i <= stop; ++i) calculateAt( i );
		
		ChartPainter.drawColoredBars( canvas, area.width, area.height, view, scale, volumes, trends );
		
		for (int i = 0; i < lineCount; ++i) {
			int color = ChartPainter.getColor( indices[ i ] );
			ChartPainter.drawLineSeries( canvas, color, area.width, area.height, view, scale, averages[ i ], periods[ i ] );
		}
		
		if (view.cursorIndex != -1) {
            // x is the centre of the cursor bar. With barWidth 6 and the cursor 3 bars after
            // startIndex, (36 + 5) / 2 = 20.
            int x = (2 * view.barWidth * (view.cursorIndex - view.startIndex) + view.barWidth - 1) / 2;
            drawPaint.setColor(ChartColors.upColor);
            drawPaint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
            canvas.drawLine(x, 0, x,  area.height, drawPaint);

            // draw horizontal
            long volume = this.ohlcData.getVolume(view.cursorIndex);        
            // Maps the volume linearly into the area, with scale.max at the top: volume 500 on a 0
            // to 1000 scale with height 100 gives y 50.
            float y = (int)(area.height - area.height * (volume - scale.min) / (scale.max - scale.min));
            canvas.drawLine(0, y, area.width, y, drawPaint);
       }
		
	}
	
	@Override
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange view, ValueRange scale) {
		if (ohlcData == null) return;
		
		ChartPainter.drawVolumeAxisLabels( canvas, area, view, scale, textSize, gridLines, intFormat, stockItem != null ? stockItem.marketType : null );
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		
		if (dataSize > 0) {
			if(view.cursorIndex != -1)
			{
				Rect barRect = new Rect( 0, 0, area.width,  area.height);
				
		        long volume = ohlcData.getVolume( view.cursorIndex );
		        BigDecimal valCharSequence = new BigDecimal(volume);
		        String s = FinanceFormat.formatVolume( stockItem != null ? stockItem.marketType : null, String.valueOf(String.valueOf(valCharSequence)));
		        
		        // A "--" result from the formatter is shown as 0.
		        if (s.equals("--"))
		        	s = "0";
		        
				byte anchor = ByteCodec.ANCHOR_RIGHT;
        		int x = 0;
        		// Uses the same mapping as the horizontal cursor line in onDrawChart, so the label
        		// sits level with that line.
        		int y = (int) (area.height - area.height * (volume - scale.min) / (scale.max - scale.min));
		        
		        ByteCodec.drawText(	canvas, paint, 
									4, 
									ChartColors.downColor, 
									ChartColors.upFillColor, 
									
									s, 
									2, 
									area.width, 
									x, y, (getBounds( area )) , null, anchor, false);
			}
		}
		
	}
	
	@Override
    public int getSignal(int series, ViewRange view) {
		if (ohlcData == null || dataSize <= 0) return 0;
		
		int cursor = view.cursorIndex;
		if (cursor == -1) cursor = dataSize - 1;
		
		calculateAt( cursor );
		double currentVal = averages[ series ][ cursor ];
		
		// The first bar has no previous value to compare, so it reports 0. Otherwise the result is
		// 1 for a rising average, -1 for a falling one and 0 when they are equal.
		if (cursor <= 0) return 0;
		calculateAt( cursor - 1 );
		double lastVal = averages[ series ][ cursor - 1 ];
		
		if (lastVal > currentVal) return -1;
		if (lastVal < currentVal) return 1;
		return 0;
	}
	
	@Override
	public void setParameters(IndicatorSettings params) {
		settings = (MovingAverageParams)params;
		lineCount = 0;
		for (boolean enabled : settings.enabled) if (enabled) ++lineCount;
		
		indices = new int[ lineCount ];
		periods = new int[ lineCount ];
		// With enabled {true, false, true}, lineCount is 2, indices becomes {0, 2} and periods
		// takes the periods of slots 0 and 2.
		for (int i = 0, j = -1; i < 3; ++i) {
			if ( !settings.enabled[ i ] ) continue;
			indices[ ++j ] = i;
			periods[ j ] = settings.periods[ i ];
		}
		
		// The arrays are rebuilt only when data is known, so the call made by the constructor sets
		// up the lines alone and allocation waits for onDataInit.
		if (ohlcData != null) {
			dataSize = ohlcData.getOffset();
			
			volumes = new double[ dataSize ];
			trends = new byte[ dataSize ];
			averages = new double[ lineCount ][ dataSize ];
			computed = new boolean[ dataSize ];
		}
	}
	
	@Override
	public IndicatorSettings getParams() {
		return settings;
	}
	
	@Override
    public void setPadding(int pGridLines) {
        // The padding value is stored as the number of horizontal grid lines.
        gridLines = pGridLines;
    }

	@Override
	public int toIndex(int series) {
		// Maps a drawn series to its settings slot, 0 to 2.
		return indices[ series ];
	}
}
