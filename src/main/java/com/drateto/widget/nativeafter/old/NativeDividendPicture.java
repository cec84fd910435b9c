/*
 * A custom Android view that draws a stacked bar chart of dividend items, one column per item,
 * split into cash, surplus and reserve segments. init sizes twelve fixed columns and six
 * horizontal grid rows from the screen size, and setdata turns the item list into value arrays,
 * year labels and Y-axis values. onDraw draws the column backgrounds, then the axis text and the
 * bars, but skips the last two until setdata has filled the arrays. Columns run in reverse list
 * order, so the last item sits in the leftmost column. checkSelectItem and drawBackground share
 * select_item, which holds a list index rather than a column.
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

import com.drateto.variable.object.nativeafter.NativeDividenditem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

public class NativeDividendPicture extends View {
	/** 背景顏色*/
	private final int COLUMNBACKGROUNDCOLOR = 0xff171b1d;
	/** 選取項目背景顏色*/
	private final int SELECTCOLUMNBACKGROUNDCOLOR = 0xff283338;
	/**
	 * Drawing height is a third of the screen height minus two scaled 14-unit margins. It is fixed
	 * in init and does not follow the view's measured size.
	 */
	private int ScrWidth;
	private int ScrHeight;
	/** 直排線的距離 */
	private float paddingRLWidth;
	/** header label 的距離 */
	private float paddingTDHeight;
	/** 圖的寬度*/
	private float picWidth;
	/** 圖的高度*/
	private float picHeight;
	/** x軸的點*/
	private float[] xcolumn;
	/** y軸的點*/
	private float[] ycolumn = new float[6];
	/** 直線*/
	private float columnWidth;
	/** 直線間的距離*/
	private float columnMargin;
	/** 直線的數量*/
	private int columnNumber;
	/** Y 軸 value*/
	private float[] yvalue = new float[6];
	/** 除權息*/
	private float[] cash;
	/** 盈餘轉增*/
	private float[] surplus;
	/** 公積轉增*/
	private float[] reserve;
	/** 經歷各年度*/
	private String[] year;
	/** 以下選項是否選取<br>
	 -1：不選取*/
	private int select_item = -1;
	/**
	 * Fill colours for the cash, surplus and reserve segments, in stacking order from the bottom.
	 */
	private final int[] color_column = new int[] { 0xff0c8bcf, 0xffff5608, 0xffa9c413 };
	private boolean isDividend;
	private ArrayList<NativeDividenditem> mDividend;
	private Context activity;

	public NativeDividendPicture(Context context){
		super(context);
		activity = context;
		init();
	}

	public NativeDividendPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = context;
		init();
	}

	public NativeDividendPicture(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		activity = context;
		init();
	}

	private void init() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// ScrHeight, picHeight and picWidth are derived once here, so later size changes are not
		// picked up.
		ScrHeight = (int)UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2 ;
		ScrWidth = (int)UICalculator.getWidth(activity);

		paddingRLWidth = UICalculator.getRatioWidth(activity, 10) * 4;
		paddingTDHeight = UICalculator.getRatioWidth(activity, 12) + 6;
		picHeight = ScrHeight - paddingTDHeight;
		picWidth = ScrWidth - 2 * paddingRLWidth;
		// 直線間的距離
		columnMargin = 8;
		// 設定直線數目
		columnNumber = 12;
		// Each column takes an equal share of picWidth, minus the gap. For example, a picWidth of
		// 960 gives a pitch of 80 px and bars 72 px wide.
		columnWidth = picWidth / columnNumber - columnMargin;
		// 設定 X 軸座標
		xcolumn = new float[columnNumber];
		for (int i = 0; i < columnNumber; i++) {
			if (i == 0) {
				xcolumn[0] = paddingRLWidth;
			} else {
				// Same as paddingRLWidth + i * (columnWidth + columnMargin), so the columns start
				// at the left padding.
				xcolumn[i] = xcolumn[i - 1] + columnWidth + columnMargin;
			}
		}

		// The five gaps between the six grid rows share picHeight minus a top inset. This makes
		// ycolumn[5] land exactly on picHeight, the bar baseline drawn by drawStrip.
		float diff_y = (picHeight - UICalculator.getRatioWidth(activity, 10)) / 5;
		// 設定 Y 軸座標
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				ycolumn[i] = 0 + UICalculator.getRatioWidth(activity, 10);
			} else
				ycolumn[i] = 0 + i * diff_y+ UICalculator.getRatioWidth(activity, 10);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		drawBackground(canvas);
		// The three arrays are either all null or all set by setdata. Drawing only the background
		// avoids reading year and the value arrays before data exists.
		if (cash == null && reserve == null && surplus == null)
			return;
		// draw text
		drawText(canvas);
		// draw strip
		drawStrip(canvas);
	}

	/**
	 * 設定基本股利政策圖的資料
	 * 
	 * @param data
	 *            股利資料，若無傳入任何值則只畫出背景
	 */
	public void setdata(ArrayList<NativeDividenditem> data) {
		this.isDividend = true;
		// A null list leaves the previous data in place, while an empty list clears the chart and
		// any selection.
		if (data == null)
			return;
		this.mDividend = data;
		if (mDividend.isEmpty()) {
			cash = null;
			surplus = null;
			reserve = null;
			select_item = -1;
			return;
		}
		// One date label is shown per six columns. Fewer than 6 items show only the last date, 6
		// to 11 add the item six from the end, and 12 or more add the item twelve from the end.
		if(mDividend.size() < 6){
			year = new String[1];
			year[0] = mDividend.get(mDividend.size()-1).date;
		}else if(mDividend.size() >= 12){
			year = new String[3];
			year[0] = mDividend.get(mDividend.size() - 12).date;
			year[1] = mDividend.get(mDividend.size() - 6).date;
			year[2] = mDividend.get(mDividend.size() - 1).date;
		}else{
			year = new String[2];
			year[0] = mDividend.get(mDividend.size() - 6).date;
			year[1] = mDividend.get(mDividend.size() - 1).date;
		}
		float total[] = new float[mDividend.size()];
		float max = 0;
		for (int i = 0; i < total.length; i++) {
			try {
				// An unparsable total stays 0 and is ignored when the maximum is found.
				total[i] = Float.parseFloat(mDividend.get(i).total);
				if (max < total[i])
					max = total[i];
			} catch (Exception ex) {

			}
		}
		
		// 設定 Y 軸的值
		yvalue[1] = max;
		// The axis runs from 0 up to a quarter step above the maximum. For example, max 4 gives
		// yvalue = {5, 4, 3, 2, 1, 0}, with index 0 at the top row.
		yvalue[5] = 0;
		float tmp = (yvalue[1] - yvalue[5]) / 4;
		yvalue[4] = yvalue[5] + tmp * 1;
		yvalue[3] = yvalue[5] + tmp * 2;
		yvalue[2] = yvalue[5] + tmp * 3;
		yvalue[0] = yvalue[5] + tmp * 5;
		// max = 0
		if (yvalue[1] == yvalue[5]) {
			// When every total is 0 or none parse, the scale would be flat. Fixed labels 5, 4, 3,
			// 2, 1, 0 are used instead, which keeps zoomrate_y in drawStrip non-zero.
			yvalue[4] = yvalue[5] + 1;
			yvalue[3] = yvalue[5] + 2;
			yvalue[2] = yvalue[5] + 3;
			yvalue[0] = yvalue[5] + 5;
			yvalue[1] = yvalue[5] + 4;
		}

		cash = new float[mDividend.size()];
		surplus = new float[mDividend.size()];
		reserve = new float[mDividend.size()];
		for (int i = 0; i < cash.length; i++) {
			// Null or unparsable parts count as 0, so each item always yields all three values.
			if(mDividend.get(i).cash != null)
				cash[i] = parseValue(mDividend.get(i).cash);
			else
				cash[i] = 0;
			if(mDividend.get(i).surplus != null)
				surplus[i] = parseValue(mDividend.get(i).surplus);
			else
				surplus[i] = 0;
			if(mDividend.get(i).reserve != null)
				reserve[i] = parseValue(mDividend.get(i).reserve);
			else
				reserve[i] = 0;
		}
	}

	/**
	 * Only NumberFormatException is caught here; a null value is filtered out by the caller before
	 * it gets here.
	 */
	private float parseValue(String value) {
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * 畫出圖的背景及選取項目背景
	 * 
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas) {
		// 畫出背景
		// 顏色
		Paint backGroundPaint = new Paint();
		backGroundPaint.setColor(COLUMNBACKGROUNDCOLOR);
		backGroundPaint.setStyle(Paint.Style.FILL);

		float startY = 0 + 0;
		float endY = 0 + picHeight;
		// All twelve column backgrounds are drawn whether or not there is data for them.
		for (int i = 0; i < columnNumber; i++) {
			float endX = xcolumn[i] + columnWidth;
			RectF rectBackGround = new RectF((int) (xcolumn[i]), (int) (startY),
					(int) (endX), (int) endY);
			canvas.drawRoundRect(rectBackGround, 15, 15,
					backGroundPaint);
		}
		// 比較所有的資料陣列，從長度最長得那個陣列資料來存取
		int xindex = 0;
		if (cash != null)
			xindex = cash.length;
		if (reserve != null && xindex < reserve.length)
			xindex = reserve.length;
		if (surplus != null && xindex < surplus.length)
			xindex = surplus.length;
		// The item count is capped at the number of columns so the highlight index stays inside
		// xcolumn.
		if (xindex > xcolumn.length)
			xindex = xcolumn.length;
		// 畫出選取項目的背景
		if (select_item != -1) {
			backGroundPaint.setColor(SELECTCOLUMNBACKGROUNDCOLOR);
			// Turns the list index stored in select_item back into a column, reversing the mapping
			// in checkSelectItem. For example, with 8 items and select_item 7, this gives column
			// 0.
			float endX_select = xcolumn[xindex - select_item - 1]+ columnWidth;
			RectF rectSelectBackGround = new RectF((int) (xcolumn[xindex - select_item - 1]), (int) (startY),
				(int) (endX_select), (int) endY);
			canvas.drawRoundRect(rectSelectBackGround, 15, 15, backGroundPaint);
		}
	}

	/**
	 * 畫出圖的字
	 * 
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		int textsize = UICalculator.getRatioWidth(activity, 12);
		Paint targetTextPaint = new Paint();
		targetTextPaint.setColor(0xffE1E1E1);// white
		targetTextPaint.setTextSize(textsize);
		targetTextPaint.setTextAlign(Paint.Align.RIGHT);
		// 畫出 Y 軸的文字
		int mY_textsize = UICalculator.getRatioWidth(activity, 10);
		targetTextPaint.setTextSize(mY_textsize);
		// 設定文字大小
		for (int i = 0; i < ycolumn.length; i++) {
			String string = String.valueOf(yvalue[i]);
			// Truncates labels with three or more fraction digits to one decimal, so "1.375"
			// becomes "1.3" while "1.25" is kept. A zero shows as "0" rather than "0.0".
			if (string.length() - string.indexOf(".") > 3)
				string = string.substring(0, string.indexOf(".") + 2);
			else if (yvalue[i] == 0)
				string = "0";
			
			// The label size is recomputed per row from the text and two bounds: the left padding
			// less both 10 px margins, and the height of one grid step.
			float textsize_prop = DrawTextUtility.calculateSize(string,targetTextPaint, 
					(int)paddingRLWidth - 10 - 10, (int)(ycolumn[1] - ycolumn[0]) , (float) mY_textsize);
			
			targetTextPaint.setTextSize(textsize_prop);
			
			canvas.drawText(string, paddingRLWidth - 10, ycolumn[i], targetTextPaint);
		}
		// 畫出股利金額
		canvas.drawText("元", paddingRLWidth - 10, ScrHeight - mY_textsize / 2 + 10, targetTextPaint);
		// 畫出 X 軸的文字
		targetTextPaint.setTextAlign(Paint.Align.LEFT);

		// Label j is 0, 5 and 11 in turn. The dates are read from the end of year so they match
		// drawStrip's reversed columns, with the last item's date under column 0.
		for (int i = 0; i < year.length; i++) {
			int j = 0;
			if(i > 0)
				j = i * 6 - 1;
			canvas.drawText(year[year.length - i - 1], xcolumn[j], ScrHeight - mY_textsize / 2 + 10, targetTextPaint);
		}
	}

	/**
	 * 畫出圖
	 * 
	 * @param canvas
	 */
	private void drawStrip(Canvas canvas) {
		Paint column_paint[] = new Paint[color_column.length];
		for (int i = 0; i < color_column.length; i++) {
			column_paint[i] = new Paint();
			column_paint[i].setColor(color_column[i]);
			column_paint[i].setStyle(Paint.Style.FILL);
		}
		// 起始 Y 軸 = 底
		float startY = 0 + picHeight;
		// 結束 Y 軸
		float endY;
		// 畫出長條圖----------------------
		float zoomrate_y = (yvalue[0] - yvalue[5])/ (ycolumn[5] - ycolumn[0]);
		// ---------------
		for (int i = 0; i < cash.length && i < xcolumn.length; i++) {
			int j = i;
			float endX = xcolumn[j] + columnWidth;
			float[] currentConers;
			// 輸入資料時間越前面，位置越小，故使用反向索引
			currentConers = new float[8];
			Path path = new Path(); 

			for(int c = 0; c<8; c++){
				currentConers[c] = 15;
				// Radii are pairs for top-left, top-right, bottom-right and bottom-left, so c < 4
				// are the top corners. The cash segment squares its top when another segment is
				// stacked on it.
				if((surplus[surplus.length - i - 1] >0 ||reserve[reserve.length - i - 1] >0  )&& c < 4 )
						currentConers[c] = 0;
			}
			// Column i shows the item at length - i - 1, which is why the date labels and
			// selection are reversed the same way.
			endY = (cash[cash.length - i - 1] - yvalue[5])*-1/zoomrate_y + ycolumn[5];
			/*1.柱的高度-->轉成百分比*2.底部如果沒有達到範圍值
			 *3.補到範圍值*/
			float percent = (startY - endY)/picHeight;
			// A positive segment shorter than 2% of picHeight is stretched to that minimum so it
			// stays visible. For example, with a picHeight of 300 the minimum is 6 px.
			if(percent < 0.02 && percent > 0){
				endY =  (float) (startY - picHeight * 0.02);  
			}
			RectF rectStrip0 = new RectF(
					(int)xcolumn[j], 
					(int)endY, 
					(int)endX, 
					(int)startY);
			path.addRoundRect(rectStrip0, currentConers, Path.Direction.CCW);
			canvas.drawPath(path,column_paint[0]);
			// ---------------
			currentConers = new float[8];
			for(int c = 0; c<8; c++){
				currentConers[c] = 15;
				// The surplus segment squares its bottom when cash lies below it and its top when
				// reserve lies above it.
				if(cash[cash.length - i - 1] >0 && c > 3 )
					currentConers[c] = 0;
				else if(reserve[reserve.length - i - 1] >0 && c < 4 )
					currentConers[c] = 0;
			}
			float startY1 = endY; 
			
			// The surplus segment starts at the top of the cash segment and rises to the height of
			// cash plus surplus.
			endY = (cash[cash.length - i - 1] + surplus[surplus.length - i - 1] - yvalue[5])*-1/zoomrate_y + ycolumn[5];
			percent = (startY1 - endY)/picHeight;
			if(percent < 0.02 && percent > 0){
				endY =  (float) (startY1 - picHeight * 0.02);  
			}
			RectF rectStrip1 = new RectF(
					(int)xcolumn[j], 
					(int)endY, 
					(int)endX, 
					(int)startY1);
			path.reset(); 
			path.addRoundRect(rectStrip1, currentConers, Path.Direction.CCW);
			canvas.drawPath(path, column_paint[1]);
			// ---------------
			currentConers = new float[8];
			for(int c = 0; c<8; c++){
				currentConers[c] = 15;
				if((surplus[surplus.length - i - 1] >0 || cash[cash.length - i - 1] >0  ) && c > 3 )
					currentConers[c] = 0;
			}
			startY1 = endY;
			endY = (cash[cash.length - i - 1] + surplus[surplus.length - i - 1]  + reserve[reserve.length - i - 1] - yvalue[5])*-1/zoomrate_y + ycolumn[5];
			percent = (startY1 - endY)/picHeight;
			// For reserve, only a positive reserve value triggers the minimum height, not a
			// positive segment height as in the two checks above.
			if(percent < 0.02 && reserve[cash.length - i - 1] > 0){
				endY =  (float) (startY1 - picHeight * 0.02);  
			}
			RectF rectStrip2 = new RectF(
					(int)xcolumn[j], 
					(int)endY, 
					(int)endX, 
					(int)startY1);
			path.reset(); 
			path.addRoundRect(rectStrip2, currentConers, Path.Direction.CCW);
			canvas.drawPath(path,column_paint[2]);
		}
	}

	// draw line////////////////////////////////////////////////////////
	private float[] arrPer ;
	private void drawLine(Canvas canvas) {
		Paint column_paint[] = new Paint[color_column.length];
		for (int i = 0; i < column_paint.length; i++) {
			column_paint[i] = new Paint();
			column_paint[i].setColor(color_column[i]);
			column_paint[i].setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * 選取得點
	 * 
	 * @param e
	 * @return
	 */
	public int checkSelectItem(MotionEvent e) {
		int yearsNum = 0;
		// The touch x is taken relative to the first column's left edge, so dividing by the pitch
		// gives the column number.
		float eventX = e.getX() - xcolumn[0];
		int per = select_item;
		if (cash == null && reserve == null && surplus == null)
			return -1;
		
		// The arrays are read here without a null check on reserve and surplus, relying on setdata
		// to set all three together.
		yearsNum = cash.length;
		if (yearsNum < reserve.length)
			yearsNum = reserve.length;
		if (yearsNum < surplus.length)
			yearsNum = surplus.length;
		select_item = (int) (eventX / (columnMargin + columnWidth));
		
		if (eventX > 0 && select_item < yearsNum) {
			// Converts the column to a list index. For example, with 8 items, a touch in column 0
			// selects item 7. Touches left of the chart or past the last item keep the previous
			// selection.
			select_item = yearsNum - select_item - 1;
			return select_item;
		} else
			select_item = per;
		return select_item;
	}

	/**
	 * 設定選取項目
	 * 
	 * @param index
	 */
	public void setSelectItem(int index) {
		// The index is stored without a range check, and drawBackground uses it on the next draw.
		select_item = index;
	}

	/**
	 * 拿取選取項目
	 * 
	 * @return
	 */
	public int getSelectItem() {
		return select_item;
	}
}
