package com.drateto.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DiagramNC extends View
{
	public static boolean DEBUG = false;
	
	private Paint paint, textPaint;
	private Rect bounds;
	private PriceType priceType;
	private OddViewType oddViewType;
	private VolumeType volumeType;
	private boolean showAvgp;
	private boolean hasCalculateValue;
	private float padding;
	private float textSize;
	private float HiLowtextSize;
	private boolean isShowOddViewMainDeal;
	private BigDecimal zero;
	private BigDecimal two;
	private BigDecimal dot;
	private BigDecimal hi, low, hi2, low2, up, down, open, yClose, centerPrice, maxPrice, minPrice;
	private BigDecimal maxSpread, maxSpreadShow, minSpread, minSpreadShow;
	private float centerPriceF, maxPriceF, minPriceF;
	private boolean mIsRealUpDown;
	private long volumeUnit;
	private NCData ncData;
	private NCData ncData2;
	private Vertex vertexPrice;

	private boolean mIsOpenPriceLine;
	private float mQueryPriceLinePosition;
	private int mQueryPriceLineIndex, mQueryPriceLineIndex2;
	//True is drawing MaxPrice, False is not.
	private boolean mIsDrawMaxPrice;
	//True is drawing MinPrice, False is not.
	private boolean mIsDrawMinPrice;
	//Set the text of MaxPrice.
	private String maxPriceText;
	//Set the text of MinPrice.
	private String minPriceText;
	private boolean isShowMaxMin;
	private float realmaxPriceY, realminPriceY;
	private STKItem stk;
	private boolean isFraction;
	private boolean isShowSpread;
	private boolean isOddView;
	private FractionRect fractionRect;
	private String volumeUnitText;
    private boolean isShowPrice;

	private float minPriceX, minPriceY;
	private float maxPriceX, maxPriceY;

    public enum OddViewType {
		ODD_FULL, ODD_SMALL
	}
    
    public static enum VolumeType {
		VOLUME_IN, VOLUME_OUT
	}

    public enum PriceType {
		PRICE_HIGH_LOW, PRICE_UP_DOWN
	}

	private int priceWidth = 0, priceHeight = 0;
	private int timeWidth = 0, timeHeight = 0;
	private int width, height;
	private float rangeDistance = 0;

	private boolean isChangePriceType;
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Fraction display is re-evaluated on every draw, since it depends on the current item.
		this.isFraction = CommonUtility.isShowFraction(this.getContext(), stk);
		mIsDrawMaxPrice = mIsDrawMinPrice = false;
		paint.reset();
		textPaint.reset();
		width = getWidth();
		height = getHeight();
		
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		
		
		// -1 marks the max/min marker positions as not yet placed for this draw.
		maxPriceX = maxPriceY = minPriceX = minPriceY = realmaxPriceY = realminPriceY = -1.f;
		maxPriceText = minPriceText = null;
		// An empty chart is drawn when there is no item or index data, or when high/low mode has
		// no high or low from either series.
		if(stk == null || ncData == null || ncData.idx == null || ( priceType== PriceType.PRICE_HIGH_LOW && hi == null && low == null && hi2 == null && low2 == null ))
		{
			// Placeholder sizes for the empty chart.
			priceHeight = timeWidth = 10;
            hasCalculateValue = false;
            drawEmpty(canvas);
        }
        else {
            if (DEBUG) {
                Log.i("DiagramNC", "Width:" + width + " = Height:" + height);
            }

            // A series with a single point forces a recompute on every draw, so the range follows
            // the first ticks.
            if(ncData.high.size() == 1)
            {
                hasCalculateValue = false;
            }

            if(!hasCalculateValue || isChangePriceType)
            {
                // The flag is cleared before calculating, so a failed pass is not retried just
                // because of the type change.
                isChangePriceType = false;
                // calculate
                try {
                    calculateValue();
                } catch (Exception e) {
                    hasCalculateValue = false;
                    drawEmpty(canvas);
                    return;
                }
            }

            // The spread is recalculated on every draw in odd view and is not cached with the
            // price range.
            if(isOddView)
            {
                calculateSpread();
            }

            // draw
            drawFrameLine(canvas);

            // keep the query line inside the price area
            if(mIsOpenPriceLine)
            {
                // The query line is clamped to the top edge of the price area.
                if(mQueryPriceLinePosition < vertexPrice.topLeftX)
                {
                    mQueryPriceLinePosition = vertexPrice.topLeftX;
                }
                else if(mQueryPriceLinePosition > vertexPrice.topRightX)
                {
                    mQueryPriceLinePosition = vertexPrice.topRightX;
                }
                if(DEBUG)
                {
                    Log.i("DiagramNC", String.valueOf(mQueryPriceLinePosition));
                }
            }
            drawPriceLine(canvas);

			if(volumeType == VolumeType.VOLUME_OUT)
			{
				if(ncData.isNeedDrawVolume && true == isShowPrice())
				{
					drawVolumeHorizontalLine(canvas);
				}
			}

			drawTimeLine(canvas);
			if(isOddView)
			{
					if(ncData.isNeedDrawVolume )
					{
						if(oddViewType == OddViewType.ODD_SMALL || !isShowSpread)
						{
							drawVolumeVertex(canvas);
						}
					}
			}
			else
			{
				if(ncData.isNeedDrawVolume && true == isShowPrice())
				{
					drawVolumeVertex(canvas);
				}
			}

			if(isOddView)
			{
				if(ncData.isNeedDrawVolume && oddViewType== OddViewType.ODD_FULL && isShowSpread)
				{
					drawSpreadVertex(canvas);
				}
			}

			drawPriceVertex(canvas);
			// The second series is drawn only in full odd view with main deal shown and a
			// non-empty index.
			if(isOddView && oddViewType == OddViewType.ODD_FULL && isShowOddViewMainDeal && ncData2 != null && ncData2.idx != null && ncData2.idx.size() > 0)
			{
				drawSubPriceVertex(canvas, 1);
			}

			if(showAvgp)
	        {
	        	drawAvgPrice(canvas);
	        }

			// This reads as isShowMaxMin && (isShowPrice() || isOddView).
			if(isShowMaxMin && isShowPrice()||
			   isShowMaxMin && isOddView)
			{
				drawMaxMinPrice(canvas);
			}

			if(mIsOpenPriceLine && isShowPrice())
			{
                // The query line counts as matched when either series found an index, and the
                // negated value is passed on.
                boolean findFlag = mQueryPriceLineIndex >= 0 || mQueryPriceLineIndex2 >= 0;
				drawQueryPriceLine(canvas, !findFlag);
			}

		}
	}

    public void setTextSize(float textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            invalidate();
        }
    }

    public void setHiLowTextSize(float HiLowtextSize){
    	if(this.HiLowtextSize != HiLowtextSize)
    	{
    		this.HiLowtextSize = HiLowtextSize;
    		invalidate();
    	}
    }
    
    public void setShowAvgp(Boolean showAvgp) {
        this.showAvgp = showAvgp;
        invalidate();
    }
    
    public boolean getshowAvgp(){
    	return showAvgp;
    }
    
    public void setPriceType(PriceType priceType) {
        if (priceType == null) {
            return;
        }
        if (this.priceType != priceType) {
            this.priceType = priceType;
            invalidate();
        }
    }
    
    public PriceType getPriceType(){
    	return priceType;
    }

	public void setVolumeType(VolumeType volumeType) {
		if (volumeType == null) {
			return;
		}
		if (this.volumeType != volumeType) {
			this.volumeType = volumeType;
			// A change repaints only when volume is actually drawn and prices are shown.
			if(ncData != null && ncData.isNeedDrawVolume && true == isShowPrice())
			{
				invalidate();
			}
		}
	}
	public void setOddViewType(OddViewType type) {
		if(type != null)
		{
			if(oddViewType != type)
			{
				oddViewType = type;
				invalidate();
			}
		}
	}

	/**
	 * The int padding is stored as a float, and an equal value causes no repaint.
	 */
	public void setPadding( int pad ) {
		if ( padding != pad ) {
			padding = pad;
			invalidate();
		}
	}

	/**
	 * Zero or negative units are ignored and the previous unit is kept.
	 */
	public void setVolumeUnit( long unit ) {
		if ( unit > 0 )
			this.volumeUnit = unit;
	}

	public void setVolumeUnitText(String text)
	{
		this.volumeUnitText = text;
	}
	    /**
	     * 計算數值
	     */
	private void calculateValue() {
    	// The flag is set first so a successful pass counts as cached. The fallback branches below
    	// clear it again, so the next draw recomputes once real prices arrive.
    	hasCalculateValue = true;
    	
    	mIsRealUpDown = true;
		if(!MarketType.hasUpAndDownPrice(stk))
		{
			mIsRealUpDown = false;
		}
    	
        if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown)
        {        	
        	// With no previous close, the range is 0 to twice the open, centred on the open. For
        	// example, open 50 gives 0..100.
        	if(yClose == null)
	        {
        		maxPrice = open.multiply(two);
    	        minPrice = zero;
	        	centerPrice = open;
	        }
	        else
	        {
	            centerPrice = yClose;
	        }
			
			// Limit prices are used only when up is present and nonzero. Otherwise the range is
			// built from the high and low.
			if(up != null && up.floatValue() != 0.0F)
			{
            	mIsRealUpDown = true;
				maxPrice = up;
				minPrice = down;
			}
			else
			{
				mIsRealUpDown = false;
				
				if (DEBUG) {
	                Log.d("DiagramNC", "hi==" + hi + "==yClose==" + yClose
	                        + "==low==" + low);
	            }
	            if(hi != null && low != null)
	    		{
	                // The larger distance from yClose sets both edges. For example, yClose 100, hi
	                // 105 and low 98 give distances 5 and 2, so the range is 95..105.
	                maxPrice = hi.subtract(yClose);
	                minPrice = yClose.subtract(low);
	    		
	                if (maxPrice.compareTo(minPrice) > 0) {
	                    minPrice = yClose.subtract(maxPrice);
	                    maxPrice = hi;
	                } else if (maxPrice.compareTo(minPrice) < 0) {
	                    maxPrice = yClose.add(minPrice);
	                    minPrice = low;
	                } else {
	                    maxPrice = hi;
	                    minPrice = low;
	                }
	            }
				else
				{
					// With no high or low, the range collapses to the previous close.
					minPrice = maxPrice = yClose;
				}
			}
			
			
		
			// Raising the scale only adds zeros, so this setScale needs no rounding mode.
			if (maxPrice.scale() > centerPrice.scale()) {
                centerPrice = centerPrice.setScale(maxPrice.scale());
            }
		}
        else
        {
        	mIsRealUpDown = false;
        	if(yClose == null)
	        {
	    		maxPrice = open.multiply(two);
		        minPrice = zero;
	        	centerPrice = open;
	        	
	        	hasCalculateValue = false;
	        }
	        else
	        {
	        	if(hi != null && low != null)
				{
	        		
	        		
					// The range is kept symmetric around yClose so the close sits on the centre
					// line. For example, yClose 100, hi 103 and low 99 give 97..103.
					maxPrice = hi.subtract(yClose);
		            minPrice = yClose.subtract(low);
		            
		            if(isOddView)
		            {
		            	if(oddViewType == OddViewType.ODD_FULL && isShowOddViewMainDeal && hi2 != null && low2 != null)
			            {
			            	// The main-deal series widens the range only in full odd view when it
			            	// has its own high and low.
			            	maxPrice = hi.max(hi2).subtract(yClose);
	                		minPrice = yClose.subtract(low.min(low2));
			            }
		            }

		            if (maxPrice.compareTo(minPrice) > 0) {
		                minPrice = yClose.subtract(maxPrice);
		                maxPrice = yClose.add(maxPrice);
		            } else if (maxPrice.compareTo(minPrice) < 0) {
		                maxPrice = yClose.add(minPrice);
		                minPrice = yClose.subtract(minPrice);
		            } else {
		            	// A zero distance means the high or low equals yClose. That edge is
		            	// widened by yClose times dot so the range does not collapse.
		            	if(maxPrice.compareTo(zero) == 0)
		            	{
		            		maxPrice = hi.add(yClose.multiply(dot));
		            	}
		            	else 
		            	{
		            		maxPrice = hi;
					
		            	}
		            	if(minPrice.compareTo(zero) == 0)
		            	{
		            		minPrice = low.subtract(yClose.multiply(dot));
		            	}
		            	else
		            	{
		            		minPrice = low;            		
		            	}
		            }
		            centerPrice = yClose;
					// Both edges are truncated to yClose's scale, so labels match the close's
					// decimals.
					maxPrice = maxPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	            	minPrice = minPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	            	hasCalculateValue = true;
				}
	        	else
	        	{
	        		if(open != null && isOddView)// odd-lot view
	        		{
	        			if(up != null && down != null)
	        			{
	        				maxPrice = up;
	        				minPrice = down;
	        			}
	        			else
	        			{
	        				// With no limit prices, the range is ±10% of the open. For example,
	        				// open 20.00 gives 22.00 and 18.00 after truncation.
	        				maxPrice = open.multiply(new BigDecimal(1.1));
	        				minPrice = open.multiply(new BigDecimal(0.9));
	        			}
	        			
	        			centerPrice = open;
	        			maxPrice = maxPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	        			minPrice = minPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	        		}
	        		else if(open != null)
			        {
		        		maxPrice = open.multiply(two);
			            minPrice = zero;
		        		centerPrice = open;
			        }
					else
					{
						maxPrice = yClose.multiply(two);
			            minPrice = zero;
		        		centerPrice = yClose;
					}
	        		// Fallback ranges are not cached, so the next draw recomputes them.
	        		hasCalculateValue = false;
	        	}
	        	
	        	
	        }

        }

        centerPriceF = centerPrice.floatValue();
        maxPriceF = maxPrice.floatValue();
        minPriceF = minPrice.floatValue();
        
        if (DEBUG) {
            Log.i("DiagramNC", "IsRealUpDown:" + mIsRealUpDown);
            Log.i("DiagramNC", "MaxPrice:" + maxPrice + " = CenterPrice:" + centerPrice + " = MinPrice:" + minPrice);
        }

        if (isFraction)
        {
        	float textSizeTmpMax = textSize , textSizeTmpMin = textSize;
    		
    		DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), stk, textSizeTmpMax, textPaint, fractionRect, null);

    		priceWidth = fractionRect.width;
    		priceHeight = fractionRect.height;
    		
    		// shrink the text until the fraction fits within 4/3 of the integer part's height
    		int tmpLimit = (int)(fractionRect.integerHeight*4d/3);    		 
    		// The text size drops one step at a time until the fraction's height is within 4/3 of
    		// its integer part's height.
    		while(priceHeight > tmpLimit)    		
			{
    			--textSizeTmpMax;
    			 DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), stk, textSizeTmpMax, textPaint, fractionRect, null);
    			 priceWidth = fractionRect.width;
    		     priceHeight = fractionRect.height; 
			}
    		
    		// The max label's size is kept so the price column fits the larger of the max and min
    		// labels.
    		int minWidth = priceWidth, minHeight = priceHeight;
    		
    		DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), stk, textSizeTmpMin, textPaint, fractionRect, null);
    		priceWidth = fractionRect.width;
    		priceHeight = fractionRect.height;

    		tmpLimit = (int)(fractionRect.integerHeight*4d/3);
    		while(priceHeight > tmpLimit)    		
			{
    			--textSizeTmpMin;
    			 DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), stk, textSizeTmpMin, textPaint, fractionRect, null);
    			 priceWidth = fractionRect.width;
    		     priceHeight = fractionRect.height; 
			}
    		
    		if(minWidth > priceWidth)
    		{
    			priceWidth = minWidth;
    		}
    		
    		if(minHeight > priceHeight)
    		{
    			priceHeight = minHeight;
    		}
        }
        else 
        {
        	String tmp = FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString());
        	if(isOddView)
        	{
        		// In odd view, short labels are measured as "000.00", so the column is at least
        		// six characters wide.
        		if(tmp.length() < 6)
        		{
        			tmp = "000.00";
        		}
        	}
        	textPaint.getTextBounds(tmp, 0, tmp.length(), bounds);
            priceWidth = bounds.width();
            priceHeight = bounds.height();
            
            tmp = FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString());
            textPaint.getTextBounds(tmp, 0, tmp.length(), bounds);
            if (bounds.width() > priceWidth) {
                priceWidth = bounds.width();
            }
            if (bounds.height() > priceHeight) {
                priceHeight = bounds.height();
            }
        }

        // Outside volume labels share the price column, so its size grows to fit them.
        if(volumeType == VolumeType.VOLUME_OUT)
        {
        	String tmp = FinanceFormat.formatVolume(getContext(), stk.marketType, ncData.maxVolumeText);
        	textPaint.getTextBounds(tmp, 0, tmp.length(), bounds);
            if (bounds.width() > priceWidth) {
                priceWidth = bounds.width();
            }
        	if (bounds.height() > priceHeight) {
                priceHeight = bounds.height();
            }
        }

        // Time labels are measured at the configured textSize, whatever sizes were tried above.
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds("00", 0, 2, bounds);
        timeWidth = bounds.width();
        // A hidden time row reserves no height.
        timeHeight = getIsShowTime() ? bounds.height() : 0 ;
        // 一律用正数的百分比来计算
        textPaint.getTextBounds("+999.99%", 0, 8, bounds);
        rangeDistance = bounds.width();
        // With prices hidden, the column only needs room for one digit.
        if(!isShowPrice())
		 {
			 textPaint.setTextSize(textSize);
	         textPaint.getTextBounds("0", 0, 1, bounds);
	         priceWidth =  bounds.width();
	         priceHeight =  bounds.height();
		 }
		
        if (DEBUG) {
            Log.i("DiagramNC", "PriceWidth:" + priceWidth + " = PriceHeight:" + priceHeight);
            Log.i("DiagramNC", "TimeWidth:" + timeWidth + " = TimeHeight:" + timeHeight);
            Log.i("DiagramNC", "UpDownPriceDistance:" + rangeDistance);
        }
    }

    

    
	private void calculateSpread()
	{ 
		
		// The spread needs both series. Without them, the previous spread values are kept.
		if(ncData == null || ncData.idx == null || ncData2 == null || ncData2.idx == null)
		{
			return;
		}
		
		
		// Double.toString gives the short decimal form rather than the full binary expansion of
		// the double.
		maxSpread = new BigDecimal(Double.toString(ncData.maxSpread));
		minSpread = new BigDecimal(Double.toString(ncData.minSpread));
		
		// make the spread range symmetric around zero
		maxSpread = maxSpread.max(minSpread.abs());
		// For example, max 3 and min -5 become 5 and -5.
		minSpread = minSpread.min(maxSpread.negate());
		maxSpreadShow = maxSpread;
		minSpreadShow = minSpread;
		
	}
}
