/*
 * Draws a one-row quote strip with the product name, the percentage change and the buy amount in
 * units of 10^8, with an optional name title above it. setSTKItem copies an item's fields, getView
 * builds the layout and its drawing view, and postInvalidate redraws. After each redraw a 500 ms
 * check runs, and once more than a second has passed since the last push it clears pushFlag and
 * redraws again.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.MathUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * 商品基本資訊行情瀏覽畫面
 * 
 */
public class ProductBaseInfoView {
	
	private final String TAG = "ProductBaseInfoView";
	
	public static final int DEFAULT_MODE = 0x00;
	public static final int INDEX_FUNDS_MODE = 0x01;	/* 大盤基金流向 */
	
	private Context context;
	private Properties messageProperties;
	
	private float fontSize;
	private float columnPaddingSize;
	
	/**
	 * Set through showProductName; it must be set before getView and getPanelHeight to take effect
	 * in both.
	 */
	private boolean isShowProductName;
	private boolean isShowFraction;
	
	/* 封包相關資料 */
	String cBuy;
	private String name;
	private String type;
	private String marketType;
	private String idCode;
	private String upDnPrice;
	private String upDnFlag;
	private String deal;
	private String buy;
	private String yClose;
	private ArrayList<String> pushFlag;
	private String error;
	String hour;
	String minute;
	String second;
	private String range;
	private String classes;
	
	private Paint paint;
	
	private BaseInfoView baseInfoView;
	String upPrice;
	String dnPrice;
	
	/**
	 * Time of the last postInvalidate; 0 stops the pending check in updateRunnable.
	 */
	private long beforePushTime;
	
	/**
	 * 商品基本資訊行情
	 * 
	 * @param context
	 * @param mode
	 */
	public ProductBaseInfoView(Context context, int mode) {
		paint = new Paint();
		this.context = context;
		this.messageProperties = CommonUtility.getMessageProperties(context);
		this.fontSize = UICalculator.getRatioWidth(context, 18);
		this.columnPaddingSize = (int) (this.fontSize / 4);
		this.isShowProductName = false;
		this.isShowFraction = false;
	}
	
	/**
	 * 設定封包中得商品基本資訊
	 */
	public void setSTKItem(STKItem stkItem, ArrayList<String> pushFlag) {
		this.cBuy = stkItem.cBuy;
		this.classes = stkItem.classes;
		this.name = stkItem.name;
		this.marketType = stkItem.marketType;
		this.type = stkItem.type;
		this.idCode = stkItem.code;
		this.upDnPrice = stkItem.upDnPrice;
		this.yClose = stkItem.yClose;
		this.upDnFlag = stkItem.upDnFlag;
		this.deal = stkItem.deal;
		this.buy = stkItem.buy;
		this.pushFlag = pushFlag;
		this.error = stkItem.error;
		this.hour = stkItem.hour;
		this.minute = stkItem.minute;
		this.second = stkItem.second;
		this.upPrice = stkItem.upDnPrice;
		this.dnPrice = stkItem.downPrice;
		this.range = stkItem.range;
		// isShowFraction is worked out from the copied cBuy and code, so it follows every call to
		// this method.
		this.isShowFraction = CommonUtility.isShowFractionStyle(this.context, this.cBuy, this.idCode);
	}
	
	/**
	 * 取得面板高度
	 * 
	 * @return
	 */
	public int getPanelHeight() {
		// For example, a scaled font of 36 gives 48 without the name and 92 with it (72 + 36/1.8).
		if (!isShowProductName) {
			return ((int) (fontSize + (fontSize / 3)));
		} else {
			return ((int) ((fontSize * 2) + (fontSize / 1.8)));
		}
	}
	
	/**
	 * 設定面板是否要顯示商品名稱
	 * 
	 * @param isShowProductName
	 */
	public void showProductName(boolean isShowProductName) {
		this.isShowProductName = isShowProductName;
	}
	
	/**
	 * 取得畫面
	 * 
	 * @return
	 */
	public View getView() {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		
		if (isShowProductName) {
			int txtColor;
			if (this.classes != null && !this.classes.equals("0")) {
				txtColor = Color.RED;
			} else {
				txtColor = Color.YELLOW;
			}
			
			StringBuffer title = new StringBuffer();
			title.append(this.name);
			// marketType and type are dereferenced here when there is no error, so setSTKItem must
			// run first with both set. Only the listed market types with a type other than ZZ get
			// the code in brackets.
			if (this.error == null &&
				(this.marketType.equals("01") ||
				 this.marketType.equals("02")	||
				 this.marketType.equals("06")	||
				 this.marketType.equals("07")	||
				 this.marketType.equals("08")	||
				 this.marketType.equals("09")) &&
					!this.type.equals("ZZ")) {
				title.append("(");
				title.append(this.idCode);
				title.append(")");
			}
			View productName = UICalculator.drawTextView(context, title.toString(), 16, txtColor, -999, Gravity.LEFT);
			view.addView(productName);
		}
		
		// Each call makes a new drawing view, and postInvalidate acts only on the newest one.
		baseInfoView = new BaseInfoView(context);
		view.addView(baseInfoView);
		
		return view;
	}
	
	public void postInvalidate()
	{
		beforePushTime = System.currentTimeMillis();
		if(baseInfoView != null)
		{
			baseInfoView.invalidate();
			// Every call also posts another check, so several checks can be queued at once.
			baseInfoView.postDelayed(updateRunnable, 500);
		}
	}
	
	private Runnable updateRunnable = new Runnable() {
		public void run() {
			if(beforePushTime > 0)
			{
				// The check fires at 500 ms steps, so a push is cleared after about 1.5 s (elapsed
				// 500 and 1000 are not over 1000). Calling postInvalidate stamps the time again
				// and starts a new round of checks.
				if((System.currentTimeMillis() - beforePushTime) > 1000)
				{
					pushFlag = null;
					beforePushTime = 0;
					ProductBaseInfoView.this.postInvalidate();
				}
				else
					baseInfoView.postDelayed(updateRunnable, 500);
			}
		}
	};
	
	/**
	 * 商品基本資訊畫面
	 * 
	 */
	private class BaseInfoView extends View {
		
		private int[] columnWidth;
		
		/**
		 * 商品基本資訊畫面
		 * 
		 * @param context
		 */
		public BaseInfoView(Context context) {
			super(context);

			int tmpWidth = (int) (UICalculator.getWidth(context) - (fontSize / 2));
			this.columnWidth = new int[3];
			// The width, less half the font size, is split into three equal columns. For example,
			// 1080 px with a font of 36 gives 1062 / 3 = 354 each.
			this.columnWidth[0] = tmpWidth / 3;
			this.columnWidth[1] = this.columnWidth[0];
			this.columnWidth[2] = this.columnWidth[0];
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			paint.setAntiAlias(true);
			paint.setTextSize(fontSize);
			paint.setTextAlign(Align.LEFT);
			paint.setColor(0x55eeeeee);
			paint.setStyle(Paint.Style.FILL);
			
			RectF position = new RectF();
			position.left = (int) (fontSize / 8);
			position.top = 0;
			position.right = (int) (UICalculator.getWidth(context) - (fontSize / 8));
			// The background strip is one text line plus the padding high, inset fontSize/8 from
			// both sides.
			position.bottom = (int) (fontSize + columnPaddingSize);
			
			canvas.drawRoundRect(position, 6, 6, paint);
			
			// With an error, its text is drawn in red from the second column. A null name with no
			// error leaves the strip empty.
			if (error != null || name == null) {
				paint.setColor(Color.RED);
				
				if (error != null) {
					canvas.drawText(error, columnWidth[0] + columnPaddingSize, fontSize, paint);
				}
			} else {
				float baseLine = fontSize;
				
				/* 商品名稱 */
				paint.setTextAlign(Align.LEFT);
				paint.setColor(Color.WHITE);
				canvas.drawText(name, columnPaddingSize, baseLine, paint);
				
				/* 漲跌幅 */
				paint.setTextAlign(Align.RIGHT);
				// Right-aligned at the end of the second column.
				float xPosition = columnWidth[0] + columnWidth[1] + columnPaddingSize;
				double dRang = 0;
				String range_Percentage = "";
				try {
					// A range that fails to parse is left at 0, and so is shown as "--", the same
					// as a true 0.
					dRang = new BigDecimal(MathUtility.div(range, "1", 2)).doubleValue();
				} catch (Exception e) {}
				
				if (dRang == 0) {
					paint.setColor(Color.WHITE);
					canvas.drawText("--", xPosition, baseLine, paint);
				} else {
					range_Percentage = String.format(Locale.TAIWAN, "%1.2f", dRang) + "%";
					
					// The flags + and * force a leading plus, and - and / a minus, unless the sign
					// is already there. A value of 1.5 with flag + is shown as +1.50%.
					if (upDnFlag != null) {
						if (upDnFlag.equals("+") || upDnFlag.equals("*")) {
							if (range_Percentage.contains("+") == false) {
								range_Percentage = "+" + range_Percentage;
							}
						} else if (upDnFlag.equals("-") || upDnFlag.equals("/")) {
							if (range_Percentage.contains("-") == false) {
								range_Percentage = "-" + range_Percentage;
							}
						}
					}
					
					// Only the exact flags - and + get the down and up colours; other flags get
					// the flat colour, or Z06 when showMode is 3.
					if ("-".equals(upDnFlag)) {
						paint.setColor(SkinUtility.getColor(SkinKey.ColorDown));
					} else if ("+".equals(upDnFlag)) {
						paint.setColor(SkinUtility.getColor(SkinKey.ColorUp));
					} else {
						if (CommonInfo.showMode == 3) {
							paint.setColor(SkinUtility.getColor(SkinKey.Z06));
						} else {
							paint.setColor(SkinUtility.getColor(SkinKey.ColorFlap));
						}
					}
					
					canvas.drawText(range_Percentage, xPosition, baseLine, paint);
				}
				
				/* 成交量 */
				xPosition = columnWidth[0] + columnWidth[1] + columnWidth[2] + columnPaddingSize;
				if (buy == null || buy.equals("0")) {
					paint.setColor(Color.WHITE);
					canvas.drawText("--", xPosition, baseLine, paint);
				} else {
					if ("-".equals(upDnFlag)) {
						paint.setColor(SkinUtility.getColor(SkinKey.ColorDown));
					} else if ("+".equals(upDnFlag)) {
						paint.setColor(SkinUtility.getColor(SkinKey.ColorUp));
					} else {
						if (CommonInfo.showMode == 3) {
							paint.setColor(SkinUtility.getColor(SkinKey.Z06));
						} else {
							paint.setColor(SkinUtility.getColor(SkinKey.ColorFlap));
						}
					}
					
					// buy must be numeric or parseFloat throws here while drawing. Dividing by
					// 10^8 turns 250000000 into 2.50 before the BILLION label is added.
					float buf = Float.parseFloat(buy);
					buf = buf / 100000000;
					String dealString = String.format(Locale.TAIWAN, "%1.2f", buf);
					canvas.drawText(dealString + messageProperties.getProperty("BILLION"), xPosition, baseLine, paint); 
				}
			}
		}
	}
}
