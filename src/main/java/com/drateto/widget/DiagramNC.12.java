package com.drateto.widget;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;
import com.drateto.widget.utility.GraphUtility;

import java.math.BigDecimal;

/**
 * Chart view for NCData with a movable query price line and an optional info box for the selected
 * sample.
 */
public class DiagramNC extends View 
{	
	public static boolean DEBUG;
	
	/**
	 * Four corners of an axis-aligned rectangle, in view pixels.
	 */
	class Vertex
	{
		public float bottomLeftX;
		public float bottomLeftY;
		public float bottomRightX;
		public float bottomRightY;
		public float topLeftX;
		public float topLeftY;
		public float topRightX;
		public float topRightY;
	}
	
	/**
	 * With VOLUME_OUT, the query line is also drawn through the separate volume area.
	 */
	public enum VolumeType{
		VOLUME_IN
		,VOLUME_OUT
	}
	
	public interface IPriceLine
	{
		/**
		 * 分時圖查價線
		 */
		public void showpriceline(boolean ifFraction);
		
		/**
		 * 查價線資料
		 * @param position 查價線位置
		 */
		public void drawpricelineData(int position, int avgPos, NCData ncData, NCData ncData2, boolean noData);
		
	}
	
	private Vertex vertexPrice;
	private Vertex vertexVolume;
	
	private NCData ncData;
	private NCData ncData2;
	
	private Paint paint;
	private Paint textPaint;
	private Paint textTitlePaint;
	private Vertex priceLineBox;
	
	private boolean isFraction;
	private FractionRect fractionRect;
	
	private Rect bounds;
	private int height;
	private int width;
	
	private float fakeTop;
	private float fakeBottom;
	private float padding;
	
	private float textSize;
	private float textThickness;
	
	private IPriceLine IPriceLine;
	private STKItem stk;
	
	private VolumeType volumeType;
	
	private boolean isShowPrice;
	private boolean isShowRange;
	
	private boolean misDrawClassical;
	private boolean isShowOld;
	
	private int QueryLineColor;           	//查價線顏色
	private int QueryLineWidth;             //查價線粗細
	private int QueryFrameBackgroundColor;  //查價框底色
	private int QueryLineFontColor;			//查價字型顏色	
	private int AvgPriceLineColor;       	//均線顏色
	private boolean showAvgp;            	//判斷是否要顯示均線
	
    private BigDecimal centerPrice ;
	private BigDecimal maxSpreadShow;
	private BigDecimal minSpreadShow;	
    
	private int distance;
	private int distancePrice;
	private float mQueryPriceLinePosition;
	private int mQueryPriceLineIndex;
	private float mQueryPriceLineIndexY;
	private int mQueryPriceLineIndex2;
	private float mQueryAvgPriceLineIndexY;
	
	private String queryPriceLineTime;
	private String queryPriceLinePrice;
	private String queryPriceLineVolume;
	
	private int priceWidth;
	private int priceHeight;
	
	private boolean isOddView;
	private boolean isShowOddViewMainDeal;
		
	private boolean isShowSpread;
	
	
	
	/**
	 * Draws the query price line at the selected sample. It covers the vertical cursor, the
	 * horizontal close and average lines, the spread marker, the axis labels, and, in classic
	 * mode, a floating info box. When dataLose is set, values are shown as "--" instead of being
	 * read from the lists.
	 */
	private void drawQueryPriceLine(Canvas canvas, boolean dataLose)
	{	
		if(DEBUG)
			Log.i("DiagramNC", "--------------------" + "StartDrawQueryPriceLine" + "--------------------");
		
		double spread = 0.0;
		
		// paint is shared across draws, so it is reset to drop style and colour left over from
		// earlier calls.
		paint.reset();
		
        // A negative QueryLineWidth means "not configured" and falls back to textThickness.
        if(QueryLineWidth>=0)paint.setStrokeWidth(QueryLineWidth);
		else paint.setStrokeWidth(textThickness);
		
		paint.setColor(QueryLineColor);
        paint.setStyle(Paint.Style.FILL);
		
        // The default marker position is the vertical middle of the price area, which is where a
        // zero spread sits.
        float spreadY = vertexPrice.topLeftY + (vertexPrice.bottomLeftY - vertexPrice.topLeftY)/2.0f;
        
        // -1 is the sentinel for "no spread marker", and later draws test spreadY > -1. No spread
        // is read in fraction or range mode, when spread display is off, or when no sample is
        // selected.
        if(isFraction || isShowRange || isShowSpread == false || mQueryPriceLineIndex < 0)        
        	spreadY = -1;        
		else {
			// The index is only known to be non-negative here, so it must also lie inside
			// ncData.spread.
			spread = ncData.spread.get(mQueryPriceLineIndex).doubleValue();
			
			if (spread > 0.0000) {
				// A positive spread lifts the marker from the mid-line towards the top edge,
				// scaled by maxSpreadShow. Example: top 0, bottom 200 gives mid 100. A spread of 2
				// with max 4 gives 100 - 0.5 * 100 = 50.
				spreadY = spreadY - ((float)spread / maxSpreadShow.floatValue()) * (spreadY - vertexPrice.topLeftY);
			}
			else if (spread < 0.0000) {			
				// A negative spread lowers the marker towards the bottom edge. Because the spread
				// is divided by minSpreadShow, the ratio is positive only while minSpreadShow is
				// negative too. Example: spread -1, min -4 gives 100 + 0.25 * 100 = 125. A zero
				// spread leaves the marker on the mid-line.
				spreadY = spreadY + ((float)spread / minSpreadShow.floatValue()) * (vertexPrice.bottomLeftY - spreadY);
			}
		}
		canvas.drawLine(mQueryPriceLinePosition, fakeTop, mQueryPriceLinePosition, fakeBottom, paint);

		if (volumeType == VolumeType.VOLUME_OUT)
			canvas.drawLine(mQueryPriceLinePosition, vertexVolume.topLeftY, mQueryPriceLinePosition, vertexVolume.bottomLeftY, paint);
		
		// The listener is called before the bounds check below, so it also receives -1 or
		// out-of-range indexes together with the dataLose flag. IPriceLine must be set before the
		// first draw.
		IPriceLine.drawpricelineData(mQueryPriceLineIndex,mQueryPriceLineIndex2,ncData,ncData2,dataLose);
		
		// Everything below reads closeText, avgpText, close, spread and volumeText at this index.
		// Those lists are expected to be at least as long as idx.
		if(mQueryPriceLineIndex < ncData.idx.size() && mQueryPriceLineIndex >= 0)
		{
			if(DEBUG)
				Log.i("DiagramNC", "QueryPriceLineIndex:" + mQueryPriceLineIndex);
			
			// A negative Y means the selected price is not placed on screen, so no horizontal line
			// or axis label is drawn.
			if(mQueryPriceLineIndexY>=0 )
			{
                // Fill in textPaint as new Style before use it to fill in the text
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(textSize);
                textPaint.setColor(QueryLineFontColor);
                
                canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, vertexPrice.bottomRightX, mQueryPriceLineIndexY, paint);
                
                if(showAvgp)
                {
                	// The average line is skipped when it falls exactly on the close line, so it
                	// doesn't paint over it.
                	if(mQueryPriceLineIndexY != mQueryAvgPriceLineIndexY)
                	{
	                	paint.setColor(AvgPriceLineColor);
	            		canvas.drawLine(vertexPrice.bottomLeftX, mQueryAvgPriceLineIndexY, vertexPrice.bottomRightX, mQueryAvgPriceLineIndexY, paint);
                	}
                }
                
                // In fraction mode the close line is overdrawn in the frame background colour.
                // That colour also stays on paint for the label boxes drawn next.
                if (isFraction) {
                	paint.setColor(QueryFrameBackgroundColor);
                	canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, vertexPrice.bottomRightX, mQueryPriceLineIndexY, paint);			
				}
                else if(isShowRange == false && isShowSpread)
                {
                	if (isShowOddViewMainDeal)
                	{
                		if(spreadY>-1) canvas.drawLine(vertexPrice.bottomLeftX, spreadY, vertexPrice.topRightX, spreadY, paint);                		
                	}
                	else
                	{
                		// The close line only runs from the left edge to the cursor. The spread
                		// line then continues from the cursor to the right edge at the spread
                		// height.
                		canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, mQueryPriceLinePosition, mQueryPriceLineIndexY, paint);
                		if(spreadY>-1) canvas.drawLine(mQueryPriceLinePosition, spreadY, vertexPrice.topRightX, spreadY, paint);
                	}
                	
                }
                else
                {
                	canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, vertexPrice.bottomRightX, mQueryPriceLineIndexY, paint);
    			}
                
                if(isShowPrice())
                {
                	String tmpClose="";
                	String AvgPrice="";                	
                	
                	// When data is lost, the average text stays empty and only the close label
                	// shows "--".
                	if(dataLose) tmpClose="--";
                	else{
                		tmpClose=ncData.closeText.get(mQueryPriceLineIndex);
                		
                		if(showAvgp)
                		{
                			AvgPrice=ncData.avgpText.get(mQueryPriceLineIndex);
                		}
                	}
                	
                	
                	if(isFraction)
                	{
                		if(showAvgp)
                		{
                			Paint avgpPainting=new Paint();
                			if(QueryLineWidth>=0) avgpPainting.setStrokeWidth(QueryLineWidth);                    
                            else avgpPainting.setStrokeWidth(textThickness);
                            avgpPainting.setStyle(Paint.Style.FILL);                            
                			avgpPainting.setColor(AvgPriceLineColor);
                			
                			float y;
                			float y2;
                			
                			// The average label sits above the close label and less than one label
                			// height away. The texts and the two paints swap so that each box
                			// keeps the colour of its own line, and the boxes stack without
                			// overlapping.
                			if(mQueryAvgPriceLineIndexY < mQueryPriceLineIndexY && ((mQueryAvgPriceLineIndexY+priceHeight)>mQueryPriceLineIndexY))
                			{
                				paint.setColor(AvgPriceLineColor);
                				avgpPainting.setColor(QueryLineColor);
                				// The upper box is sized from the value that ends up in it after
                				// the swap.
                				DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,AvgPrice), stk, textSize, textPaint,fractionRect,null);
                				y = mQueryAvgPriceLineIndexY;
                				y2 = mQueryAvgPriceLineIndexY + fractionRect.height ; 
                				// the average price is shown first, the close price second
                				String tmp = tmpClose;
                				tmpClose = AvgPrice;
                				AvgPrice = tmp;
                			}
                			else if(mQueryPriceLineIndexY < mQueryAvgPriceLineIndexY && ((mQueryPriceLineIndexY+priceHeight)>mQueryAvgPriceLineIndexY))
                			{
                				DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,tmpClose), stk, textSize, textPaint,fractionRect,null);                				
                				y = mQueryPriceLineIndexY;
                				y2 = mQueryPriceLineIndexY + fractionRect.height ;                				
                			}
                			else
                			{
                				DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,tmpClose), stk, textSize, textPaint,fractionRect,null);                				
                				y = mQueryPriceLineIndexY;
                				// With no overlap, each label stays at its own line.
                				y2 = mQueryAvgPriceLineIndexY ;                				
                			}
                			
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, y - padding , vertexPrice.topLeftX - distancePrice + padding, y + fractionRect.height, paint);
                            
                			DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk,tmpClose), stk,vertexPrice.topLeftX - distancePrice - priceWidth,mQueryPriceLineIndexY, priceWidth,priceHeight , textSize, textPaint,5);
                            
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, y2 , vertexPrice.topLeftX - distancePrice + padding, y2 + fractionRect.height, paint);
                            
                			DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk,AvgPrice), stk, vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY + priceHeight, priceWidth, priceHeight,textSize, textPaint,5);
                		}
                		else
                		{
                			DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,tmpClose), stk, textSize, textPaint,fractionRect,null);
                            
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, mQueryPriceLineIndexY - padding , vertexPrice.topLeftX - distancePrice + padding, mQueryPriceLineIndexY + fractionRect.height, paint);
                			
                			DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk,tmpClose), stk,vertexPrice.topLeftX - distancePrice-priceWidth,mQueryPriceLineIndexY, priceWidth,priceHeight , textSize, textPaint,5);
                		}
                	}
                	else
                	{          		                    
                        if(showAvgp)
                        {
                        	Paint avgpPainting=new Paint();
                			if(QueryLineWidth>=0) avgpPainting.setStrokeWidth(QueryLineWidth);                    
                            else avgpPainting.setStrokeWidth(textThickness);
                            avgpPainting.setStyle(Paint.Style.FILL);
                			
                			avgpPainting.setColor(AvgPriceLineColor);
                			
                			float y=mQueryAvgPriceLineIndexY;
                			float y2;
                			
                			if(mQueryAvgPriceLineIndexY < mQueryPriceLineIndexY && ((mQueryAvgPriceLineIndexY+priceHeight)>mQueryPriceLineIndexY) )
                			{
                				paint.setColor(AvgPriceLineColor);
                				avgpPainting.setColor(QueryLineColor);
                				y2 = y + priceHeight;
                				// the average price is shown first, the close price second
                				String tmp = tmpClose;
                				tmpClose = AvgPrice;
                				AvgPrice = tmp;
                			}
                			else
                			{
                				y = mQueryPriceLineIndexY;
                				// The same overlap test for the plain-text layout. When the close
                				// label is above and overlapping, the average box starts one
                				// priceHeight lower.
                				if(y <= mQueryAvgPriceLineIndexY && ((y+priceHeight)>mQueryAvgPriceLineIndexY))
                					y2 = y + priceHeight;
                				else
                					y2 = mQueryAvgPriceLineIndexY;
                			}
                                                    
                			// The extra 2 px below priceHeight keeps descenders inside the filled
                			// box.
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, y - padding , vertexPrice.topLeftX - distancePrice + padding, y + priceHeight + 2, paint);
                                                        
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, y, vertexPrice.topLeftX - distancePrice, y + priceHeight, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,tmpClose), 5);                                                          
                            
                            canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, y2 , vertexPrice.topLeftX - distancePrice + padding, y2 + priceHeight + 2 , avgpPainting);                      
                            
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, y2, vertexPrice.topLeftX - distancePrice, y2 + priceHeight, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,AvgPrice), 5);                                       
                        }
                        else if(isShowRange || isShowSpread == false)
                            {                         	
                            // Without average or spread, the close label is centred vertically on
                            // the line (±priceHeight / 2).
                            canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - padding - (float)priceHeight /2 , vertexPrice.topLeftX - distancePrice + padding, mQueryPriceLineIndexY + (float)priceHeight /2 + 2, paint);                    
                        
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - (float)priceHeight /2, vertexPrice.topLeftX - distancePrice, mQueryPriceLineIndexY + (float)priceHeight /2, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,tmpClose), 5);
                        }            
                        else
                    	{
                        	if (isShowOddViewMainDeal == false)
                        	{
                        		canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - padding - (float)priceHeight /2 , vertexPrice.topLeftX - distancePrice + padding, mQueryPriceLineIndexY + padding + (float)priceHeight /2, paint);                    
                                
                                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - (float)priceHeight /2, vertexPrice.topLeftX - distancePrice, mQueryPriceLineIndexY + (float)priceHeight /2, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,tmpClose), 5);
                        	}

                    		String tmpSpread = ncData.spreadText.get(mQueryPriceLineIndex);

            				// The spread label sits to the right of the price area and centred on
            				// the spread marker. It is drawn even when the main-deal view hides
            				// the close label.
            				canvas.drawRect(vertexPrice.topRightX + distance , spreadY - padding - (float)priceHeight /2 , vertexPrice.topRightX + priceWidth + distancePrice, spreadY + (float)priceHeight /2 + padding, paint);                    
                            
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, spreadY - (float)priceHeight /2, vertexPrice.topRightX + priceWidth + distancePrice, spreadY + (float)priceHeight /2, canvas, textSize, textPaint, tmpSpread, 5);
                    	}
                	}                           	
                }
                
            }
            //Draw Classical
            if(CommonInfo.showMode == 0 
            		&& misDrawClassical && isShowOld)
            {
                float x, y;
                int period;
                float preClose;
                // The -1 sentinels mark missing data. Later checks on dataLose and period >= 0
                // keep them from being used as real values.
                if(dataLose)
                {
                	preClose = -1f;
                	period = -1;
                }
                else
                {	                	                
	                period = ncData.idx.get(mQueryPriceLineIndex).intValue();
	                preClose = ncData.close.get(mQueryPriceLineIndex).floatValue();                
                }
                // This is the centre of the price area. The box is moved into one half of it
                // further down.
                x = ((vertexPrice.topRightX + vertexPrice.bottomLeftX) / 2); 
                y = ((vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2);
                
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(0xffffffff);
                textPaint.setTextSize(textSize);
                textTitlePaint.setTextAlign(Paint.Align.CENTER);
                textTitlePaint.setColor(0xffffffff);
                textTitlePaint.setTextSize(textSize);
                paint.setColor(Color.argb(255, 0, 0, 0));
                int startTime[] = new int[2];
                startTime[0] = Integer.parseInt(ncData.range.get(0).substring(0, 2));
                startTime[1] = Integer.parseInt(ncData.range.get(0).substring(2, 4));
                
                // Turns the sample offset in minutes into a clock time from the session start in
                // range.get(0), which is read as "HHMM". Example: "0945" plus period 30 gives
                // 09:75. The carry below then makes it 10:15.
                startTime[0] += (period / 60);
                startTime[1] += (period % 60);
                // One carry is enough, since both added minute values are below 60 and their sum
                // stays below 120.
                if(startTime[1] >= 60)
                {
                    startTime[0]++;
                    startTime[1] -= 60;
                }
                // Only a single wrap past midnight is handled. Example: 23:50 plus 20 minutes
                // gives 00:10.
                if(startTime[0] >= 24)
                    startTime[0] -= 24;
                
                // The height and width of one character set the gap unit (space) and the offset
                // used to centre the close text.
                textPaint.getTextBounds("時", 0, 1, bounds);
                // bounds.height() / 2 is integer division done before the float assignment, so odd
                // heights lose half a pixel. Example: a glyph 15 px high gives space = 7. Every
                // row gap and marker radius in the info box is a multiple of this value.
                float space = bounds.height()/2;
                float charWidth = bounds.width();
                
                // The label column is as wide as the longest label for the current view.
                if(isOddView)
                	textPaint.getTextBounds("零(量) : ", 0, 7, bounds);
                else
                	textPaint.getTextBounds("時 : ", 0, 4, bounds);                
                float wtime = bounds.width();
                
                if(dataLose)
                {
                	queryPriceLineTime = "--:--";
	                // Measures "00:00" rather than the dashes, so the box keeps the same width
	                // whether data is present or missing.
	                textPaint.getTextBounds("00:00", 0, 5, bounds);
	            }
	            else
	            {
	            	// With dataLose, period is -1 and -1 % 60 is -1 in Java, so the computed time
	            	// is never formatted. "--:--" is used instead.
	            	queryPriceLineTime = String.format("%02d:%02d", startTime[0],startTime[1]);
	            	textPaint.getTextBounds(queryPriceLineTime, 0, queryPriceLineTime.length(), bounds);
	            }
                // finalWidth grows to the widest of the time, price, difference and volume texts.
                // finalHeight is the height of the time text.
                int finalWidth = bounds.width();
                int finalHeight = bounds.height();
                String tmppClose="";
                
                if (dataLose) 
                	tmppClose="--";
                else
                	tmppClose=ncData.closeText.get(mQueryPriceLineIndex);
                
                if(isFraction)
                {
                	// Fraction mode keeps the raw close text, without passing it through
                	// formatPrice.
                	queryPriceLinePrice=tmppClose;
                }
                else
                {
                	queryPriceLinePrice = FinanceFormat.formatPrice(getContext(), stk,tmppClose);
                }

                float closeHeight;
                if(isFraction)
                {
	                DrawTextUtility.calculateFractionSize(queryPriceLinePrice, stk, textSize, textPaint, fractionRect, null);
	                if(fractionRect.width > finalWidth)
		                finalWidth = fractionRect.width;                
	                
	                if(fractionRect.height > finalHeight)
	                	closeHeight=fractionRect.height;
	                else 
	                	closeHeight=finalHeight;
                }
                else
                {
	                textPaint.getTextBounds(queryPriceLinePrice, 0, queryPriceLinePrice.length(), bounds);
	                if(bounds.width() > finalWidth)
		                finalWidth = bounds.width();
	                
	                // closeHeight is only used by the fraction layout.
	                closeHeight = 0;
                }

                String price, tmpPrice = "";
                int fallingTriangle = 0; // 0: Equal, 1: Rising, 2: Falling
                int color = 0xffffffff;
                float diffHeight = 0;
                if(isShowPrice())
                {
                	// "0" rather than "--" keeps the BigDecimal constructor below from getting
                	// non-numeric text when data is lost.
                	String tmpClose="0";   
                	
                	if(!dataLose)
                		tmpClose=ncData.closeText.get(mQueryPriceLineIndex);
                
                    price = tmpClose;
                    // closeText must hold plain numeric text here. Anything BigDecimal cannot
                    // parse throws NumberFormatException. centerPrice must be set.
                    BigDecimal tmpBigDecimal =  new BigDecimal(price);
                    
                    // The difference is shown as an absolute distance from centerPrice, and its
                    // sign is carried by colour and marker instead. Example: close 101.5 against
                    // 100 gives "1.5" in red with a rising triangle. Below 100 it is green and
                    // falling. An equal price shows "--" in yellow.
                    if (tmpBigDecimal.compareTo(centerPrice) > 0) {
                    	price = FinanceFormat.formatPrice(getContext(), stk,tmpBigDecimal.subtract(centerPrice).toPlainString());
                        fallingTriangle = 1;
                        color = 0xffff0000;
					}
					else if (tmpBigDecimal.compareTo(centerPrice) < 0) {
						price = FinanceFormat.formatPrice(getContext(), stk,centerPrice.subtract(tmpBigDecimal).toPlainString());
                        fallingTriangle = 2;
                        color = 0xff00ff00;
					}
					else {
						price = "--";
                        fallingTriangle = 0;
                        color = 0xffffff00;
					}
                    
                    tmpPrice = price;
                    
                    if(isFraction)
                    {
	                    DrawTextUtility.calculateFractionSize(price, stk, textSize, textPaint, fractionRect, null);
		                if(fractionRect.width > finalWidth)
			                finalWidth = fractionRect.width;                
		                
		                if(fractionRect.height > finalHeight)
		                	diffHeight=fractionRect.height;
		                else 
		                	diffHeight=finalHeight;			                
                    }
                    else
                    {
	                    textPaint.getTextBounds(price, 0, price.length(), bounds);
		                if(bounds.width() > finalWidth)
			                finalWidth = bounds.width();
	                }
	            }
                String volume;
                float contentHeight;
                if(ncData.isNeedDrawVolume && true == isShowPrice())
                {
                	if(dataLose) queryPriceLineVolume = "--";
                	else
                	{
	                	// A volume of "0" is shown as "--", not as a formatted zero.
	                	if (ncData.volumeText.get(mQueryPriceLineIndex).equals("0")) volume = "--";
	                	else volume = FinanceFormat.formatVolume(getContext(), stk.marketType, ncData.volumeText.get(mQueryPriceLineIndex));
	                	queryPriceLineVolume = volume;
                	}
					
                    textPaint.getTextBounds(queryPriceLineVolume, 0, queryPriceLineVolume.length(), bounds);
	                if(bounds.width() > finalWidth)
		                finalWidth = bounds.width();
	                
	                // The box height is counted in rows. Without fractions there are four text
	                // rows (time, price, difference, volume) and five gaps. In fraction mode the
	                // price and difference rows use their measured fraction heights. Example:
	                // finalHeight 20, space 10 gives 80 + 50 = 130.
	                if(isFraction)
		                contentHeight = finalHeight * 2 + closeHeight + diffHeight + space * 5;	                
		            else
		                contentHeight = finalHeight * 4 + space * 5;
                }
                else if(isFraction)
	                contentHeight = finalHeight + closeHeight + diffHeight + space * 4;
	            else
	                contentHeight = finalHeight * 3 + space * 4;            
                // finalHeight * 7 / 4 is integer arithmetic, because finalHeight is an int. It
                // truncates before being added to the float contentHeight. Example: finalHeight 21
                // gives 147 / 4 = 36, not 36.75. The same truncation applies wherever finalHeight
                // * 7 / 4 appears below.
                float realHeight = contentHeight + finalHeight * 7 / 4;
                float top = y - realHeight / 2;
                // The info box goes in the half of the price area away from the cursor, so it
                // doesn't hide the line. Example: left 0, right 400 gives centre 200. A cursor at
                // 100 moves the box centre to 300.
                if(mQueryPriceLinePosition < x)
                {
                    x = (x + vertexPrice.topRightX) / 2;
                	
                }
                else
                {
                    x = (vertexPrice.topLeftX + x) / 2;
                }
                float boxHalfWidth = (finalWidth + wtime) / 2;
                float boxLeft = x - boxHalfWidth - wtime / 4;
                float boxRight = x + boxHalfWidth + wtime / 4;
                // realHeight adds room for the close row under the content, so bottom - top always
                // equals realHeight.
                float bottom = realHeight + top;
                // The outer corners are kept in a field, so the box position outlives this draw
                // call.
                priceLineBox.topLeftX = boxLeft;
                priceLineBox.topLeftY = top;
                priceLineBox.topRightX = boxRight;
                priceLineBox.topRightY = top;
                priceLineBox.bottomLeftX = boxLeft;
                priceLineBox.bottomRightX = boxRight;
                priceLineBox.bottomLeftY = bottom;
                priceLineBox.bottomRightY = bottom;
                // The drawn frame is narrower than priceLineBox: it uses 2 * space of margin
                // instead of wtime / 2.
                float frameHalfWidth = (finalWidth + wtime + space * 2) / 2;
                float frameLeft = x - frameHalfWidth;
                float frameRight = x + frameHalfWidth;
                // The frame is filled first and outlined afterwards, so the fill cannot cover the
                // border. paint stays in STROKE style until the marker drawing switches it again.
                canvas.drawRect(frameLeft, top, frameRight, bottom, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xffffffff);
                canvas.drawRect(frameLeft, top, frameRight, bottom, paint);                

                // x position of the close button text
                float closeX = x - (finalWidth + wtime * 3 / 2) / 5;

                // The odd-lot view draws labels centred at titleX with textTitlePaint. Values are
                // left-aligned at valueX.
                if(isOddView)
                {                	
                    textPaint.setTextSize(textSize);
                    float textX = frameLeft + space;
                    float titleX = textX + wtime / 2;
                    float valueX = textX + wtime;
                    float timeY = top + space + finalHeight;
                    canvas.drawText("時: ", titleX, timeY, textTitlePaint);
                    textPaint.setColor(0xfff18427);
                    canvas.drawText(queryPriceLineTime, valueX, timeY, textPaint);  
                    
                    textPaint.setTextSize(textSize);
                    textPaint.setColor(0xffffffff);
                    
                	// The isShowOddViewMainDeal and isShowSpread flags pick one of four row
                	// layouts. Each layout ends with a divider and the close text.
                	if (!isShowOddViewMainDeal && !isShowSpread)
                	{
                		float priceRowTop = finalHeight * 2 + top;
                		float priceY = priceRowTop + space * 2;
                        canvas.drawText("價: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);                                                  
	                    textPaint.setTextSize(textSize);
	                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
	                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	                    if(dataLose)
	                    {
	                    	paint.setColor(0xffffff00);
	                    	canvas.drawCircle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, paint);
	                    	textPaint.setColor(0xffffffff);
	                        textPaint.setTextAlign(Paint.Align.LEFT);
	                        canvas.drawText("--", valueX, finalHeight * 3 + top + space * 3, textPaint);
	                    	
	                    }
	                    else
	                    {
	                    	paint.setColor(color);
		                    if(fallingTriangle == 1)
		                        GraphUtility.drawTriangle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, 1, paint, canvas);
		                    else if(fallingTriangle == 2)
		                        GraphUtility.drawTriangle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, 2, paint, canvas);
		                    else 
		                        canvas.drawCircle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, paint);
		                    textPaint.setColor(color);
		                    textPaint.setTextAlign(Paint.Align.LEFT);
		                    canvas.drawText(tmpPrice, valueX, finalHeight * 3 + top + space * 3, textPaint);        		
	                    }
	                    textPaint.setTextAlign(Paint.Align.LEFT); 	
	                    
	                    textPaint.setTextSize(textSize);
	                	textPaint.setColor(0xffffffff);
	                	//量(股)
	                	float y0 = top + finalHeight * 4;
	                    canvas.drawText("量(股): ", titleX, space * 4 + y0, textTitlePaint);
	                    textPaint.setColor(0xffffff00);
	                    canvas.drawText(queryPriceLineVolume, valueX, space * 4 + y0, textPaint);
	                	textPaint.setColor(0xff636363);
	                	float y1 = y0 + space * 5;
	                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

	                    // The close text is drawn 2 units smaller than the value rows.
	                    textPaint.setTextSize(textSize - 2);
	                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
	            	
                	}
                	else if (isShowOddViewMainDeal && !isShowSpread)
                	{
                		//零
                		float priceY = finalHeight * 2 + top + space * 2;
                        canvas.drawText("零: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);
	                                      
	                    textPaint.setTextAlign(Paint.Align.LEFT);
	                    textPaint.setTextSize(textSize);
	                	textPaint.setColor(0xffffffff);
	                	//零(量)
	                	float volumeY = finalHeight * 3 + top + space * 3;
	                    canvas.drawText("零(量): ", titleX, volumeY, textTitlePaint);
	                    textPaint.setColor(0xffffff00);
	                    canvas.drawText(queryPriceLineVolume, valueX, volumeY, textPaint);
	                                        
	                    //整
	                    float y0 = top + finalHeight * 4;
	                    float dealY = space * 4 + y0;
                        canvas.drawText("整: ", titleX, dealY, textTitlePaint);
                        // -1 means no ncData2 sample has the same time as the selected one, and
                        // the value is then drawn as "--".
                        int foundIndex = -1;
                        if(dataLose)
                        {
                        	textPaint.setColor(0xffffffff);
                        }
                        else
                        {
	                        // The early break on the first later time assumes ncData2.idx is in
	                        // ascending order. A period of -1 (data lost) skips the search
	                        // entirely.
	                        for(int i = 0; (i < ncData2.idx.size()) && (period >= 0); i++)                        
	                        {
	                            int timeNode = ncData2.idx.get(i).intValue();
	                            
	                            // A later time means the selected time has no counterpart, so the
	                            // value is drawn in white as "--".
	                            if (timeNode > period)
	                            {
	                            	textPaint.setColor(0xffffffff);
	                            	break;
	                            }
	                            else if (timeNode == period) 
	                            {
	                                foundIndex = i;
	                                break;
	                            }
	                        }
	                        	
	
	                        if (foundIndex >= 0) {
	                        	float cClose = ncData2.close.get(foundIndex).floatValue();
							    if (cClose > centerPrice.floatValue())
	                                textPaint.setColor(0xffff0000);
	                            else if (cClose < centerPrice.floatValue())
	                                textPaint.setColor(0xff00ff00);
	                            else
	                                textPaint.setColor(0xffffff00);
							}
                        }
                        
                        textPaint.setTextSize(textSize);
                        if(mQueryPriceLineIndex!=-1 && mQueryPriceLineIndex<ncData2.closeText.size() && dataLose==false && foundIndex >= 0)
	                    	canvas.drawText(ncData2.closeText.get(foundIndex), valueX, dealY, textPaint);
                        else
    		                canvas.drawText("--", valueX, dealY, textPaint);                        
                        
	                    
	                	textPaint.setColor(0xff636363);
	                	float y1 = y0 + space * 5;
	                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

	                    textPaint.setTextSize(textSize - 2);
	                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
                	
                	}
                	else if(isShowOddViewMainDeal == false && isShowSpread)
                	{
                		//零
                		float priceY = finalHeight * 2 + top + space * 2;
                        canvas.drawText("零: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);
	                                        
	                    //價差
	                    float spreadTextY = finalHeight * 3 + top + space * 3;
                        canvas.drawText("價差: ", titleX, spreadTextY, textTitlePaint);

                        // A missing spread list only changes the colour to white.
                        if (dataLose || ncData == null || ncData.spread == null) {
							textPaint.setColor(0xffffffff);
						}
                        else {
                        	spread = ncData.spread.get(mQueryPriceLineIndex).doubleValue();
                        	
                        	if (spread > 0.0000) {
								textPaint.setColor(0xffff0000);	
							}
							else if (spread < 0.0000) {
								textPaint.setColor(0xff00ff00);
							}
                        	else {
                        		textPaint.setColor(0xffffff00);	
							}
						}
                        textPaint.setTextSize(textSize);
                        if(mQueryPriceLineIndex<ncData.closeText.size() && dataLose==false && ncData != null||ncData.spreadText!=null && mQueryPriceLineIndex >= 0)
	                    	canvas.drawText(ncData.spreadText.get(mQueryPriceLineIndex), valueX, spreadTextY, textPaint);
                        else
    		                canvas.drawText("--", valueX, spreadTextY, textPaint);                        
	                    
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        // Without a volume row, the divider and close text move up to follow the
                        // shorter box.
                        if(ncData.isNeedDrawVolume && true == isShowPrice()) {
		                	textPaint.setColor(0xff636363);
		                	float y0 = top + finalHeight * 4;
		                	float y1 = y0 + space * 5;
		                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

		                    textPaint.setTextSize(textSize - 2);
		                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
		                    
		                }
		                else {
		                	textPaint.setColor(0xff636363);
		                	float y0 = top + finalHeight * 4;
		                	float y1 = y0 + space * 2;
		                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

		                    textPaint.setTextSize(textSize - 2);
		                    canvas.drawText("關閉", closeX, y0 + finalHeight + space * 5 / 2, textPaint);
		                }
                	}
                	else
                	{
                		//零
                		float priceY = finalHeight * 2 + top + space * 2;
                        canvas.drawText("零: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);
	                                        
	                    //整
	                    float dealY = finalHeight * 3 + top + space * 3;
                        canvas.drawText("整: ", titleX, dealY, textTitlePaint);
                        int foundIndex = -1;
                        if(dataLose)
                        {
                        	textPaint.setColor(0xffffffff);
                        }
                        else
                        {
	                        for(int i = 0; (i < ncData2.idx.size()) && (period >= 0); i++)                        
	                        {
	                            int timeNode = ncData2.idx.get(i).intValue();
	                            
	                            if (timeNode > period)
	                            {
	                            	textPaint.setColor(0xffffffff);
	                            	break;
	                            }
	                            else if (timeNode == period) 
	                            {
	                                foundIndex = i;
	                                break;
	                            }
	                        }
	                        	
	
	                        if (foundIndex >= 0) {
	                        	float cClose = ncData2.close.get(foundIndex).floatValue();
							    if (cClose > centerPrice.floatValue())
	                                textPaint.setColor(0xffff0000);
	                            else if (cClose < centerPrice.floatValue())
	                                textPaint.setColor(0xff00ff00);
	                            else
	                                textPaint.setColor(0xffffff00);
							}
                        }
                        
                        textPaint.setTextSize(textSize);
                        if(mQueryPriceLineIndex!=-1 && mQueryPriceLineIndex<ncData2.closeText.size() && dataLose==false && foundIndex >= 0)
	                    	canvas.drawText(ncData2.closeText.get(foundIndex), valueX, dealY, textPaint);
                        else
    		                canvas.drawText("--", valueX, dealY, textPaint);                        
	                    
	                    //價差
	                    float y0 = top + finalHeight * 4;
	                    float spreadTextY = space * 4 + y0;
                        canvas.drawText("價差: ", titleX, spreadTextY, textTitlePaint);
                        if(dataLose)                       
	                    	textPaint.setColor(0xffffffff);
	                    else
	                    {                    	
	                    	spread = ncData.spread.get(mQueryPriceLineIndex).doubleValue();
	                    	
	                    	if (spread > 0.0000)
								textPaint.setColor(0xffff0000);
							else if (spread < 0.0000)
								textPaint.setColor(0xff00ff00);
							else
								textPaint.setColor(0xffffff00);
	                	}
                        
                        textPaint.setTextSize(textSize);
                        if((mQueryPriceLineIndex<ncData.spread.size() && dataLose==false && ncData != null) || (ncData.spreadText!=null && mQueryPriceLineIndex >= 0))
	                    	canvas.drawText(ncData.spreadText.get(mQueryPriceLineIndex), valueX, spreadTextY, textPaint);
                        else
    		                canvas.drawText("--", valueX, spreadTextY, textPaint);                        
	                    
                        
	                	textPaint.setColor(0xff636363);
	                	float y1 = y0 + space * 5;
	                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

	                    textPaint.setTextSize(textSize - 2);
	                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
                	
                	}
                }
                else
                {
                	// The standard view draws both labels and values with the left-aligned
                	// textPaint.
                	textPaint.setTextSize(textSize);	
                	float textX = frameLeft + space;
                	float valueX = textX + wtime;
                	float timeY = top + space + finalHeight;
                    canvas.drawText("時: ", textX, timeY, textPaint);
                    textPaint.setColor(0xfff18427);
                    canvas.drawText(queryPriceLineTime, valueX, timeY, textPaint);                    
                    textPaint.setTextSize(textSize);
                    textPaint.setColor(0xffffffff);
                    if (isFraction) {
                    	// In fraction mode each row below the time starts after the measured
                    	// height of the row before it.
                    	canvas.drawText("價: ", textX, top + finalHeight + closeHeight + space * 2, textPaint);
					}
                    else {
                    	canvas.drawText("價: ", textX, finalHeight * 2 + top + space * 2, textPaint);
					}
                    if(dataLose)
                    	textPaint.setColor(0xffffffff);
                    else if (preClose > centerPrice.floatValue())
                        textPaint.setColor(0xffff0000);
                    else if (preClose < centerPrice.floatValue())
                        textPaint.setColor(0xff00ff00);
                    else
                        textPaint.setColor(0xffffff00);
                    textPaint.setTextSize(textSize);
                    if (isFraction) 
                    	DrawTextUtility.drawFraction(canvas, queryPriceLinePrice, stk, valueX, top + finalHeight + space * 2, finalWidth, closeHeight, textSize, textPaint,3);
					else
						canvas.drawText(queryPriceLinePrice, valueX, top + finalHeight * 2 + space * 2, textPaint);
                    
                    textPaint.setTextSize(textSize);
                    if(isFraction)
                    {
                    	// The marker paint switches from the frame outline to FILL_AND_STROKE so
                    	// that the triangles and circle are solid.
                    	paint.setStyle(Paint.Style.FILL_AND_STROKE);
	                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	                    paint.setColor(color);
	                    if(fallingTriangle == 1)
	                        GraphUtility.drawTriangle(textX + space, space * 3 + (top + finalHeight + closeHeight + diffHeight / 2), space, 1, paint, canvas);
	                    else if(fallingTriangle == 2)
	                        GraphUtility.drawTriangle(textX + space, space * 3 + (top + finalHeight + closeHeight + diffHeight / 2), space, 2, paint, canvas);
	                    else 
	                        canvas.drawCircle(textX + space, top + finalHeight + closeHeight + diffHeight / 2 + space * 3, space, paint);	                    
	                    textPaint.setColor(color);
	                    textPaint.setTextAlign(Paint.Align.LEFT);
	                    DrawTextUtility.drawFraction(canvas, tmpPrice, stk, valueX, top + finalHeight + closeHeight + space * 3, finalWidth, diffHeight, textSize, textPaint,3);	                    
                    }	                
                    else
                    {
                    	paint.setStyle(Paint.Style.FILL_AND_STROKE);
	                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	                    if(dataLose)
	                    {
	                		paint.setColor(0xffffff00);
	                		canvas.drawCircle(textX + space, top + finalHeight * 2 + space * 3 + space, space, paint);
		                    textPaint.setColor(0xffffffff);
		                    textPaint.setTextAlign(Paint.Align.LEFT);
		                    canvas.drawText("--", valueX, top + finalHeight * 3 + space * 3, textPaint);
	                    }                        
	                    else
	                    {
		                    paint.setColor(color);
		                    if(fallingTriangle == 1)
		                        GraphUtility.drawTriangle(textX + space, top + finalHeight * 2 + space * 3 + space, space, 1, paint, canvas);
		                    else if(fallingTriangle == 2)
		                        GraphUtility.drawTriangle(textX + space, top + finalHeight * 2 + space * 3 + space, space, 2, paint, canvas);
		                    else 
		                        canvas.drawCircle(textX + space, top + finalHeight * 2 + space * 3 + space, space, paint);
		                    textPaint.setColor(color);
		                    textPaint.setTextAlign(Paint.Align.LEFT);
		                    canvas.drawText(tmpPrice, valueX, top + finalHeight * 3 + space * 3, textPaint);
	                    } 
                    }
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    if(ncData.isNeedDrawVolume && true == isShowPrice())
                    {
                    	textPaint.setTextSize(textSize);
                    	
                    	if (isFraction) 
                    	{		                		         					                    		
		                	textPaint.setColor(0xffffffff);	
		                	// The volume row follows the fraction-height price and difference
		                	// rows.
		                	float y1 = top + finalHeight + closeHeight + diffHeight;
		                	float y2 = y1 + finalHeight;
		                	float y0 = y2 + 4.0f * space;
		                    canvas.drawText("量: ", textX, y0, textPaint);
		                    textPaint.setColor(0xffffff00);
		                    canvas.drawText(queryPriceLineVolume, valueX, y0, textPaint);
		                	textPaint.setColor(0xff636363);		                    
		                    float y3 = y2 + 5.0f * space;
		                    canvas.drawLine(boxLeft, y3, boxRight, y3, textPaint);
		                    
		                    textPaint.setTextSize(textSize - 2);
		                    // The close text is centred on the frame, shifted left by one
		                    // character width.
		                    canvas.drawText("關閉 ", (frameRight + frameLeft)/2 - charWidth, y1 + finalHeight * 7 / 4 + space * 6, textPaint);
		                	
                    	}
                    	else
                    	{
		                	textPaint.setColor(0xffffffff);	
		                	float y1 = top + finalHeight * 4;
		                	float y0 = space * 4 + y1;
		                    canvas.drawText("量: ", textX, y0, textPaint);
		                    textPaint.setColor(0xffffff00);
		                    canvas.drawText(queryPriceLineVolume, valueX, y0, textPaint);
		                	textPaint.setColor(0xff636363);		                    
		                    float y2 = y1 + space * 5;
		                    canvas.drawLine(boxLeft, y2, boxRight, y2, textPaint);

		                    textPaint.setTextSize(textSize - 2);
		                    canvas.drawText("關閉", closeX, y1 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);                    	
                    	}
                    }
                    else 
                    {   
                    	if(isFraction)
                    	{
                    		textPaint.setColor(0xff636363);		                    
                    		// Without a volume row, the divider sits one text row below the
                    		// difference row.
                    		float y1 = top + finalHeight + closeHeight + diffHeight + finalHeight;
                    		float y2 = y1 + space * 2;
                    		canvas.drawLine(boxLeft, y2, boxRight, y2, textPaint);

                    		textPaint.setTextSize(textSize - 2);
                    		canvas.drawText("關閉 ", closeX, y1 + space * 5 / 2, textPaint);	                    	
                    	}
                    	else
                    	{
                    		textPaint.setColor(0xff636363);		                    
                    		float y1 = top + finalHeight * 4;
                    		float y2 = y1 + space * 2;
                    		canvas.drawLine(boxLeft, y2, boxRight, y2, textPaint);

                    		textPaint.setTextSize(textSize - 2);
                    		canvas.drawText("關閉", closeX, y1 + finalHeight + space * 5 / 2, textPaint);	                    	
                    	}
                    }
                }            
            }
        }
		
		if(DEBUG)
			Log.i("DiagramNC", "--------------------" + "EndDrawQueryPriceLine" + "--------------------");
	}


}
