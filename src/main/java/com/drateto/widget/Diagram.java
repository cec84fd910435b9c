/*
 * Draws an intraday chart as an Android view, with minute closes in an upper price panel and
 * minute volume bars in a lower panel, over a time axis built from one or more trading sessions.
 * setData loads the day's arrays and session ranges, and updateData folds the latest quote from
 * the STKItem into the last minute slot. Each onDraw first calls calculateDiagramValues, which
 * picks a price scale (limit prices, or a padded high/low range from calculateResizeLimit) and
 * lays out both panels, then paints labels, grid, hour ticks, series, cursor and borders. Touch
 * gestures and D-pad keys set col and touchLineArea, which onDraw reads to place the cursor and
 * the time/price/volume readout; tickPoint, built in onDraw, is what the gesture handlers search.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.DiagramData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.UICalculator;

public class Diagram extends View{
	private IRotateEventListener diagramV1EventListener;
	private Activity activity;
	private GestureDetector mGesture;
	private STKItem stk;
	private Paint paint;
	/**
	 * Per-minute closes; close, hour, minute and volum are parallel arrays where index i describes
	 * one minute slot, and count says how many slots are in use.
	 */
	private double[] close;
	/**
	 * top and down are the pixel heights of the price and volume panels; col is the selected slot;
	 * totalTickCount is the number of minutes across all sessions and is the denominator for every
	 * x position; middleY and datumY are the pixel rows of the previous close and of datumValues.
	 */
	private int count, top, down, col, totalTickCount, middleY, datumY, diagramFontSize, limitLineMode;
	/**
	 * totalVolumn is the last cumulative total read from the quote, so updateData can add only the
	 * growth since the previous update; maxVol is the tallest bar and scales the volume panel.
	 */
	private long maxVol, totalVolumn;
	private long[] volum;
	/**
	 * X_Values holds the six axis labels, indexed by the UP_PRICE..DOWN_MIDDLE_PRICE constants.
	 */
	private String[] hour, minute, X_Values = new String[6];
	/**
	 * Each area row is {startHour, startMinute, endHour, endMinute} of one session; tickPoint
	 * holds the x pixel of each slot and is rebuilt on every draw.
	 */
	private int area[][], tickPoint[];
	/**
	 * middlePrice is the previous close; priceSpan is the price range mapped onto top pixels, and
	 * datumValues is the price that maps to datumY.
	 */
	private double maxHi, minLow, priceSpan, middlePrice, datumValues;
	/**
	 * Index 0 is the price panel and index 1 the volume panel; [k][0] is the left or top edge, and
	 * [k][1] is the right or bottom edge.
	 */
	private int[][] drawX = new int[2][2], drawY= new int[2][2];	
	/**
	 * Only the first three entries are used, as the x positions of the time, price and volume
	 * readouts.
	 */
	private float[] searchLineX = new float[4];
	private boolean touchLineArea = false, landscapeMode;
	
    /**
     * Indices into X_Values.
     */
    private static int UP_PRICE = 0; 
    private static int DOWN_PRICE = 1;
    private static int Y_CLOSE = 2;
    private static int VOLUMN = 3;
    private static int UP_MIDDLE_PRICE = 4;
    private static int DOWN_MIDDLE_PRICE = 5;    	
	
	/**
	 * Scale modes set by calculateDiagramValues and calculateResizeLimit: STANDARD uses limit
	 * prices, PULL a range spanning both sides of the previous close, UP_MORE and DOWN_MORE a
	 * range on one side of it, and NO_DATA applies when there are no closes.
	 */
	private static int LINE_PULL = 1;
	private static int LINE_UP_MORE = 2;
	private static int LINE_DOWN_MORE = 3;
	private static int LINE_NO_DATA = 4;
	private static int LINE_STANDARD = 0;	
	
	/**
	 * The width of the widest axis label
	 */
	private float maxXWidth = 0f;	
	
	/**
	 * The gesture detector routes every touch passed in by onTouchEvent to CustomGesture.
	 */
	public Diagram(Activity activity, IRotateEventListener diagramV1EventListener) {
		super(activity);
		this.activity = activity;
		this.diagramV1EventListener = diagramV1EventListener;
		mGesture = new GestureDetector(activity, new CustomGesture());
	}
	
	/**
	 * Replaces the slot arrays with the ones in diagramData and takes maxHi/minLow from the
	 * quote's hi/low strings, which default to 0 when absent. It also records the cumulative
	 * volume baseline and parses the session table.
	 */
	public void setData(STKItem stk, DiagramData diagramData){
		
		this.stk = stk;
		this.count = diagramData.count;
		
		this.maxHi = 0;
        this.minLow = 0;
        if(stk != null){
            if(stk.hi != null){
                this.maxHi = Double.parseDouble(stk.hi);
            }
            
            if(stk.low != null){
                this.minLow = Double.parseDouble(stk.low);
            }
        }
        
		this.maxVol = diagramData.maxVol;
		this.hour = diagramData.hour;
		this.minute = diagramData.minute;
		this.close = diagramData.close;
		this.volum = diagramData.volume;
		
        if(stk.type.equals("ZZ"))
        {
            // The baseline comes from the same field updateData reads for this type, so the first
            // update compares like with like.
            this.totalVolumn = Long.parseLong(stk.buy);
        }
        else {
            this.totalVolumn = Long.parseLong(stk.volume);
        }
        
        // dataRange[0] is the session count; entries 1..n are eight-digit HHmmHHmm strings.
        int areaLen = Integer.parseInt(diagramData.dataRange[0]);
        area = new int[areaLen][4];
        
        // trading sessions, each given as HHmmHHmm
        for(int i = 0 ; i < areaLen; i++)
        {
            area[i][0] = Integer.parseInt( diagramData.dataRange[i + 1].substring(0, 2));   // hour start
            area[i][1] = Integer.parseInt( diagramData.dataRange[i + 1].substring(2, 4));   // minute start
            area[i][2] = Integer.parseInt( diagramData.dataRange[i + 1].substring(4, 6));   // hour end
            area[i][3] = Integer.parseInt( diagramData.dataRange[i + 1].substring(6, 8));   // minute end
        
            // Session length in minutes; "09001130" gives (11-9)*60 + (30-0) = 150, and each
            // session adds its minutes to the running total.
            totalTickCount += (area[i][2] - area[i][0]) * 60 + (area[i][3] - area[i][1]);
        }
	}

	/**
	 * Applies the current quote to the series, but only when the quote's time falls inside a
	 * session, with both ends inclusive. It writes a new slot, overwrites the last slot when the
	 * minute repeats, or starts a one-slot series when there are no slots yet. It then schedules a
	 * repaint.
	 */
	public void updateData(){
	    
        // Minute of day; 10:05 gives 605.
        int dDate = Integer.parseInt(stk.hour)*60 + Integer.parseInt(stk.minute);
        // is not trading time
        int isTradingTime = 0;
        for(int i = 0 ; i < area.length ; i++)
        {
            int start = area[i][0] * 60 + area[i][1];
            int end = area[i][2] * 60 + area[i][3];
            // time lies within this session
            if(start <= dDate && end >= dDate)
            {
                isTradingTime = 1;
                break;
            }
            
        }
        
        if(1 == isTradingTime)
        {
            // num is the index written below: the old count, which is the new last index after
            // growth, or count-1 when the minute repeats.
            int num = this.count;
            int endFlag = 0;
            if( this.count == 0)
            {
                // An empty series starts fresh with one-slot arrays; any previous arrays are
                // replaced.
                this.count = 1;
                this.hour = new String[this.count];
                this.minute = new String[this.count];
                this.close = new double[this.count];
                this.volum = new long[this.count];
            }
            else if( this.hour[this.count-1].equals(stk.hour) && this.minute[this.count-1].equals(stk.minute))
            {// the count no change when the last time same
                num = this.count - 1;
                endFlag = 1;
            }
            else
            {
                // A new minute grows all four parallel arrays by one and copies the old contents
                // so the indices stay aligned.
                this.count++;
                
                String[] hourStingNew = this.hour;
                this.hour = null;
                this.hour = new String[this.count];
                System.arraycopy(hourStingNew, 0, this.hour, 0, hourStingNew.length);
                
                String[] minuteStringNew = this.minute;
                this.minute = null;
                this.minute = new String[this.count];
                System.arraycopy(minuteStringNew, 0, this.minute, 0, minuteStringNew.length);

                double[] closeDoubleNew = this.close;
                this.close = null;
                this.close = new double[this.count];
                System.arraycopy(closeDoubleNew, 0, this.close, 0, closeDoubleNew.length);
                
                long[] volumLongNew = this.volum;
                this.volum = null;
                this.volum = new long[this.count];
                System.arraycopy(volumLongNew, 0, this.volum, 0, volumLongNew.length);
            }
            
            this.hour[num] = stk.hour;
            this.minute[num] = stk.minute;
            this.close[num] = Float.parseFloat(stk.deal);
            // Rescans every close so maxHi/minLow follow the plotted series rather than the
            // quote's hi/low values loaded by setData.
            for(int i = 0 ; i < this.count ; i++)
            {
                if(i == 0)
                {
                    this.maxHi = this.close[i];
                    this.minLow = this.close[i];
                }
                
                if(this.maxHi < this.close[i])
                {
                    this.maxHi = this.close[i];
                }
                
                if(this.minLow > this.close[i])
                {
                    this.minLow = this.close[i];
                }
            }
            // if total volumn value change, add one node into volumn array
            long newVolValue = 0;
            if(stk.type.equals("ZZ"))
            {
                newVolValue = Long.parseLong(stk.buy);
            }
            else {
                newVolValue = Long.parseLong(stk.volume);
            }
            
            // got new value
            if(newVolValue > totalVolumn)
            {
                if(stk.type.equals("ZZ"))
                {
                    // For ZZ the difference is stored in units of 1,000,000: a rise of 3,500,000
                    // adds 3.
                    this.volum[num] += (newVolValue - totalVolumn)/1000000;
                }
                else {
                    // A total going from 10,000 to 10,450 adds 450 to the current slot.
                    this.volum[num] += newVolValue - totalVolumn;
                }
                
                if( this.volum[num] > this.maxVol)
                {
                    this.maxVol = this.volum[num];
                }
                
                // The total advances on every update, so later updates in the same minute add
                // their growth to the slot.
                totalVolumn = newVolValue;
                
            }
            
            // Requests a repaint now and another after 1500 ms.
            this.postInvalidate();
            this.postInvalidateDelayed(1500);
        }
	    
	}	
	
    /** set landcape or portrait status **/
    public boolean screenOrientationChanged(int uiOrientation)    
    {
        // Hides the cursor and moves the selection back to slot 0; onScroll reads landscapeMode to
        // decide whether a drag tracks the series.
        touchLineArea = false;
        col = 0;
        if(uiOrientation == Configuration.ORIENTATION_PORTRAIT) // portarait
        {
            landscapeMode = false;
        }
        else    // lanscape
        {
            landscapeMode = true;
        }
        return true;
    }	
	
	/**
	 * Paints one frame. Layout runs first because every coordinate below comes from
	 * drawX/drawY/middleY, and those depend on the label widths and the scale mode. The height
	 * given to layout leaves two font rows and 4 px for the readout gap and the hour labels.
	 */
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		diagramFontSize = UICalculator.getRatioWidth(activity, 14);

		float x = 0;

	
		if(paint == null)
		{
			paint = new Paint();
		}
				
        // The Paint is created once and reused, so every state it needs is set again on each draw.
        paint.setTextAlign(Align.LEFT);
        paint.setAntiAlias(true);
        // calculate the size				
		calculateDiagramValues(this.getWidth(), this.getHeight() - 2*diagramFontSize - 4);
		// Baseline of the up-price label, one font height below the top of the price panel.
		int y = drawY[0][0] + diagramFontSize;//top price title position Y
		
        paint.setTextAlign(Align.LEFT);   
        // Layout has already returned early for a null quote, so nothing is drawn without one.
        if(this.stk == null){
            return;
        }
		
		String market  = this.stk.marketType;	
		String marketType  = this.stk.type;
		// For these market codes and for type ZZ, every price label is white with no coloured box;
		// other markets use red and green, with a filled box behind the limit labels only in
		// LINE_STANDARD.
		if(market.equals("07") || market.equals("08") || market.equals("09") || marketType.equals("ZZ"))
		{
			paint.setColor(Color.WHITE);	
			paint.setTextSize(diagramFontSize);
		}
		else
		{
			if(limitLineMode == LINE_STANDARD)
			{				
				paint.setColor(Color.RED);
				paint.setStyle(Style.FILL);
				paint.setTextSize(diagramFontSize);				
				// Box behind the up label, spanning from x 0 to just past the widest label.
				canvas.drawRect(0, drawY[0][0], maxXWidth + 5, drawY[0][0]+diagramFontSize, paint);
				paint.setColor(Color.WHITE);
			}
			else
			{
				paint.setColor(Color.RED);					
				paint.setTextSize(diagramFontSize);					
			}
		}
		paint.setStyle(Style.FILL);	
		// draw up price text											
		canvas.drawText(X_Values[UP_PRICE], maxXWidth - UICalculator.getTextWidth(this.X_Values[UP_PRICE], diagramFontSize), y - 1, paint);
		
		if(market.equals("07") || market.equals("08") || market.equals("09") || marketType.equals("ZZ"))
		{
			paint.setColor(Color.WHITE);
		}
		else
		{
			paint.setColor(Color.RED);			
		}
		// draw first line
		canvas.drawRect(drawX[0][0] - 3, drawY[0][0], drawX[0][1] + 4, drawY[0][0] + 1, paint);
		// down price position Y
		int downY = drawY[0][1];
		
		if(market.equals("07") || market.equals("08") || market.equals("09") || marketType.equals("ZZ"))
		{
			paint.setColor(Color.WHITE);	
			paint.setTextSize(diagramFontSize);
		}
		
		else
		{
			if(limitLineMode == LINE_STANDARD)
			{									
				paint.setColor(Color.rgb(0, 153, 0));
				paint.setStyle(Style.FILL);
				paint.setTextSize(diagramFontSize);				
				canvas.drawRect(0, drawY[0][1]-diagramFontSize+2, maxXWidth + 5, drawY[0][1]+2, paint);
				paint.setColor(Color.WHITE);
			}
			else
			{
				paint.setColor(Color.GREEN);					
				paint.setTextSize(diagramFontSize);					
			}
		}	
		
		paint.setStyle(Style.FILL);
		// Labels are right-aligned at maxXWidth by subtracting each text's own width.
		canvas.drawText(X_Values[DOWN_PRICE], maxXWidth - UICalculator.getTextWidth(this.X_Values[DOWN_PRICE], diagramFontSize), downY, paint);
		if(market.equals("07") || market.equals("08") || market.equals("09") || marketType.equals("ZZ"))
		{
			paint.setColor(Color.WHITE);
		}
		else
		{
			paint.setColor(Color.GREEN);			
		}
		canvas.drawRect(drawX[0][0] - 3, drawY[0][1], drawX[0][1] + 4, drawY[0][1] + 1, paint);
		if(market.equals("07") || market.equals("08") || market.equals("09") || marketType.equals("ZZ"))
		{
			paint.setColor(Color.WHITE);
		}
		else  // other market
		{
			paint.setColor(Color.rgb(0, 153, 255));		
		}	
		
		paint.setStyle(Style.FILL);	
		// Starts centred on the previous-close line, then moves in fifths of the font size until
		// it sits more than one font height from both labels; with font 14, y=14 and middleY=20 it
		// starts at 27, steps once by 2 to 29 and stops.
		int priceInt = diagramFontSize / 2 + middleY;
		
		// keep the close price text clear of the up and down price texts
		while(priceInt - y <= diagramFontSize)
		{
			priceInt += diagramFontSize / 5;		
		}
		while(downY - priceInt <= diagramFontSize)
		{
			priceInt -= diagramFontSize / 5;
		}
		canvas.drawText(X_Values[Y_CLOSE], maxXWidth - UICalculator.getTextWidth(this.X_Values[Y_CLOSE], diagramFontSize), priceInt, paint);
			
		// Previous-close rule, drawn in the colour just set for its label.
		canvas.drawRect(drawX[0][0] - 3, middleY, drawX[0][1] + 4, middleY + 1, paint);		
		
		// draw up middle line
		if(limitLineMode != LINE_DOWN_MORE)
		{
			// Quarter spacing between the top and the previous-close line, truncated by integer
			// division; 100 px gives lines at 25, 50 and 75. DOWN_MORE skips this block because
			// middleY sits near the top there.
			float h = (middleY - drawY[0][0]) / 4;  // price space				
			int linePoint = 0;		
			paint.setColor(Color.rgb(52, 52, 52));		
			paint.setStyle(Style.FILL);						 	
			for(int i = 1 ; i < 4 ; i++)
			{
				linePoint = (int)(drawY[0][0] + i * h);
				canvas.drawLine(drawX[0][0], linePoint, drawX[0][1], linePoint + 1, paint);	
				
				if(i == 2){														
					// The middle label goes on the halfway line only when it clears the up-price
					// label by more than a font height.
					if(linePoint - y > diagramFontSize)
					{
						priceInt = linePoint + diagramFontSize/2;	
						if(market.equals("07") || market.equals("08") || market.equals("09") || marketType.equals("ZZ"))
						{
							paint.setColor(Color.WHITE);
						}
						else
						{
							paint.setColor(Color.RED);				
						}
						canvas.drawText(this.X_Values[UP_MIDDLE_PRICE], maxXWidth - UICalculator.getTextWidth(this.X_Values[UP_MIDDLE_PRICE], diagramFontSize), priceInt, paint);			
					}		
				}	
			}	
		}
		
		// draw down middle line
		if(limitLineMode != LINE_UP_MORE)
		{
			// Same quartering below the previous close, drawn dashed; UP_MORE skips it because
			// middleY sits near the bottom there.
			float h = (drawY[0][1] - middleY) / 4;	//price space			
			int linePoint = 0;
			paint.setColor(Color.rgb(58, 58, 58));
			paint.setStyle(Style.FILL);				
			for(int i = 1 ; i < 4 ; i++)
			{
				linePoint = (int)(middleY + i * h);
				FinanceView.drawDashLine(canvas, 0xFF3A3A3A, drawX[0][0], linePoint, drawX[0][1], linePoint+1);
				if(i == 2){
					if(downY - linePoint > diagramFontSize)
					{					
						priceInt = linePoint + diagramFontSize/2;	
						if(market.equals("07") || market.equals("08") || market.equals("09") || marketType.equals("ZZ"))
						{
							paint.setColor(Color.WHITE);
						}				
						else
						{
							paint.setColor(Color.GREEN);		
						}
						canvas.drawText(this.X_Values[DOWN_MIDDLE_PRICE], maxXWidth - UICalculator.getTextWidth(this.X_Values[DOWN_MIDDLE_PRICE], diagramFontSize), priceInt, paint);						
					}	
				}				
			}	
		}	
		// draw y line
		float h = (drawY[1][1] - drawY[1][0]) / 3;	//volume space 
		// Two dashed lines at thirds of the volume panel.
		int linePoint = 0;
		for(int i = 1 ; i < 3 ; i++)
		{
			linePoint = (int)(drawY[1][0] + i * h);
			FinanceView.drawDashLine(canvas, 0xFF3A3A3A, drawX[1][0], linePoint, drawX[0][1], linePoint+1);			
		}		
		
        // draw volumn
		paint.setColor(Color.YELLOW);		
		paint.setStyle(Style.FILL);							 		
		// Max-volume label, centred vertically on the top edge of the volume panel.
		canvas.drawText(X_Values[VOLUMN], maxXWidth - UICalculator.getTextWidth(this.X_Values[VOLUMN], diagramFontSize), drawY[1][0] + diagramFontSize/2, paint);
		if(marketType != null)
		{
			if(marketType.equals("ZZ"))
			{
				// Volume unit caption from the message properties, with the key chosen by quote
				// type, at the panel's bottom-left.
				canvas.drawText(CommonUtility.getMessageProperties(activity).getProperty("BAIWAN", ""), 2, drawY[1][1], paint);
			}			
			else
			{
				canvas.drawText(CommonUtility.getMessageProperties(activity).getProperty("VOLUME_NAME", ""), 2, drawY[1][1], paint);
			}
		}
		// draw time
		int areaHour;
		// running tick offset along the time axis
		int tickStep = 0;
		// tick offset at which each session starts
		int step[] = new int[area.length];
		for(int i = 0 ; i < area.length ; i++)
		{
			areaHour = area[i][0];
			// current section total hour
			int eHour = area[i][2] - area[i][0]+1;
			// One label per hour from the start hour to the end hour inclusive. tickStep grows by
			// 60 - startMinute after a first hour that starts mid-hour, by endMinute after the
			// last hour, and by 60 otherwise; step[i+1] keeps the tick where session i ends. For
			// 0900-1130 and 1300-1500 the hours land at ticks 0, 60, 120 | 150, 210, 270.
			for(int j = 0 ; j < eHour ; j++)
			{
				String hour = Integer.toString(areaHour);
				// X postion 
				x = drawX[1][0] + (drawX[1][1] - drawX[1][0])* tickStep / totalTickCount;
				// skip the closing hour of a session that ends on the hour, except for the last session
				if( i == area.length-1 || j != eHour -1 || 0 != area[i][3])
				{																								
					paint.setColor(Color.WHITE);
					canvas.drawText(hour, x - UICalculator.getTextWidth(hour, diagramFontSize) / 2.0f, drawY[1][1] + diagramFontSize, paint);
					paint.setColor(Color.rgb(58, 58, 58));
					paint.setStyle(Style.FILL);						
					canvas.drawRect(x, drawY[0][0] + 1, x + 1, drawY[0][1], paint);							
					canvas.drawRect(x, drawY[1][0] + 1, x + 1, drawY[1][1], paint);					
				}			
				areaHour++;
				// area start time
				if(j == 0 && area[i][1] > 0)
				{
					if( i == 0)
					{
						// For the first session tickStep is still 0, so assigning here equals
						// adding.
						tickStep = 60 - area[i][1];
					}						
					else
					{
						tickStep += 60 - area[i][1];
					}
					continue;
				}
				if(j == eHour -1)
				{
					tickStep += area[i][3];
					// other time no jump step
					if( i != area.length-1)
					{
						step[i+1] = tickStep;
					}				
				}
				else
				{
					tickStep += 60;						
				}
			}								
		}
		
		// draw the  volume value and price
		if(this.count > 0)
		{
			// set grid X position
			this.tickPoint = new int[this.count];
			// Finds each slot's session and maps it to a tick: the session's step offset plus
			// minutes since the session opened. With the sessions above, 13:15 is 150 + 15 = 165.
			// Slots outside every session get no bar or line, and their tickPoint stays 0.
			for(int i = 0 ; i < this.count ; i++)
			{							
				// get current hour and minute
				int hour = Integer.parseInt( this.hour[i]);
				int minute = Integer.parseInt( this.minute[i]);
				int end = area.length;
				for(int j = 0 ; j < end ; j++)
				{
					int minuteOfDay =  hour * 60 + minute;			
					// not within this trading session
					if(area[j][0] * 60 + area[j][1] > minuteOfDay ||
						area[j][2] * 60 + area[j][3] < minuteOfDay)
					{
						continue;
					}
					int tick;
					tick = step[j] + ((hour - area[j][0]) * 60 + minute - area[j][1]);
					tickPoint[i] = drawX[0][0] + (drawX[1][1] - drawX[1][0])* tick/ totalTickCount;
					// draw the volume diagram
	                paint.setAntiAlias(false);
					paint.setColor(Color.rgb(255, 128, 0));		
					// Bar height is volume*down/maxVol; 500 against a max of 2000 in a 60 px panel
					// is 15 px.
					canvas.drawRect(this.tickPoint[i], (int)(drawY[1][1] - getVolumeY(this.volum[i], maxVol, down)), this.tickPoint[i] +1, drawY[1][1], paint);				
	                
					paint.setColor(Color.YELLOW);		
					
					// the  close value to draw diagram  
					int yPosition = (int) (datumY + (datumValues - this.close[i]) * top / priceSpan);
						
					// A single slot is drawn as a run along the previous-close line from the left
					// edge, then a vertical step to its price.
					if( 1 == this.count)
					{
						canvas.drawLine(drawX[0][0], middleY, tickPoint[i],middleY , paint);
						canvas.drawLine(tickPoint[i], yPosition, tickPoint[i], middleY, paint);
					}
					else if( i != this.count -1 && 
						area[j][2] * 60 + area[j][3] >= Integer.parseInt(this.hour[i+1]) * 60 + Integer.parseInt(this.minute[i+1]))
					{										
						// if start time no data, make base line
						if( i == 0 && (hour > area[j][0] || minute > area[j][1]))
						{
							// When the first slot comes after its session opens, the same lead-in
							// from the left edge is drawn.
							canvas.drawLine(drawX[0][0], middleY, tickPoint[i],middleY, paint);
							canvas.drawLine(tickPoint[i], yPosition, tickPoint[i], middleY, paint);
						}
						// next point
						int nextTick = step[j] + ((Integer.parseInt( this.hour[i+1]) - area[j][0]) * 60 + Integer.parseInt( this.minute[i+1]) - area[j][1]);
						// Slots are joined only when the next slot is still inside this session,
						// so no line crosses a session gap; a one-minute gap is a straight
						// segment, and a longer gap holds the level and then steps vertically.
						int yPosition2 = (int) (datumY + (datumValues - this.close[i+1]) * top / priceSpan);
						// next time X postion 
						x = (drawX[0][0] + (drawX[1][1] - drawX[1][0])* nextTick / totalTickCount) ;			
						
						// the next point is one minute later, draw two point line
						if( nextTick - tick == 1)
						{
							canvas.drawLine(tickPoint[i], yPosition, x, yPosition2, paint);
						}
						// the next point is more than one minute later, draw diagram baseline
						else if( nextTick - tick > 1)
						{
							canvas.drawLine(tickPoint[i], yPosition, x, yPosition, paint);	
							canvas.drawLine(x, yPosition, x, yPosition2, paint);																
						}							
					}
					else
					{
						// draw base line
						canvas.drawLine(tickPoint[i], yPosition, tickPoint[i], yPosition, paint);	
					}	
					// Stops at the first session that contains the slot.
					break;
				}
			}	
            
			// Anti-aliasing was off so that one-pixel bars and lines stay crisp.
			paint.setAntiAlias(true);
			
            // draw the cursor lines of the selected point
            if(true == touchLineArea)
			{
				paint.setColor(Color.WHITE);		
				// cursor on the price chart
				canvas.drawRect(tickPoint[col], drawY[0][0] + 1, tickPoint[col] + 1, drawY[0][1], paint);
				// cursor on the volume chart
				canvas.drawRect(tickPoint[col], drawY[1][0], tickPoint[col] + 1, drawY[1][1], paint);
			}			
			// draw the dot time
			paint.setColor(Color.WHITE);
			// The readout is drawn whenever slots exist, even with the cursor hidden, and shows
			// slot col, just above the volume panel.
			canvas.drawText( CommonUtility.getMessageProperties(this.activity).getProperty("PRODUCT_RT_TIME") + this.hour[col] + ":" + this.minute[col], searchLineX[0], drawY[1][0] - 4 , paint);
			if( col == 0)
			{		
				// Colour comes from comparing the selected close with the previous close.
				paint.setColor(FinanceFormat.getFinanceColor(this.middlePrice, this.close[col])); 
			}			
		 	else
		 	{
		 		paint.setColor(FinanceFormat.getFinanceColor(Double.parseDouble(this.stk.yClose), this.close[col])); 
		 	}
		 	
			// The close is first formatted with four decimals, then formatted per market.
			canvas.drawText(CommonUtility.getMessageProperties(this.activity).getProperty("PRODUCT_RT_PRICE") + FinanceFormat.formatPrice(market, String.format("%1.4f", this.close[col] )), searchLineX[1], drawY[1][0] - 4, paint);
			// draw the dot volume
			paint.setColor(Color.YELLOW);
			// foreign index
			if( true == market.equals("06"))
			{
				// Divided by 1000 for this market, matching the volume axis label set in
				// calculateDiagramValues.
				canvas.drawText(CommonUtility.getMessageProperties(activity).getProperty("PRODUCT_RT_VOLUME")+ FinanceFormat.formatVolume(activity, market, Long.toString( this.volum[col]/1000)), searchLineX[2], drawY[1][0] - 4, paint);						
			}
			else
			{
				canvas.drawText(CommonUtility.getMessageProperties(activity).getProperty("PRODUCT_RT_VOLUME")+FinanceFormat.formatVolume(activity, market, Long.toString( this.volum[col])), searchLineX[2], drawY[1][0] - 4, paint);								
			}		
		}
    
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);					// draw the chart borders		
		// Left and right borders of the price panel; its top and bottom edges are the coloured
		// rules drawn earlier.
		canvas.drawRect(drawX[0][0] - 3, drawY[0][0], drawX[0][0] - 2, drawY[0][1] + 1, paint);
		canvas.drawRect(drawX[0][1] + 3, drawY[0][0], drawX[0][1] + 4, drawY[0][1] + 1, paint);
		
		// Top, right, left and bottom borders of the volume panel.
		canvas.drawRect(drawX[1][0] - 3, drawY[1][0], drawX[1][1] + 4, drawY[1][0] + 1, paint);
		canvas.drawRect(drawX[1][1] + 3, drawY[1][0], drawX[1][1] + 4, drawY[1][1] + 1, paint);
		
		canvas.drawRect(drawX[1][0] - 3, drawY[1][0], drawX[1][0] - 2, drawY[1][1] + 1, paint);
		canvas.drawRect(drawX[1][0] - 3, drawY[1][1], drawX[1][1] + 4, drawY[1][1] + 1, paint);				
	}
	
	/**
	 * Sets the labels, limitLineMode, datumValues, priceSpan, both panel rectangles, middleY and
	 * datumY. It runs on every draw; top is recomputed from height each time, so the one-sided
	 * modes can shrink it without the shrink accumulating.
	 */
	private void calculateDiagramValues(int width, int height)
	{	
		if(this.stk == null){
		    return;
		}
		double maxValue = 0;
		
		String marketType = "";
		
		String yClose = this.stk.yClose;
		// The previous close is the reference for the scale, the middle labels and the readout
		// colour.
		middlePrice = Float.parseFloat( yClose);	
				
		if(close != null && close.length > 0)
		{			
			X_Values[Y_CLOSE] = String.format("%1.2f", middlePrice);
			limitLineMode = LINE_STANDARD;
			marketType = this.stk.marketType;
			String type = this.stk.type;
            String upDnFlag = this.stk.upDnFlag;
			// These types and markets always take the high/low range; market 03 does so unless
			// upDnFlag is "*" or "/".
			if( type.equals("0C") || type.equals("ZZ") || marketType.equals("06")  
					|| (marketType.equals("03") && (!upDnFlag.equals("*") && !upDnFlag.equals("/")))
                    || marketType.equals("04") )
			{
                maxValue = calculateResizeLimit();
			}
			else if( this.stk.upPrice.equals( "0") && this.stk.downPrice.equals("0"))
			{
			    // Limits of "0" on both sides mean no limits, so the range is used instead.
			    maxValue = calculateResizeLimit();
			}
			else	// use the limit up and limit down prices
			{	
                // Limit scale: the up limit maps to the top edge and the down limit to the bottom,
                // across a span of up minus down.
                float upPrice = Float.parseFloat( this.stk.upPrice);
                float downDouble = Float.parseFloat( this.stk.downPrice);
                maxValue = upPrice;	
                datumValues = upPrice;
                X_Values[UP_PRICE] = String.format("%1.2f", upPrice);
                X_Values[DOWN_PRICE] = String.format("%1.2f", downDouble);				
                priceSpan = maxValue - downDouble;
                // The int casts truncate, so a limit must be at least 21% away before the chart
                // falls back. Both percentages divide by the previous close: close 100 and down
                // 82 give 18.
                if((int)(((upPrice - middlePrice)/(middlePrice) * 100)) > 20 || (int)(( (middlePrice - downDouble)/(middlePrice) * 100)) > 20)
                {
                    // calculateResizeLimit overwrites limitLineMode, the labels, datumValues and
                    // priceSpan.
                    maxValue = calculateResizeLimit();
                }				
			}
			
			if(marketType.equals( "06")) // foreign index
			{
				X_Values[VOLUMN] = FinanceFormat.formatVolume(activity, marketType, Long.toString(maxVol/1000));				
			}
			else
			{
				X_Values[VOLUMN] = FinanceFormat.formatVolume(activity, marketType, Long.toString(maxVol));				
			}
		}
		else
		{
			// get up and down price
			String upPrice = this.stk.upPrice;
			String downPrice = this.stk.downPrice;					
			if(upPrice != null && !upPrice.equals("0"))
			{
				X_Values[UP_PRICE] = String.format("%1.2f", Float.parseFloat(upPrice));
			}
			else
			{
				X_Values[UP_PRICE] = "0";
			}
			
			if(downPrice != null && !downPrice.equals("0"))
			{
				X_Values[DOWN_PRICE] = String.format("%1.2f", Float.parseFloat(downPrice));
			}
			else
		    {
			    X_Values[DOWN_PRICE] = "0";			    	
		    }
			X_Values[VOLUMN] = "0";
			if(yClose != null && !yClose.equals("0"))
			{
				X_Values[Y_CLOSE] = String.format("%1.2f", Float.parseFloat(yClose));				
			}
			else					
			{
				X_Values[Y_CLOSE] = "0";				
			}
			
			limitLineMode = LINE_NO_DATA;

		}
		// The middle labels sit halfway between each outer label and the previous close; up 110,
		// close 100 and down 90 give 105.00 and 95.00, and both are blank when the up label is 0.
		float fUpValue = Float.parseFloat( X_Values[UP_PRICE]);
		float fDownValue = Float.parseFloat( X_Values[DOWN_PRICE]);
		
		if(fUpValue != 0)
		{
			X_Values[UP_MIDDLE_PRICE] = String.format("%1.2f", fUpValue - (fUpValue - middlePrice)/2);			
		}
		else
		{
			X_Values[UP_MIDDLE_PRICE] = "";			
		}
		
		if(fUpValue != 0)
		{
			X_Values[DOWN_MIDDLE_PRICE] = String.format("%1.2f", middlePrice - (middlePrice - fDownValue)/2);		
		}
		else
		{
			X_Values[DOWN_MIDDLE_PRICE] = "";			
		}
		// get the width of the widest axis label
		maxXWidth = Math.max(UICalculator.getTextWidth(this.X_Values[VOLUMN], diagramFontSize),
							Math.max(UICalculator.getTextWidth(this.X_Values[UP_PRICE], diagramFontSize), 
									Math.max(UICalculator.getTextWidth(this.X_Values[DOWN_PRICE], diagramFontSize), 
										UICalculator.getTextWidth(this.X_Values[Y_CLOSE], diagramFontSize)
											)));
		

		// 70/30 split: a height of 400 gives a 280 px price panel and a 120 px volume panel.
		top = height * 70 / 100;//up diagram height
		down = height * 30 / 100;//low diagram height
		
		//diagram graph left
		drawX[0][0] = (int)maxXWidth + 10;
		// Simplifies to width - 28, leaving room on the right for the borders drawn past the plot.
		drawX[0][1] = drawX[0][0] + (width - drawX[0][0] - 28);
		// diagram graph up
		drawY[0][0] = 0;		//top price graph point Y
		drawY[0][1] = drawY[0][0] + top;	//bottom price graph point Y
		// volume diagram
		drawX[1][0] = drawX[0][0];
		drawX[1][1] = drawX[0][1];
		// The gap of one font row plus 4 px holds the readout text, which is drawn at drawY[1][0]
		// - 4.
		drawY[1][0] = drawY[0][1] + diagramFontSize + 4;		//volume graph start point Y
		drawY[1][1] = drawY[1][0] + down;		//volume graph end point Y			
		// positions of the selected point texts
		searchLineX[0] = (drawX[0][1] - drawX[0][0]) / 3;
		searchLineX[1] = drawX[0][0] + searchLineX[0];
		searchLineX[2] = drawX[0][0] + searchLineX[0] * 2;
		searchLineX[0] = drawX[0][0];
		
		// DOWN_MORE puts the previous close one font row below the top and maps downward from
		// there. UP_MORE maps from the top and puts the close one font row above the bottom. Both
		// shrink top by a font row.
		if(limitLineMode == LINE_DOWN_MORE)
		{			
			datumY = drawY[0][0] + diagramFontSize;
			middleY = datumY;	
			top -= diagramFontSize;
		}
		else if(limitLineMode == LINE_UP_MORE)
		{
			datumY = drawY[0][0];
			middleY = drawY[0][1] - diagramFontSize;					
			top -= diagramFontSize;	
		}
		else if(limitLineMode == LINE_NO_DATA)
		{			
			middleY = drawY[0][0] + top / 2;		//middle price graph point Y
		}					
		else
		{
			datumY = drawY[0][0];			
			// With maxValue 110, close 100, top 280 and priceSpan 20, the previous-close line
			// lands 140 px down.
			middleY = (int) (drawY[0][0] + (maxValue - middlePrice) * top / priceSpan);		//other market price middle point	Y					
		}	
	}
	
	/**
	 * recalculate price interval from the high and low prices.
	 * 
	 * @return the top price of the diagram
	 */
	private double calculateResizeLimit() {
		// Pads each side by FinanceFormat.getTopButtomInterval(middlePrice); with high 102, low 98
		// and a pad of 1 the labels read 103.00 and 97.00 over a span of 6.
		double maxValue;
		double maxHi = this.maxHi;
		// Defaults to PULL, replacing STANDARD, so onDraw draws no limit boxes in any range mode.
		limitLineMode = LINE_PULL;
		// the high does not exceed the previous close
		if(maxHi <= middlePrice)
		{
			limitLineMode = LINE_DOWN_MORE;	
			maxValue = middlePrice;	
			// The datum is the previous close, so the series maps downward from the close line,
			// with its padded low at the bottom.
			datumValues = middlePrice;				
			maxValue += FinanceFormat.getTopButtomInterval(middlePrice);
			double minValue = minLow - FinanceFormat.getTopButtomInterval(middlePrice);
			X_Values[UP_PRICE] = String.format("%1.2f", maxValue);
			X_Values[DOWN_PRICE] = String.format("%1.2f", minValue);						
			priceSpan = middlePrice - minValue;
		}
		// the low is not below the previous close
		else if(minLow >= middlePrice)
		{
			limitLineMode = LINE_UP_MORE;
			// The datum is the padded high, at the top edge; the close line sits at the bottom of
			// the shrunken span.
			maxValue = maxHi + FinanceFormat.getTopButtomInterval(middlePrice);		
			datumValues = maxValue;																				
			X_Values[UP_PRICE] = String.format("%1.2f", maxValue);
			X_Values[DOWN_PRICE] = String.format("%1.2f", middlePrice - FinanceFormat.getTopButtomInterval(middlePrice));
			priceSpan = maxValue - middlePrice;
		}
		else
		{
			maxValue = maxHi + FinanceFormat.getTopButtomInterval(middlePrice);	
			double minValue = minLow - FinanceFormat.getTopButtomInterval(middlePrice);		
			datumValues = maxValue;																				
			X_Values[UP_PRICE] = String.format("%1.2f", maxValue);
			X_Values[DOWN_PRICE] = String.format("%1.2f", minValue);
			priceSpan = maxValue - minValue;
		}
		return maxValue;
	}
	
    public boolean onKeyDPadLeft()
    {
        // Moves the selection one slot left, stopping at slot 0, and shows the cursor; the key is
        // reported as handled even at the edge.
        if(this.count > 0 && this.col-1 > -1)
        {
            touchLineArea = true;
            col--;
            postInvalidate();
        }          
        return true;
    }
    
    public boolean onKeyDPadRight()
    {
        // Moves the selection one slot right, stopping at the last slot.
        if(this.count > 0 && this.col+1 < this.count )
        {
            touchLineArea = true;
            col++;
            postInvalidate();                
        }            
        return true;
    }    
        
    
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch goes to the gesture detector, and its result is returned as this view's
		// result.
		return mGesture.onTouchEvent(event);
	}
	
	/**
	 * Maps touch x to a slot by searching tickPoint, within a box from the plot's left to right
	 * edge and from the top of the price panel to the bottom of the volume panel.
	 */
	private class CustomGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent event) {
			
			int x = (int)event.getX();
			int y = (int)event.getY();
			if(count > 0)
			{
				if(drawX[0][0]  <= x && drawX[0][1] >= x && drawY[0][0] <= y && drawY[1][1] >= y)
				{
					// Scans in slot order and selects the slot at or just left of x, stopping at
					// the first slot to the right; a touch left of slot 0 leaves the selection
					// unchanged.
					for(int i = 0 ; i < tickPoint.length ;i++)
					{
						if(tickPoint[i] == x)
						{
							touchLineArea = true;
							col = i;
							postInvalidate();
						}				
						else if(tickPoint[i] > x)
						{
							if(i-1 > -1)
							{
								touchLineArea = true;
								col = i-1;
								postInvalidate();
							}						
							break;
						}
					}
				}
			}
			return true;				
		}		
		
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// Returning false leaves double taps unhandled here.
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent event1, MotionEvent event2,
				float distanceX, float distanceY) {
			
			int x = (int)event2.getX();
			int y = (int)event2.getY();

			if(count > 0)
			{
				if(drawX[0][0]  <= x && drawX[0][1] >= x && drawY[0][0] <= y && drawY[1][1] >= y)
				{
					// In landscape, a drag selects the first slot within 1 px of the finger; in
					// portrait, the first drag inside the chart only switches landscapeMode on, so
					// later drags track.
					if( true == landscapeMode)
					{
						for(int i = 0 ; i < tickPoint.length ;i++)
						{
							if(tickPoint[i] == x || tickPoint[i] == x+1 || tickPoint[i] == x-1)						
							{					
								touchLineArea = true;
								col = i;
								postInvalidate();
								break;
							}
						}
					}
					else
					{
						landscapeMode = true;
					}
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			if(count > 0)
			{
				// Same nearest-slot-to-the-left selection as onDown.
				if(drawX[0][0]  <= x && drawX[0][1] >= x && drawY[0][0] <= y && drawY[1][1] >= y)
				{
					for(int i = 0 ; i < tickPoint.length ;i++)
					{
						if(tickPoint[i] == x)
						{
							touchLineArea = true;
							col = i;
							postInvalidate();
						}				
						else if(tickPoint[i] > x)
						{
							if(i-1 > -1)
							{
								touchLineArea = true;
								col = i-1;
								postInvalidate();
							}					
							break;
						}
					}
				}
			}
		}


	}	
	
    /**
     * Scales a volume to bar pixels and returns 0 when the maximum is 0, which avoids a division
     * by zero; a negative result is turned positive.
     */
    private float getVolumeY(float volume, float maxVolume,float down){
        if (maxVolume == 0.0)
            return 0.0f;
        float y = volume*down/maxVolume;
        if(y < 0.0){
            y *= -1;
        }
        return y;         
	}
	
}
