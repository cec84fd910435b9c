package com.drateto.widget;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import com.drateto.variable.object.NCData;

import java.math.BigDecimal;

/**
 * Draws per-minute volume bars and spread bars across one or more trading ranges, leaving a
 * horizontal gap between ranges.
 */
public class DiagramNC extends View
{
	public static boolean DEBUG = false;
	
	public enum VolumeType {VOLUME_IN, VOLUME_OUT};	
	
	private Paint paint;
	
	private NCData ncData;

	private Vertex vertexPrice;
	private Vertex vertexVolume;
	
	private int volumnColor;	
	private boolean misDrawClassical;
	
	private VolumeType volumeType;
	
	private float pixel;
	
	private BigDecimal zero;

	private float fakeTop;
	private float fakeBottom;
	private boolean mIsRealUpDown;
	
	private BigDecimal maxSpreadShow;
	private BigDecimal minSpreadShow;
	
	private void drawVolumeVertex (Canvas canvas)
	{
		float x_index = 0;
		float volume_index = 0;
		float volumeStartY = 0;
		float volumeEndY = 0;
		float startX = 0;
		float max_total_volume = 0;

		int rangeGap = 0;
		int rangeEnd = 0;
		int dataIdx = 0;
		int startIdx = 0;
		
		if (DEBUG)
			Log.i("DiagramNC","--------------------StartDrawVolumeVertex--------------------");

		paint.reset ();
		paint.setStyle (Paint.Style.STROKE);
		paint.setStrokeWidth (2);

		startX = vertexPrice.bottomLeftX;
		max_total_volume = ncData.maxVolume;

			if (volumeType == VolumeType.VOLUME_IN)
			{
				if (mIsRealUpDown)
				{
					// Inside the price area, bars take its bottom 40%.
					volumeStartY = vertexPrice.bottomLeftY - (Math.abs (vertexPrice.topLeftY - vertexPrice.bottomLeftY) * 4 / 10);
					volumeEndY = vertexPrice.bottomLeftY;
				}
				else
				{
					volumeStartY = fakeBottom - (Math.abs (fakeTop - fakeBottom) * 4/10);
					volumeEndY = fakeBottom;
				}
				paint.setColor (volumnColor);
			}
		else
		{
			volumeStartY = vertexVolume.topLeftY;
			volumeEndY = vertexVolume.bottomRightY;
			if (misDrawClassical)
			{
				// This changes the field itself, so the colour stays orange on later draws.
				volumnColor = 0xFFFF8000;
				paint.setColor (volumnColor);
			}
			else
			{
				paint.setColor (volumnColor);
			}
		}

		for (int i = 0; i < (int)(ncData.range.size()); i++)
		{
			rangeEnd += ncData.minute.get(i);
			
			// data points are shared across ranges; continue from where the previous range stopped
			for (; dataIdx < ncData.idx.size() && ncData.idx.get(dataIdx) <= rangeEnd; dataIdx++)
			{
				volume_index = ncData.volume.get(dataIdx).floatValue();
				if (volume_index != 0)
				{
					x_index = startX + (pixel * (ncData.idx.get(dataIdx) - startIdx));
					// Bar height is scaled to the volume band: volume 250 of max 1000 in a 40px
					// band reaches 10px above volumeEndY.
					volume_index = volumeEndY - ((volume_index / max_total_volume) * (float)(volumeEndY - volumeStartY)); 	
					canvas.drawLine (x_index , volume_index, x_index, volumeEndY - 1, paint);					
				}
			}
			startX += ncData.minute.get(i) * pixel;

			if (i < ncData.rangeCount - 1)
			{
				// minutes between the end of this range and the start of the next one
				int endHour = Integer.parseInt (ncData.range.get(i).substring (4,6));
				int endMinute = Integer.parseInt (ncData.range.get(i).substring (6,8));
				// Each range string holds start HHMM in chars 0-4 and end HHMM in chars 4-8; for
				// example an end of 1345 and a next start of 1430 give a 45-minute gap.
				rangeGap = (Integer.parseInt (ncData.range.get(i+1).substring (0,2)) - endHour) * 60
						+ Integer.parseInt (ncData.range.get(i+1).substring (2,4)) - endMinute;
				// A negative gap means the next range starts after midnight: 23:00 to 01:00 gives
				// -1320, plus 1440 is 120.
				if (rangeGap < 0)
					rangeGap = rangeGap + 1440;
		
				// -1 draws the gap in proportion to its minutes and a positive value is a fixed
				// pixel gap; any other value puts the ranges edge to edge.
				if (ncData.rangeDistance == -1)
				{
					startX += (rangeGap * pixel);
				}
				else if(ncData.rangeDistance > 0)
				{
					startX += ncData.rangeDistance;
				}

				if (DEBUG)
					Log.d ("DiagramNC", "Range:" + rangeGap);
				
				// idx counts the gap minutes too, so the next range's points are measured from its
				// own first minute.
				rangeEnd = rangeGap + rangeEnd;
				startIdx = rangeEnd;
			}
		}
		
		if (DEBUG)
			Log.i ("DiagramNC","--------------------EndDrawVolumeVertex--------------------");
	}
	
	private void drawSpreadVertex (Canvas canvas)
	{
		float x_index = 0;
		double spread_index = 0;
		float volumeStartY = 0;
		float volumeEndY = 0;
		float startX = 0;
		float max_volume = 0;
		float min_volume = 0;
		float height_standard = 0;	

		int rangeGap = 0;
		int rangeEnd = 0;
		int dataIdx = 0;
		int startIdx = 0;

		if (DEBUG)
			Log.i ("DiagramNC","--------------------StartDrawSpreadVertex--------------------");

		// The scaling below divides by these two values, so zero or null skips drawing.
		if (maxSpreadShow == null || minSpreadShow == null || 
				maxSpreadShow.equals(zero) || minSpreadShow.equals(zero) )
			return ;
		
		if (ncData.spread.size() == 0)
			return;
		
		paint.reset ();
		paint.setStyle (Paint.Style.STROKE);
		
		startX = vertexPrice.bottomLeftX;
		max_volume = (float)(maxSpreadShow.floatValue());
		min_volume = (float)(minSpreadShow.floatValue());

		volumeStartY = vertexPrice.topLeftY;
		volumeEndY = vertexPrice.bottomLeftY;	

		// The midline is the baseline; positive spreads rise, scaled by the max, and negative
		// spreads fall, scaled by the min.
		height_standard = vertexPrice.topLeftY + (vertexPrice.bottomLeftY - vertexPrice.topLeftY) / 2;
		
		for (int i = 0; i < (int)(ncData.range.size()); i++)
		{
			rangeEnd += ncData.minute.get(i);
			
			// data points are shared across ranges; continue from where the previous range stopped
			for (; dataIdx < ncData.idx.size() && ncData.idx.get(dataIdx) <= rangeEnd; dataIdx++)
			{
				spread_index = ncData.spread.get(dataIdx).doubleValue();
				if (spread_index > 0)
				{
					x_index = startX + (pixel * (ncData.idx.get(dataIdx) - startIdx));				
					paint.setColor (0xFF750B0C);
					paint.setStyle (Paint.Style.FILL);
					// Each bar is 2.4 pixel-units wide, centred on its minute.
					canvas.drawRect (x_index - (pixel * 1.2f), height_standard - (((float) spread_index / max_volume) * (float)(height_standard - volumeStartY)), 
										x_index + (pixel * 1.2f), height_standard, paint);
				}
				else if (spread_index < 0)
				{
					x_index = startX + (pixel * (ncData.idx.get(dataIdx) - startIdx));				
					paint.setColor (0xFF095F0C);
					paint.setStyle (Paint.Style.FILL);
					canvas.drawRect (x_index - (pixel * 1.2f), height_standard, 
							x_index + (pixel * 1.2f), height_standard + (((float) spread_index / min_volume) * (float)(volumeEndY - height_standard)), paint);
				}				
			}
			startX += ncData.minute.get(i) * pixel;

			if (i < ncData.rangeCount - 1)
			{
				// minutes between the end of this range and the start of the next one
				int endHour = Integer.parseInt (ncData.range.get(i).substring (4,6));
				int endMinute = Integer.parseInt (ncData.range.get(i).substring (6,8));
				rangeGap = (Integer.parseInt (ncData.range.get(i+1).substring (0,2)) - endHour) * 60
						+ Integer.parseInt (ncData.range.get(i+1).substring (2,4)) - endMinute;
				if (rangeGap < 0)
					rangeGap = rangeGap + 1440;
		
				if (ncData.rangeDistance == -1)
				{
					startX += (rangeGap * pixel);
				}
				else if(ncData.rangeDistance > 0)
				{
					startX += ncData.rangeDistance;
				}
	
				if (DEBUG)
					Log.d ("DiagramNC", "Range:" + rangeGap);
				
				rangeEnd = rangeGap + rangeEnd;
				startIdx = rangeEnd;
			}
		}
		
		if (DEBUG)
			Log.i ("DiagramNC","--------------------EndDrawVolumeVertex--------------------");
	}	

}
