/*
 * Draws a line chart over twelve plain column backgrounds, with a total caption in the top
 * padding, six value labels divided by 1000, and a date label under each used column. setdata
 * takes the labels from the first list date of each item and the axis range from the supplied
 * maxMoney and minMoney. It puts the points into value: a row is an item, which is a column, and
 * the index within a row is the series. Items are laid out right to left, with item 0 in column
 * month.length minus 1, and each of up to eight coloured series joins its points across
 * neighbouring columns. select_item stores a column, while checkSelectItem returns, and
 * setSelectItem accepts, the mirrored item index.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.nativeafter.PMPortfolio;
import com.drateto.variable.utility.UICalculator;

//個人報酬 : 10歷年報酬
public class NativePMPortfolioYear extends View {
	private int ScrWidth;//螢幕的寬
	private int ScrHeight;//螢幕的高
	
	private final int COLUMNBACKGROUNDCOLOR = 0xFF171B1D;
	private final int SELECTCOLUMNBACKGROUNDCOLOR = 0xFF283338;//選到的背景顏色
	
	private final int[] color_column = {0xFFFFAF00, 0xFF0C8BCF, 0xFFE64D3E, 0xFF7A50A4, 0xFFA9C413, 0xFFFF5608, 0xFFAA204A, 0xFF00C0BA};
	
	private float paddingTDHeight;//上下放size
	private float paddingRLWidth;//左邊放size
	private float picWidth;//米字的寬度
	private float picHeight;//米字的高度
	private float columnMargin;//每個 column的間距
	private int columnNumber;//column 的數量
	private float columnWidth;//每個活動 column 的寬度
	
	//紅線 上下長度設定
	private float[] xcolumn;//Y軸 紅線
	private float[] ycolumn = new float[6];//X軸 紅線們 
	private float[] arrPer;//每個活動 column 佔全長的百分比 0.xxx
	private int[][] value;//圖形的線的所有值 (y軸)
	private float[] yvalue = new float[6];
	
	private int select_item = -1;
	private String total_money;
	private String[] month;//每一個月份
	
	private Context activity;
	
	public NativePMPortfolioYear(Context context) {
		super(context);
		activity = context;
		
		init();
	}
	public NativePMPortfolioYear(Context context,  AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	    activity = context;
	    init();
	  }
	public NativePMPortfolioYear(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    activity = context;
	    init();
	}
	
	
	/**
	 * Same layout as the monthly chart, except that the grid is shifted down by paddingTDHeight,
	 * which is also reserved below, so the total caption fits above the columns.
	 */
	private void init() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ScrHeight=(int) UICalculator.getHeight(activity)/3 -UICalculator.getRatioWidth(activity, 14) * 2;
		ScrWidth=(int) UICalculator.getWidth(activity);
		
		paddingRLWidth = UICalculator.getRatioWidth(activity, 10) * 4;//左右留白,數字
		paddingTDHeight = UICalculator.getRatioWidth(activity, 14);
		picHeight = ScrHeight-paddingTDHeight*2 ;
		picWidth = ScrWidth-paddingRLWidth*2;
		
		//X軸
		columnMargin = 3;
		columnNumber = 12;
		columnWidth = picWidth/columnNumber-columnMargin;//預設 每個活動 column 的寬度
		
		xcolumn = new float[columnNumber];//每一個紅線的x
		for (int i = 0; i < columnNumber; i++) {//預設X軸
			if (i == 0) {
				xcolumn[0] = paddingRLWidth;
			}
			else{
				xcolumn[i] = xcolumn[i-1] + columnWidth + columnMargin;
			}
		}
		
		float a = picHeight-UICalculator.getRatioWidth(activity, 10);

		float b = a/5;
		float c = (float) (b/1.04);
		//Y軸
		for (int i = 0; i < 6; i++) {//預設Y軸
			if (i == 0) {
				ycolumn[i] = (float) (paddingTDHeight + UICalculator.getRatioWidth(activity, 10) + picHeight*0.0104);//預設少<<<>>>0.xxx,在調整的時候沒有超過上限
			}
			else{
				ycolumn[i] = (float) (paddingTDHeight + i*c + UICalculator.getRatioWidth(activity, 10) + picHeight*0.0104);//預設少<<<>>>,在調整的時候沒有超過上限
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas){
		drawBackground(canvas);
		
		if (value == null) {
			return;
		}
		
		drawText(canvas);
		
		drawLine(canvas);
		
	}
	
	/**
	 * No redraw is requested here. Each item needs a non-empty list whose first date has at least
	 * four characters, since the label is the text after the first four.
	 */
	public void setdata(PMPortfolio pmPortfolio) {
		if (pmPortfolio == null) {
			return;
		}
		
		//上，下 設定日期
		total_money = pmPortfolio.totalYearMoney;//正面上的總計
		month = new String[pmPortfolio.items.size()];
		for (int i = 0; i < month.length; i++) {
			month[i] = pmPortfolio.items.get(i).list.get(0).date.substring(4);
		}
		//圖表
		yvalue[0] = pmPortfolio.maxMoney;//最大值
		yvalue[5] = pmPortfolio.minMoney;//最小值
		float y = (yvalue[0]-yvalue[5])/5;
		
		yvalue[4] = yvalue[5] + y;
		yvalue[3] = yvalue[5] + y*2;
		yvalue[2] = yvalue[5] + y*3;
		yvalue[1] = yvalue[5] + y*4;
		// Each row is sized by its own item's list. Values
		// must be plain integers once commas are removed.
		value = new int[month.length][];//(日)累積報酬率個數
		
		for (int i = 0; i < month.length; i++) {
			value[i] = new int[pmPortfolio.items.get(i).list.size()];
			for (int j = 0; j < pmPortfolio.items.get(i).list.size(); j++) {
				String money = pmPortfolio.items.get(i).list.get(j).money.replaceAll(",","");
				value[i][j] = Integer.parseInt(money);
			}
		}
	}
	//畫散景
	private void drawBackground(Canvas canvas) {
		Paint background = new Paint();
		background.setColor(COLUMNBACKGROUNDCOLOR);
		background.setStyle(Paint.Style.FILL);//橢圓, 長方型
		
		float top = paddingTDHeight;
		float bottom = top + picHeight;
		for (int i = 0; i < columnNumber; i++) {
			float left = xcolumn[i];
			float right = left + columnWidth;
			canvas.drawRect(new Rect((int)left, (int)top, (int)right, (int)bottom), background);
		}
		
		// Here select_item is already a column index, so no mirroring is needed.
		if (select_item != -1) {
			background.setColor(SELECTCOLUMNBACKGROUNDCOLOR);
			float left = xcolumn[select_item];
			float right = left + columnWidth;
			canvas.drawRect(new Rect((int)left, (int)top, (int)right, (int)bottom), background);
		}
	}
	
	//顯示文字
	private void drawText(Canvas canvas) {
		int textSize = UICalculator.getRatioWidth(activity, 12);
		Paint textPaint = new Paint();
		textPaint.setColor(0xFFE1E1E1);
		float float_textSize = textSize;
		textPaint.setTextSize(float_textSize);
		
		textPaint.setTextAlign(Paint.Align.LEFT);
		// The baseline is shifted by half of ascent minus descent, which centres the text
		// vertically in the top padding.
		canvas.drawText("總計" + total_money, float_textSize, paddingTDHeight/2+(Math.abs(textPaint.ascent()) - textPaint.descent())/2, textPaint);
		
		int textSize2 = UICalculator.getRatioWidth(activity, 10);
		float float_textSize2 = textSize2;
		textPaint.setTextSize(float_textSize2);
		
		for (int i = 0; i < ycolumn.length; i++) {
			// Labels show the value divided by 1000 and truncated. Right alignment is approximated
			// by taking each character as half the text size wide, so "1234" at size 20 starts 40
			// pixels left of paddingRLWidth minus 10.
			canvas.drawText(String.valueOf((int)(yvalue[i]/1000)), paddingRLWidth-String.valueOf((int)(yvalue[i]/1000)).length()*float_textSize2*0.5f-10, ycolumn[i], textPaint);
		}
		canvas.drawText("百萬", paddingRLWidth-textSize2*2-10, ScrHeight-textSize2/2+10, textPaint);
		
		int a = 0;
		// a makes 12 - i - a - 1 equal month.length - 1 - i: with 8 items, item 0 goes to column 7
		// and item 7 to column 0. Only up to twelve items fit in the columns.
		if (month.length < 12) {//如果不滿12個月從最右邊開始
			a = 12 - month.length;
		}
		
		
		for (int i = 0; i < month.length; i++) {
			canvas.drawText(month[i], xcolumn[12 - i - a - 1] + (columnWidth - float_textSize2)/2, ScrHeight-textSize2/2+10, textPaint);//從後面開始畫
		}
	}
	
	private void drawLine(Canvas canvas) {
		Paint[] paint_pen = new Paint[color_column.length];
		for (int i = 0; i < paint_pen.length; i++) {
			paint_pen[i] = new Paint();
			paint_pen[i].setColor(color_column[i]);
			paint_pen[i].setStyle(Paint.Style.FILL_AND_STROKE);//空心正方形 FILL, FILL_AND_STROKE
			paint_pen[i].setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		}

		float height = 0;//每次轉動Y軸後 前一次的位置
		
		// Each series is one index into every item's row; all eight pens are tried, and each
		// series is drawn only as far as the rows hold it.
		for (int series = 0; series < paint_pen.length; series++) {
			height = ycolumn[5];
			
			int a = 0;
			if (month.length < 12) {
				a = 12 - month.length;
			}
			
			for (int i = 0; i < month.length; i++) {
				// A series stops at the first item whose list has no value at that index.
				if (series >= value[i].length) {
					break;
				}
				
				// Same linear map as the monthly chart: minMoney lands on ycolumn[5], maxMoney on
				// ycolumn[0], and equal extremes put every point on the bottom line. Values
				// outside the supplied range fall outside the grid.
				float y = (yvalue[0] == yvalue[5]) ? ycolumn[5] : (ycolumn[5] - (value[i][series]-yvalue[5])/(yvalue[0]-yvalue[5])*(ycolumn[5]-ycolumn[0]));
				canvas.drawCircle(xcolumn[12 - i - a - 1] + columnWidth/2, y, UICalculator.getRatioWidth(activity, 3), paint_pen[series]);//圓 （定位的點-X軸起點X3點點）
				if (i > 0) {//場外空投
					// The segment starts at the column one to the right, where the previous item
					// was drawn, at the stored height.
					canvas.drawLine(xcolumn[12 - i - a - 1 + 1] + columnWidth/2, height, xcolumn[12 - i - a - 1] + columnWidth/2, y, paint_pen[series]);//筆 畫格線（起點x,y，終點x,y，筆）
				}
				height = y;
			}
		}
	}
	
	public int checkSelectItem(MotionEvent event) {
		float x = event.getX() - xcolumn[0];
		int tmp_select_item = select_item;
		if (value == null) {
			return -1;
		}
		
		// select_item keeps the column index and only the return value is mirrored; for example 8
		// items and a touch in column 2 return 5.
		select_item = (int) (x / (columnWidth + columnMargin));
		// An out-of-range touch keeps the previous column. With no earlier selection, the result
		// is -1.
		if (x <= 0 || select_item >= month.length) {
			select_item =  tmp_select_item;
		}
		if (select_item == -1) {
			return -1;
		}
		
		return month.length - select_item -1;//順序 反過來
	}

	/**
	 * Turns an item index back into a column, the inverse of checkSelectItem's result; month must
	 * already be set by setdata.
	 */
	public void setSelectItem(int itemIndex) {
		this.select_item = month.length - 1 - itemIndex;
	}
	
	/**
	 * Returns the column index, not the item index that checkSelectItem returns.
	 */
	public int getSelectItem() {
		return select_item;
	}
}
