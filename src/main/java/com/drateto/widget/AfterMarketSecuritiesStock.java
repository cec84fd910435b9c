/*
 * Draws a column chart as an abstract Android View: onDraw lays out shaded background columns and
 * a grid of row positions, labels the bottom with dates from an ADLoanStkResponse, and calls
 * subclass hooks for the left and right axis text, the vertical data, the price line and extra
 * lines. The margins, column width and position arrays computed in onDraw are shared state that
 * the hooks and the protected helpers onDrawBrokenLine, onDrawVerticalData and onDrawPricePoint
 * read. setContentData supplies the response and a period that fixes the column count, while
 * functionID and isFullScreen pick which response ranges scale values onto rows. Style setters
 * rebuild the matching Paint and request a redraw.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.api.quote.response.ADLoanStkResponse;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

public abstract class AfterMarketSecuritiesStock extends View
{
	/**
	 * Allowed chart periods. PERIOD[0] is also the date-label unit: onDrawDate multiplies period /
	 * PERIOD[0] by fixed slot numbers, so a period of 60 places labels at columns 0, 15, 30, 45
	 * and 51. onDraw compares period against each entry before calling onDrawDate, and any other
	 * value takes the last branch.
	 */
	public static final int[] PERIOD = {20, 60, 120, 240};
	
    //*********************************************************
	// DEBUG CONSTANT
	//*********************************************************

    private final boolean DEBUG = false;
    private final boolean ON_HORIZONTAL_LINE = false;
    private final boolean ON_VERTICAL_LINE = false;
    private final String TAG = "AfterMarketSecuritiesStock";

    //*********************************************************
    // CONSTANT
    //*********************************************************

    private final int IN_OUT = 0;
    private final int HOLD = 1;

    protected final int DEFAULT_DATA_HEIGHT = 1;

    protected final int HORIZENTAL_LINE_NUM = 7;

    /**
     * default value
     */
    private final int DEFAULT_HORIZONTAL_LINE_NUMBER = 9;
    private final int DEFAULT_HORIZONTAL_LINE_WIDTH = 1;
    private final int DEFAULT_HORIZONTAL_LINE_COLOR = Color.DKGRAY;

    private final int DEFAULT_LEFT_TEXT_COLOR = Color.WHITE;
    private final int DEFAULT_LEFT_TEXT_SIZE = 10;
    
    private final int DEFAULT_RIGHT_TEXT_COLOR = 0xFF8F690A;
    private final int DEFAULT_RIGHT_TEXT_SIZE = 10;

    /**
     * 19 divide lines give 20 background columns, the same count setPeriod produces for PERIOD[0],
     * since the column count is verticalBGDivideLineNum + 1.
     */
    private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_NUMBER = 19;
    private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_WIDTH = 2;
    private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_COLOR = Color.DKGRAY;

    private final int DEFAULT_VERTICAL_DATA_LINE_NUMBER = 10;
    private final int DEFAULT_VERTICAL_DATA_LINE_WIDTH = 10;

    private final int DEFAULT_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_PRICE_LINE_COLOR = 0xFFCF9608;
    
    // Chart color
    public static final int DEFAULT_VERTICAL_J_DATA_LINE_COLOR   = 0xFF009E99;
    public static final int DEFAULT_VERTICAL_C_DATA_LINE_COLOR   = 0xFF9C3603;
	
    /**
     * These are instance fields, so the skin colours are looked up once per view during
     * construction; a later change reaches the paints only through setOtherTwoLineColor or
     * setOtherThreeLineColor.
     */
    private final int DEFAULT_A_TWO_OTHER_LINE_COLOR             = SkinUtility.getColor(SkinKey.A00);
    private final int DEFAULT_A_THREE_OTHER_LINE_COLOR           = SkinUtility.getColor(SkinKey.A01);
	
    private final int DEFAULT_WI_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_WI_PRICE_LINE_COLOR = Color.RED;
    
    private final int DEFAULT_TO_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_TO_PRICE_LINE_COLOR = Color.GREEN;
    
    private final int DEFAULT_JI_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_JI_PRICE_LINE_COLOR = 0xFFA63F1B;

    private final int DEFAULT_BOTTOM_DATE_COLOR = Color.DKGRAY;
    private final int DEFAULT_BOTTOM_DATE_TEXT_SIZE = 10;
    
    /**
     * Raw margin value; init scales it with UICalculator.getRatioWidth, while setTopBottomMargin
     * stores its argument unscaled.
     */
    private final int DEFAULT_TOP_BOTTOM_MARGIN = 5;

    private final int DEFAULT_VERTICAL_DATA_BG_COLOR = SkinUtility.getColor(SkinKey.A15);

    //*********************************************************
    // MEMBER VARIABLE
    //*********************************************************

    /**
     * paint for horizontal line
     */
    private Paint horizontalLinePaint;

    /**
     * paint for left and right paint
     */
    protected Paint leftPaint;
    protected Paint rightPaint;

    /**
     * paint for vertical data background divide line
     */
    private Paint verticalBGDivideLinePaint;
    
    /**
     * onDrawVerticalData fills a bar with this paint when isJ is true and with
     * verticalCDataLinePaint otherwise; after reset both use the default FILL style, so bars are
     * solid rectangles.
     */
    protected Paint verticalJDataLinePaint;
    
    private Paint verticalCDataLinePaint;

    /**
     * paint for price
     */
    protected Paint priceLinePaint;
    /**
     * onDrawPricePoint draws a dot with this paint at each stored point when hasPricePoint is set;
     * the dot size is the paint's stroke width.
     */
    protected Paint pricePointPaint;

    private Paint wiLinePaint;
    private Paint wiPointPaint;
    
    private Paint toLinePaint;
    private Paint toPointPaint;
    
    private Paint jiLinePaint;
    private Paint jiPointPaint;
    
    private Paint bottomDatePaint;

    /**
     * paint for data background
     */
    private Paint dataBGPaint;

    /**
     * number of horizontal line
     */
    private int horizontalLineNum;

    /**
     * horizontal line width
     */
    private int horizontalLineWidth;

    /**
     * horizontal line color
     */
    private int horizontalLineColor;

    /**
     * left and right text color and size
     */
    private int leftTextColor;
    protected int leftTextSize;
    private int rightTextColor;
    private int rightTextSize;

    /**
     * number of vertical background divide line
     */
    protected int verticalBGDivideLineNum;

    /**
     * vertical background divide line width
     */
    protected int verticalBGDivideLineWidth;

    /**
     * vertical background divide line color
     */
    private int verticalBGDivideLineColor;

    /**
     * number of vertical data line
     */
    private int verticalDataLineNum;

    /**
     * vertical data line width
     */
    private int verticalDataLineWidth;

    /**
     * vertical data line color
     */
    private int verticalJDataLineColor;
    
    private int verticalCDataLineColor;

    /**
     * price line width
     */
    private int priceLineWidth;

    /**
     * price line color
     */
    private int priceLineColor;
    
    protected Paint twoOtherPointPaint;
    protected Paint threeOtherPointPaint;
    
    protected Paint twoOtherLinePaint;
    protected Paint threeOtherLinePaint;
    
    private int twoOtherLineColor;
    private int threeOtherLineColor;
    
    private int wiLineWidth;
    
    private int wiLineColor;
    
    private int toLineWidth;
    
    private int toLineColor;
    
    private int jiLineWidth;
    
    private int jiLineColor;

    /**
     * horizontal line x,y points
     */
    protected float[] horizontalDivideLineX;
    /**
     * Row positions rebuilt on every onDraw: entry i is startY + i * horizontalShift, so with the
     * default nine lines entries 0 to 10 run from the top margin to height minus the bottom
     * padding. The helpers index it directly at 1, 3, 5, 7, 9 and 10, which needs
     * horizontalLineNum of at least 9.
     */
    protected float[] horizontalDivideLineY;

    /**
     * vertical line x,y points
     */
    protected float[] verticalDivideLineX;
    /**
     * X holds the left edge of each column, verticalShift apart starting at marginLeft; every Y
     * entry is the bottom of the background area. Both are sized verticalBGDivideLineNum + 2 and
     * are reallocated whenever that count changes.
     */
    protected float[] verticalDivideLineY;

    /**
     * vertical shift
     */
    protected float verticalShift;
    /**
     * Set from the bounds in onLayout; both are 0 until the first layout.
     */
    private int height;
    protected int width;

    /**
     * left and right margin
     */
    protected float marginLeft;
    /**
     * Both margins are recomputed at the start of every onDraw from the text sizes, so values
     * assigned elsewhere are overwritten before drawing.
     */
    protected float marginRight;

    /**
     * vertical data and background divide line partition number
     */
    protected int period;

    private int leftFirstHigh, leftCenterHigh;
    private int leftSecondHigh;
    private int leftFirstLow;
    private int leftSecondLow;

    private int rightFirstHigh, rightCenterHigh;
    private int rightSecondHigh;
    private int rightFirstLow;
    private int rightSecondLow;

    /**
     * current tab index
     */
    private int tabIndex;

    private boolean isFirst;

    /**
     * Used for runOnUiThread in setPeriod and for UICalculator scaling; the constructor requires
     * the Context to be an Activity.
     */
    protected Activity activity;
    
    /**
     * Source of the dates and of the range arrays indexed by tempIndex. It is null until
     * setContentData, and onDraw then skips the date labels, but onDrawBrokenLine and
     * onDrawVerticalData read it without a check, so they need content set first.
     */
    protected ADLoanStkResponse mADLoanStkResponse;
    
    private int[] periodArray;
    
    // 是否具有成交量
    protected boolean hasVol;
    
    // 是否在顯示股價時有突顯的點
    protected boolean hasPricePoint;
    
    /**
     * Null until setLeftText or setRightText supplies them; subclasses read them through these
     * protected fields.
     */
    protected String leftTopText;
    protected String leftBottomText;
    
    protected String rightTopText;
    protected String rightBottomText;
    
    // 是否全百分比
    protected boolean isFullScreen;
    
    /**
     * Compared with FUNCTION_ID to choose colour rules and range arrays. It starts as the empty
     * string, which the text colour helpers treat like null, and setIsFullScreen replaces it
     * together with isFullScreen.
     */
    protected String functionID;
    
    private int topBottomMargin;
    
    private int dataBGColor;
    // 籌碼線顯示與否
    protected boolean showVerticalData;
    
    private boolean isStock;
	/**
	 * The five right-axis values match the fixed scale onDrawBrokenLine uses for function A in
	 * full-screen mode: 80 and 60 above the centre value 40, then 20 and 0 below it.
	 */
	public static final String[] RIGHT_PERCENT = new String[] {"80", "60", "40", "20", "0"};
	/**
	 * functionID is matched against these entries; entry 0 gets the full-screen handling in the
	 * colour helpers and in onDrawBrokenLine.
	 */
	public static final String[] FUNCTION_ID = new String[] {"A", "B", "C", "D"};
    //*********************************************************
    // CONSTRUCTOR
    //*********************************************************

    public AfterMarketSecuritiesStock(Context context)
    {
        this(context, null);
    }

    public AfterMarketSecuritiesStock(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AfterMarketSecuritiesStock(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // The cast comes before init because init needs the Activity for UICalculator scaling; a
        // Context that is not an Activity throws ClassCastException here.
        activity = (Activity)context;

        init();
    }

    //*********************************************************
    // Initial
    //*********************************************************

    private void init()
    {
        horizontalLinePaint = new Paint();
        // Each paint is reset first and then given its width and colour, so the reset helper's
        // defaults such as anti-aliasing remain and the explicit values win.
        resetHorizontalLinePaint();
        horizontalLineNum = DEFAULT_HORIZONTAL_LINE_NUMBER;
        horizontalLineWidth = DEFAULT_HORIZONTAL_LINE_WIDTH;
        horizontalLinePaint.setStrokeWidth(horizontalLineWidth);
        horizontalLineColor = DEFAULT_HORIZONTAL_LINE_COLOR;
        horizontalLinePaint.setColor(horizontalLineColor);

        leftPaint = new Paint();
        resetLeftPaint();
        leftTextColor = DEFAULT_LEFT_TEXT_COLOR;
        // Text sizes and price-type line widths are scaled with UICalculator.getRatioWidth,
        // whereas the horizontal and background divide line widths keep their raw pixel values.
        leftTextSize = UICalculator.getRatioWidth(activity, DEFAULT_LEFT_TEXT_SIZE);
        leftPaint.setColor(leftTextColor);
        leftPaint.setTextSize(leftTextSize);

        rightPaint = new Paint();
        resetRightPaint();
        rightTextColor = DEFAULT_RIGHT_TEXT_COLOR;
        rightTextSize = UICalculator.getRatioWidth(activity, DEFAULT_RIGHT_TEXT_SIZE);
        rightPaint.setColor(rightTextColor);
        rightPaint.setTextSize(rightTextSize);

        verticalBGDivideLinePaint = new Paint();
        resetVerticalBGDivideLinePaint();
        verticalBGDivideLineNum = DEFAULT_VERTICAL_BG_DIVIDE_LINE_NUMBER;
        verticalBGDivideLineWidth = DEFAULT_VERTICAL_BG_DIVIDE_LINE_WIDTH;
        verticalBGDivideLinePaint.setStrokeWidth(verticalBGDivideLineWidth);
        verticalBGDivideLineColor = DEFAULT_VERTICAL_BG_DIVIDE_LINE_COLOR;
        verticalBGDivideLinePaint.setColor(verticalBGDivideLineColor);

        verticalJDataLinePaint = new Paint();
        resetVerticalJDataLinePaint();
        verticalJDataLineColor = DEFAULT_VERTICAL_J_DATA_LINE_COLOR;
        verticalJDataLinePaint.setColor(verticalJDataLineColor);

        verticalCDataLinePaint = new Paint();
        resetVerticalCDataLinePaint();
        verticalCDataLineColor = DEFAULT_VERTICAL_C_DATA_LINE_COLOR;
        verticalCDataLinePaint.setColor(verticalCDataLineColor);
        
        priceLinePaint = new Paint();
        restPriceLinePaint();
        priceLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_PRICE_LINE_WIDTH);
        priceLinePaint.setStrokeWidth(priceLineWidth);
        priceLineColor = DEFAULT_PRICE_LINE_COLOR;
        priceLinePaint.setColor(priceLineColor);
        priceLinePaint.setStyle(Paint.Style.STROKE);
        
        pricePointPaint = new Paint();
        pricePointPaint.setAntiAlias(true);
        // The point paints get a stroke width scaled from 2, twice the default line width before
        // scaling, and drawPoint uses that width as the dot size.
        pricePointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        pricePointPaint.setColor(priceLineColor);
        pricePointPaint.setStyle(Paint.Style.FILL);
        
        wiLinePaint = new Paint();
        restWiPriceLinePaint();
        wiLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_WI_PRICE_LINE_WIDTH);
        wiLinePaint.setStrokeWidth(wiLineWidth);
        wiLineColor = DEFAULT_WI_PRICE_LINE_COLOR;
        wiLinePaint.setColor(wiLineColor);
        wiLinePaint.setStyle(Paint.Style.STROKE);
        
        wiPointPaint = new Paint();
        wiPointPaint.setAntiAlias(true);
        wiPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        // The wi, to and ji point paints take priceLineColor rather than the colours of their own
        // lines.
        wiPointPaint.setColor(priceLineColor);
        wiPointPaint.setStyle(Paint.Style.FILL);
        
        toLinePaint = new Paint();
        restToPriceLinePaint();
        toLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_TO_PRICE_LINE_WIDTH);
        toLinePaint.setStrokeWidth(toLineWidth);
        toLineColor = DEFAULT_TO_PRICE_LINE_COLOR;
        toLinePaint.setColor(toLineColor);
        toLinePaint.setStyle(Paint.Style.STROKE);
        
        toPointPaint = new Paint();
        toPointPaint.setAntiAlias(true);
        toPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        toPointPaint.setColor(priceLineColor);
        toPointPaint.setStyle(Paint.Style.FILL);
        
        jiLinePaint = new Paint();
        restJiPriceLinePaint();
        jiLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_JI_PRICE_LINE_WIDTH);
        jiLinePaint.setStrokeWidth(jiLineWidth);
        jiLineColor = DEFAULT_JI_PRICE_LINE_COLOR;
        jiLinePaint.setColor(jiLineColor);
        jiLinePaint.setStyle(Paint.Style.STROKE);
        
        jiPointPaint = new Paint();
        jiPointPaint.setAntiAlias(true);
        jiPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        jiPointPaint.setColor(priceLineColor);
        jiPointPaint.setStyle(Paint.Style.FILL);
        
        topBottomMargin = UICalculator.getRatioWidth(activity, DEFAULT_TOP_BOTTOM_MARGIN);
        
        dataBGColor = DEFAULT_VERTICAL_DATA_BG_COLOR;
        dataBGPaint = new Paint();
        resetDataBGPaint();
        dataBGPaint.setColor(dataBGColor);
        
        // The colour and size fields must be set before resetDatePaint because that helper copies
        // them into the paint; the other-line colours are assigned before their reset helpers
        // further down for the same reason.
        bottomDateColor = DEFAULT_BOTTOM_DATE_COLOR;
        bottomDateTextSize = UICalculator.getRatioWidth(activity, DEFAULT_BOTTOM_DATE_TEXT_SIZE);
        bottomDatePaint = new Paint();
        resetDatePaint();
        bottomDatePaint.setColor(bottomDateColor);
        bottomDatePaint.setTextSize(bottomDateTextSize);
        
        // Eleven row positions for the nine default lines, with indices 0 and 10 as the top and
        // bottom edges. The column arrays start at 21 entries to match 19 divide lines, and
        // setPeriod reallocates them.
        horizontalDivideLineX = new float[horizontalLineNum + 2];
        horizontalDivideLineY = new float[horizontalLineNum + 2];

        verticalDivideLineX = new float[verticalBGDivideLineNum + 2];
        verticalDivideLineY = new float[verticalBGDivideLineNum + 2];

        // Starts at 20, which agrees with the 19 default divide lines; setContentData replaces it.
        period = PERIOD[0];

        leftFirstHigh = 0;
        leftSecondHigh = 0;
        leftFirstLow = 0;
        leftSecondLow = 0;

        rightFirstHigh = 0;
        rightSecondHigh = 0;
        rightFirstLow = 0;
        rightSecondLow = 0;

        tabIndex = 0;
        isFirst = true;
        
        hasVol = true;
        hasPricePoint = false;
        
        leftTopText = null;
        leftBottomText = null;
        
        rightTopText = null;
        rightBottomText = null;
        
        isFullScreen = false;
        // With an empty functionID the text colour helpers fall back to the Z06 skin colour, and
        // onDrawBrokenLine takes its final branch over the right range arrays.
        functionID = "";
        
        showVerticalData = true;
        isStock = true;
        twoOtherLineColor = DEFAULT_A_TWO_OTHER_LINE_COLOR;
        threeOtherLineColor = DEFAULT_A_THREE_OTHER_LINE_COLOR;
        
        twoOtherLinePaint = new Paint();
        resetOtherTwoLinePaint();
        // The other-line paints copy priceLineWidth as it is now; a later
        // setPriceLineWidthAndColor reaches them only when one of their colour setters runs.
        twoOtherLinePaint.setStrokeWidth(priceLineWidth);
        twoOtherLinePaint.setColor(twoOtherLineColor);
        
        twoOtherPointPaint = new Paint();
        // resetOtherTwoPointPaint reads twoOtherLineColor, which is why that colour is assigned
        // above before the paint is configured.
        resetOtherTwoPointPaint();
        twoOtherPointPaint.setColor(twoOtherLineColor);
        
        threeOtherLinePaint = new Paint();
        resetOtherThreeLinePaint();
        threeOtherLinePaint.setStrokeWidth(priceLineWidth);
        threeOtherLinePaint.setColor(threeOtherLineColor);

        threeOtherPointPaint = new Paint();
        resetOtherThreePointPaint();
        threeOtherPointPaint.setColor(threeOtherLineColor);
    }

    //*********************************************************
    // Override
    //*********************************************************
    
    /**
     * override onDraw method
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Each margin is four text heights: with text size 10 both are 40, leaving width - 80 for
        // the columns.
        marginLeft = leftTextSize * 4;
        marginRight = rightTextSize * 4;

        // draw vertical data background line
        int startY = topBottomMargin;
        // The bottom padding leaves room for the date labels. The background bottom is height -
        // (startY + bottomPadding), which subtracts topBottomMargin twice: with height 210, margin
        // 5 and text size 10 the columns end at 190.
        int bottomPadding = topBottomMargin + leftTextSize;
        
        // Column width is the drawable width split into verticalBGDivideLineNum + 1 equal parts:
        // width 400 with 80 of margins and 19 divide lines gives 320 / 20 = 16.
        verticalShift = (width - (marginLeft + marginRight)) / (verticalBGDivideLineNum + 1);

        for(int i = 0; i < verticalBGDivideLineNum + 1; i++)
        {    
            // Each column is drawn verticalShift wide minus verticalBGDivideLineWidth, and the gap
            // left between columns reads as the divide line; onDraw strokes no separate line.
            canvas.drawRect(marginLeft + i * verticalShift, startY, marginLeft + i * verticalShift + verticalShift - verticalBGDivideLineWidth, (height - (startY + bottomPadding)), dataBGPaint);
        }            

        // Row spacing splits the same height as the columns into horizontalLineNum + 1 parts: 190
        // / 10 = 19 in the example, giving rows at 5, 24, 43 and so on up to 195 for index 10, one
        // margin below the column bottom.
        float horizontalShift = (float)(height - (startY + bottomPadding)) / (horizontalLineNum + 1);
        // horizontal line positions
        for(int i = 0; i < horizontalLineNum + 2; i++)
            {
                horizontalDivideLineX[i] = marginLeft;
                horizontalDivideLineY[i] = startY + i * horizontalShift;
            }

        //*********************************************************
        // drawLeftHorizentalText
        //*********************************************************
        
        onDrawLeftHorizentalText(canvas);

        //*********************************************************
        // drawRightHorizentalText
        //*********************************************************

        onDrawRightHorizentalText(canvas);
        
        // Column positions are filled after the two axis text hooks have run, so during those
        // hooks this array still holds the previous pass's values, or zeros after a reallocation.
        for(int i = 0; i < verticalBGDivideLineNum + 2; i++)
        {
        	verticalDivideLineX[i] = verticalShift * i + marginLeft;
        	verticalDivideLineY[i] = height - (startY + bottomPadding);
        }
        
        //*********************************************************
        // drawVerticalData
        //*********************************************************

        onDrawVerticalData(canvas);
        
        //*********************************************************
        // drawDate
        //*********************************************************
        
        if(mADLoanStkResponse != null)
        {
        	// Dates run right to left: column i shows item[verticalBGDivideLineNum - i], so item 0
        	// lands in the rightmost column; with 20 columns, column 0 reads item 19.
        	int start = verticalBGDivideLineNum;
            for(int i = 0; i < verticalBGDivideLineNum + 1 && start >= 0; i++, start--)
        	{
        		String date = "-";
        		try
        		{
        			// Any failure while reading the item, such as a short list or a null field,
        			// leaves the placeholder "-"; commas are stripped from the text that is read.
        			date = mADLoanStkResponse.item.get(start).a.trim().replaceAll(",", "");
        		}
        		catch(Exception e)
        		{
        		}
        		
        		if(period == PERIOD[0])
        		{
	        		onDrawDate(0, i, start, date, marginLeft, verticalShift, canvas);
        		}
        		else if(period == PERIOD[1])
        		{
        			onDrawDate(1, i, start, date, marginLeft, verticalShift, canvas);
        		}
        		else if(period == PERIOD[2])
        		{
        			onDrawDate(2, i, start, date, marginLeft, verticalShift, canvas);
        		}
        		else
        		{
        			onDrawDate(3, i, start, date, marginLeft, verticalShift, canvas);
        		}
        	}
        }
        
        //*********************************************************
        // drawPrice
        //*********************************************************
        
        onDrawPrice(canvas);
        
        // Extra lines are drawn last, on top of the price line and everything drawn before it.
        onDrawOtherBrokenLine(canvas);
    }

	protected void onDrawPricePoint(Canvas canvas, Path path, ArrayList<Float> xPositionStore, ArrayList<Float> yPositionStore){
		// Joins the stored points in order into the caller's path and strokes it with
		// priceLinePaint. The count comes from xPositionStore, so yPositionStore needs at least as
		// many entries; onDrawBrokenLine appends one of each per call, which keeps the sizes
		// equal. An empty list adds nothing to the path.
		int size = xPositionStore.size();

		for(int i = 0; i < size; i++){
			if(i == 0) {
				path.moveTo(xPositionStore.get(i), yPositionStore.get(i));
		    }
			else path.lineTo(xPositionStore.get(i), yPositionStore.get(i));
		}
		
        canvas.drawPath(path, priceLinePaint);
        
        // The dots are drawn after the whole path so they sit on top of the line.
        if(hasPricePoint){
        	for(int i = 0; i < size; i++){
        		canvas.drawPoint(xPositionStore.get(i), yPositionStore.get(i), pricePointPaint);
        	}
		}
	}
	
	// ******************************************************************
	// 繪制上方表格的文字色碼
	// ******************************************************************
	protected void setLeftTextColor(String functionID, int index, Paint paint){
		// A null or empty functionID uses the Z06 skin colour. Otherwise, for rows 0 to 6,
		// function A differs only on rows 0 and 6, which take the J and C bar colours unless
		// isFullScreen switches them to Z06, while its rows 1 to 5 use Z06; functions B, C and D
		// use leftTextColor on every row; any other ID uses Z06.
		if(functionID == null || functionID.equals("")){
			paint.setColor(SkinUtility.getColor(SkinKey.Z06));
			return;
		}
		
		if(index == 0){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
					paint.setColor(SkinUtility.getColor(SkinKey.Z06));
				else
	    			paint.setColor(DEFAULT_VERTICAL_J_DATA_LINE_COLOR);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(leftTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 1){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(leftTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 2){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(leftTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 3){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(leftTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 4){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(leftTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 5){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(leftTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 6){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
					paint.setColor(SkinUtility.getColor(SkinKey.Z06));
				else
	    			paint.setColor(DEFAULT_VERTICAL_C_DATA_LINE_COLOR);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(leftTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(leftTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else{
			// Rows below 0 or above 6 get Z06 whatever the function.
			paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}
	}
	
	// ******************************************************************
	// 繪制上右方表格的文字色碼
	// 功能A全百分比時爲白色, 其餘爲預設
	// ******************************************************************
	protected void setRightTextColor(String functionID, int index, Paint paint){
		// For rows 0 to 6, function A is white in full screen and rightTextColor otherwise, and B,
		// C and D always use rightTextColor. A null or empty ID, any other ID, or a row outside 0
		// to 6 gets Z06.
		if(functionID == null || functionID.equals("")){
			paint.setColor(SkinUtility.getColor(SkinKey.Z06));
			return;
		}
		
		if(index == 0){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
	    			paint.setColor(Color.WHITE);
				else
	    			paint.setColor(rightTextColor);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(rightTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 1){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
	    			paint.setColor(Color.WHITE);
				else
	    			paint.setColor(rightTextColor);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(rightTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 2){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
	    			paint.setColor(Color.WHITE);
				else
	    			paint.setColor(rightTextColor);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(rightTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 3){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
	    			paint.setColor(Color.WHITE);
				else
	    			paint.setColor(rightTextColor);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(rightTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 4){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
	    			paint.setColor(Color.WHITE);
				else
	    			paint.setColor(rightTextColor);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(rightTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 5){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
	    			paint.setColor(Color.WHITE);
				else
	    			paint.setColor(rightTextColor);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(rightTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else if(index == 6){
			if(functionID.equals(FUNCTION_ID[0]))
            {
				if(isFullScreen)
	    			paint.setColor(Color.WHITE);
				else
	    			paint.setColor(rightTextColor);
            }else if(functionID.equals(FUNCTION_ID[1]))
            {
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[2])){
            	paint.setColor(rightTextColor);
            	return;
            }else if(functionID.equals(FUNCTION_ID[3])){
            	paint.setColor(rightTextColor);
            	return;
            }
			else
				paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}else{
			paint.setColor(SkinUtility.getColor(SkinKey.Z06));
		}
	}
	
    /**
     * Called last in onDraw, after onDrawPrice, when the row and column arrays and verticalShift
     * are current.
     */
    public abstract void onDrawOtherBrokenLine(Canvas canvas);
    
	/**
	 * Called after the dates; onDrawBrokenLine can collect the points and onDrawPricePoint can
	 * stroke them.
	 */
	public abstract void onDrawPrice(Canvas canvas);
	
	/**
	 * Called right after the row positions are filled, before verticalDivideLineX is refreshed for
	 * this pass.
	 */
	public abstract void onDrawLeftHorizentalText(Canvas canvas);
	
	/**
	 * Called after the left text, with the same row positions and column width available.
	 */
	public abstract void onDrawRightHorizentalText(Canvas canvas);
	
	/**
	 * Called after both position arrays are filled and before the dates; the protected overload
	 * with bar parameters draws the bar for one column.
	 */
	public abstract void onDrawVerticalData(Canvas canvas);
	
	public void setPricePointShow(boolean hasPricePoint){
		// Read by onDrawPricePoint on the next draw; this setter requests no redraw.
		this.hasPricePoint = hasPricePoint;
	}
	
	public void setLeftText(String leftTopText, String leftBottomText){
		this.leftTopText = leftTopText;
		this.leftBottomText = leftBottomText;
		// The new text is picked up by the next onDraw, and postInvalidate may be called from any
		// thread.
		this.requestLayout();
		this.postInvalidate();
	}
	
	public void setRightText(String rightTopText, String rightBottomText){
		this.rightTopText = rightTopText;
		this.rightBottomText = rightBottomText;
		this.requestLayout();
		this.postInvalidate();
	}

	// ************************************************
	// 繪制日期
	// ************************************************
	private void onDrawDate(int tabIndex, int index, int dataIndex, final String dateText, float marginLeft, float verticalShift, Canvas canvas)
	{
		// Empty text draws nothing; onDraw passes at least "-", so this returns only when an
		// item's text trims to empty.
		if(dateText == null || dateText.length() <= 0)
		{
			return;
		}
		StringBuilder date = new StringBuilder(dateText);
		
    	// The paint is reset on entry because the latest-date branch leaves it with the Z06 colour
    	// instead of bottomDateColor.
    	resetDatePaint();
		// Labels go only to slots 0, 5, 10, 15 and 17 scaled by period / PERIOD[0]: period 20
		// gives columns 0, 5, 10, 15 and 17, period 240 gives 0, 60, 120, 180 and 204. For a
		// period below 20 the factor is 0 by integer division, so only column 0 gets a label.
		if(index == (period / PERIOD[0]) * 0)
		{
			if(dateText.equals("-"))
			{
				canvas.drawText("-", verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
			else
			{
	        	// Regular labels drop the first three characters of the date, so the text needs at
	        	// least three characters. It is left-aligned at the column's left edge, with its
	        	// baseline one left text height below row 10.
	        	canvas.drawText(date.substring(3, dateText.length()).toString(), verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
		}
		else if(index == (period / PERIOD[0]) * 5)
		{
			if(dateText.equals("-"))
			{
				canvas.drawText("-", verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
			else
			{
	        	canvas.drawText(date.substring(3, dateText.length()).toString(), verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
		}
		else if(index == (period / PERIOD[0]) * 10)
		{
			if(dateText.equals("-"))
			{
				canvas.drawText("-", verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
			else
			{
	        	canvas.drawText(date.substring(3, dateText.length()).toString(), verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
		}
		else if(index == (period / PERIOD[0]) * 15)
		{
			if(dateText.equals("-"))
			{
				canvas.drawText("-", verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
			else
			{
	        	canvas.drawText(date.substring(3, dateText.length()).toString(), verticalDivideLineX[index], horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
			}
		}
		else if(index == (period / PERIOD[0]) * 17)
		{
			// latest date, drawn on a highlighted background
			String latestDate = "-";
			try
			{
				// This slot shows the full date of item 0 instead of the date passed in for the
				// column; a failed read keeps "-".
				latestDate = this.mADLoanStkResponse.item.get(0).a.trim().replaceAll(",", "");
			}
			catch(Exception e)
			{
			}
			
			resetDatePaint();
			
			Rect rect = new Rect();
			// Bounds are measured with the reset paint, so rect.right matches the width of the
			// text drawn below at bottomDateTextSize.
			bottomDatePaint.getTextBounds(latestDate, 0, latestDate.length(), rect);
			bottomDatePaint.setStyle(Paint.Style.FILL); 
			bottomDatePaint.setColor(SkinUtility.getColor(SkinKey.A16));
			// The box starts half a column right of the column's left edge, minus half a left text
			// height, and ends the same amount past the text; it runs from row 10 down by about
			// one and a third text heights. With columns 16 apart, X at 312 and text size 10, the
			// text starts at 320 and the box at 315. index - 1 is valid here because this slot
			// needs a factor of at least 1, so index is at least 17.
			canvas.drawRect(verticalDivideLineX[index] + ((verticalDivideLineX[index] - verticalDivideLineX[index - 1]) / 2) - leftTextSize / 2, horizontalDivideLineY[10], 
					verticalDivideLineX[index] + ((verticalDivideLineX[index] - verticalDivideLineX[index - 1]) / 2) + rect.right + leftTextSize / 2, horizontalDivideLineY[10] + leftTextSize + leftTextSize / 3, bottomDatePaint);
			
            resetDatePaint();
            bottomDatePaint.setColor(SkinUtility.getColor(SkinKey.Z06));
			// The label is drawn in Z06 over the box at the same half-column offset, so it starts
			// in the middle of its column.
			canvas.drawText(latestDate, verticalDivideLineX[index] + ((verticalDivideLineX[index] - verticalDivideLineX[index - 1]) / 2), horizontalDivideLineY[10] + leftTextSize, bottomDatePaint);
		}
	}
	
	public void setHasVol(boolean hasVol){
		this.hasVol = hasVol;
	}
	
	/**
	 * Converts one value to a row position and appends it with xPosition, adding exactly one entry
	 * to each list per call. The five reference levels chosen below map their own values straight
	 * to rows 1, 3, 5, 7 and 9, and other values are scaled by the slope of the half-chart they
	 * fall in. Needs mADLoanStkResponse and a non-null functionID.
	 */
	protected void onDrawBrokenLine(int tempIndex, int tabIndex, float value, ArrayList<Float> xPositionStore, ArrayList<Float> yPositionStore, float xPosition, Path path){
		float barVal = value;
		float width = 0;
		float scale = 0;
    	float center = 0, firstHigh = 0, secondHigh = 0, firstLow = 0, secondLow = 0;
    	// Full-screen A uses a fixed 0 to 80 scale; every other case reads the range arrays at
    	// tempIndex, with B using the rightB set. firstLow takes the SecondHigh array and
    	// secondHigh the FirstLow array, and this decides which values land on rows 3 and 9.
    	if(functionID.equals(FUNCTION_ID[0]))	// A
    	{
        	if(isFullScreen)
        	{
        		{
    	    		center = 40;
    	    		firstHigh = 80;
    	    		firstLow = 60;
    	    		secondHigh = 0;
    	    		secondLow = 20;
        		}
        	}
        	else
        	{
	    		center = mADLoanStkResponse.rightCenter[tempIndex];
	    		firstHigh = mADLoanStkResponse.rightFirstHigh[tempIndex];
	    		firstLow = mADLoanStkResponse.rightSecondHigh[tempIndex];
	    		secondHigh = mADLoanStkResponse.rightFirstLow[tempIndex];
	    		secondLow = mADLoanStkResponse.rightSecondLow[tempIndex];
        	}
    	}
        else if(functionID.equals(FUNCTION_ID[1]))
        {
    		center = mADLoanStkResponse.rightBCenter[tempIndex];
    		firstHigh = mADLoanStkResponse.rightBFirstHigh[tempIndex];
    		firstLow = mADLoanStkResponse.rightBSecondHigh[tempIndex];
    		secondHigh = mADLoanStkResponse.rightBFirstLow[tempIndex];
    		secondLow = mADLoanStkResponse.rightBSecondLow[tempIndex];
        }
        else if(functionID.equals(FUNCTION_ID[2]))
        {
    		center = mADLoanStkResponse.rightCenter[tempIndex];
    		firstHigh = mADLoanStkResponse.rightFirstHigh[tempIndex];
    		firstLow = mADLoanStkResponse.rightSecondHigh[tempIndex];
    		secondHigh = mADLoanStkResponse.rightFirstLow[tempIndex];
    		secondLow = mADLoanStkResponse.rightSecondLow[tempIndex];
        }
    	else
    	{
    		center = mADLoanStkResponse.rightCenter[tempIndex];
    		firstHigh = mADLoanStkResponse.rightFirstHigh[tempIndex];
    		firstLow = mADLoanStkResponse.rightSecondHigh[tempIndex];
    		secondHigh = mADLoanStkResponse.rightFirstLow[tempIndex];
    		secondLow = mADLoanStkResponse.rightSecondLow[tempIndex];
    	}
        	
    	// Above the centre, firstHigh goes straight to row 1 and firstLow to row 3; other values
    	// are scaled with a local width that shadows the view width field.
    	if(barVal > center)
    	{
            if(barVal == firstHigh)
            {
            	yPositionStore.add(horizontalDivideLineY[1]);
            }
            else if(barVal == firstLow)
            {
            	yPositionStore.add(horizontalDivideLineY[3]);
            }
            else
            {
            	// For full-screen A with rows 24 and 100, width is 76 / 40 = 1.9, a value of 70
            	// gives scale (int)(70 / 1.9) = 36, and the point is stored at 100 + 36 = 136;
            	// outside full-screen A the offset is added to row 1 instead. If firstHigh equals
            	// center, float division gives an infinite width and a scale of 0, not an
            	// exception.
            	width = (horizontalDivideLineY[5] - horizontalDivideLineY[1]) / (firstHigh - center);
            	scale = (int)(barVal / width);
                if(functionID.equals(FUNCTION_ID[0]) && isFullScreen)
                {
                	yPositionStore.add(horizontalDivideLineY[5] + scale);
                }
                else
                {
                	yPositionStore.add(horizontalDivideLineY[1] + scale);
                }
            }
        	xPositionStore.add(xPosition);
    	}
    	else
    	{
        	// Zero is tested before secondHigh, so on the full-screen scale, where secondHigh is
        	// 0, a zero value sits on centre row 5 rather than row 9.
        	if(value == 0)
        	{
        		xPositionStore.add(xPosition);
        		yPositionStore.add(horizontalDivideLineY[5]);
        	}
        	else
        	{
        		if(barVal == secondHigh)
        		{
                	yPositionStore.add(horizontalDivideLineY[9]);
                }
                else if(barVal == secondLow)
                {
                	yPositionStore.add(horizontalDivideLineY[7]);
                }
                else
                {
                	// Below the centre the slope spans rows 5 to 9 over center - secondHigh:
                	// full-screen A gives 76 / 40 = 1.9, so a value of 10 yields scale 5 and the
                	// point 176 + 5 = 181; in other cases the offset starts from row 5.
                	width = (horizontalDivideLineY[9] - horizontalDivideLineY[5]) / (center - secondHigh);
                	scale = (int)(barVal / width);
                    if(functionID.equals(FUNCTION_ID[0]) && isFullScreen)
                    {
                	    yPositionStore.add(horizontalDivideLineY[9] + scale); 
                    }
                    else
                    {
                    	yPositionStore.add(horizontalDivideLineY[5] + scale); 
                    }
                }
        		xPositionStore.add(xPosition);
        	}
    	}
	}
	
	public void setTabIndex(int index){
		this.tabIndex = index;
	}
	
	/**
	 * The period field is set at once, then setPeriod posts the column resize. Called on the UI
	 * thread, runOnUiThread runs it immediately; from another thread the resize waits until the UI
	 * thread runs it.
	 */
	public void setContentData(ADLoanStkResponse responseData, int period)
	{
		mADLoanStkResponse = responseData;
		this.period = period;
		setPeriod(this.period);
	}

	public void setPeriodArray(int[] periodArray){
		this.periodArray = periodArray;
	}
	
	public void setPeriod(final int period)
	{
		// Makes the chart period columns wide: verticalBGDivideLineNum becomes period - 1, and
		// both position arrays are reallocated to period + 1 entries. For example, period 60 gives
		// 60 columns and 61 positions. The period, the arrays and the redraw are posted to the UI
		// thread, so this can be called from another thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AfterMarketSecuritiesStock.this.period = period;
				setVerticalDivideNum(period);
				requestLayout();
				postInvalidate();
			}
        });
	}
	
	private void resetDataBGPaint(){
		// reset also clears the colour, so every caller sets dataBGColor again after this helper.
		dataBGPaint.reset();
		dataBGPaint.setAntiAlias(true);
		dataBGPaint.setStyle(Paint.Style.FILL);
	}
	
	public void setDataBGColor(int color){
		dataBGColor = color;
		resetDataBGPaint();
		dataBGPaint.setColor(dataBGColor);
		requestLayout();
		postInvalidate();
	}
	
	public void setTopBottomMargin(int margin){
		// Stored unscaled and read by the next onDraw; this setter requests no redraw.
		this.topBottomMargin = margin;
	}
	
	private void setVerticalDivideNum(int period){
		{
			// A period p gives p - 1 divide lines and so p columns; the new arrays start zeroed
			// until the next onDraw fills them.
			verticalBGDivideLineNum = period - 1;
		}
		verticalDivideLineX = new float[verticalBGDivideLineNum + 2];
        verticalDivideLineY = new float[verticalBGDivideLineNum + 2];
	}
	
	
	private void restJiPriceLinePaint(){
		jiLinePaint.reset();
		jiLinePaint.setAntiAlias(true);
		jiLinePaint.setStyle(Paint.Style.STROKE);
	}
	
	public void setJiPriceLineWidthAndColor(int width, int color){
		// The width and colour are stored, the paint is reset to anti-aliased STROKE, and both are
		// applied; the to, wi and price line setters below follow the same pattern.
		jiLineWidth = width;
		jiLineColor = color;
		restJiPriceLinePaint();
		jiLinePaint.setColor(jiLineColor);
		jiLinePaint.setStrokeWidth(jiLineWidth);
		requestLayout();
		postInvalidate();
	}
	
	private void restToPriceLinePaint(){
		toLinePaint.reset();
		toLinePaint.setAntiAlias(true);
		toLinePaint.setStyle(Paint.Style.STROKE);
	}
	
	public void setToPriceLineWidthAndColor(int width, int color){
		toLineWidth = width;
		toLineColor = color;
		restToPriceLinePaint();
		toLinePaint.setColor(toLineColor);
		toLinePaint.setStrokeWidth(toLineWidth);
		requestLayout();
		postInvalidate();
	}
	
	private void restWiPriceLinePaint(){
		wiLinePaint.reset();
		wiLinePaint.setAntiAlias(true);
		wiLinePaint.setStyle(Paint.Style.STROKE);
	}
	
	public void setWiPriceLineWidthAndColor(int width, int color){
		wiLineWidth = width;
		wiLineColor = color;
		restWiPriceLinePaint();
		wiLinePaint.setColor(wiLineColor);
		wiLinePaint.setStrokeWidth(wiLineWidth);
		requestLayout();
		postInvalidate();
	}
	
	private void restPriceLinePaint(){
		priceLinePaint.reset();
		priceLinePaint.setAntiAlias(true);
		priceLinePaint.setStyle(Paint.Style.STROKE);
	}
	
	public void setPriceLineWidthAndColor(int width, int color){
		// Only priceLinePaint changes; the point paints and the other-line paints keep their
		// earlier width and colour.
		priceLineWidth = width;
		priceLineColor = color;
		restPriceLinePaint();
		priceLinePaint.setColor(priceLineColor);
		priceLinePaint.setStrokeWidth(priceLineWidth);
		requestLayout();
		postInvalidate();
	}
	
	private void resetVerticalJDataLinePaint(){
		verticalJDataLinePaint.reset();
		verticalJDataLinePaint.setAntiAlias(true);
	}
	
	public void setVerticalJDataLineWidthAndColor(int width, int color){
		// The width is stored in verticalDataLineNum, which the C setter below also writes, so the
		// field holds whichever width was set last; each paint keeps the stroke width from its own
		// call.
		verticalDataLineNum = width;
		verticalJDataLineColor = color;
		resetVerticalJDataLinePaint();
		verticalJDataLinePaint.setColor(verticalJDataLineColor);
		verticalJDataLinePaint.setStrokeWidth(verticalDataLineNum);
		requestLayout();
		postInvalidate();
	}
	
	public void setVerticalCDataLineWidthAndColor(int width, int color){
		verticalDataLineNum = width;
		verticalCDataLineColor = color;
		resetVerticalCDataLinePaint();
		verticalCDataLinePaint.setColor(verticalCDataLineColor);
		verticalCDataLinePaint.setStrokeWidth(verticalDataLineNum);
		requestLayout();
		postInvalidate();
	}
	
	private void resetVerticalBGDivideLinePaint(){
		verticalBGDivideLinePaint.reset();
		verticalBGDivideLinePaint.setAntiAlias(true);
	}
	
	public void setVerticalBGDivideLineNumAndColor(int num, int color){
		// Passing num + 1 as a period leaves verticalBGDivideLineNum equal to num, so num lines
		// give num + 1 columns. Unlike setPeriod this runs on the calling thread and leaves the
		// period field, which spaces the dates, unchanged.
		setVerticalDivideNum(num + 1);
		verticalBGDivideLineColor = color;
		resetVerticalBGDivideLinePaint();
		verticalBGDivideLinePaint.setColor(verticalBGDivideLineColor);
		verticalBGDivideLinePaint.setStrokeWidth(verticalBGDivideLineWidth);
		requestLayout();
		postInvalidate();
	}

	protected void resetRightPaint(){
		rightPaint.reset();
		rightPaint.setAntiAlias(true);
		// With right alignment the x given to drawText marks the end of the text; the reset also
		// restores the stored size and colour.
		rightPaint.setTextAlign(Paint.Align.RIGHT);
		rightPaint.setColor(rightTextColor);
		rightPaint.setTextSize(rightTextSize);
	}
	
	public void setRightTextSizeAndColor(int size, int color){
		rightTextSize = size;
		rightTextColor = color;
		resetRightPaint();
		rightPaint.setTextSize(rightTextSize);
		rightPaint.setColor(rightTextColor);
		requestLayout();
		postInvalidate();
	}

	public void setLeftTextSizeAndColor(int size, int color){
		leftTextSize = size;
		leftTextColor = color;
		resetLeftPaint();
		leftPaint.setTextSize(leftTextSize);
		leftPaint.setColor(leftTextColor);
        requestLayout();
		postInvalidate();
	}
	
	protected void resetLeftPaint(){
		leftPaint.reset();
		leftPaint.setAntiAlias(true);
		// Left axis text is also right-aligned, so it ends at the x coordinate it is drawn at.
		leftPaint.setTextAlign(Paint.Align.RIGHT);
		leftPaint.setColor(leftTextColor);
		leftPaint.setTextSize(leftTextSize);
	}
	
	public void setHorizontalLineNumAndColor(int num, int color){
		horizontalLineNum = num;
		horizontalLineColor = color;
		resetHorizontalLinePaint();
		horizontalLinePaint.setColor(horizontalLineColor);
		// Both row arrays are reallocated to num + 2 entries; the date and broken-line helpers
		// index up to 10, so they need num of at least 9.
		horizontalDivideLineX = new float[horizontalLineNum + 2];
        horizontalDivideLineY = new float[horizontalLineNum + 2];
        requestLayout();
		postInvalidate();
	}
	
	public void setHorizontalLineWidth(int width){
		horizontalLineWidth = width;
		resetHorizontalLinePaint();
		horizontalLinePaint.setStrokeWidth(horizontalLineWidth);
		requestLayout();
		postInvalidate();
	}
	
	private void resetHorizontalLinePaint(){
		horizontalLinePaint.reset();
		horizontalLinePaint.setAntiAlias(true);
	}
	
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        
        // onDraw reads these to size the columns and rows.
        width = right - left;
        height = bottom - top;
    }
    
    // *********************************************************
    // Date
    // *********************************************************
    
    private int bottomDateColor;
    private int bottomDateTextSize;
	private void resetDatePaint(){
    	// Called before each date is drawn. Because it reapplies bottomDateColor and
    	// bottomDateTextSize, those fields rather than the paint decide how onDrawDate draws.
    	bottomDatePaint.reset();
    	bottomDatePaint.setAntiAlias(true);
		bottomDatePaint.setStyle(Paint.Style.STROKE);
    	bottomDatePaint.setTextSize(bottomDateTextSize);
    	bottomDatePaint.setColor(bottomDateColor);
	}
	
	public void setBottomDateTextSizeAndColor(int size, int color){
		this.bottomDateTextSize = size;
		this.bottomDateColor = color;
    	// The paint is updated here, but onDrawDate resets it from the two fields before drawing,
    	// so the fields are what take effect.
    	bottomDatePaint.setColor(bottomDateColor);
		bottomDatePaint.setTextSize(bottomDateTextSize);
		requestLayout();
		postInvalidate();
	}
    
    // *********************************************************
    // ShowVerticalData
    // *********************************************************
    
    public void setShowVerticalData(boolean show){
    	this.showVerticalData = show;
    }
    
    private void resetVerticalCDataLinePaint(){
    	verticalCDataLinePaint.reset();
    	verticalCDataLinePaint.setAntiAlias(true);
    }
    
    // tempIndex selects the data range, tabIndex the column to draw in
    protected void onDrawVerticalData(int tempIndex, int tabIndex, int index, float marginLeft, float verticalShift, boolean isJ, Canvas canvas){
    	// With hasVol false no bar is drawn, whatever the data.
    	if(!hasVol)
    		return;
    	
		float barValue = 0f;
		float baseVal = 0f;
		float barLength = 0f;
		// This width is a local thickness of one scaled unit for the thinnest bar and shadows the
		// view width field; index is the bar's value, copied to barValue as a float.
		int width = UICalculator.getRatioWidth(activity, 1);
		barValue = index;
		// Bars grow from centre row 5: values above leftACenter rise toward row 1, the rest hang
		// toward row 9. Each rectangle spans the column at tabIndex with the same left edge and
		// gap as the background.
		if(index > mADLoanStkResponse.leftACenter[tempIndex])
		{
			// Above leftASecondHigh the bar is scaled against leftAFirstHigh over rows 1 to 5;
			// otherwise against leftASecondHigh over rows 3 to 5.
			if(index > mADLoanStkResponse.leftASecondHigh[tempIndex])
    		{
                if(index == mADLoanStkResponse.leftAFirstHigh[tempIndex])
                {
                	if(isJ)
                	{
        				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[1], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalJDataLinePaint);                		
                	}
                	else
                	{
        				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[1], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalCDataLinePaint);
                	}
                }
                else
                {
                    // barLength is how far the top sits below row 1: (firstHigh - value) divided
                    // by firstHigh units per pixel. With leftAFirstHigh 200 over 76 pixels,
                    // baseVal is about 2.63, and a value of 150 puts the top about 19 below row 1,
                    // at 43 for rows 24 and 100.
                    barLength = (mADLoanStkResponse.leftAFirstHigh[tempIndex] - barValue) / (baseVal = mADLoanStkResponse.leftAFirstHigh[tempIndex] / (horizontalDivideLineY[5] - horizontalDivideLineY[1]));
                                        
                	if(isJ)
                	{
        				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[1] + barLength, marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalJDataLinePaint);        		        					
                	}
                	else
                	{
        				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[1] + barLength, marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalCDataLinePaint);
                	}
                }
    		}
    		else
    		{
                if(index == mADLoanStkResponse.leftASecondHigh[tempIndex])
                {
                	if(isJ)
                	{
        				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[3], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalJDataLinePaint);        		        					
                	}
                	else
                	{
        				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[3], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalCDataLinePaint);
                	}
                }
                else
                {
                    // Same scaling between rows 3 and 5: with leftASecondHigh 100 over 38 pixels,
                    // a value of 60 gives (100 - 60) / 2.63, about 15, so the top sits at 62 + 15
                    // = 77.
                    barLength = (mADLoanStkResponse.leftASecondHigh[tempIndex] - barValue) / (baseVal = mADLoanStkResponse.leftASecondHigh[tempIndex] / (horizontalDivideLineY[5] - horizontalDivideLineY[3]));

                    if(barLength != 0)
                    {
                    	if(isJ)
                    	{
            				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[3] + barLength, marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalJDataLinePaint);
                    	}
                    	else
                    	{
            				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[3] + barLength, marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalCDataLinePaint);
                    	}
                    }
                    else
                    {
                    	// A zero length falls back to a sliver one scaled unit tall just above row
                    	// 5.
                    	if(isJ)
                    	{
	          				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5] - width, marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalJDataLinePaint);
                    	}
                    	else
                    	{
            				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5] - width, marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5], verticalCDataLinePaint);
                    	}
                	}
    			}
    		}
		}
	    else
		{
	    	// A zero value draws nothing; a value equal to leftAFirstLow fills rows 5 to 9 and one
	    	// equal to leftASecondLow fills rows 5 to 7.
	    	if(index != 0)
	    	{
	    		if(index == mADLoanStkResponse.leftAFirstLow[tempIndex])
	    		{
                	if(isJ)
                	{
        				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[9], verticalJDataLinePaint);
                	}
                	else
                	{
              			canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[9], verticalCDataLinePaint);
                	}
	    		}
	    		else if(index == mADLoanStkResponse.leftASecondLow[tempIndex])
	    		{
                	if(isJ)
                	{
                		canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[7], verticalJDataLinePaint);
                	}
                	else
                	{
            			canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[7], verticalCDataLinePaint);
                	}
	    		}
	    		else
	    		{
	    			// Values above leftASecondLow are scaled by leftASecondLow over rows 5 to 7,
	    			// all others by leftAFirstLow over rows 5 to 9. With leftAFirstLow 300 over 76
	    			// pixels, a value of 150 at or below leftASecondLow gives 150 / 3.95, about
	    			// 38, so the bar ends at 138.
	    			barLength = index > mADLoanStkResponse.leftASecondLow[tempIndex] ? (barValue / (baseVal = mADLoanStkResponse.leftASecondLow[tempIndex] / (horizontalDivideLineY[7] - horizontalDivideLineY[5]))) : (barValue / (baseVal = mADLoanStkResponse.leftAFirstLow[tempIndex] / (horizontalDivideLineY[9] - horizontalDivideLineY[5])));
                    
	                // A zero length becomes -width, so the rectangle's bottom edge lies one unit
	                // above row 5 instead of on it.
	                barLength = (barLength == 0) ? -width : (barLength);
                    
	        	   	if(isJ)
	        		{
	        	    	canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5] + barLength, verticalJDataLinePaint);
	        	   	}
	        	   	else
	        		{
	    				canvas.drawRect(marginLeft + tabIndex * verticalShift, horizontalDivideLineY[5], marginLeft + tabIndex * verticalShift + verticalShift - verticalBGDivideLineWidth, horizontalDivideLineY[5] + barLength, verticalCDataLinePaint);
	        		}   
	    		}
	    	}
	  	}
    }
    
    // threeOtherLine
    public void setOtherThreeLineColor(final int threeOtherLineColor){
    	this.threeOtherLineColor = threeOtherLineColor;
    	threeOtherLinePaint.setColor(this.threeOtherLineColor);
    	// Only the line paint changes: threeOtherPointPaint keeps its old colour, and the stroke
    	// width is refreshed from the current priceLineWidth.
    	threeOtherLinePaint.setStrokeWidth(priceLineWidth);
    	this.requestLayout();
    	this.postInvalidate();
    }
    
    // twoOtherLine
    public void setOtherTwoLineColor(final int twoOtherLineColor){
    	this.twoOtherLineColor = twoOtherLineColor;
    	twoOtherLinePaint.setColor(this.twoOtherLineColor);
    	twoOtherLinePaint.setStrokeWidth(priceLineWidth);
    	this.requestLayout();
    	this.postInvalidate();
    }
    
    /**
     * The four other-line helpers do not call reset() first, unlike the other reset helpers, so
     * attributes set earlier on the paint remain.
     */
    private void resetOtherTwoPointPaint(){
		twoOtherPointPaint.setAntiAlias(true);
		twoOtherPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		twoOtherPointPaint.setColor(twoOtherLineColor);
		twoOtherPointPaint.setStyle(Paint.Style.FILL);
    }
    
	private void resetOtherTwoLinePaint(){
		twoOtherLinePaint.setAntiAlias(true);
		twoOtherLinePaint.setStrokeWidth(priceLineWidth);
		twoOtherLinePaint.setColor(twoOtherLineColor);
		twoOtherLinePaint.setStyle(Paint.Style.STROKE);
	}
	
    private void resetOtherThreePointPaint(){
		threeOtherPointPaint.setAntiAlias(true);
		threeOtherPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		threeOtherPointPaint.setColor(threeOtherLineColor);
		threeOtherPointPaint.setStyle(Paint.Style.FILL);
    }
    
	private void resetOtherThreeLinePaint(){
		threeOtherLinePaint.setAntiAlias(true);
		threeOtherLinePaint.setStrokeWidth(priceLineWidth);
		threeOtherLinePaint.setColor(threeOtherLineColor);
		threeOtherLinePaint.setStyle(Paint.Style.STROKE);
	}

	public void setIsFullScreen(String functionID, boolean isFullScreen)
	{
		// functionID is replaced together with the mode; a null ID is accepted by the text colour
		// helpers but makes onDrawBrokenLine throw when it calls equals.
		this.functionID = functionID;
		this.isFullScreen = isFullScreen;
	}
	
	public void setIsStock(boolean isStock)
	{
		this.isStock = isStock;
	}
}
