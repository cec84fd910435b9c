/*
 * Draws a small intraday price chart as an Android view, colouring the line red above a center
 * price, green below it and yellow on it. setItem must come before setSmallNCData, because
 * calculateValue returns without computing bounds while no item is set. calculateValue parses the
 * prices into bounds that are equally far above and below the center. onDraw then lays out the
 * plot rectangle, draws the center line, derives pixels per minute and walks the trading sessions.
 * During that walk the path is split wherever the price crosses the center. vertexPrice, pixel,
 * paint and path are shared fields that each draw overwrites in this order.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallNCData;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.FractionRect;

import java.math.BigDecimal;

public class DiagramSmallNCV3 extends View {
	private final String TAG = "DiagramSmallNCV3";
	/**
	 * Static, so it switches bound and session-time logging for every instance at once.
	 */
	public static boolean DEBUG = false;
	
	private final int bgColor = 0xff06202e;
	/**
	 * Opaque ARGB colours: red marks prices above the center, green below, yellow equal.
	 * CenterLine is the horizontal reference line.
	 */
	private final int GreenLine = 0xff00f000;
	private final int RedLine = 0xffF00000;
	private final int YellowLine = 0xfff0f000;
	private final int CenterLine = 0xff455a64;
	
	private int textSize = 7;
	private int timeTextColor; //Z06 

	private int width;
    private int height;
    
    private float mDiffPixel;
    /**
     * Horizontal pixels per minute of trading time. calTimeLine sets it on each draw and
     * drawPriceVertex reads it.
     */
    private float pixel;
    private int distance;
    private Paint paint;
    private Rect bounds;
    private FractionRect fractionRect;
    private Path path;

    /**
     * Only marketType is read. Without an item, calculateValue leaves the price bounds unset.
     */
    private STKItem stk;

    private BigDecimal zero = BigDecimal.valueOf(0);
    private BigDecimal one = BigDecimal.valueOf(1);
    private BigDecimal two = BigDecimal.valueOf(2);
    /**
     * A 10% factor, used to widen the bounds when high and low both equal the center price.
     */
    private BigDecimal dot = BigDecimal.valueOf(0.1);
    private BigDecimal hundred = BigDecimal.valueOf(100);

    private int scale;

    /**
     * The parsed center price and the chart's top and bottom prices. calculateValue keeps maxPrice
     * and minPrice the same distance from centerPrice.
     */
    private BigDecimal yClose;
    private BigDecimal maxPrice;
    private BigDecimal minPrice;
    private BigDecimal centerPrice;

    /**
     * Float copies, so the per-point comparisons in drawPriceVertex avoid BigDecimal work.
     */
    private float maxPriceF;
    private float minPriceF;
    private float centerPriceF;

    private boolean mIsRealUpDown;
    private SmallNCData SmallNCData;

    private BigDecimal hi;
    private BigDecimal low;
    private BigDecimal open;
    
    /**
     * Inset in pixels between the view edge and the plot rectangle, applied on all four sides.
     */
    private float padding = 3;
    /**
     * Clamp targets for points that fall outside the plot. drawFrameLine sets them to the top and
     * bottom frame edges.
     */
    private float fakeTop;
    private float fakeBottom;
    /**
     * Stroke width of the price line.
     */
    private float textThickness = 1;
    
    /**
     * Corners of the plot rectangle, recomputed by drawFrameLine on every draw.
     */
    private Vertex vertexPrice;

    public DiagramSmallNCV3(Context context) {
        super(context);
        init();
    }

    public DiagramSmallNCV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagramSmallNCV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. The drawing objects are created once here and reset on
     * each draw rather than allocated inside onDraw.
     */
    private void init() {
        paint = new Paint();
        bounds = new Rect();
        fractionRect = new FractionRect();
        path = new Path();
        vertexPrice = new Vertex();
        timeTextColor = SkinUtility.getColor(SkinKey.Z06);
    }

    /**
     * A null argument is stored and the method returns without requesting a redraw. The empty
     * state appears on the next draw.
     */
    public void setSmallNCData(SmallNCData data) {
        this.SmallNCData = data;
        if(SmallNCData == null)
        	return;
        
        try {
            calculateValue();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing failure drops the data, so the redraw takes the empty-state path instead
            // of drawing stale bounds.
            SmallNCData = null;
            invalidate();
        }
    }

    /**
     * Stores the item without recomputing or redrawing. Call it before setSmallNCData so the
     * bounds get computed.
     */
    public void setItem(STKItem item) {
        stk = item;
    }
    
    /**
     * Turns the string prices into symmetric bounds around the center price. hi and low set the
     * distance when they parse; otherwise the range is 0 to twice the center.
     */
    private void calculateValue() {
    	if(stk == null || SmallNCData.centerPrice == null)
    		return;
        mIsRealUpDown = false;
        // For market type "03", a "-" center price is read as zero instead of failing to parse.
        if (stk.marketType != null && stk.marketType.equals("03") && SmallNCData.centerPrice != null
                && SmallNCData.centerPrice.equals("-")) {
            SmallNCData.centerPrice = "0";
        }

        // A non-numeric centerPrice throws NumberFormatException here, which setSmallNCData
        // catches, dropping the data so the empty state is drawn.
        yClose = new BigDecimal(SmallNCData.centerPrice);
        // hi and low are parsed together; if either is not numeric, both are dropped and the
        // fallback range below is used.
        try {
            hi = new BigDecimal(SmallNCData.hi);
            low = new BigDecimal(SmallNCData.low);
        } catch (NumberFormatException e) {
            hi = null;
            low = null;
        }

        // The larger distance from the center wins and is mirrored. With center 100, hi 105 and
        // low 97, the distances are 5 and 3, so the bounds become 95 to 105.
        if (hi != null && low != null) {
            maxPrice = hi.subtract(yClose);
            minPrice = yClose.subtract(low);
            if (maxPrice.compareTo(minPrice) > 0) {
                minPrice = yClose.subtract(maxPrice);
                maxPrice = hi;
            } else if (maxPrice.compareTo(minPrice) < 0) {
                maxPrice = yClose.add(minPrice);
                minPrice = low;
            } else {
                // Equal distances of zero mean hi = low = center. With center 100 the bounds widen
                // by 10% to 90 and 110.
                if (maxPrice.compareTo(zero) == 0) {
                    maxPrice = hi.add(yClose.multiply(dot));
                } else {
                    maxPrice = hi;
                }

                if (minPrice.compareTo(zero) == 0) {
                    minPrice = low.subtract(yClose.multiply(dot));
                } else {
                    minPrice = low;
                }
            }
        } else {
            // Fallback: with center 50 the bounds are 0 to 100, keeping the center in the middle.
            maxPrice = yClose.multiply(two);
            minPrice = zero;
        }

        centerPrice = yClose;

        // Float copies are taken last, after every branch has settled on its BigDecimal bounds.
        centerPriceF = centerPrice.floatValue();
        maxPriceF = maxPrice.floatValue();
        minPriceF = minPrice.floatValue();
        
        if (DEBUG) {
			Log.i(TAG, "IsRealUpDown:" + mIsRealUpDown);
			Log.i(TAG, "MaxPrice:" + maxPrice + " = CenterPrice:" + centerPrice + " = MinPrice:" + minPrice);
		}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is never cleared with bgColor here. Each call draws either the empty frame or
        // the frame, center line and price path.
        super.onDraw(canvas);
        paint.reset();
        width = getWidth();
        height = getHeight();
        
        // No data or no point indices shows only the center line.
        if(SmallNCData == null || (SmallNCData.idx == null || SmallNCData.idx.isEmpty())) {
        	drawEmpty(canvas);
        	return;
        }

        // Must run first: it fills vertexPrice and fakeTop/fakeBottom, which the center line,
        // calTimeLine and drawPriceVertex all read.
        drawFrameLine(canvas);
        
        // Draw Center Line 
        float y = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        paint.setStrokeWidth(UICalculator.getTVRatioWidth(getContext(), 2));
        paint.setColor(CenterLine);
        // 绘制中央线
        canvas.drawLine(vertexPrice.topLeftX, y, vertexPrice.topRightX, y, paint);
        
        // pixel has to be current before drawPriceVertex turns minute indices into x positions.
        calTimeLine();
        drawPriceVertex(canvas);
    }

    /**
     * 颜色：&nbsp; &nbsp; &nbsp;<br/>
     * 红色：涨<br/>
     * 绿色：跌<br/>
     * 黄色：平盘<br/>
     * <br/>
     * <em>颜色不是简单的从左画到右即可，还要考虑到画颜色的时候的分析</em>
     * <em>基本情况</em>为正一、负一或零一点这种，另外要考虑的事为零轴上下的交叉点
     */
    private void drawPriceVertex(Canvas canvas) {
    	if(DEBUG) {
    		Log.i(TAG, "--------------------StartDrawPriceVertex--------------------");
    	}
       
    	// This local height is the plot's vertical span and shadows the view-height field. middle
    	// is the screen y of the center price.
    	float height = vertexPrice.bottomLeftY - vertexPrice.topLeftY;
    	float top = vertexPrice.topLeftY;
    	float middle = top + (height/2);
    	// A zero price range sends every point to the middle row, which also avoids dividing by a
    	// zero half-range.
    	float range = maxPrice.subtract(minPrice).floatValue();
        
        path.reset();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textThickness);
        
        // idx is not reset per session, so each session continues from where the previous one
        // stopped in the shared idx/close lists.
        int idx = 0;		// 資料索引，跨時段延續
        int startTime = 0;	// Draw開始時間
        int baseTime = 0;	// 本時段X軸起點時間
        int totalTime = 0;	// Draw結束時間
        int nowHour = 0;	// 當時時間- 時
        int nowMinute = 0;	// 當前時間 - 分
        int afterHour = 0;	// 下個時段開始時間- 時
        int afterMinute = 0;// 下個時段開始時間- 分
        int totalTimeMinut = 0;// 休盤時間
        
        float leftX = 0f;
        float topY = 0f;
        float fillStartX = 0f;	// 零軸區域左端X
        float fTemp = 0f;
        
        if(height > 0 && height != mDiffPixel){
        	mDiffPixel = height;
        }
        
        // Drawing starts at the plot's left edge. topY holds the previous point's y and begins on
        // the center line.
        leftX = vertexPrice.bottomLeftX;
        topY = middle;
        
        // As calculateValue builds the bounds, these two half-ranges are equal. Each maps its side
        // of the center onto half the plot height.
        float rangeUp = maxPrice.subtract(centerPrice).floatValue();
        float rangeDown = centerPrice.subtract(minPrice).floatValue();
        
        // 顯示跨盤
        for(int range_Idx = 0; range_Idx < SmallNCData.range.size(); range_Idx++) {
        	if(range_Idx != 0) {
        		startTime = totalTime;
        	}
        	
        	// totalTime becomes the minute index at which this session ends. startTime, just
        	// above, is where it begins.
        	totalTime += SmallNCData.minute.get(range_Idx);
        	
        	path.reset();
        	// 全天線段
        	boolean isMoveTo = true;
        	// Consumes points whose index lies within this session's end. A point beyond it is
        	// left for the next session.
        	for(; ((idx < SmallNCData.idx.size()) && (SmallNCData.idx.get(idx) <= totalTime)) ; idx++) {  	
        		int idxNow = SmallNCData.idx.get(idx);
        		float closePrice = SmallNCData.close.get(idx);

        		// A decreasing index leaves the loop without advancing idx, so the same check also
        		// stops every later session.
        		if(idx > 0){
        			if(idxNow < SmallNCData.idx.get(idx -1)){
        				break;
        			}
        		} 
	        		
        		// Points indexed before this session's start are skipped, but idx still advances.
        		if(SmallNCData.idx.get(idx) >= startTime) {
        			// to Y axis
        			float fYAxis = 0f;
        			// Worked example: top 3, span 100, so middle is 53. With center 100, rangeUp 5
        			// and close 102.5, y = 53 − 2.5/5 × 50 = 28.
        			if(range == 0) {
        				fYAxis = middle;
        			}else if(closePrice == centerPriceF) {
        				fYAxis = middle;
        			}else if(closePrice > centerPriceF) {
        				fTemp = closePrice - centerPriceF;
        				fYAxis = middle - fTemp / rangeUp * (height/2);
        			}else {
        				fTemp = centerPriceF - closePrice;
        				fYAxis = middle + fTemp / rangeDown * (height/2);
        			}
        			
        			// 限制在繪圖範圍內
                    if(fYAxis < padding){
                    	// A y above padding snaps to fakeTop. The lower test compares against
                    	// this.height, the full view height, and snaps to fakeBottom.
                    	fYAxis = fakeTop;
                    }else if(fYAxis > this.height - padding){
                    	fYAxis = fakeBottom;
                    }
        			
        			// use start
        			if(isMoveTo) {
        				// to X axis
              			float fXAxis = 0;
              			// x is counted in minutes from this session's baseTime, offset by leftX,
              			// the session's left edge.
              			fXAxis = leftX + pixel * (SmallNCData.idx.get(idx) - baseTime);
              			if(SmallNCData.idx.get(idx) == baseTime) {
              				path.moveTo(fXAxis, fYAxis);
              			}else {
              				// If the session's first point is not at its start minute, the line
              				// begins at the session's left edge at the previous y and then runs to
              				// the point.
              				path.moveTo(leftX, topY);
              				path.lineTo(fXAxis, fYAxis);
              				fXAxis = leftX;
              			}
              			
              			// Colour follows the price side. A point exactly on the center takes the
              			// side of the previous y, where a smaller y means higher.
              			if(closePrice > centerPriceF) {
              				paint.setColor(RedLine);
              			}else if(closePrice < centerPriceF) {
              				paint.setColor(GreenLine);
              			}else {
              				if(topY < middle) {
              					paint.setColor(RedLine);
              				}else if(topY > middle) {
              					paint.setColor(GreenLine);
              				}else {
              					paint.setColor(YellowLine);
              				}
              			}
              			
              			// Records where this run began along the center line.
              			fillStartX = fXAxis;
              			isMoveTo = false;
        			}
        			
        			// segment end
        			boolean drawShapEnd = idx == SmallNCData.idx.size() -1 || (idx < SmallNCData.idx.size() - 1 && SmallNCData.idx.get(idx + 1) > totalTime);
        			// Runs for the last point overall, or when the next point belongs to a later
        			// session. The open path is drawn and then discarded.
        			if(drawShapEnd) {
        				float fXAxis = leftX + (SmallNCData.idx.get(idx) - baseTime) * pixel;
        				path.lineTo(fXAxis, fYAxis);
        				// Screen y is inverted, so a y above middle means a price above the center
        				// and gets red.
        				if(fYAxis < middle) {
        					paint.setColor(RedLine);
        				}else if(fYAxis > middle) {
        					paint.setColor(GreenLine);
        				}else {
        					if(topY < middle) {
        						paint.setColor(RedLine);
        					}else if(topY > middle) {
        						paint.setColor(GreenLine);
        					}else {
        						paint.setColor(YellowLine);
        					}
        				}
        				canvas.drawPath(path, paint);
        				
        				path.lineTo(fXAxis + pixel /2, middle);
        				path.lineTo(fXAxis, middle);
        				path.lineTo(fillStartX, middle);
        				path.close();

        				paint.setStyle(Paint.Style.STROKE);
        				path.reset();

        				topY = fYAxis;
        				// Skipping the rest means close.get(idx + 1) below is only read when a
        				// next point exists in this session.
        				continue;
	        		}

        			// 紅線
        			float nextClosePrice = SmallNCData.close.get(idx + 1);
        			// From here on, a next point in the same session is guaranteed. Each branch
        			// looks at where it lies relative to the center.
        			float idxX = leftX + ((SmallNCData.idx.get(idx) - baseTime) * pixel);
        			if(closePrice > centerPriceF) {
        				// A red-to-green crossing. The red part is drawn up to the interpolated
        				// crossing, and a new green path starts there.
        				if(nextClosePrice < centerPriceF) {
        					path.lineTo(idxX, fYAxis);
        					
        					float fNewYAxisPos;
        					if(range == 0) {
        	    				fNewYAxisPos = centerPriceF;
        	    			}else {
        	    				float lowerRange = centerPrice.subtract(minPrice).floatValue();
        	    				fNewYAxisPos = middle + (centerPriceF - nextClosePrice) / lowerRange * (height / 2);
        	    			}
        					
        					float fNewXAxisPos = (SmallNCData.idx.get(idx + 1) - SmallNCData.idx.get(idx)) * pixel;
        					// Linear interpolation of where the segment meets the center. With 20
        					// px above, 10 px below and a 3-minute gap, fTemp = 20/30, so the
        					// crossing is 2 minutes' worth of pixels to the right.
        					fTemp = Math.abs(fYAxis - middle)/(Math.abs(fYAxis - middle) + Math.abs(fNewYAxisPos - middle));
        					path.lineTo(idxX + fNewXAxisPos * fTemp, middle);
        					idxX = idxX + fNewXAxisPos * fTemp;
        					paint.setStyle(Paint.Style.STROKE);
        					canvas.drawPath(path, paint);
        					path.lineTo(fillStartX ,middle);
        					
        					path.close();
        					paint.setStyle(Paint.Style.STROKE);

        					path.reset();
        					// The new path starts exactly on the center line at the crossing x, so
        					// both colours meet without a gap.
        					path.moveTo(idxX, middle);
        					paint.setColor(GreenLine);
        					fillStartX = idxX;
        				}else if(nextClosePrice == centerPriceF) {
        					// When the next price is exactly the center, the red line runs down to
        					// the center at the next point's x. That piece is drawn, and the
        					// colour switches to yellow for the flat part.
        					path.lineTo(idxX, fYAxis);
        					idxX = idxX + (SmallNCData.idx.get(idx + 1) - SmallNCData.idx.get(idx)) * pixel;
        					path.lineTo(idxX, middle);
        					paint.setStyle(Paint.Style.STROKE);
        					paint.setColor(RedLine);

        					canvas.drawPath(path, paint);
        					paint.setColor(YellowLine);
        				}else {
        					// No crossing: the path keeps growing in the current colour and is
        					// drawn later.
        					path.lineTo(idxX, fYAxis);
        					paint.setColor(RedLine);
        				}
        	            topY = fYAxis;
        	            
        			}else if(closePrice < centerPriceF) {
        				// 綠線
        				if(nextClosePrice > centerPriceF) {
        					// The mirror of the red case: a green-to-red crossing split at the
        					// interpolated center point.
        					path.lineTo(idxX, fYAxis);
        					float fNewYAxisPos;
        					if(range == 0) {
        	    				fNewYAxisPos = centerPriceF;
        	    			}else {
        	    				float upperRange = maxPrice.subtract(centerPrice).floatValue();
        	    				fNewYAxisPos = middle - (nextClosePrice - centerPriceF) / upperRange * (height / 2);
        	    			}
        					
        					float fNewXAxisPos = (SmallNCData.idx.get(idx + 1) - SmallNCData.idx.get(idx)) * pixel;
        					fTemp = Math.abs(fYAxis - middle) / (Math.abs(fYAxis - middle) + Math.abs(fNewYAxisPos - middle));
        					path.lineTo(idxX + fNewXAxisPos * fTemp, middle);
        					idxX = idxX + fNewXAxisPos * fTemp;
        					paint.setStyle(Paint.Style.STROKE);
        					canvas.drawPath(path, paint);
        					path.lineTo(fillStartX, middle);
        					path.close();

        					paint.setStyle(Paint.Style.STROKE);

        					path.reset();
        					path.moveTo(idxX, middle);
        					paint.setColor(RedLine);
        					fillStartX = idxX;
        				}else if(nextClosePrice == centerPriceF) {
        					path.lineTo(idxX, fYAxis);
        					idxX = idxX + (SmallNCData.idx.get(idx + 1) - SmallNCData.idx.get(idx)) * pixel;
        					path.lineTo(idxX, middle);
        					paint.setStyle(Paint.Style.STROKE);
        					paint.setColor(GreenLine);

        					canvas.drawPath(path, paint);
        					paint.setColor(YellowLine);
        				}else {
        					path.lineTo(idxX, fYAxis);
        					paint.setColor(GreenLine);
        				}
        	            topY = fYAxis;
     
        			}else {
        				
        				// The current point sits on the center line. The next price decides
        				// whether a red or green run starts from this point.
        				if(nextClosePrice > centerPriceF) {
        					// 下一根线段是红线
        					paint.setStyle(Paint.Style.STROKE);
        					if(topY > middle) {
        						path.lineTo(fillStartX, middle);
                   				path.close();
                   				fillStartX = idxX;
        					}else if(topY < middle) {
        						path.lineTo(fillStartX, middle);
        						path.close();
        						fillStartX = idxX;
        					}else {
        						// If the previous point was also on the center, the flat run built
        						// so far is drawn before the new run begins.
        						canvas.drawPath(path, paint);
        					}
        					
        					path.reset();
        					path.moveTo(idxX, middle);
        					paint.setColor(RedLine);
        					
            				topY = middle;
        				}else if(nextClosePrice < centerPriceF) {
        					// 下一根线段是绿线
        					paint.setStyle(Paint.Style.STROKE);

        					if(topY > middle) {
        						path.lineTo(fillStartX, middle);
        						path.close();

        						fillStartX = idxX;
	                		}else if(topY < middle) {
	                			path.lineTo(fillStartX, middle);
            					path.close();

            					fillStartX = idxX;
	                		}else {
	                			canvas.drawPath(path, paint);
	                		}	
        					path.reset();
        					path.moveTo(idxX, middle);
        					paint.setColor(GreenLine);
        					topY = middle;
        				}else {
                			// Both this point and the next are on the center, so a flat segment is
                			// extended to the next point's x.
                			if(topY > middle) {
                				path.lineTo(fillStartX, middle);
                				path.close();

                				path.reset();
                				path.moveTo(idxX, middle);
                				// 画一根线，直到 下一个index 的 x座标
                				float idxXNext = idxX + ((SmallNCData.idx.get(idx + 1) - SmallNCData.idx.get(idx)) * pixel);
                				path.lineTo(idxXNext,middle);
                				fillStartX = idxX;
                			}else if(topY < middle) {
                				path.lineTo(fillStartX, middle);
            					path.close();

            					path.reset();
            					path.moveTo(idxX, middle);
            					
            					// 画一根线，直到 下一个index 的 x座标
            					float idxXNext = idxX + ((SmallNCData.idx.get(idx + 1) - SmallNCData.idx.get(idx)) * pixel);
                				path.lineTo(idxXNext, middle);
            					fillStartX = idxX;
            				}else{
            					// Inside an unbroken flat run the segment grows and is coloured
            					// yellow.
            					float idxXNext = idxX + ((SmallNCData.idx.get(idx + 1) - SmallNCData.idx.get(idx)) * pixel);
            					// 画一根线，直到 下一个index 的 x座标
            					path.lineTo(idxXNext, middle);
                				paint.setColor(YellowLine);
            				}
        					topY = middle;
        				}
        			}
        		}
        	}
        	
        	// Moves the left edge past this session's own minutes only, excluding the break.
        	leftX = leftX + SmallNCData.minute.get(range_Idx) * pixel;
        		
        	// Range strings are parsed as HHMMHHMM: end time at positions 4–8, and the next
        	// session's start at 0–4.
        	if(range_Idx < (SmallNCData.rangeCount - 1)) {
        		nowHour = Integer.parseInt(SmallNCData.range.get(range_Idx).substring(4, 6));
        		nowMinute = Integer.parseInt(SmallNCData.range.get(range_Idx).substring(6, 8));
        		afterHour = Integer.parseInt(SmallNCData.range.get(range_Idx + 1).substring(0, 2));
        		afterMinute = Integer.parseInt(SmallNCData.range.get(range_Idx + 1).substring(2, 4));
        		
        		if(DEBUG) {
        			Log.d(TAG, "NowHour:" + nowHour + " = NowMinute:" + nowMinute);
            		Log.d(TAG, "AfterHour:" + afterHour + " = AfterMinute:" + afterMinute);
        		}
        		
        		// Break length in minutes. An end of 11:30 with a next start of 13:00 gives 60 × 2
        		// + 0 − 30 = 90.
        		totalTimeMinut = 60 * (afterHour - nowHour) + afterMinute - nowMinute;
        		if(DEBUG) {
        			Log.d(TAG, "Range:" + totalTimeMinut);
        		}

        		// Adding the break keeps point indices continuous in real minutes. baseTime then
        		// maps the next session's first minute to its left edge.
        		totalTime += totalTimeMinut;
        		baseTime = totalTime;
        	}
        }
        	
        if(DEBUG) {
        	Log.i(TAG, "--------------------EndDrawPriceVertex--------------------");
        }
    }

    /**
     * Only computes the plot rectangle, inset by padding on every side, and the clamp edges.
     * Nothing is drawn on the canvas here.
     */
    private void drawFrameLine(Canvas canvas) {
        // 左上
    	fakeTop = padding;
    	fakeBottom = height - padding;
    	
        vertexPrice.topLeftX = padding;
        vertexPrice.topLeftY = padding;
        // 右上
        vertexPrice.topRightX = width - padding;
        vertexPrice.topRightY = padding;
        // 左下
        vertexPrice.bottomLeftX = vertexPrice.topLeftX;
        vertexPrice.bottomLeftY = height - padding;
        // 右下
        vertexPrice.bottomRightX = vertexPrice.topRightX;
        vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

        paint.reset();

    }
    
    /**
     * The empty state is the frame with its center line and no price path.
     */
    private void drawEmpty(Canvas canvas) {
    	drawFrameLine(canvas);
        float y = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        paint.reset();
        paint.setStrokeWidth(UICalculator.getTVRatioWidth(getContext(), 2));
        paint.setColor(CenterLine);
        // 绘制中央线
        canvas.drawLine(vertexPrice.topLeftX, y, vertexPrice.topRightX, y, paint);
    }

    /**
     * Needs at least one range entry starting with four digits, or the parse throws out of onDraw.
     * Scale is the plot width divided by totalMinute, computed in float, so a zero count gives an
     * infinite or NaN scale rather than an exception.
     */
    private void calTimeLine() {
        float x = vertexPrice.topLeftX;
        int openMinute = Integer.parseInt(SmallNCData.range.get(0).substring(0, 2)) * 60
                + Integer.parseInt(SmallNCData.range.get(0).substring(2, 4));
        
        if(SmallNCData.rangeCount == 1) {
        	// A view 300 px wide gives a 294 px span. Over 270 minutes that is about 1.09 px per
        	// minute.
        	pixel = (vertexPrice.topRightX- vertexPrice.topLeftX ) / SmallNCData.totalMinute;
        }else {
        	pixel = 0;
            x = vertexPrice.topLeftX;

            if(SmallNCData.rangeCount > 1) {
            	pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX) / SmallNCData.totalMinute;
            }else {
            	pixel = (vertexPrice.bottomRightX - vertexPrice.topLeftX) / SmallNCData.totalMinute;
            }
        }
    }

    public enum PriceType {
        PRICE_HIGH_LOW, PRICE_UP_DOWN
    }

    /**
     * Holds the four corners of the plot rectangle, as x/y pairs in view pixels.
     */
    class Vertex {
        public float topLeftX, topLeftY, topRightX, topRightY;
        public float bottomLeftX, bottomLeftY, bottomRightX, bottomRightY;


    }
}
