/*
 * Draws a chart of up to twelve periods: rounded column backgrounds, a five-level value axis,
 * period labels and one coloured polyline per data series. init fixes all geometry once from the
 * screen size, not from the view's measured size. setdata copies the items and builds the period
 * labels and the value range, which drawText and drawLine share through yvalue. onDraw draws text
 * and lines only once data is set. checkSelectItem maps a touch x to a column index, and
 * setSelect_line picks one series to draw thicker.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;

/**
 * 繪製損益走勢圖
 */
public class NativeProfitLossPicture extends View {

	@Override
	public void onDraw(Canvas canvas) {
		// The empty columns are drawn even before setdata has supplied items.
		drawBackground(canvas);
		if (mProfitLoss == null)
			return;
		drawText(canvas);
		drawLine(canvas);
	}

	private int ScrWidth;
	private int ScrHeight;
	private final int COLUMNBACKGROUNDCOLOR = 0xFF171B1D; 			// 一般背景顏色
	private final int SELECTCOLUMNBACKGROUNDCOLOR = 0xFF283338; 	// 選取背景顏色
	private int columnNumber;
	private float columnWidth;
	private float columnMargin;
	private float[] xcolumn;
	/**
	 * Y positions of the five axis levels, top first; index 4 is the lowest and pairs with the
	 * minimum in yvalue.
	 */
	private float[] ycolumn = new float[5];
	/**
	 * Values for the five axis levels: index 0 is the maximum, index 4 the minimum, the rest
	 * evenly spaced between.
	 */
	private float[] yvalue = new float[5];
	private boolean isPercent;
	private float paddingRLWidth;	// 左右留白
	private float paddingTDHeight;	// 上下留白
	private float picWidth;
	private float picHeight;
	private String[] month;
	private int select_item = -1;
	private Context activity;
	private int select_line = -1;

	private String unit;
	private boolean unitq_total;
	/**
	 * Default series colours; the array length also caps how many series are drawn.
	 */
	private int item_color[] = {0xFF0C8BCF, 0xFFE44736, 0xFFFFAF00};
	private float arrPer[];
	private int data_size;

	public NativeProfitLossPicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = context;
		init();
	}

	public NativeProfitLossPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = context;
		init();
	}

	public NativeProfitLossPicture(Context context) {
		super(context);
		this.activity = context;
		init();
	}

	private void init(){
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ScrHeight = (int)UICalculator.getHeight(activity)/3-UICalculator.getRatioWidth(activity, 14)*2;
		ScrWidth = (int)UICalculator.getWidth(activity);
		paddingRLWidth = UICalculator.getRatioWidth(activity, 10)*4;
		paddingTDHeight = (UICalculator.getRatioWidth(activity, 12))+6;
		picHeight = ScrHeight-paddingTDHeight;
		picWidth = ScrWidth-paddingRLWidth*2;
		columnMargin = 3;
		columnNumber = 12;
		// Twelve steps of column width plus the 3 pixel gap add up to picWidth.
		columnWidth = picWidth/columnNumber-columnMargin;
		xcolumn = new float[columnNumber];
		for(int i=0; i<columnNumber;i++){
			if(i==0){
				xcolumn[0] = paddingRLWidth;
			} else {
				xcolumn[i] = xcolumn[i-1]+columnWidth+columnMargin;
			}
		}
		// Gap between axis levels: the drawing height less a scaled 10-unit top offset, split into
		// four and divided by 1.04. For example picHeight 520 with an offset of 20 gives
		// 500/4/1.04, about 120.2.
		float interval_size = (float) ((picHeight-UICalculator.getRatioWidth(activity, 10))/(4)/1.04);
		for(int i=0; i<ycolumn.length; i++){
			if(i==0)
				ycolumn[i] = (float)(0+(UICalculator.getRatioWidth(activity, 10))+picHeight*(0.0104));
			else
				ycolumn[i] = (float)(0+(i*interval_size)+(UICalculator.getRatioWidth(activity, 10))+picHeight*(0.0104));
		}
	}

	/**
	 * A null list leaves the previous data in place; per_unit_text is drawn under the value axis.
	 */
	public void setdata(ArrayList<NativeProfitLossItem> articles, int[] item_color, boolean isPercent, String per_unit_text) {
		if(articles==null)
			return;
		this.isPercent = isPercent;
		unit = per_unit_text;

		if (item_color != null)
			this.item_color = item_color.clone();

		mProfitLoss = (ArrayList<NativeProfitLossItem>) articles.clone();
		if (mProfitLoss.size() > 12)
			month = new String[12];
		else
			month = new String[mProfitLoss.size()];

		// Labels are stored in reverse list order, so with five items month[0] comes from item 4
		// and the first item labels the last column.
		for(int i=0;i<month.length;i++) {
			String time = mProfitLoss.get(month.length - i - 1).quarter;
			// Takes the text from index 2 on, a dash, then the first character; strings shorter
			// than 2 characters throw.
			time = time.substring(2) + "-" + time.substring(0, 1);
			month[i] = time;
		}

		int size = month.length;

		// Series count is the smaller of the colour count and the first item's data length, so
		// every drawn series has a colour.
		if(mProfitLoss.isEmpty())
			data_size = 0;
		else if(this.item_color.length>mProfitLoss.get(0).data.length)
			data_size = mProfitLoss.get(0).data.length;
		else
			data_size = this.item_color.length;

		// Both max and min start at 0, so the range always includes zero; empty strings are
		// skipped here but read as 0 for the minimum.
		float max = 0f;
		for(int i=0; i<size; i++){
			for(int j=0; j<data_size; j++){
				String mValue;

				if (mProfitLoss.get(i).data[j]!=null) {
					mValue = mProfitLoss.get(i).data[j].replaceAll(",", "");

					if ("".equals(mValue))
						continue;

					if(max<Float.parseFloat(mValue)){
						max = Float.parseFloat(mValue);
					}
				}
			}
		}
		float min = 0f;
		for(int i=0; i<size; i++){
			for(int j=0; j<data_size; j++){
				String mValue;

				if (mProfitLoss.get(i).data[j]!=null) {
					mValue = mProfitLoss.get(i).data[j].replaceAll(",", "");

					if ("".equals(mValue))
						mValue = "0";

					if(min>Float.parseFloat(mValue)){
						min = Float.parseFloat(mValue);
					}
				}
			}
		}
		// For example max 80 and min -20 give levels 80, 55, 30, 5, -20.
		yvalue[0] = max;
		yvalue[4] = min;
		float halfValue = (yvalue[0] - yvalue[4]);
		halfValue = halfValue/4;
		yvalue[3] = yvalue[4]+1*halfValue;
		yvalue[2] = yvalue[4]+2*halfValue;
		yvalue[1] = yvalue[4]+3*halfValue;
	}

	private void drawBackground(Canvas canvas) {
		float top, bottom, right, left;
		top = 0f;
		bottom = top+picHeight;
		Paint mPaint = new Paint();
		mPaint.setColor(COLUMNBACKGROUNDCOLOR);
		mPaint.setStyle(Paint.Style.FILL);
		for(int i=0; i<columnNumber;i++){
			right = xcolumn[i]+columnWidth;
			left = xcolumn[i];
			canvas.drawRoundRect(new RectF((int)left, (int)top, (int)right, (int)bottom), 15, 15, mPaint);
		}
	}

	private void drawText(Canvas canvas) {
		int per_width = UICalculator.getRatioWidth(activity, 12);

		Paint p = new Paint();
		p.setColor(0xffe1e1e1);
		p.setTextSize(per_width);
		per_width = UICalculator.getRatioWidth(activity, 10);
		float textsize1 = per_width;

		p.setTextSize(textsize1);
		p.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < ycolumn.length; i++) {
			// The maximum alone picks the format: below 10000 every level shows one decimal,
			// otherwise every level is shown in ten thousands (萬).
			if (yvalue[0] < 10000) {
				// Truncates rather than rounds, so 123.47 becomes 123.4.
				float num = ((int) (yvalue[i] * 10)) / 10f;
				String str = String.valueOf(num);
				// Shrinks the text so the label fits the left margin less 20 pixels and one axis
				// gap in height.
				p.setTextSize(DrawTextUtility.calculateSize(
						str,p,
						(int) paddingRLWidth - 10 - 10,
						(int) (ycolumn[1] - ycolumn[0]),
						textsize1));
				canvas.drawText(String.valueOf(num),
						paddingRLWidth - 10, ycolumn[i], p);
			} else {
				// Integer division by 1000, then float division by 10: 123456 becomes 123, then
				// 12.3.
				float num = (int) yvalue[i] / 1000 / 10f;
				String str = String.valueOf(num) + "萬";

				p.setTextSize(DrawTextUtility.calculateSize(
						str,p,
						(int) paddingRLWidth - 10 - 10,
						(int) (ycolumn[1] - ycolumn[0]),
						textsize1));

				canvas.drawText(String.valueOf(num) + "萬", paddingRLWidth - 10,
						ycolumn[i], p);
			}
		}

		p.setTextSize(textsize1);

		canvas.drawText(unit, paddingRLWidth - 10, ScrHeight - per_width / 2 + 10, p);

		int count = month.length/2;			//	每隔一個月顯示, 最多6個
		if (count>6)
			count=6;
		p.setTextAlign(Paint.Align.LEFT);

		// With eight labels count is 4, giving columns 0, 2, 4 and 6.
		for(int i=0; i<count; i++){
			int x = i*2;
			float x_position = (xcolumn[x]+(columnWidth-textsize1)/2)-10;
			canvas.drawText(month[i*2], x_position, ScrHeight - per_width / 2 + 10, p);
		}
	}

	private ArrayList<NativeProfitLossItem> mProfitLoss;

	private void drawLine(Canvas canvas) {
		// scClon paints the segments and ctClon the point markers, one of each per series.
		Paint scClon[] = new Paint[data_size];
		Paint ctClon[] = new Paint[data_size];

		for(int i=0; i<data_size; i++){
			scClon[i] = new Paint();
			scClon[i].setColor(item_color[i]);
			scClon[i].setStyle(Paint.Style.FILL_AND_STROKE);
			scClon[i].setStrokeWidth(UICalculator.getRatioWidth(activity, 1));
			ctClon[i] = new Paint();
			ctClon[i].setColor(item_color[i]);
			ctClon[i].setStyle(Paint.Style.FILL_AND_STROKE);
			ctClon[i].setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
		}

		// select_line must be below data_size, or this indexing throws.
		if(select_line !=-1){
			scClon[select_line].setStrokeWidth(UICalculator.getRatioWidth(activity, 3));
			ctClon[select_line].setStrokeWidth(UICalculator.getRatioWidth(activity, 4));
		}

		for(int i=0; i<scClon.length; i++){
			float Y = ycolumn[4];
			float YY = 0;
			int count = mProfitLoss.size();

			if (mProfitLoss.size()>12)
				count = 12;
			int xlen = xcolumn.length;
			if(xlen>=count)
				xlen=count;
			// Column j takes item xlen-j-1, so item 0 sits in the rightmost used column, matching
			// the reversed labels.
			for(int j=0; j<count; j++){
				// This returns from the whole method, so later series are not drawn either.
				if(i >= mProfitLoss.get(xlen-j-1).data.length)
					return;
				// A null value draws nothing and leaves Y at the last drawn point.
				if(mProfitLoss.get(xlen-j-1).data[i]!=null){
					String mValue = mProfitLoss.get(xlen-j-1).data[i];
					mValue = mValue.replaceAll(",", "");
					if ("".equals(mValue))
						mValue = "0";

					// Maps the value linearly so the minimum lands on ycolumn[4] and the maximum
					// on ycolumn[0]; with ycolumn from 20 to 220 and values -20 to 80, a value of
					// 30 lands at 120.
					YY = ycolumn[ycolumn.length - 1] - ((ycolumn[ycolumn.length - 1] - ycolumn[0]) *
							(((Float.parseFloat(mValue) - yvalue[yvalue.length - 1]) / (yvalue[0] - yvalue[yvalue.length - 1]))));

					canvas.drawCircle(xcolumn[j]+columnWidth/2, YY, 4, ctClon[i]);

					if(j>0){
						// A segment needs the previous column's value, so a null value breaks the
						// line.
						if(mProfitLoss.get(xlen-j).data[i]!=null){
							canvas.drawLine(xcolumn[j-1]+columnWidth/2, Y, xcolumn[j]+columnWidth/2, YY, scClon[i]);
						}
					}

					Y = YY;
				}
			}
		}
	}

	/**
	 * Returns -1 with no data; a touch left of the first column or past the last used column keeps
	 * the previous selection. For example with columnWidth 27 and a 3 pixel gap, a touch 95 pixels
	 * past the first column's left edge gives 95/30, column 3.
	 */
	public int checkSelectItem(MotionEvent motionEvent) {
		float x = motionEvent.getX();
		float item_position = x - xcolumn[0];
		int select_item_temp = select_item;
		if (mProfitLoss == null)
			return -1;
		select_item = (int) (item_position / (columnWidth + columnMargin));
		int count = mProfitLoss.size();

		int xlen = xcolumn.length;
		if (xlen < count) {
			count = xlen;
		}

		if (item_position <= 0 || select_item >= count)
			select_item = select_item_temp;
		return select_item;
	}

	/**
	 * Index of the series drawn thicker; -1 means none.
	 */
	public void setSelect_line(int select_line) {
		this.select_line = select_line;
	}

	public void setSelectItem(int index) {
		select_item = index;
	}

	public int getSelectItem() {
		return select_item;
	}

}
