/*
 * Draws a multi-series line chart over twelve rounded column backgrounds, one column per month
 * labelled 01 to 12, with six value labels on the left. init fixes the column x positions and the
 * six grid y positions from the screen size, once. setdata parses the comma-formatted income or
 * total_income strings of the given list into mValue and into six evenly spaced axis values in
 * yvalue; onDraw then paints the backgrounds, the labels and up to five coloured series. Touch
 * handling turns an x coordinate into a column and stores it as a mirrored item index in
 * select_item. select_year picks the series drawn thicker and the row used for that mirroring.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.nativeafter.NativeMISMonthIncome;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

//月營收,年營收
public class NativeMISMYGY extends View {
	/**
	 * Chart height used for all layout: a third of the screen height minus twice the 14-unit ratio
	 * width, fixed in init rather than taken from the view's measured size.
	 */
	private int ScrWidth;//螢幕的寬
	private int ScrHeight;//螢幕的高
	
	private final int COLUMNBACKGROUNDCOLOR = 0xFF171B1D;
	private final int SELECTCOLUMNBACKGROUNDCOLOR = 0xFF283338;//選到的背景顏色
	private final int[] color_column = {0xFFFFAF00, 0xFF7A50A4, 0xFFE64D3E, 0xFF00C0BA, 0xFFA9C413};
	
	private float paddingTDHeight;//上下放size
	private float paddingRLWidth;//左邊放size
	private float picWidth;//米字的寬度
	private float picHeight;//米字的高度
	private float columnMargin;//每個 column的間距
	private int columnNumber;//column 的數量
	private float columnWidth;//每個活動 column 的寬度
	
	//紅線 上下長度設定
	private float[] ycolumn = new float[6];//x軸 紅線們 
	private float[] xcolumn;//y軸 紅線們
	private float[] arrPer;//每個活動 column 佔全長的百分比 0.xxx
	private float[][] mValue;//圖形的線的所有值
	private float[] yvalue = new float[6];
	
	private ArrayList<NativeMISMonthIncome> mMonth_year;
	private boolean isMonth;//月
	private int select_item = -1;
	private float[] mStrip;
	private String[] month;//每一個月份
	private int select_year = -1;
	private int x_colume_size;
	
	private Context activity;
	
	//上,下
	private int year = 0;
	
	public NativeMISMYGY(Context context) {
		super(context);
		activity = context;
		
		init();
	}
	public NativeMISMYGY(Context context,  AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	    activity = context;
	    init();
	  }
	public NativeMISMYGY(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    activity = context;
	    init();
	}
	
	/**
	 * Layout is computed once here from UICalculator screen values, so later size changes of the
	 * view do not move the grid. Columns step by columnWidth plus a 3-pixel margin; for example
	 * picWidth 600 gives columnWidth 47 and x positions paddingRLWidth, +50, +100 and so on.
	 */
	private void init() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ScrHeight=(int) UICalculator.getHeight(activity)/3 -UICalculator.getRatioWidth(activity, 14) * 2;
		ScrWidth=(int) UICalculator.getWidth(activity);
		
		paddingRLWidth = UICalculator.getRatioWidth(activity, 10) * 4;//左右留白,數字
		paddingTDHeight = UICalculator.getRatioWidth(activity, 12) + 6;
		picHeight = ScrHeight-paddingTDHeight ;
		picWidth = ScrWidth-paddingRLWidth*2;
		
		columnMargin = 3;
		columnNumber = 12;
		columnWidth = picWidth/columnNumber-columnMargin;//預設 每個活動 column 的寬度,所有的東西都要畫得下
		
		xcolumn = new float[columnNumber];//每一個紅線的x
		for (int i = 0; i < columnNumber; i++) {//預設X軸
			if (i == 0) {
				xcolumn[0] = paddingRLWidth;
			}
			else{
				xcolumn[i] = xcolumn[i-1] + columnWidth + columnMargin;
			}
		}
		
		// The usable height a is split into five steps, and each step is shrunk by 1.04, so the
		// six lines stop short of the bottom. For example picHeight 500 and a ratio width of 20
		// give a=480, c≈92.3, ycolumn[0]≈25.2 and ycolumn[5]≈486.7.
		float a = picHeight-UICalculator.getRatioWidth(activity, 10);

		float b = a/5;
		float c = (float) (b/1.04);
		
		for (int i = 0; i < 6; i++) {//預設Y軸
			if (i == 0) {
				ycolumn[i] = (float) (0 + UICalculator.getRatioWidth(activity, 10) + picHeight*0.0104);//預設少<<<>>>0.xxx,在調整的時候沒有超過上限
			}
			else{
				ycolumn[i] = (float) (0 + i*c + UICalculator.getRatioWidth(activity, 10) + picHeight*0.0104);//預設少<<<>>>,在調整的時候沒有超過上限
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas){
		drawBackground(canvas);
		
		if (mMonth_year == null) {
			return;
		}
		
		drawText(canvas);
		
		drawLine(canvas);
		
	}
	
	/**
	 * Only the list is copied (ArrayList.clone is shallow, so the entries are shared), and no
	 * redraw is requested here, so the caller must invalidate the view. isMonth picks the income
	 * field, otherwise total_income. The list and its first entry's items must be non-empty,
	 * because the minimum is seeded from that first value, and every string must parse as a float
	 * once commas are removed.
	 */
	public void setdata(ArrayList<NativeMISMonthIncome> month_year,boolean isMonth,int year_select){
		this.isMonth = isMonth;
		
		if(month_year == null){
			return;
		}
		mMonth_year = (ArrayList<NativeMISMonthIncome>) month_year.clone();
		
		//上，下 設定日期
		month = new String[] { "01", "02","03","04","05","06","07","08","09","10","11","12"};
		
		// maxValue starts at 0, so the top of the scale is never below 0, while minValue starts
		// from a real data value and can fall to the smallest entry.
		float maxValue = 0;
		float minValue = Float.parseFloat((isMonth ? month_year.get(0).items.get(0).income : month_year.get(0).items.get(0).total_income).replaceAll(",",""));
		
		String money;
		
		if(isMonth){//一般
			for (int i = 0; i < month_year.size(); i++) {
				for (int j = 0; j < month_year.get(i).items.size(); j++) {
					money = month_year.get(i).items.get(j).income.replaceAll(",","");
					if (maxValue < Float.parseFloat(money)) {
						maxValue = Float.parseFloat(money);
					}
				}
			}
			
			for (int i = 0; i < month_year.size(); i++) {
				for (int j = 0; j < month_year.get(i).items.size(); j++) {
					money = month_year.get(i).items.get(j).income.replaceAll(",","");
					if (minValue > Float.parseFloat(money)) {
						minValue = Float.parseFloat(money);
					}
				}
			}
		}
		else{//累積
			for (int i = 0; i < month_year.size(); i++) {
				for (int j = 0; j < month_year.get(i).items.size(); j++) {
					money = month_year.get(i).items.get(j).total_income.replaceAll(",","");
					if (maxValue < Float.parseFloat(money)) {
						maxValue = Float.parseFloat(money);
					}
				}
			}
			
			for (int i = 0; i < month_year.size(); i++) {
				for (int j = 0; j < month_year.get(i).items.size(); j++) {
					money = month_year.get(i).items.get(j).total_income.replaceAll(",","");
					if (minValue > Float.parseFloat(money)) {
						minValue = Float.parseFloat(money);
					}
				}
			}
		}
		
		
		// Axis values run from max at index 0 down to min at index 5 in equal steps; for example
		// max 100 and min 50 give 100, 90, 80, 70, 60, 50. Equal max and min give six identical
		// labels.
		yvalue[0] = maxValue;
		yvalue[5] = minValue;
		float y = (yvalue[0]-yvalue[5])/5;
		
		yvalue[4] = yvalue[5] + y;
		yvalue[3] = yvalue[5] + y*2;
		yvalue[2] = yvalue[5] + y*3;
		yvalue[1] = yvalue[5] + y*4;
		
		//把值丟進 mValue
		mValue = new float[month_year.size()][];
		// One row per list entry, sized by that entry's items, so rows can differ in length;
		// drawLine walks each row from its end.
		for (int i = 0; i < month_year.size(); i++) {
			mValue[i] = new float[month_year.get(i).items.size()];
			if(isMonth){
				for (int j = 0; j < mValue[i].length; j++) {
					money = month_year.get(i).items.get(j).income.replaceAll(",","");
					mValue[i][j] = Float.parseFloat(money);
				}
			}
			else{
				for (int j = 0; j < mValue[i].length; j++) {
					money = month_year.get(i).items.get(j).total_income.replaceAll(",","");
					mValue[i][j] = Float.parseFloat(money);
				}
			}
		}
	}
	//畫散景
	private void drawBackground(Canvas canvas) {
		Paint background = new Paint();
		background.setColor(COLUMNBACKGROUNDCOLOR);
		background.setStyle(Paint.Style.FILL);//橢圓, 長方型	
		
		float top = 0;
		float bottom = top + picHeight;
		
		for (int i = 0; i < columnNumber; i++) {
			float left = xcolumn[i];
			float right = left + columnWidth;
			canvas.drawRoundRect(new RectF((int)left, (int)top, (int)right, (int)bottom), 15, 15, background);
		}
		
		// select_item holds an item index, so it is mirrored back to a column with the same
		// formula checkSelectItem used. This needs select_year set to a valid row of mValue; for
		// example 12 items and item index 8 highlight column 3.
		if (select_item != -1) {
			background.setColor(SELECTCOLUMNBACKGROUNDCOLOR);
			float left = xcolumn[mValue[select_year].length - select_item - 1];
			float right = left + columnWidth;
			canvas.drawRoundRect(new RectF((int)left, (int)top, (int)right, (int)bottom), 15, 15, background);
		}
	}
	
	//顯示文字
	private void drawText(Canvas canvas) {
		int textSize = UICalculator.getRatioWidth(activity, 12);
		Paint textPaint = new Paint();
		textPaint.setColor(0xFFE1E1E1);
		textPaint.setTextSize(textSize);
		
		int textSize2 = UICalculator.getRatioWidth(activity, 10);
		float float_textSize2 = textSize2;
		
		textPaint.setTextSize(float_textSize2);
		
		String my_text = "";
		
		textPaint.setTextAlign(Paint.Align.RIGHT);
		
		// Each label is shrunk to fit the left margin less 10 pixels on each side and one grid
		// row's height. It is then right-aligned 10 pixels left of the first column, with
		// yvalue[0] on the top line.
		for (int i = 0; i < ycolumn.length; i++) {
			if(useFloatData){
				my_text = (int) (yvalue[i] * 100) / 100f + "";
			}else{
				// Integer mode truncates to int before formatting, and a "--" result is shown as
				// 0.
				my_text = CommonUtility.formatVolume("01", (int)yvalue[i]+"").replace("--", "0");
			}
			
			textPaint.setTextSize(DrawTextUtility.calculateSize(my_text, textPaint, (int) paddingRLWidth - 10 - 10, (int) (ycolumn[1]-ycolumn[0]), float_textSize2));
			//右對齊, 調整字體大小, 要與方法內的設定一致
			canvas.drawText(my_text, paddingRLWidth - 10, ycolumn[i], textPaint);
		}
		
		textPaint.setTextAlign(Paint.Align.RIGHT);
		
		//檢查字體大小
		String s = leftUnitText;
		// The unit caption sits at the bottom left, on the same baseline as the month labels, and
		// is fitted to the same box as the axis labels.
		textPaint.setTextSize(DrawTextUtility.calculateSize(s, textPaint, (int) paddingRLWidth-10-10, (int) (ycolumn[1]-ycolumn[0]), float_textSize2));
		
		canvas.drawText(s, paddingRLWidth - 10, ScrHeight-textSize2/2+10, textPaint);
		
		textPaint.setTextAlign(Paint.Align.LEFT);
		// Each month label is offset by half the gap between column width and text size, which
		// roughly centres a two-character label under its column.
		for (int i = 0; i < month.length; i++) {
			canvas.drawText(month[i], xcolumn[i] + (columnWidth - float_textSize2)/2, ScrHeight-textSize2/2+10, textPaint);
		}
	}
	
	private void drawLine(Canvas canvas) {
		Paint[] paint_pen = new Paint[color_column.length];
		for (int i = 0; i < paint_pen.length; i++) {
			paint_pen[i] = new Paint();
			paint_pen[i].setColor(color_column[i]);
			paint_pen[i].setStyle(Paint.Style.FILL_AND_STROKE);//空心正方形 FILL, FILL_AND_STROKE
			paint_pen[i].setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
		}
		//被選到的會改變大小, 顯示上要凸顯
		if (select_year != -1) {
			paint_pen[select_year].setStrokeWidth(UICalculator.getRatioWidth(activity, 3));
		}
		
		
		float height = 0;//每次轉動Y軸後 前一次的位置
		// At most five series are drawn, one per pen colour; further rows of mValue are not drawn.
		for (int i = 0; i < paint_pen.length; i++) {
			height = ycolumn[5];
			
			if (i >= mValue.length) {
				break;
			}
			
			for (int j = 0; j < mValue[i].length; j++) {
				// Values are read from the end of the row, so the row's last item lands in column
				// 0; with twelve columns a row may hold at most twelve values.
				float Value = mValue[i][mValue[i].length-j-1];
				float range = yvalue[0] - yvalue[yvalue.length-1];
				// Linear map from the value range to the grid: min sits on ycolumn[5] and max on
				// ycolumn[0]. With min 50, max 100 and value 75 the point lands halfway between
				// them; a zero range puts every point on the bottom line.
				float y = range == 0 ? ycolumn[ycolumn.length-1] : ycolumn[ycolumn.length-1] - (Value - yvalue[yvalue.length-1])/range * (ycolumn[ycolumn.length-1] - ycolumn[0]);
				
				canvas.drawCircle(xcolumn[j]+ columnWidth/2, y, 4, paint_pen[i]);//圓 （定位的點-X軸起點X3點點）
				if (j > 0) {//場外空投
					canvas.drawLine(xcolumn[j-1]+ columnWidth/2, height, xcolumn[j]+ columnWidth/2, y, paint_pen[i]);//筆 畫格線（起點x,y，終點x,y，筆）
				}
				// height carries the previous point's y, so each segment joins the previous
				// column's point to this one; it is reset per series but only read from j 1 on.
				height = y;			
			}
		}
	}
	
	/**
	 * 找出目前手指點到哪個 Column
	 */
	public int checkSelectItem(MotionEvent event) {
		// The touch x is made relative to the first column and divided by the column stride; for
		// example columnWidth 47 gives stride 50, so x 120 selects column 2.
		float x = event.getX() - xcolumn[0];
		int tmp_select_item = select_item;
		if (mValue == null && mStrip == null) {
			return -1;
		}
		
		select_item = (int) (x / (columnWidth + columnMargin));
		//會有負值跟特殊值
		if (x <= 0 || select_item > 11) {
			select_item =  tmp_select_item;
			return select_item;
		}
		// The column is turned into an item index mirrored over the selected year's row, matching
		// drawLine's reversed order; for example 12 items and column 2 give 9. This reads
		// mValue[select_year], so select_year must be set first.
		select_item = mValue[select_year].length - select_item - 1;
		
		return select_item;
	}

	//設定手指點到的 Column
	public void setSelectItem(int itemIndex) {
		select_item = itemIndex;
	}
	
	//取得手指點到的 Column
	public int getSelectItem() {
		return select_item;
	}
	/**
	 * Re-runs setdata on the list already held, rebuilding the scale and mValue; the redraw is
	 * left to the caller.
	 */
	public void setSelect_year(int Select_year) {
		this.select_year = Select_year;
		setdata(mMonth_year, isMonth, Select_year);
	}
	
	
	/**
	 * Unit caption drawn under the value axis; it is protected so a subclass can set another
	 * caption.
	 */
	protected String leftUnitText = "百萬";
	/**
	 * When true, axis labels show the value truncated to two decimals, so 12.345 becomes 12.34,
	 * instead of the formatted integer.
	 */
	private boolean useFloatData = false;//不轉換整數
}
