/*
 * Draws a twelve-column monthly chart in which each column gets a dark rounded background, a blue
 * bar scaled to the left axis and a red point on a connected line scaled to the right axis.
 * setdata must run first: it finds the axis ranges, fills mStrip with bar values and mValue with
 * line values, and sets the month labels. onDraw then draws background, axis labels, bars and
 * line, in that order. Data is drawn in reverse, so the last list item lands in the leftmost
 * column. checkSelectItem turns a touch x into the same reversed data index that drawBackground
 * uses to highlight a column.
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

import com.drateto.variable.object.nativeafter.NativeMISMonthIncomeItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

public class NativeMISMIGI extends View {

	private Context activity;
	/**
	 * Holds the caller's list itself, not a copy; nothing here sorts it.
	 */
	private ArrayList<NativeMISMonthIncomeItem> sortedData;
	/**
	 * One row per data item with comma-free line values: in MI mode [0] is month_price and [1] is
	 * add_rate, otherwise only [0] is month_price; a null entry means no point.
	 */
	private String[][] mValue;
	/**
	 * Comma-free bar values per data item, from income in MI mode or total_income otherwise.
	 */
	private String[] mStrip;
	
	private float[] arrPer;
	private float columnMargin; // 直行距離
	private float columnWidth; // 直行之寬度
	private float[] xcolumn; // 橫軸的參考刻度 單位為32個位元之浮點數
	private float[] ycolumn; // 縱軸的參考線 單位為32個位元之浮點數
	private float[] yLvalue; // 直軸的參考線數字 單位為32個位元之浮點數
	private float[] yRvalue; // 直軸的參考線數字 單位為32個位元之浮點數
	private float[] yRprice_value; // 價格
	private float paddingRLWidth, paddingTDHeight; // 左右間隔 , 上下間隔
	private String[] month;
	private int ScrHeight; // 畫面的高度
	private int ScrWidth; // 畫面的寬度
	private float picHeight, picWidth;// 圖片之長與寬
	private int columnNumber; // 直行的總數

	private int x_colume_size;

	private final int COLUMNBACKGROUNDCOLOR = 0xFF171B1D; // 背景顏色
	private final int SELECTCOLUMNBACKGROUNDCOLOR = 0xFF283338; // 被選取到背景顏色
	/**
	 * Index into the data list, not a column; -1 means nothing is selected.
	 */
	private int select_item = -1;
	/**
	 * Picks both the data fields read by setdata and which line onDraw draws.
	 */
	private boolean isMI = true;
	private boolean useFloatData = false;
	private boolean useFloatDataRight = false;
	
	protected String leftUnitText = "百萬";
	
	protected String rightMiUnitText = "月增率%";
	protected String rightGiUnitText = "月收盤價";
	
	public NativeMISMIGI(Context context) {
		super(context);
		activity = context;
		init();
	}

	public NativeMISMIGI(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = context;
		init();
	}

	public NativeMISMIGI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = context;
		init();
	}
	
	
	/**
	 * Works out the layout once from the screen size, so it ignores the size the view is later
	 * given.
	 */
	private void init(){
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ScrHeight = (int) (UICalculator.getHeight(activity)) / 3 - (UICalculator.getRatioWidth(activity, 14)) * 2;
		ScrWidth = (int) UICalculator.getWidth(activity);
		paddingRLWidth = (UICalculator.getRatioWidth(activity, 10)) * 4;
		paddingTDHeight = (UICalculator.getRatioWidth(activity, 12)) + 6;
		picHeight = ScrHeight - paddingTDHeight;
		picWidth = ScrWidth - paddingRLWidth * 2;
				
		columnMargin = 3;
		columnNumber = 12;
		// Each column slot is picWidth/12 wide, including a 3px gap; for example picWidth 960
		// gives columnWidth 77 and a step of 80.
		columnWidth = picWidth / columnNumber - columnMargin;

		xcolumn = new float[columnNumber]; // 向量的宣告與初始化
		// Columns start at the left padding and advance by columnWidth + columnMargin, which is
		// the same step checkSelectItem divides by.
		for (int i = 0; i < columnNumber; i++) {
			if (i == 0)

				xcolumn[0] = paddingRLWidth;

			else
				xcolumn[i] = xcolumn[i - 1] + columnWidth + columnMargin;

		}

		// Height of one of the five bands between the six horizontal gridlines; every ycolumn
		// after the first adds one band to the top offset, so ycolumn[0] is the top and ycolumn[5]
		// the bottom.
		float y_csize = (float) ((picHeight - UICalculator.getRatioWidth(activity, 10)) / 5 / 1.04);

		ycolumn = new float[6];
		yLvalue = new float[6]; // 向量的宣告與初始化
		yRvalue = new float[6]; // 向量的宣告與初始化
		yRprice_value = new float[6];

		for (int i = 0; i < ycolumn.length; i++) {
			if (i == 0) {
				ycolumn[i] = (float) ((0) + (UICalculator.getRatioWidth(activity, 10))
						+ picHeight * 0.0104);
				

			} else {
				ycolumn[i] = (float) ((0) + y_csize * i
						+ (UICalculator.getRatioWidth(activity, 10))
						+ picHeight * 0.0104);

			}

		}

	}
	
	private final int[] color_column = { 0xFFFFAF00, 0xFFE64D3E };
	/**
	 * Until setdata gives mValue a value, only the empty column backgrounds are drawn.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		drawBackground(canvas);
		if (mValue != null) {
			drawText(canvas);
			drawStrip(canvas);
			if(isMI){
				drawMILine(canvas);
			}
			else{
				drawGILine(canvas);
			}
		}
	}
	
	
	/**
	 * A null list leaves every earlier value in place. Each non-null numeric field must parse as a
	 * float once commas are removed, or Float.parseFloat throws out of this method.
	 */
	public void setdata(ArrayList<NativeMISMonthIncomeItem> data,boolean isMI) {
		this.isMI = isMI;
		if(data != null)
		{
			// Four labels, one for every third item counting back from the last, keeping the date
			// text from index 5 on; with fewer items the later slots stay null and drawText skips
			// them.
			month = new String[4];
			
			sortedData = data;
			
			for (int i = 0; i < month.length; i++) {
				if(!(sortedData.size() - 1 - i*3 > -1))
				{
					continue;
				}
				month[i] = sortedData.get(sortedData.size() - 1 - i*3).date.substring(5);
			}
			
			// The max and min both start at 0, so every axis range takes in zero even when all
			// values are positive.
			if(this.isMI){
				// 取得最大值與最小值
				float leftTop = 0, rightTopPer = 0, rightTopPrice = 0;
				float leftBottom = 0, rightBottomPer = 0, rightBottomPrice = 0;
				
				for (int i = 0; i < sortedData.size(); i++) { //左軸最大值為月營收
					if(sortedData.get(i).income != null){
						float temp = Float.parseFloat(sortedData.get(i).income.replaceAll(",", ""));
						
						if (leftTop < temp) {
							leftTop = temp;
						}
					}
					
					if(sortedData.get(i).month_price != null)
					{
						float temp = Float.parseFloat(sortedData.get(i).month_price.replaceAll(",", ""));
						
						if (rightTopPrice < temp) {
							rightTopPrice = temp;
						}
					}
					
					if(sortedData.get(i).add_rate != null){
						float temp = Float.parseFloat(sortedData.get(i).add_rate.replaceAll(",", ""));
						
						if(rightTopPer < temp){
							rightTopPer = temp;
						}
					}
					
					if(sortedData.get(i).income != null){
						float temp = Float.parseFloat(sortedData.get(i).income.replaceAll(",", ""));
						
						if (leftBottom > temp) {
							leftBottom = temp;
						}
					}
					
					if(sortedData.get(i).month_price != null)
					{
						float temp = Float.parseFloat(sortedData.get(i).month_price.replaceAll(",", ""));
						
						if (rightBottomPrice > temp) {
							rightBottomPrice = temp;
						}
					}
					
					if(sortedData.get(i).add_rate != null){
						float temp = Float.parseFloat(sortedData.get(i).add_rate.replaceAll(",", ""));
						
						if(rightBottomPer > temp){
							rightBottomPer = temp;
						}
					}
				}
				
				yLvalue[0] = leftTop;
				yLvalue[5] = leftBottom;
				
				yRvalue[0] = rightTopPer;
				yRvalue[5] = rightBottomPer;
				
				yRprice_value[0] = rightTopPrice;
				yRprice_value[5] = rightBottomPrice;
				float size = (yRprice_value[0] - yRprice_value[5]) / 5;
				
				yRprice_value[4] = yRprice_value[5] + size;
				yRprice_value[3] = yRprice_value[5] + size * 2;
				yRprice_value[2] = yRprice_value[5] + size * 3;
				yRprice_value[1] = yRprice_value[5] + size * 4;
			}
			else{
				// 取得最大值與最小值
				float leftTop = 0, rightTopPer = 0;
				float leftBottom = 0, rightBottomPer = 0;
				
				for (int i = 0; i < sortedData.size(); i++) { //左軸最大值為累計營收
					if(sortedData.get(i).total_income != null){
						float temp = Float.parseFloat(sortedData.get(i).total_income.replaceAll(",", ""));
						
						if (leftTop < temp) {
							leftTop = temp;
						}
					}
					
					if(sortedData.get(i).month_price != null)
					{
						float temp = Float.parseFloat(sortedData.get(i).month_price.replaceAll(",", ""));
						
						if (rightTopPer < temp) {
							rightTopPer = temp;
						}
					}
					
					if(sortedData.get(i).total_income != null){
						float temp = Float.parseFloat(sortedData.get(i).total_income.replaceAll(",", ""));
						
						if (leftBottom > temp) {
							leftBottom = temp;
						}
					}
					
					if(sortedData.get(i).month_price != null)
					{
						float temp = Float.parseFloat(sortedData.get(i).month_price.replaceAll(",", ""));
						
						if (rightBottomPer > temp) {
							rightBottomPer = temp;
						}
					}
				}
				
				yLvalue[0] = leftTop;
				yLvalue[5] = leftBottom;
				
				yRvalue[0] = rightTopPer;
				yRvalue[5] = rightBottomPer;
			}
			
			
			// Fills the four inner ticks evenly between max and min; for example max 500 and min 0
			// give 500, 400, 300, 200, 100, 0.
			float size = (yLvalue[0] - yLvalue[5]) / 5;
			yLvalue[4] = yLvalue[5] + size;
			yLvalue[3] = yLvalue[5] + size * 2;
			yLvalue[2] = yLvalue[5] + size * 3;
			yLvalue[1] = yLvalue[5] + size * 4;
			
			size = (yRvalue[0] - yRvalue[5]) / 5;
			yRvalue[4] = yRvalue[5] + size;
			yRvalue[3] = yRvalue[5] + size * 2;
			yRvalue[2] = yRvalue[5] + size * 3;
			yRvalue[1] = yRvalue[5] + size * 4;
			
			// x_colume_size indexes xcolumn, which has only columnNumber entries, so the drawing
			// code expects at most 12 items.
			x_colume_size = sortedData.size();
			mStrip = new String[x_colume_size];
			
			if(isMI){
				mValue = new String[x_colume_size][2];
			}
			else{
				mValue = new String[x_colume_size][1];
			}
			
			for (int i = 0; i < x_colume_size; i++) {
				if(isMI){
					if(sortedData.get(i).month_price == null)
					{
						mValue[i][0] = null;						
					}
					else{
						String tmp = sortedData.get(i).month_price.replaceAll(",", "");
						mValue[i][0] = tmp;						
					}
					
					if(sortedData.get(i).add_rate == null)
					{
						mValue[i][1] = null;
					}
					else
					{
						String tmp = sortedData.get(i).add_rate.replaceAll(",", "");
						mValue[i][1] = tmp;
					}
					
					
					if(sortedData.get(i).income == null)
					{
						mStrip[i] = null;
					}
					else
					{
						String tmp = sortedData.get(i).income.replaceAll(",", "");
						mStrip[i] = tmp;
					}
				}
				else{
					if(sortedData.get(i).month_price == null)
					{
						mValue[i][0] = null;						
					}
					else{
						String tmp = sortedData.get(i).month_price.replaceAll(",", "");
						mValue[i][0] = tmp;						
					}
					
					if(sortedData.get(i).total_income == null)
					{
						mStrip[i] = null;
					}
					else
					{
						String tmp = sortedData.get(i).total_income.replaceAll(",", "");
						mStrip[i] = tmp;
					}
				}				
			}
		}
		
	}
	
	/**
	 * The highlight maps the data index back to its column with x_colume_size - select_item - 1,
	 * undoing the reversal in checkSelectItem.
	 */
	private void drawBackground(Canvas canvas) {
		Paint circlePaint = new Paint();
		circlePaint.setColor(COLUMNBACKGROUNDCOLOR);
		circlePaint.setStyle(Paint.Style.FILL);

		float drop = 0;
		float h = drop + picHeight;
		for (int i = 0; i < columnNumber; i++) {
			float x = xcolumn[i] + columnWidth;
			canvas.drawRoundRect(new RectF((int) xcolumn[i], (int) (drop),
					(int) (x), (int) (h)), 15, 15, circlePaint);
		}

		if (select_item > -1) {
			circlePaint.setColor(SELECTCOLUMNBACKGROUNDCOLOR);
			float x = xcolumn[x_colume_size - select_item - 1]
					+ columnWidth;
			canvas.drawRoundRect(new RectF((int) xcolumn[x_colume_size - select_item - 1],
					(int) (drop), (int) (x), (int) (h)), 15, 15,
					circlePaint);
		}
	}
	
	/**
	 * Left tick labels are right-aligned just inside the left padding and right labels
	 * left-aligned past the plot. Each label's size is recomputed from the 10-ratio base to fit
	 * the padding width and one band height.
	 */
	private void drawText(Canvas canvas) {
		int textSize = UICalculator.getRatioWidth(activity, 12);
		Paint leftTextPaint = new Paint();
		leftTextPaint.setColor(0xffE1E1E1);
		leftTextPaint.setTextSize(textSize);
		leftTextPaint.setTextAlign(Paint.Align.RIGHT);
		
		float textWidth = (int) paddingRLWidth - 10 - 10; 
		textSize = UICalculator.getRatioWidth(activity, 10);
		
		leftTextPaint.setTextSize(textSize);	
		String lv = "";
		
		for (int i = 0; i < ycolumn.length; i++) {
			
			// Truncates to two decimals: 12.349 becomes 1234, then 12.34.
			if (useFloatData) {
				int dotValue = (int) (yLvalue[i] * 100);
				lv = String.valueOf((float) dotValue / 100f);
			} else {
				lv = CommonUtility.formatVolume("01", String.valueOf((int)yLvalue[i])).replace("--", "0");
			}
			
			// 依可用寬高縮放字體,每次都從原始字體大小開始計算
			leftTextPaint.setTextSize(DrawTextUtility.calculateSize(lv, leftTextPaint, (int) textWidth, (int) (ycolumn[1] - ycolumn[0]), textSize));
			canvas.drawText(lv, paddingRLWidth - 10 , ycolumn[i] , leftTextPaint);
		}
		
		leftTextPaint.setTextSize(textSize);	
		leftTextPaint.setTextAlign(Paint.Align.LEFT);		
		
		for (int i = 0; i < ycolumn.length; i++) {

			if (useFloatDataRight) {
				int dotValue = (int) (yRvalue[i] * 100);
				lv = String.valueOf((float) dotValue / 100f);
			} else {
				lv = CommonUtility.formatVolume("01", String.valueOf((int)yRvalue[i])).replace("--", "0");
			}
			
			leftTextPaint.setTextSize(DrawTextUtility.calculateSize(lv, leftTextPaint, (int) textWidth, (int) (ycolumn[1] - ycolumn[0]), textSize));
			canvas.drawText(lv, paddingRLWidth + picWidth + 10, ycolumn[i],
					leftTextPaint);
			
		}
		
		// The unit names and month labels share the bottom text line, below the plot area.
		canvas.drawText(leftUnitText, paddingRLWidth - textSize * 2 - 10 , ScrHeight - textSize / 2 + 10, leftTextPaint);
		if(isMI){
			canvas.drawText(rightMiUnitText, picWidth + paddingRLWidth, ScrHeight - textSize / 2 + 10,leftTextPaint);
		}
		else{
			canvas.drawText(rightGiUnitText, picWidth + paddingRLWidth, ScrHeight - textSize / 2 + 10,leftTextPaint);
		}
		
		for(int i=0;i<month.length;i++){
			// 資料不足時部分月份為空
			if (month[i] == null) {
				continue;
			}
			// Month i sits under column i*3, the same column as data item size-1-i*3.
			canvas.drawText(month[i], xcolumn[i * 3] + (columnWidth - textSize) / 2, ScrHeight - textSize / 2 + 10, leftTextPaint);			
		}
	}
	
	/**
	 * Plots add_rate (mValue[..][1]) against the right axis, with column i showing data item
	 * x_colume_size - i - 1.
	 */
	private void drawMILine(Canvas canvas)
	{
		Paint lpaint = new Paint();
		lpaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lpaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));

		float y = ycolumn[5];
		float yt = 0;
		float v = 0;
		lpaint.setColor(0xFFE64D3E);
		
		for(int i = 0 ; i < x_colume_size; i++)
		{
			
			try {
				v = Float.parseFloat(mValue[x_colume_size - i - 1][1]);
				// Linear map from the right-axis range onto the gridlines: with min -10, max 20
				// and v 5 the fraction is 0.5, so yt lies halfway between ycolumn[5] and
				// ycolumn[0].
				yt = ycolumn[5] - ((v - yRvalue[5]) / (yRvalue[0] - yRvalue[5])
						* (ycolumn[5] - ycolumn[0]));

				canvas.drawCircle(xcolumn[i] + columnWidth / 2 , yt, 4,
						lpaint);
				
				// mValue[x_colume_size - i] is the item shown in column i-1, so a segment is drawn
				// only when the previous column had a value.
				if (i > 0 && mValue[x_colume_size - i][1] != null) {
					canvas.drawLine(xcolumn[i - 1] + columnWidth / 2	, y,
							xcolumn[i] + columnWidth / 2, yt, lpaint);
				}

				// A null or unparsable value throws before this line, so that column gets no point
				// and y keeps the last drawn height.
				y = yt;
				
			} catch (Exception e) {
			}
			
		}
	}
	
	/**
	 * Same plotting as drawMILine but uses month_price (mValue[..][0]) against the right-axis
	 * range.
	 */
	private void drawGILine(Canvas canvas)
	{
		Paint lpaint = new Paint();
		lpaint.setColor(0xFFE64D3E);
		lpaint.setStyle(Paint.Style.FILL_AND_STROKE);
		lpaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		
		float y = ycolumn[5];
		float yt = 0;
		float v = 0;
		
		for(int i = 0 ; i < x_colume_size; i++)
		{
			try {
				v = Float.parseFloat(mValue[x_colume_size - i - 1][0]);
				yt = ycolumn[5] - ((v - yRvalue[5]) / (yRvalue[0] - yRvalue[5])
						* (ycolumn[5] - ycolumn[0]));
				
				canvas.drawCircle(xcolumn[i] + columnWidth / 2 , yt, 4,
						lpaint);
				
				if (i > 0 && mValue[x_colume_size - i][0] != null) {
					canvas.drawLine(xcolumn[i - 1] + columnWidth / 2	, y,
							xcolumn[i] + columnWidth / 2, yt, lpaint);
				}

				y = yt;
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Bars grow up from picHeight, the bottom of the column backgrounds, with all corners rounded
	 * at radius 15; a null or unparsable value throws inside the try and leaves that column empty.
	 */
	private void drawStrip(Canvas canvas) {
		Paint cir = new Paint();
		cir.setColor(0xFF0C8BCF);
		cir.setStyle(Paint.Style.FILL);

		float h = 0 + picHeight; //左圖起始線(最底端)
		// Left-axis value per pixel between the top and bottom gridlines.
		float yunits = (yLvalue[0] - yLvalue[5]) /(ycolumn[5] - ycolumn[0]); //每一單位對應之大小

		for (int i = 0; i < x_colume_size; i++) {		
			
			float x = xcolumn[i] + columnWidth;
			float[] outerR = new float[8];

			Path path = new Path();
			int pts = 8;
			for (int j = 0; j < pts; j++) {
				outerR[j] = 15;
			}
			float y = 0;
			
			try {
				
				float b = Float.parseFloat(mStrip[x_colume_size - i - 1]);
				// Converts the value to a y by counting pixels up from the bottom gridline,
				// ycolumn[5].
				y = ((b - yLvalue[5]) * -1 / yunits) + ycolumn[5];
				float per = (h - y) / (picHeight);
				
				// 過短的直條至少顯示圖高的2%
				if(per < .02 && per > 0)
				{
					// For example picHeight 300 and a 3px bar (per 0.01) become a 6px bar.
					y = (float)( h - (picHeight * .02));
				}

				RectF re = new RectF((int) xcolumn[i], (int) (y), (int) (x),
						(int) (h));
				path.addRoundRect(re, outerR, android.graphics.Path.Direction.CCW);
				canvas.drawPath(path, cir);
				path.reset();
				path.addRoundRect(re, outerR, android.graphics.Path.Direction.CCW);
				canvas.drawPath(path, cir);
			} catch (Exception e) {
			}				
		}
	}
	
	/**
	 * Returns the data index under the touch, or -1 when no data was set, and stores it in
	 * select_item.
	 */
	public int checkSelectItem(MotionEvent event) {
		float x = event.getX();
		float tmpX = x - xcolumn[0];
		
		int sel = select_item;
		float step= columnWidth + columnMargin;
		// Casting truncates toward zero, so a touch slightly left of the first column also gives
		// 0; the tmpX > 0 check below rejects it.
		select_item = (int) (tmpX / step);
		
		if (mValue == null && mStrip == null) {
			select_item = sel;
			return -1;
		}
		
		// Reverses the column into a data index: with 12 items, column 2 gives item 9. A touch
		// outside the columns keeps the previous selection.
		if(tmpX > 0 && select_item <= columnNumber-1){
			select_item = x_colume_size - select_item - 1;
		}
		else{
			select_item = sel;
		}
		return select_item;
	}
	
	/**
	 * Expects a data index, as returned by checkSelectItem, not a column number.
	 */
	public void setSelectItem(int index) {
		select_item = index;
	}

	public int getSelectItem() {
		return select_item;
	}
}
