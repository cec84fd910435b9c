/*
 * Draws a twelve-column financial chart as an Android view: rounded column backgrounds, a value
 * scale on the left and sometimes on the right, labels along the bottom taken from each item's
 * quarter field, and either bars plus four lines or one line per color. setdata copies the items,
 * builds the x labels and the tick values for each scale, then reruns init, which lays out the
 * pixel positions for the columns and ticks. onDraw reads that shared state, so setdata must run
 * before any data is drawn. Items are plotted in reverse list order, so the last of the first
 * twelve items lands in the leftmost column. Touch handling only maps an x coordinate to a column
 * index.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

/**
 * Layout fields are pixel values computed in init, and scale fields are chart values computed in
 * setdata; index 0 of each y array is the top tick.
 */
public class NativeProfitAbilityPicture extends View{

    /**
     * Fill for the twelve rounded column backgrounds drawn behind every chart.
     */
    private final int COLUMNBACKGROUNDCOLOR = 0xff171b1d;
    private final int SELECTCOLUMNBACKGROUNDCOLOR = 0xff283338;
	/**columnNumber 是欄位個數*/
	private int columnNumber;
	/**
	 * Width of one column: the drawable width split into twelve slots, less the gap.
	 */
	private float columnWidth;
	private float columnMargin;
	/**
	 * Left x edge of each column, spaced columnWidth + columnMargin apart and starting at
	 * paddingRLWidth.
	 */
	private float[] xcolumn;
	/**
	 * Pixel y of each left-scale tick, top tick first; init resizes it to yvalue.length.
	 */
	private float[] ycolumn = new float[6];
	/**
	 * Pixel y of each right-scale tick, top tick first, always six entries.
	 */
	private float[] yRcolumn = new float[6];
	
	/**
	 * Horizontal margin on each side that holds the scale labels.
	 */
	private float paddingRLWidth;
	
	private float paddingTDHeight;
	private int ScrHeight;
	private int ScrWidth;
	private float picHeight, picWidth;
	private float[] arrPer;
    
	/**
	 * Series drawn with a thicker stroke; -1 thickens none.
	 */
	private int line_index = -1;
	/**
	 * Left-scale tick values, largest at index 0 and smallest at the last index; setdata replaces
	 * this with a 5- or 7-entry array.
	 */
	private float[] yvalue = new float[6];
	/**
	 * Right-scale tick values, largest first, filled only in bar mode.
	 */
	private float[] yRvalue = new float[6];
	/**
	 * X-axis labels, label i belonging to column i.
	 */
	private String[] month;
	
	private ArrayList<NativeProfitLossItem> mItems;
	private int select_item = -1;
    private boolean isPercent = true;
    
    /**
     * Series colors that setdata replaces; the array length decides how many data columns setdata
     * scans and how many lines drawRateLine draws.
     */
    private int[] color_column = {0xffffaf00,
    		0xff0c8bcf, 
    		0xffe64d3e, 
    		0xff7a50a4, 
    		0xffa9c413, 
    		0xffff5608,
    		0xffaa204a,
    		0xff00c0ba};
    
    private Context activity;
    
    public NativeProfitAbilityPicture(Context context) {
    	super(context);
    	this.activity = context;
		init();
    }
    
    public NativeProfitAbilityPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        init();
    }
    
    public NativeProfitAbilityPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = context;
        init();
    }

    /**
     * Computes every pixel position from the screen size; it runs from the constructors and again
     * at the end of setdata so that ycolumn matches the newly sized yvalue.
     */
    private void init(){
        // Renders this view through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	
        //標题，與邊距
        ScrHeight = (int)UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;
        ScrWidth = (int) UICalculator.getWidth(activity);
        
        paddingRLWidth = UICalculator.getRatioWidth(activity, 10) * 4;
        
        paddingTDHeight = UICalculator.getRatioWidth(activity, 12) + 6;

        picHeight = ScrHeight - paddingTDHeight;
        picWidth = ScrWidth - (paddingRLWidth * 2);

        columnMargin = 3;//表格間格
        columnNumber = 12;
        // Example: a picWidth of 360 gives 360 / 12 - 3 = 27 px per column, so column starts sit
        // 30 px apart.
        columnWidth = (picWidth / (columnNumber)) - columnMargin;
        
        xcolumn = new float[columnNumber];//X軸
        for(int i = 0; i < columnNumber; i++){
        	if( i == 0 ) xcolumn[0] = paddingRLWidth;
        	else xcolumn[i] = xcolumn[i-1] +  columnWidth + columnMargin;
        }

        // Ticks start ratio(10) plus about 1% of picHeight from the top and step by (picHeight -
        // ratio(10)) / (n - 1) / 1.04. Example: picHeight 300, ratio(10) 20 and six ticks give a
        // step of 280 / 5 / 1.04 ≈ 53.8, so the ticks run from 23.1 to about 292.4, inside
        // picHeight.
        ycolumn = new float[yvalue.length];
        float ytermaxfixd = (float) ((picHeight - UICalculator.getRatioWidth(activity, 10)) / (yvalue.length - 1) / 1.04);
        for(int y = 0; y < yvalue.length; y++){
        	if(y == 0){
        		ycolumn[y] = (float) (UICalculator.getRatioWidth(activity, 10) + 0 + picHeight * 0.0104);
        	}else{
        		ycolumn[y] = (float) (0 + y * ytermaxfixd
        				+ UICalculator.getRatioWidth(activity, 10) + picHeight * 0.0104);        		
        	}
		}
        
        // The same spacing applies to the right scale, which always has six ticks.
        yRcolumn = new float[yRvalue.length];
        ytermaxfixd = (float) ((picHeight - UICalculator.getRatioWidth(activity, 10)) / (yRvalue.length - 1) / 1.04);
        for(int y = 0; y < yRvalue.length; y++){
        	if(y == 0){
        		yRcolumn[y] = (float) (UICalculator.getRatioWidth(activity, 10) + 0 + picHeight * 0.0104);
        	}else{
        		yRcolumn[y] = (float) (0 + y * ytermaxfixd
        				+ UICalculator.getRatioWidth(activity, 10) + picHeight * 0.0104);        		
        	}
		}
        
    }
    
	@Override
	public void onDraw(Canvas canvas) {
	    // Backgrounds are drawn even with no data; everything after this needs mItems and the
	    // scales from setdata.
	    drawBackground(canvas);
	    if(mItems == null) return;
	    drawText(canvas);
	    /**因為fib*/
	    if(mItems.get(0).data.length > 3){
	        drawStrip(canvas);
	        drawPicLine(canvas);	        
	    }else{
		    drawRateLine(canvas);	        
	    }
	}
	
	/**
	 * A null or empty list keeps the earlier data but still takes the new colors. The list is
	 * shallow-cloned, so later adds or removes on the caller's list do not change what is drawn.
	 */
	public void setdata(ArrayList<NativeProfitLossItem> items, int[] colors){
		this.color_column = colors;
		if(items == null || items.size() == 0) return;
		mItems = (ArrayList<NativeProfitLossItem>) items.clone();

		// At most twelve labels, one per column.
		if(mItems.size() > 12){
			month = new String[12];
		}else{
			month = new String[mItems.size()];
		}
		// Labels are filled in reverse so that label i matches the item plotted in column i. Each
		// label moves the first character after the rest, so a source "ABCD" becomes "CD-A"; a
		// source shorter than two characters makes substring throw.
		for(int i = 0; i < month.length; i++){
			String date = mItems.get(month.length - i - 1).quarter;
			date = date.substring(2) + "-" + date.substring(0, 1);
			month[i] = date;			
		}
		
		int length = month.length;

        /*   down max min init   */
        float max = 0;
        // max and min start at 0, so every scale includes zero even when all values share one
        // sign.
        float min = 0;
        float fromat = 0;
        
		/**右邊fib*/
		if(mItems.get(0).data.length > 3){

	        // Bar mode: the right scale covers data columns 0 to color_column.length - 2 of the
	        // labelled items; null entries are skipped and commas are stripped before parsing.
	        for(int i = 0; i < length; i++){
				for(int ii = 0; ii < color_column.length - 1; ii++){
					if(mItems.get(i).data[ii] != null){
						fromat = Float.parseFloat(mItems.get(i).data[ii].replaceAll(",", ""));
						max = max < fromat ? fromat : max;
						min = min > fromat ? fromat : min;					
					}
				}
	        }
	        
			// Six evenly spaced ticks. Example: max 40 and min -10 give a step of 10 and ticks 40,
			// 30, 20, 10, 0, -10.
			yRvalue[0] = max;   //max  
			yRvalue[5] = min;   //min

			float pecent =  (yRvalue[0] - yRvalue[5]) / 5;
			yRvalue[4] = yRvalue[5] + pecent; 
			yRvalue[3] = yRvalue[5] + (pecent*2); 
			yRvalue[2] = yRvalue[5] + (pecent*3); 
			yRvalue[1] = yRvalue[5] + (pecent*4); 
			
			/**左邊指標*/
	        max = 0;
	        min = 0;
	        int plusOrMinus = 0;
	        // The left scale uses the last color's data column, sized by absolute value; any
	        // negative value switches to a symmetric scale. This column is parsed without a null
	        // check.
	        for(int i = 0; i < length; i++){
				String strInsert = mItems.get(i).data[color_column.length-1]. replaceAll(",", "");
				
				if(max < Math.abs(Float.parseFloat(strInsert))){
	        		max = Math.abs(Float.parseFloat(strInsert));
	        	}
				if(Float.parseFloat(strInsert) < 0){
					plusOrMinus = 1;
				}
			}
	        
			yvalue = new float[7];
	        // All values non-negative: seven ticks from max down to 0 in steps of max / 6.
	        if(plusOrMinus == 0){
				/** adjust */
				int j = 0;

				yvalue[j + 0] = max;   //max  
				yvalue[6] = min;   //min

				pecent = (yvalue[0] - yvalue[6])/ 6;
				int j2 = 5;
				yvalue[j2--] = yvalue[6] + pecent ; 
				yvalue[j2--] = yvalue[6] + pecent*2; 
				yvalue[j2--] = yvalue[6] + pecent*3; 
				yvalue[j2--] = yvalue[6] + pecent*4; 
				yvalue[j2--] = yvalue[6] + pecent*5; 
	        }else{
				/** adjust */
				int j = 0;

				// Symmetric scale from max to -max; the middle tick, index 3, is set to exactly 0,
				// and drawStrip uses it as the bar baseline. Example: max 6 gives 6, 4, 2, 0, -2,
				// -4, -6.
				yvalue[j + 0] = max;   //max  
				yvalue[6] = max * -1;   //min

				pecent = (yvalue[0] - yvalue[6])/ 6;
				int j2 = 5;
				yvalue[j2--] = yvalue[6] + pecent ; 
				yvalue[j2--] = yvalue[6] + pecent*2; 
				yvalue[j2--] = 0; 
				yvalue[j2--] = yvalue[6] + pecent*4; 
				yvalue[j2--] = yvalue[6] + pecent*5; 
	        }
		}else{

	        // Line mode: one left scale over every color's column, with five ticks. Example: max
	        // 20 and min 0 give 20, 15, 10, 5, 0.
	        for(int i = 0; i < length; i++){
				for(int ii = 0; ii < color_column.length; ii++){
					if(mItems.get(i).data[ii] != null){
						String number = mItems.get(i).data[ii].replaceAll(",", "");
						max = max < Float.parseFloat(number) ? Float.parseFloat(number) : max;
						min = min > Float.parseFloat(number) ? Float.parseFloat(number) : min;					
					}
				}
	        }
			yvalue = new float[5];
			/** adjust */
			int j = 0;

			yvalue[j + 0] = max;   //max  
			yvalue[4] = min;   //min

			float pecent = (yvalue[0] - yvalue[4]) / 4 ;
			int j2 = 3;
			yvalue[j2--] = yvalue[4] + pecent * 1; 
			yvalue[j2--] = yvalue[4] + pecent * 2; 
			yvalue[j2--] = yvalue[4] + pecent * 3; 
		}


		// Layout reruns last so that ycolumn gets the same length as the new yvalue; drawText and
		// the value mapping index both arrays together.
		init();
	}

	/**
	 * Each column background spans from the top of the view down to picHeight, with 15 px corner
	 * radii.
	 */
	private void drawBackground(Canvas canvas){
	    Paint mPaint = new Paint();
	    mPaint.setColor(COLUMNBACKGROUNDCOLOR);
	    mPaint.setStyle(Paint.Style.FILL);
	    
		float startY = 0, endY;
		endY = startY + picHeight;
		
	    for(int i = 0; i < columnNumber; i++)
	    	canvas.drawRoundRect(new RectF((int)xcolumn[i], (int)startY, (int)(xcolumn[i] + columnWidth), (int)endY), 15, 15, mPaint);
	}
	
	private void drawText(Canvas canvas) {
		int textSize12 = UICalculator.getRatioWidth(activity, 12);
		    
	    Paint mPaint = new Paint();
        mPaint.setColor(0xffe1e1e1);
        mPaint.setTextSize(textSize12);

		int textSize10 = UICalculator.getRatioWidth(activity, 10);
		float textSize = textSize10;
		mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.RIGHT);

    	// The first two branches both truncate each tick toward zero at one decimal, so 12.37
    	// becomes 12.3. A top tick of 10000 or more goes to the third branch, which shows tens of
    	// thousands with one decimal, so 123456 becomes 12.3萬.
    	if(mItems.get(0).data.length <= 3 && yvalue[0] == 100){
			for(int y = 0; y < ycolumn.length; y++){
				float content_float = (int)(10.0f * yvalue[y]) / 10.0f;  
				String content = String.valueOf(content_float);

				// DrawTextUtility sizes the label to fit the left margin less 20 px and the height
				// between two ticks; the label is then right-aligned 10 px left of the first
				// column.
				int max_width = (int) paddingRLWidth - 10 - 10;
				mPaint.setTextSize(DrawTextUtility.calculateSize(content, mPaint, max_width, 
				        (int)(ycolumn[1] - ycolumn[0]), textSize));
				canvas.drawText(String.valueOf(content_float), (paddingRLWidth - 10), ycolumn[y], mPaint);
			}
    	} else if(yvalue[0] < 10000){
			for(int y = 0; y < ycolumn.length; y++){
				float content_float = (int)(10.0f * yvalue[y]) / 10.0f;  
				String content = String.valueOf(content_float);

				int max_width = (int) paddingRLWidth - 10 - 10;
				mPaint.setTextSize(DrawTextUtility.calculateSize(content, mPaint, max_width, 
				        (int)(ycolumn[1] - ycolumn[0]), textSize));
				canvas.drawText(String.valueOf(content_float), (paddingRLWidth - 10), ycolumn[y], mPaint);
			}
    	}else{
			for(int y = 0; y < ycolumn.length; y++){
				float content_float = (int)(yvalue[y] / 1000) / 10.0f;  
				String content = String.valueOf(content_float) + "萬";

				int max_width = (int) paddingRLWidth - 10 - 10;
				mPaint.setTextSize(DrawTextUtility.calculateSize(content, mPaint, max_width, 
				        (int)(ycolumn[1] - ycolumn[0]), textSize));
				canvas.drawText(String.valueOf(content_float) + "萬", (paddingRLWidth - 10), ycolumn[y], mPaint);
			}
    	}
		
        mPaint.setTextAlign(Paint.Align.LEFT);
        
		/**右邊fib*/
		if(mItems.get(0).data.length > 3){
			// Right-scale labels sit 10 px past the right margin edge, left-aligned, at the fixed
			// text size.
			textSize10 = UICalculator.getRatioWidth(activity, 10);
			mPaint.setTextSize(textSize10);
			for(int y = 0; y < yRcolumn.length; y++){
				String content = String.valueOf( (int)(10.0f * yRvalue[y]) / 10.0f );
				canvas.drawText(content, (ScrWidth - paddingRLWidth + 10), yRcolumn[y], mPaint);
			}
		}
		
		mPaint.setTextSize(textSize10);
		/**右邊fib*/
		if(mItems.get(0).data.length > 3){
	        // Unit captions share the x-label baseline: in bar mode EPS(元) goes on the left and %
	        // on the right, and in line mode only % goes on the left.
	        mPaint.setTextAlign(Paint.Align.RIGHT);
	        canvas.drawText("EPS(元)", (paddingRLWidth - 10), ScrHeight - textSize10/2 + 10, mPaint);
	        mPaint.setTextAlign(Paint.Align.LEFT);
	        canvas.drawText("%", (ScrWidth - paddingRLWidth + 10), ScrHeight - textSize10/2 + 10, mPaint);
		}else{
	        mPaint.setTextAlign(Paint.Align.RIGHT);
		    canvas.drawText("%", (paddingRLWidth - 10), ScrHeight - textSize10/2 + 10, mPaint);
		}
		
		mPaint.setTextAlign(Paint.Align.LEFT);
		// Every second column gets a label, at most six. With an odd count the last label is
		// skipped: five labels draw only month[0] and month[2].
		int length = month.length / 2;
		length = length > 6 ? 6 : length;
		for(int i = 0; i < length; i++) {
		    canvas.drawText(month[2*i], 
		    		xcolumn[2*i] + ((columnWidth - textSize10) / 2) - 10, 
		    		ScrHeight - textSize10/2 + 10, mPaint);
		}
	}
	
	
	/**
	 * Plots data columns 0 to 3 as four polylines on the right scale, each in the matching color
	 * and thicker when line_index selects it. Column i reads item max_size - i - 1, and a null
	 * value is plotted as 0.
	 */
	private void drawPicLine(Canvas canvas){
		Paint  mPensilPaint = new Paint();
		mPensilPaint.setColor(color_column[0]);
		mPensilPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		if(line_index == 0){
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		}else{
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
		}

		int index;
		float sx,sy,ex,ey;
		int length = xcolumn.length;
		int max_size = length >= mItems.size()  ? mItems.size() : length;
		
		// sy only carries the previous point. Index 0 draws no segment, so the value left over
		// from an earlier series is never used.
		sy = yRcolumn[yRcolumn.length-1];
        for(index = 0; (index < mItems.size()) && (index < xcolumn.length); index++){
            String dataInsert = "0";
			if(mItems.get(max_size - index - 1).data[0] != null){
				dataInsert = mItems.get(max_size - index - 1).data[0]. replaceAll(",", "");
			}
			// Linear map: the bottom tick y minus the value's fraction of the scale range times
			// the tick span. Example: min -10, max 40 and value 15 give a fraction of 0.5, which
			// lands midway between the bottom and top ticks.
			ey = yRcolumn[yRcolumn.length-1] - ((Float.parseFloat(dataInsert) - yRvalue[yRvalue.length-1]) / (yRvalue[0] - yRvalue[yRvalue.length-1])) * (yRcolumn[yRcolumn.length-1] - yRcolumn[0]);
			
			// Each point is a radius-4 dot at the column center, and the segment joins it to the
			// previous column's center.
			canvas.drawCircle(xcolumn[index] + (columnWidth / 2.0f), ey, 4, mPensilPaint);
			
			if(index > 0){
	      		sx = xcolumn[index - 1];
	      		ex = xcolumn[index];
	      		
	      		canvas.drawLine((sx + (columnWidth / 2.0f)), sy, (ex + (columnWidth / 2.0f)), ey, mPensilPaint);		
			}

			sy = ey;
		}
        
		
		mPensilPaint.setColor(color_column[1]);

		if(line_index == 1){
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		}else{
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
		}
		

        for(index = 0; (index < mItems.size()) && (index < xcolumn.length); index++){
            String dataInsert = "0";
			if(mItems.get(max_size - index - 1).data[1] != null){
				dataInsert = mItems.get(max_size - index - 1).data[1]. replaceAll(",", "");
			}
			ey = yRcolumn[yRcolumn.length-1] - ((Float.parseFloat(dataInsert) - yRvalue[yRvalue.length-1]) / (yRvalue[0] - yRvalue[yRvalue.length-1])) * (yRcolumn[yRcolumn.length-1] - yRcolumn[0]);
			
			canvas.drawCircle(xcolumn[index] + (columnWidth / 2.0f), ey, 4, mPensilPaint);

			if(index > 0){
	      		sx = xcolumn[index - 1];
	      		ex = xcolumn[index];
	      		
	      		canvas.drawLine((sx + (columnWidth / 2.0f)), sy, (ex + (columnWidth / 2.0f)), ey, mPensilPaint);				
			}

			sy = ey;
		}
        
		mPensilPaint.setColor(color_column[2]);

		if(line_index == 2){
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		}else{
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
		}
		

        for(index = 0; (index < mItems.size()) && (index < xcolumn.length); index++){
            String dataInsert = "0";
			if(mItems.get(max_size - index - 1).data[2] != null){
				dataInsert = mItems.get(max_size - index - 1).data[2]. replaceAll(",", "");
			}
			ey = yRcolumn[yRcolumn.length-1] - ((Float.parseFloat(dataInsert) - yRvalue[yRvalue.length-1]) / (yRvalue[0] - yRvalue[yRvalue.length-1])) * (yRcolumn[yRcolumn.length-1] - yRcolumn[0]);
			
			canvas.drawCircle(xcolumn[index] + (columnWidth / 2.0f), ey, 4, mPensilPaint);

			if(index > 0){
	      		sx = xcolumn[index - 1];
	      		ex = xcolumn[index];
	      		
	      		canvas.drawLine((sx + (columnWidth / 2.0f)), sy, (ex + (columnWidth / 2.0f)), ey, mPensilPaint);				
			}

			sy = ey;
		}

		mPensilPaint.setColor(color_column[3]);

		if(line_index == 3){
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		}else{
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
		}
		

        for(index = 0; (index < mItems.size()) && (index < xcolumn.length); index++){
            String dataInsert = "0";
			if(mItems.get(max_size - index - 1).data[3] != null){
				dataInsert = mItems.get(max_size - index - 1).data[3]. replaceAll(",", "");
			}
			ey = yRcolumn[yRcolumn.length-1] - ((Float.parseFloat(dataInsert) - yRvalue[yRvalue.length-1]) / (yRvalue[0] - yRvalue[yRvalue.length-1])) * (yRcolumn[yRcolumn.length-1] - yRcolumn[0]);
			
			canvas.drawCircle(xcolumn[index] + (columnWidth / 2.0f), ey, 4, mPensilPaint);

			if(index > 0){
	      		sx = xcolumn[index - 1];
	      		ex = xcolumn[index];
	      		
	      		canvas.drawLine((sx + (columnWidth / 2.0f)), sy, (ex + (columnWidth / 2.0f)), ey, mPensilPaint);		
			}

			sy = ey;
		}
		
	}

	/**
	 * Draws one polyline per color on the left scale. mPensilPaint strokes the segments and the
	 * wider mPensilPaint2 draws the dots, both thicker for the selected series.
	 */
	private void drawRateLine(Canvas canvas){
        int index;
        float sx,sy,ex,ey;

		Paint  mPensilPaint = new Paint();
		mPensilPaint.setColor(color_column[0]);
		mPensilPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		Paint  mPensilPaint2 = new Paint();
		mPensilPaint2.setColor(color_column[0]);
		mPensilPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
		
		if(line_index == 0){
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 3));
			mPensilPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity, 4));
		}else{
			mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
			mPensilPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		}
		sy = ycolumn[ycolumn.length-1];
		
		int length = xcolumn.length;
		int max_size = length >= mItems.size()  ? mItems.size() : length;
		
		// The stroke widths set above are reset per series here. Unlike drawPicLine, values are
		// parsed without a null check, and each item's data must have at least color_column.length
		// entries.
		for(int color_size = 0; (color_size < color_column.length);color_size++){
			String dataInsert ;

			mPensilPaint.setColor(color_column[color_size]);
			mPensilPaint2.setColor(color_column[color_size]);
			if(line_index == color_size){
				mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 3));
				mPensilPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity, 4));
			}else{
				mPensilPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
				mPensilPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
			}
			
	        for(index = 0; (index < mItems.size()) && (index < xcolumn.length); index++){
				dataInsert = mItems.get(max_size - index - 1).data[color_size]. replaceAll(",", "");
				ey = ycolumn[ycolumn.length-1] - ((Float.parseFloat(dataInsert) - yvalue[yvalue.length-1]) / (yvalue[0] - yvalue[yvalue.length-1])) * (ycolumn[ycolumn.length-1] - ycolumn[0]);
				
				canvas.drawCircle(xcolumn[index] + (columnWidth / 2.0f), ey, 4, mPensilPaint2);
				
				if(index > 0){
		      		sx = xcolumn[index - 1];
		      		ex = xcolumn[index];
		      		
		      		canvas.drawLine((sx + (columnWidth / 2.0f)), sy, (ex + (columnWidth / 2.0f)), ey, mPensilPaint);			
				}
	
				sy = ey;
			}
		}
	}
	
	
    /**
     * Draws data column 4 as rounded bars on the left scale, one per column up to twelve, in the
     * same reversed item order as the lines.
     */
    private void drawStrip(Canvas canvas){
    	int length = xcolumn.length;
    	int currSize = length >= mItems.size() ? mItems.size() : length;
    	float right, top, bottom;
    	
    	bottom = 0 + picHeight;
		
	    Paint mPaint[] = new Paint[2];
	    for(int i = 0; i < mPaint.length; i++){
	    	mPaint[i] = new Paint();
	    	mPaint[i].setStyle(Paint.Style.FILL);
	    }
	    mPaint[0].setColor(0xff0c8bcf);
	    mPaint[1].setColor(0xffa9c413);

        // Chart units per pixel between the bottom and top left ticks. Example: ticks 0 to 6 over
        // 270 px give about 0.0222, so a value of 3 rises 135 px.
        float fmaxFIb = (yvalue[0] - yvalue[yvalue.length-1]) / (ycolumn[ycolumn.length-1] - ycolumn[0]);
	    for(int i = 0; i < currSize; i++){

	    	right = xcolumn[i] + columnWidth;
		    // Radius pairs in Path order: top-left, top-right, bottom-right, bottom-left.
		    float[] outerR =  {15, 15, 	
		    					15, 15,
		    					15, 15,
		    					15, 15}; //Outer RoundRect radii
		    Path path = new Path();
		    RectF rect;
    		
    		// A negative bottom tick means the symmetric scale, so bars grow up or down from
    		// ycolumn[3], the zero tick.
    		if(yvalue[yvalue.length-1] < 0){
    			bottom = ycolumn[3];
	        	String price = "0";
    			String lastFrom = mItems.get(currSize - i - 1).data[4];
    			if(lastFrom != null){ price = mItems.get(currSize - i - 1).data[4]. replaceAll(",", "");  }
    			if(Float.parseFloat(price) >= 0){
    				// Zero or positive bars round only their top corners.
    				for(int q = 0; q < 8; q++){
    					outerR[q] = 15;
    					if(q > 3) outerR[q] = 0;
    				}
    				// The bar height above the baseline is value / fmaxFIb pixels.
    				top = Float.parseFloat(price) * -1 / fmaxFIb + ycolumn[3];
    				float fper = (bottom - top) / (picHeight) ;
    				// 過短的柱狀至少保留最小高度
    				if(fper < 0.02 && fper > 0){
    					top = (float)(bottom - (picHeight * 0.02));
    				}
    				rect = new RectF((int)xcolumn[i], (int)top, (int)right, (int)bottom);
    			}else{
    				// Negative bars round only their bottom corners; the mapped top lies below the
    				// baseline, so the rect takes the baseline as its upper edge.
    				for(int q = 0; q < 8; q++){
    					outerR[q] = 15;
    					if(q < 4) outerR[q] = 0;
    				}
    				top = Float.parseFloat(price) * -1 / fmaxFIb + ycolumn[3];
    				float fper = (bottom - top) / (picHeight) ;
    				if(fper < 0.02 && fper > 0){
    					top = (float)(bottom - (picHeight * 0.02));
    				}
    				rect = new RectF((int)xcolumn[i], (int)bottom, (int)right, (int)top);
    			}
    		}else{
		    	// Non-negative scale: bars rise from picHeight, the bottom of the column
		    	// background, to the mapped value. Any bar shorter than 2% of picHeight is raised
		    	// to that height, which is 6 px when picHeight is 300.
		    	String price = "0";
    			String lastFrom = mItems.get(currSize - i - 1).data[4];
    			if(lastFrom != null){ price = mItems.get(currSize - i - 1).data[4]. replaceAll(",", "");  }
				top = (Float.parseFloat(price) - yvalue[yvalue.length-1]) * -1 / fmaxFIb + ycolumn[ycolumn.length-1];
				float fper = (bottom - top) / (picHeight);
				if(fper < 0.02 && fper > 0){
					top = (float)(bottom - (picHeight * 0.02));
				}
				rect = new RectF((int)xcolumn[i], (int)top, (int)right, (int)bottom);
			}
    		path.addRoundRect(rect, outerR, Path.Direction.CCW);
            canvas.drawPath(path, mPaint[0]);
	    }
    }
	
	/**
	 * Divides the touch x, measured from the first column's left edge, by the column pitch and
	 * truncates, so a touch in a gap maps to the column on its left. Example: pitch 30 and x 70
	 * give column 2.
	 */
	public int checkSelectItem(MotionEvent event){
		float x = event.getX() - xcolumn[0];
		int temp = select_item;

		if(mItems == null) return -1;

		// A touch left of the first column or past column 11 keeps the previous selection; with no
		// data the method returns -1 earlier and leaves the selection unchanged.
		select_item = (int)(x / (columnWidth + columnMargin));
		if(x <= 0 || select_item > 11) select_item = temp;
		return select_item;
	}
	
	/**
	 * Only stores the index; the thicker stroke appears on the next draw.
	 */
	public void setSelect_line(int line_index){
		this.line_index = line_index;
	}
	
	/**
	 * Sets the column index directly, with no range check.
	 */
	public void setSelectItem(int index){
		this.select_item = index;
	}
	
	public int getSelectItem(){
		return select_item;
	}

}
