/*
 * Draws a ladder of the best five or ten buy and sell levels for one STKItem. It has a header
 * band, a buy/sell weight bar and an optional extra row built from the item's fictitious array,
 * and it turns touches into scrolling and tap callbacks. setItemData parses the item's string
 * prices and totals into BigDecimal fields; each onDraw then uses them to choose colors, limit
 * backgrounds and high/low markers. onDraw sizes rows from the view and the mode flags, then moves
 * a shared y cursor (nowY) through drawBody, drawTopVL, drawBuySellBar and drawVirtual in that
 * order, so later bands paint over body rows scrolled out of the five-row window. A gesture
 * listener drags or flings scrollDistance within [-5 rows, 0], with computeScroll finishing
 * flings, and maps single taps to a level index for the buy or sell callback.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.ScrollerCompat;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Properties;

/**
 * Extends View directly and lays out every element by hand in onDraw from the current width and
 * height. Text sizes and the header height come only from setters, so they must be set before the
 * first draw or text is drawn at size zero.
 */
public class TVBestFiveView extends View {

	private static final String TAG = "BestFiveView";

	/**
	 * Kept for DrawTextUtility calls, which take a Context, and for the Activity cast in
	 * drawTopV0.
	 */
	private Context context;

	/**
	 * Copied from getWidth() at the start of each onDraw; every x position below is computed from
	 * it.
	 */
	private int width;
	private int height;
	/**
	 * Header text size; it is set only through setTopTextSize.
	 */
	private float topTextSize;
	/**
	 * Height of the header band. In the classic layouts (CommonInfo.showMode 0, not new stock
	 * detail) onDraw overwrites it with rowHeight, and the field keeps that value for later
	 * frames. Otherwise the value from setTopHeight is used.
	 */
	private float topHeight;
	/**
	 * Equal to scale, so every "padding * n" inset grows with the view width; at width 640,
	 * padding * 2 is 4 px.
	 */
	private float padding;
	private float rowHeight;
	/**
	 * Thickness of the buy/sell weight bar, 2 * scale.
	 */
	private float bsHeight;// Buy Sell Bar
	/**
	 * Half the width, computed with int division before widening to float, so width 641 gives 320.
	 */
	private float halfX;
	private float textSize;
	/**
	 * Width reserved at each outer edge for the H/L marker: the measured width of "H" plus 16
	 * paddings. It feeds the cent column math in every row method.
	 */
	private float highLowWidth;
	/**
	 * Width divided by 320, so all scaled sizes assume a 320 px reference width.
	 */
	private float scale;// 畫面比例

	/**
	 * Scratch string reused by every draw step for the current label or value.
	 */
	private String text, text2;
	/**
	 * Running y cursor shared by the draw helpers. onDraw sets it before each helper, and
	 * drawTopV0 and drawVirtualV0 advance it as they stack rows.
	 */
	private float nowY;// 記錄每次new 出一個 rect 的座上點Y

	/**
	 * Scratch cell bounds; a price cell stores them here so the yellow last-deal underline can be
	 * drawn at the same x range afterwards.
	 */
	private float left;
	private float top;
	private float right;
	private float bottom;

	/**
	 * The three paints and two rects are allocated once in init and reset or reconfigured by each
	 * helper, so no helper may rely on a setting another helper left behind.
	 */
	private Paint paint;
	private Paint textPaint;
	private Paint shaderPaint;
	private Rect rect;
	private Rect rect2;
	/**
	 * Localized label strings looked up by key; each lookup supplies a fallback for a missing key.
	 */
	private Properties message;

	/**
	 * Starts as an empty STKItem from init and is replaced only by a non-null argument to
	 * setItemData, so it is never null here.
	 */
	private STKItem mItemData;

	/**
	 * Number of levels drawn and hit-tested: 10 when ten prices are shown, otherwise 5. Only five
	 * rows are visible at once.
	 */
	private int bestCount = 5;

	/**
	 * Recomputed at the start of each onDraw; when true, prices go through drawFraction instead of
	 * drawSimpleText.
	 */
	private boolean isFraction;
	/**
	 * When set before setItemData, it stops setItemData from recomputing isShowTenPrice, and it
	 * also changes the row-height formula.
	 */
	private boolean isNewStockDetail;

	private static final String HIGH = "H";
	private static final String LOW = "L";

	private GestureDetector mGesture;
	private BestFiveView.OnDoubleClick onDoubleClick;
	private BestFiveView.OnBuySellClick onBuySellClick;

	// 除錯用 log 開關
	private boolean DEBUG = false;

	/**
	 * Volume text color. init loads it from the skin entry SkinKey.A18, and it is used when
	 * CommonInfo.showMode is 3.
	 */
	private int volumeColor = Color.YELLOW;

	// 算總量 更動
	BigDecimal buyTotalVolume;
	/**
	 * Parsed copies of the item's strings, filled by setItemData. Any field that fails to parse
	 * holds zero rather than null, so comparisons against zero double as "no data" checks.
	 */
	BigDecimal sellTotalVolume;
	BigDecimal totalVolume;
	BigDecimal bigUpPrice;
	BigDecimal bigDownPrice;
	BigDecimal bigYClose;
	BigDecimal bigDeal;
	BigDecimal bigHigh;
	BigDecimal bigLow;
	/**
	 * Same length and order as buyPriceText and sellPriceText, with unparseable entries replaced
	 * by zero, so index i in both arrays describes the same level.
	 */
	BigDecimal[] buyPrice;
	BigDecimal[] sellPrice;
	/**
	 * Parsed from fictitious[0] and fictitious[2]; only used to color the extra row's price cells.
	 */
	BigDecimal buyVirtualPrice;
	BigDecimal sellVirtualPrice;

	/**
	 * These arrays reference the item's own arrays, as assigned in setItemData; a null array or
	 * one shorter than the row index makes that cell show "--".
	 */
	String[] sellPriceText;
	String[] buyPriceText;
	String[] buyVolume;
	String[] sellVolume;

	/**
	 * Text size for the label in drawTotalVolume; init scales it from 20 via UICalculator, and
	 * setVirtualTextSize overrides it.
	 */
	private float virtualtextSize;

	/**
	 * Mode 3 draws a flat filled header in drawTopV2 and drawTopV3 and suppresses the label in
	 * drawTotalVolume; other values leave those at their defaults.
	 */
	private int stageMode = 2;

	/**
	 * When true, onDraw reserves row space for the extra fictitious row and draws it below the
	 * bar.
	 */
	private boolean isVirtual = true;

	/**
	 * Decided in setItemData unless new stock detail mode is set, in which case it keeps its last
	 * value. Scrolling is enabled only when it is true.
	 */
	private boolean isShowTenPrice = false;

	private boolean isShowTradeTip = false;

	/**
	 * Vertical offset of the level rows, kept in [-5 * rowHeight, 0] by onScroll; 0 shows levels 1
	 * to 5 and -5 * rowHeight shows levels 6 to 10.
	 */
	private float scrollDistance = 0;

	/**
	 * Built once on the first draw and reused, so its 5 * scale height follows the width seen on
	 * that first draw.
	 */
	private LinearGradient linearGradient;

	/**
	 * Subtracted from the right edge of volume and price cells to inset their text.
	 */
	private float rightPadding;

	/**
	 * Shared zero used to spot empty or unparseable prices and volumes.
	 */
	BigDecimal zero = new BigDecimal("0");

	/**
	 * 十檔滾動用
	 */
	private ScrollerCompat scrollerCompat;

	/**
	 * Each constructor routes to init, so paints, the gesture detector and the scroller exist
	 * whatever way the view is created.
	 */
	public TVBestFiveView(Context context) {
		super(context);

		init(context);
	}

	public TVBestFiveView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public TVBestFiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * Allocates everything the draw and touch code dereferences without null checks: paints,
	 * rects, the placeholder item, the gesture detector and the scroller.
	 */
	private void init(Context context) {
		this.context = context;

		volumeColor = SkinUtility.getColor(SkinKey.A18);

		// Loaded once; label text does not follow later locale changes unless the view is
		// recreated.
		message = CommonUtility.getMessageProperties(this.context);

		mItemData = new STKItem();

		paint = new Paint();
		textPaint = new Paint();
		shaderPaint = new Paint();
		rect = new Rect();
		rect2 = new Rect();

		// All touch handling goes through this detector via onTouchEvent, using the inner
		// CustomGesture listener.
		mGesture = new GestureDetector(context, new CustomGesture());

		// 設定虛盤的字型大小
		virtualtextSize = UICalculator.getRatioWidth(context, 20);

		// Drives fling animation; computeScroll reads its current y back into scrollDistance.
		scrollerCompat = ScrollerCompat.create(context);
	}

	/**
	 * Takes a new item, or keeps the current one when passed null, and re-parses all numeric state
	 * from it. It does not invalidate, so the caller must request a redraw. Any string that
	 * BigDecimal rejects, including a null one, becomes 0: "12.50" parses to 12.50, while "--"
	 * becomes 0.
	 */
	public void setItemData(STKItem stkItem) {
		if (stkItem != null) {
			this.mItemData = stkItem;
		}

		// Skipped in new stock detail mode, so there the ten-price choice stays at its last value
		// (false unless changed).
		if (!isNewStockDetail) {
			isShowTenPrice = CommonUtility.isShowTenPrice(getContext(),
					this.mItemData.marketType, this.mItemData.type);
		}

		// Must follow the isShowTenPrice decision above, because drawBody loops and tap hit-tests
		// size their arrays from bestCount.
		bestCount = isShowTenPrice ? 10 : 5;

		// Each parsed array matches its text array's length, so a null text array leaves the
		// parsed array null and every row shows "--".
		buyPriceText = mItemData.buyPrice5;
		if(buyPriceText!=null) {
			buyPrice = new BigDecimal[buyPriceText.length];
			for (int i = 0; i < buyPriceText.length; i++) {
				try {
					buyPrice[i] = new BigDecimal(buyPriceText[i]);
				} catch (Exception e) {
					buyPrice[i] = new BigDecimal("0");
				}
			}
		}else {
			buyPrice = null;
		}
		buyVolume = mItemData.buyVolume5;
		sellPriceText = mItemData.sellPrice5;
		if(sellPriceText!=null) {
			sellPrice = new BigDecimal[sellPriceText.length];
			for (int i = 0; i < sellPriceText.length; i++) {
				try {
					sellPrice[i] = new BigDecimal(sellPriceText[i]);
				} catch (Exception e) {
					sellPrice[i] = new BigDecimal("0");
				}
			}
		}else {
			sellPrice = null;
		}
		sellVolume = mItemData.sellVolume5;

		// Each value is parsed separately so one bad field falls back to zero without affecting
		// the others.
		try {
			bigYClose = new BigDecimal(mItemData.yClose);// 昨收
		} catch (Exception e) {
			bigYClose = new BigDecimal("0");
		}
		try {
			bigDeal = new BigDecimal(mItemData.deal);// 成交價
		} catch (Exception e) {
			bigDeal = new BigDecimal("0");
		}
		try {
			bigUpPrice = new BigDecimal(mItemData.upPrice);// 漲停價
		} catch (Exception e) {
			bigUpPrice = new BigDecimal("0");
		}
		try {
			bigDownPrice = new BigDecimal(mItemData.downPrice);// 跌停價
		} catch (Exception e) {
			bigDownPrice = new BigDecimal("0");
		}
		try{
			bigHigh = new BigDecimal(mItemData.hi);
		}catch (Exception e){
			bigHigh = new BigDecimal("0");
		}
		try{
			bigLow = new BigDecimal(mItemData.low);
		}catch (Exception e){
			bigLow = new BigDecimal("0");
		}
		try {
			buyTotalVolume = new BigDecimal(mItemData.buyVolumeTotal);// 委買量
		} catch (Exception e) {
			buyTotalVolume = new BigDecimal("0");
		}
		try {
			sellTotalVolume = new BigDecimal(mItemData.sellVolumeTotal);// 委賣量
		} catch (Exception e) {
			sellTotalVolume = new BigDecimal("0");
		}

		// Used only by drawBuySellBar; a zero sum selects the neutral bar.
		totalVolume = buyTotalVolume.add(sellTotalVolume);// 委買委賣總量

		// A null or short fictitious array throws here and is caught, leaving a zero price that
		// getTextColor maps to white.
		try {
			buyVirtualPrice = new BigDecimal(mItemData.fictitious[0]);
		} catch (Exception e) {
			buyVirtualPrice = new BigDecimal("0");
		}
		try {
			sellVirtualPrice = new BigDecimal(mItemData.fictitious[2]);
		} catch (Exception e) {
			sellVirtualPrice = new BigDecimal("0");
		}
	}

	/**
	 * Everything is recomputed from the current size on each frame, then drawn in a fixed order:
	 * background, body rows, header, bar, extra row, then divider lines on top. The body goes
	 * first so the header and bar, drawn afterwards, hide any rows scrolled above or below the
	 * five-row window.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Checked per frame so a change in the item's fraction display takes effect without
		// calling setItemData again.
		isFraction = CommonUtility.isShowFraction(context, mItemData);

		width = getWidth();
		height = getHeight();

		// Clears the whole view to the base background before any band is drawn.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		shaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xff2c3b43);
		shaderPaint.setColor(0xff2c3b43);
		canvas.drawRect(0, 0, width, height, paint);

		halfX = width / 2;
		// Example: width 640 gives scale 2, so bsHeight is 4 and padding is 2.
		scale = width / 320f;

		// The gradient strip covers the top 5 * scale px and is partly overdrawn later by the
		// header.
		if (linearGradient == null) {
			linearGradient = new LinearGradient(0, 0, 0, 5 * scale,
					new int[] { 0xff202020, 0xff2d2d2d, 0xff202020 },
					new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP);
		}

		shaderPaint.setShader(linearGradient);
		canvas.drawRect(0, 0, width, 5 * scale, shaderPaint);

		if (DEBUG) {
			Log.i(TAG, "Width:" + width);
			Log.i(TAG, "Height:" + height);
			Log.i(TAG, "Scale:" + scale);
			Log.i(TAG, "TextSize:" + textSize);
		}

		bsHeight = 2 * scale;

		padding = 1 * scale;

		// The row height depends on the layout. In the classic layouts it is a fixed fraction of
		// the height, with the trade tip taking an extra half row. In the others, the header and
		// bar are taken off first. Example: virtual, classic, five levels, height 600 gives
		// rowHeight 50 (or 48 with the tip), and topHeight becomes 50.
		if (isVirtual) {
			if (CommonInfo.showMode == 0 && !isNewStockDetail) {
				if (bestCount == 5) {
					if (isShowTradeTip) {
						rowHeight = height / 12.5f;
					} else {
						rowHeight = height / 12f;
					}
				} else {
					if (isShowTradeTip) {
						rowHeight = height / 17.5f;
					} else {
						rowHeight = height / 17f;
					}
				}
				// The header becomes exactly one row tall, overriding setTopHeight for this and
				// later frames.
				topHeight = rowHeight;
			} else {
				// Seven rows share the space left after the header and bar: five visible levels,
				// the extra row, and the row between the bar and it. Example: height 400, bsHeight
				// 2, topHeight 48 gives 350 / 7 = 50.
				rowHeight = (height - bsHeight - topHeight) / 7f;
			}
		} else {
			if (CommonInfo.showMode == 0 && !isNewStockDetail) {
				if (bestCount == 5) {
					if (isShowTradeTip) {
						rowHeight = height / 9.5f;
					} else {
						rowHeight = height / 9f;
					}
				} else {
					if (isShowTradeTip) {
						rowHeight = height / 14.5f;
					} else {
						rowHeight = height / 14f;
					}
				}
				topHeight = rowHeight;
			} else if (isNewStockDetail) {
				// New stock detail with ten levels divides by 11 (11.5 with the tip); five levels
				// use 6 shares of the remaining space.
				if (bestCount != 5) {
					if (isShowTradeTip) {
						rowHeight = (height - bsHeight - topHeight) / 11.5f;
					} else {
						rowHeight = (height - bsHeight - topHeight) / 11f;
					}
				} else {
					rowHeight = (height - bsHeight - topHeight) / 6f;
				}
			} else {
				rowHeight = (height - bsHeight - topHeight) / 6f;
			}
		}

		if (DEBUG) {
			Log.i(TAG, "RowHeight:" + rowHeight);
			Log.i(TAG, "BsHeight:" + bsHeight);
			Log.i(TAG, "TopHeight:" + topHeight);
		}

		// The text size is set before measuring "H" because the header and row helpers reset
		// textPaint. Example: if "H" measures 12 px and padding is 2, highLowWidth is 12 + 32 =
		// 44.
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(HIGH, 0, 1, rect);
		highLowWidth = rect.width() + padding * 16;
		// The body starts right below the header; drawBody adds scrollDistance itself, so nowY
		// stays unscrolled here.
		nowY = topHeight;
		drawBody(canvas);

		// The header is drawn from y 0, over any body rows that scrolled up into it.
		nowY = 0;

		drawTop(canvas);

		// 可見區域固定為五檔，十檔時以捲動顯示
		nowY = nowY + topHeight + rowHeight * 5;

		drawBuySellBar(canvas);

		nowY = nowY + bsHeight;

		// The extra row sits one row below the bar rather than directly against it, matching the
		// seven-share row split above.
		if (isVirtual) {
			nowY = nowY + rowHeight;

			drawVirtual(canvas);
		}

		// A one-pixel line in the background color separates the header from the first row.
		paint.reset();
		paint.setColor(0xff2c3b43);
		canvas.drawRect(0, topHeight, width, topHeight + 1, paint);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The vertical divider at halfX is drawn last so it stays visible across the header and
		// the five visible rows.
		paint.setStrokeWidth(2 * scale);// 設定畫筆的粗度
		canvas.drawLine(halfX, 0, halfX, topHeight + rowHeight * 5,
				paint);
	}

	/**
	 * Chooses the header style; only drawTopVL is reached from here.
	 */
	private void drawTop(Canvas canvas) {
		drawTopVL(canvas);
	}

	/**
	 * 舊版
	 *
	 * @param canvas
	 */
	private void drawTopV0(Canvas canvas) {
		// Classic header: an optional tip line, then two colored halves labeled buy and sell. It
		// moves nowY down half a row when the tip is shown.
		textPaint.reset();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.reset();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.TRANSPARENT);

		// The tip takes half a row and pushes the colored halves down by the same amount.
		if (isShowTradeTip) {
			textPaint.setColor(Color.YELLOW);
			text = message.getProperty("CLASSIC_BEST_FIVE_NOTICE",
					"★ 點選以下價格數值可自動帶入價格欄位");
			// The cast to Activity requires this view to be created with an Activity context.
			DrawTextUtility.drawSimpleText(context, 0, nowY, width, nowY
					+ rowHeight / 2f, canvas, UICalculator.getRatioWidth(
					(Activity) context, 10), textPaint, text,
					Gravity.LEFT);

			nowY = nowY + rowHeight / 2f;
		}

		// 先畫內盤外盤
		RectF inrectF = new RectF();
		inrectF.left = 0;
		inrectF.top = nowY;
		inrectF.right = width / 2;
		inrectF.bottom = inrectF.top + topHeight;

		RectF outrectF = new RectF();
		outrectF.left = width / 2;
		outrectF.top = nowY;
		outrectF.right = width;
		outrectF.bottom = outrectF.top + topHeight;

		paint.setColor(0xff990000);
		canvas.drawRect(inrectF, paint);

		paint.setColor(0xff000099);
		canvas.drawRect(outrectF, paint);

		textPaint.setColor(Color.WHITE);
		// Each label has a built-in fallback, so a missing property still shows text.
		text = message.getProperty("CLASSIC_BEST_FIVE_BUY", "委  買");
		DrawTextUtility.drawSimpleText(context, width / 6, nowY, width / 2
				- width / 6, nowY + topHeight, canvas, topTextSize, textPaint,
				text, Gravity.CENTER);

		text = message.getProperty("CLASSIC_BEST_FIVE_SELL", "委  賣");
		DrawTextUtility.drawSimpleText(context, width / 2 + width / 6, nowY,
				width - width / 6, nowY + topHeight, canvas, topTextSize,
				textPaint, text, Gravity.CENTER);
	}

	/**
	 * 上半部 委買委賣標題列
	 *
	 * @param canvas
	 */
	private void drawTopVL(Canvas canvas) {
		// Draws one rounded band across the full width at nowY (0 when called from onDraw), with
		// the buy label at the left tenth and the sell label at the right tenth.
		textPaint.reset();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.reset();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.TRANSPARENT);

		// 先畫內盤外盤
		RectF inrectF = new RectF();
		inrectF.left = 0;
		inrectF.top = nowY;
		inrectF.right = width;
		inrectF.bottom = inrectF.top + topHeight;

		// The band is filled in a fixed color, overriding the transparent color set just above.
		paint.setColor(0xff34434b);
		canvas.drawRoundRect(inrectF, 5f, 5f, paint);

		textPaint.setColor(0xffa9a9a9);
		text = message.getProperty("BEST_FIVE_BUY", "");
		// The labels are positioned from y = padding to topHeight rather than from nowY, so they
		// assume the band starts at 0.
		DrawTextUtility
				.drawSimpleText(context, 0, padding, width / 10 - 4 * padding,
						topHeight, canvas, topTextSize, textPaint, text,
						5);

		text = message.getProperty("BEST_FIVE_SELL", "");
		DrawTextUtility.drawSimpleText(context, width - width / 10, padding,
				width - 4 * padding, topHeight, canvas, topTextSize,
				textPaint, text, Gravity.LEFT);

		// Leaves textPaint colored for volume text; drawBuySellBar does not use textPaint, and
		// drawVirtual resets it.
		textPaint.setColor(volumeColor);
	}

	/**
	 * @param canvas
	 */
	private void drawTopV2(Canvas canvas) {
		// Header variant that also shows the first level in a large size: volumes at the outer
		// edges, prices at double text size in the quarter columns, H/L markers and the yellow
		// last-deal underline.
		textPaint.reset();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.reset();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.TRANSPARENT);

		// 先畫內盤外盤
		RectF inrectF = new RectF();
		inrectF.left = 0;
		inrectF.top = nowY;
		inrectF.right = width;
		inrectF.bottom = inrectF.top + topHeight;

		// Stage mode 3 uses a flat filled band; other modes draw the rounded band with the
		// transparent paint, leaving the background showing.
		if (stageMode == 3) {
			paint.setColor(Color.parseColor("#FF090A0B"));
			canvas.drawRect(inrectF, paint);
		} else {
			canvas.drawRoundRect(inrectF, 5f, 5f, paint);
		}

		textPaint.setColor(0xffa9a9a9);
		text = message.getProperty("BEST_FIVE_BUY", "");
		DrawTextUtility.drawSimpleText(context, halfX * 4 / 5f, padding, halfX
				- padding * 4, rowHeight, canvas, topTextSize, textPaint, text,
				Gravity.RIGHT);

		text = message.getProperty("BEST_FIVE_SELL", "");
		DrawTextUtility.drawSimpleText(context, halfX + padding * 4, padding,
				halfX + halfX / 5f, rowHeight, canvas, topTextSize, textPaint,
				text, Gravity.LEFT);

		textPaint.setColor(Color.YELLOW);

		// A missing or empty volume array falls back to "--".
		if (buyVolume != null && buyVolume.length >= 1) {
			text = buyVolume[0];
		} else {
			text = "--";
		}

		DrawTextUtility.drawTextBySTK(context, mItemData, text,
				"SIMPLE_VOLUME", padding * 4, padding, halfX / 5f, rowHeight,
				canvas, textSize, Gravity.LEFT, textPaint);

		if (sellVolume != null && sellVolume.length >= 1) {
			text = sellVolume[0];
		} else {
			text = "--";
		}

		DrawTextUtility.drawTextBySTK(context, mItemData, text,
				"SIMPLE_VOLUME", halfX + halfX * 4 / 5f, padding, width
						- padding * 4, rowHeight, canvas, textSize,
				Gravity.RIGHT, textPaint);

		// A marker appears only for a nonzero first price; high is checked first, so when high
		// equals low the marker reads H.
		if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(zero) != 0) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			if (buyPrice[0].compareTo(bigHigh) == 0) {
				textPaint.setColor(Color.RED);
				DrawTextUtility.drawSimpleText(context, padding * 4, rowHeight * 2f,
						halfX / 5f, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.LEFT);
			} else if (buyPrice[0].compareTo(bigLow) == 0){
				textPaint.setColor(Color.GREEN);
				DrawTextUtility.drawSimpleText(context, padding * 4, rowHeight * 2f,
						halfX / 5f, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.LEFT);
			}
		}

		if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(zero) != 0) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			if (sellPrice[0].compareTo(bigHigh) == 0) {
				textPaint.setColor(Color.RED);
				DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5f, rowHeight * 2f,
						width - padding, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.RIGHT);
			} else if (sellPrice[0].compareTo(bigLow) == 0){
				textPaint.setColor(Color.GREEN);
				DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5f, rowHeight * 2f,
						width - padding, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.RIGHT);
			}
		}

		textPaint.setTextAlign(Paint.Align.CENTER);
		// Prices in this header use twice the row text size.
		textPaint.setTextSize(textSize * 2);
		if (buyPriceText != null && buyPriceText.length >= 1) {
			text = FinanceFormat
					.formatPrice(mItemData.marketType, buyPriceText[0]);
		} else {
			text = "--";
		}

		// The background comes from getBgColor (limit prices only) and the text color from
		// getTextColor (compared with yesterday's close).
		if (buyPrice != null && buyPrice.length >= 1) {
			paint.setColor(getBgColor(buyPrice[0]));
			textPaint.setColor(getTextColor(buyPrice[0]));
		} else {
			paint.setColor(Color.TRANSPARENT);
			textPaint.setColor(Color.WHITE);
		}

		// The underline bounds are stored before the price is drawn; top and bottom are the same
		// y, so the yellow strip drawn later is padding * 2 tall.
		left = halfX / 5f;
		top = topHeight - padding * 4;
		right = halfX * 4 / 5f;
		bottom = topHeight - padding * 4;

		canvas.drawRect(halfX / 5f, rowHeight, halfX * 4 / 5f, topHeight
				- padding * 4, paint);

		// drawFraction is passed a width and height (halfX * 3 / 5, the box height), whereas
		// drawSimpleText is passed right and bottom edges. The vertical start depends on
		// isVirtual.
		if (isFraction) {
			if(isVirtual) {
				DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5f,
						padding * 4, halfX * 3 / 5, topHeight - padding*4 - rowHeight, textSize * 2,
						textPaint, Gravity.CENTER);
			}else {
				DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5f,
						rowHeight, halfX * 3 / 5, topHeight - padding*4 - rowHeight, textSize * 2,
						textPaint, Gravity.CENTER);
			}

		} else {

			if(isVirtual) {
				DrawTextUtility.drawSimpleText(context, halfX / 5f, padding * 4,
						halfX * 4 / 5f, topHeight - padding * 4, canvas, textSize * 2,
						textPaint, text, Gravity.CENTER);
			}else {
				DrawTextUtility.drawSimpleText(context, halfX / 5f,
						rowHeight, halfX * 4 / 5f, topHeight - padding * 4, canvas, textSize * 2,
						textPaint, text, Gravity.CENTER);
			}
		}

		// The underline marks a first price equal to the last deal price.
		if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(bigDeal) == 0) {
			paint.setColor(Color.YELLOW);
			canvas.drawRect(left, top, right, bottom + padding * 2, paint);
		}

		textPaint.setTextSize(textSize * 2);
		if (sellPriceText != null && sellPriceText.length >= 1) {
			text = FinanceFormat.formatPrice(mItemData.marketType,
					sellPriceText[0]);
		} else {
			text = "--";
		}

		// Measures the sell text into rect; the measurement is not read afterwards in this method.
		textPaint.getTextBounds(text, 0, text.length(), rect);

		if (sellPrice != null && sellPrice.length >= 1) {
			paint.setColor(getBgColor(sellPrice[0]));
			textPaint.setColor(getTextColor(sellPrice[0]));
		} else {
			paint.setColor(Color.TRANSPARENT);
			textPaint.setColor(Color.WHITE);
		}

		left = halfX / 5f + halfX;
		top = topHeight - padding * 4;
		right = halfX * 4 / 5f + halfX;
		bottom = topHeight - padding * 4;

		canvas.drawRect(halfX / 5f + halfX, rowHeight, halfX * 4 / 5f + halfX,
				topHeight - padding * 4, paint);

		if (isFraction) {
			if(isVirtual) {
				DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5f
								+ halfX, padding * 4, halfX * 3 / 5, topHeight - padding * 4 - rowHeight,
						textSize * 2, textPaint, Gravity.CENTER);
			}else {
				DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5f
								+ halfX, rowHeight, halfX * 3 / 5, topHeight - padding * 4 - rowHeight,
						textSize * 2, textPaint, Gravity.CENTER);
			}
		} else {
			if(isVirtual) {
				DrawTextUtility.drawSimpleText(context, halfX / 5f + halfX, padding * 4,
						halfX * 4 / 5f + halfX, topHeight - padding * 4, canvas,
						textSize * 2, textPaint, text, Gravity.CENTER);
			}else {
				DrawTextUtility.drawSimpleText(context, halfX / 5f + halfX, rowHeight,
						halfX * 4 / 5f + halfX, topHeight - padding * 4, canvas,
						textSize * 2, textPaint, text, Gravity.CENTER);
			}
		}

		if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(bigDeal) == 0) {
			paint.setColor(Color.YELLOW);
			canvas.drawRect(left, top, right, bottom + padding * 2, paint);
		}
	}

	/**
	 * 上半部 委買委賣
	 *
	 * @param canvas
	 */
	private void drawTopV3(Canvas canvas) {
		// Compact header variant: labels at the outer tenths, first-level volumes in the same
		// columns drawBody uses, and first-level prices at double size in the upper part of the
		// header.
		textPaint.reset();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.reset();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.TRANSPARENT);

		// 先畫內盤外盤
		RectF inrectF = new RectF();
		inrectF.left = 0;
		inrectF.top = nowY;
		inrectF.right = width;
		inrectF.bottom = inrectF.top + topHeight;

		if (stageMode == 3) {
			paint.setColor(Color.parseColor("#FF090A0B"));
			canvas.drawRect(inrectF, paint);
		} else {
			canvas.drawRoundRect(inrectF, 5f, 5f, paint);
		}

		textPaint.setColor(0xffa9a9a9);
		text = message.getProperty("BEST_FIVE_BUY", "");
		DrawTextUtility.drawSimpleText(context, 0, padding, width / 10
						- padding * 4, rowHeight, canvas, textSize, textPaint, text,
				Gravity.RIGHT);

		text = message.getProperty("BEST_FIVE_SELL", "");
		DrawTextUtility.drawSimpleText(context, width - width / 10, padding, width
				- padding * 4, rowHeight, canvas, textSize, textPaint, text,
				Gravity.LEFT);

		textPaint.setColor(volumeColor);
		if (buyVolume != null && buyVolume.length >= 1) {
			text = buyVolume[0];
		} else {
			text = "--";
		}

		// 委買量
		DrawTextUtility.drawTextBySTK(context, mItemData, text, "SIMPLE_VOLUME",
				highLowWidth + padding * 2, topHeight - padding * 4 - rowHeight
						+ padding * 3,
				halfX - (halfX - highLowWidth) / 2 - padding * 2 - rightPadding,
				topHeight - padding * 4 - rowHeight + padding * 3 + rowHeight,
				canvas, textSize, Gravity.RIGHT, textPaint);

		if (sellVolume != null && sellVolume.length >= 1) {
			text = sellVolume[0];
		} else {
			text = "--";
		}

		// 委賣量
		DrawTextUtility.drawTextBySTK(
				context,
				mItemData,
				text,
				"SIMPLE_VOLUME",
				halfX
						+ (halfX - highLowWidth)
						/ 2 + padding * 2,
				topHeight - padding * 4 - rowHeight + padding * 3,
				halfX + (halfX - highLowWidth)
						/ 2 * 2 - padding * 2 - rightPadding, topHeight
						- padding * 4 - rowHeight + padding * 3 + rowHeight,
				canvas, textSize, Gravity.RIGHT, textPaint);

		// Marker rules are the same as drawTopV2: nonzero price, high before low.
		if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(zero) != 0) {
			textPaint.setTextAlign(Paint.Align.LEFT);


			if (buyPrice[0].compareTo(bigHigh) == 0) {
				textPaint.setColor(Color.RED);
				DrawTextUtility.drawSimpleText(context, padding * 4, rowHeight * 2f,
						halfX / 5f, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.LEFT);
			} else if (buyPrice[0].compareTo(bigLow) == 0){
				textPaint.setColor(Color.GREEN);
				DrawTextUtility.drawSimpleText(context, padding * 4, rowHeight * 2f,
						halfX / 5f, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.LEFT);
			}
		}

		if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(zero) != 0) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			if (sellPrice[0].compareTo(bigHigh) == 0) {
				textPaint.setColor(Color.RED);
				DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5f, rowHeight * 2f,
						width - padding, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.RIGHT);
			} else if (sellPrice[0].compareTo(bigLow) == 0){
				textPaint.setColor(Color.GREEN);
				DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5f, rowHeight * 2f,
						width - padding, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.RIGHT);
			}
		}

		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize * 2);
		if (buyPriceText != null && buyPriceText.length >= 1) {
			text = FinanceFormat
					.formatPrice(mItemData.marketType, buyPriceText[0]);
		} else {
			text = "--";
		}

		if (buyPrice != null && buyPrice.length >= 1) {
			paint.setColor(getBgColor(buyPrice[0]));
			textPaint.setColor(getTextColor(buyPrice[0]));
		} else {
			paint.setColor(Color.TRANSPARENT);
			textPaint.setColor(Color.WHITE);
		}

		// Underline bounds are one row above the header bottom. The fraction branch moves them up
		// a further row so they line up with where drawFraction places the text.
		left = halfX / 5f;
		top = topHeight - padding * 4 - rowHeight + padding;
		right = halfX * 4 / 5f;
		bottom = topHeight - padding * 4 - rowHeight + padding;

		canvas.drawRect(halfX / 5f, rowHeight, halfX * 4 / 5f, topHeight
				- padding * 4, paint);

		// The fraction text box ends two rows above the header bottom, and its height is passed
		// instead of a bottom edge.
		if (isFraction) {
			top = topHeight - padding * 4 - rowHeight - rowHeight + padding;
			bottom = topHeight - padding * 4 - rowHeight - rowHeight + padding;
			DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5f,
					padding, halfX * 3 / 5, topHeight - padding * 4
							- rowHeight - rowHeight + padding, textSize * 2,
					textPaint, Gravity.CENTER);
		} else {
			DrawTextUtility.drawSimpleText(context, halfX / 5f, padding,
					halfX * 4 / 5f, topHeight - padding * 4 - rowHeight
							+ padding, canvas, textSize * 2, textPaint, text,
					Gravity.CENTER);
		}

		if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(bigDeal) == 0) {
			paint.setColor(Color.YELLOW);
			canvas.drawRect(left, top, right, bottom + padding * 2, paint);
		}

		textPaint.setTextSize(textSize * 2);
		if (sellPriceText != null && sellPriceText.length >= 1) {
			text = FinanceFormat.formatPrice(mItemData.marketType,
					sellPriceText[0]);
		} else {
			text = "--";
		}

		textPaint.getTextBounds(text, 0, text.length(), rect);

		if (sellPrice != null && sellPrice.length >= 1) {
			paint.setColor(getBgColor(sellPrice[0]));
			textPaint.setColor(getTextColor(sellPrice[0]));
		} else {
			paint.setColor(Color.TRANSPARENT);
			textPaint.setColor(Color.WHITE);
		}

		left = halfX / 5f + halfX;
		top = topHeight - padding * 4 - rowHeight + padding;
		right = halfX * 4 / 5f + halfX;
		bottom = topHeight - padding * 4 - rowHeight + padding;

		canvas.drawRect(halfX / 5f + halfX, padding, halfX * 4 / 5f + halfX,
				topHeight - padding * 4 - rowHeight + padding, paint);

		// On the sell side the underline y is also chosen per branch, two paddings below the box
		// edge.
		if (isFraction) {
			top = topHeight - padding * 4 - rowHeight - rowHeight + padding * 2;
			bottom = topHeight - padding * 4 - rowHeight - rowHeight + padding * 2;
			DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5f
							+ halfX, padding, halfX * 3 / 5, topHeight - padding * 4
							- rowHeight - rowHeight + padding, textSize * 2,
					textPaint, Gravity.CENTER);
		} else {
			top = topHeight - padding * 4 - rowHeight + padding * 2;
			bottom = topHeight - padding * 4 - rowHeight + padding * 2;
			DrawTextUtility.drawSimpleText(context, halfX / 5f + halfX,
					padding, halfX + halfX * 4 / 5f, topHeight - padding * 4
							- rowHeight + padding, canvas, textSize * 2,
					textPaint, text, Gravity.CENTER);
		}

		if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(bigDeal) == 0) {
			paint.setColor(Color.YELLOW);
			canvas.drawRect(left, top, right, bottom + padding * 2, paint);
		}
	}

	/**
	 * 買賣整個價格 V0
	 *
	 * @param canvas
	 */
	private void drawBodyV0(Canvas canvas) {
		// Older body style: rows alternate two fills in new stock detail mode, or use black with
		// gray separators otherwise, and each price is marked with a yellow outline rather than an
		// underline.
		float temp = nowY;

		paint.reset();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		textPaint.reset();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// 逐檔繪製 主要包含 成交價與漲停 跌停 所畫的rect 包含顏色 跟rect
		for (int i = 0; i < bestCount; i++) {
			// 算出矩形的右下方的Y座標
			float rectBottom = nowY + i * rowHeight + rowHeight + scrollDistance;

			// 劃出單筆的底色
			if (isNewStockDetail) {
				// 判斷是否為奇數筆
				if (i % 2 == 1) {
					// 淡灰色
					paint.setColor(0xFF191919);
				} else {
					// 淡黑色
					paint.setColor(0xFF131313);
				}
			} else {
				paint.setColor(Color.BLACK);
			}
			// Each row's top is nowY + i * rowHeight + scrollDistance, the same formula drawBody
			// uses.
			canvas.drawRect(0, nowY + i * rowHeight + scrollDistance, width,
					nowY + (i + 1) * rowHeight + scrollDistance, paint);

			// 畫分隔線
			if (!isNewStockDetail && i != bestCount - 1) {
				// Separators are skipped after the last level so none is drawn under the bottom
				// row.
				paint.reset();
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(2);
				canvas.drawRect(0, rectBottom - 1, width, rectBottom, paint);
			}

			// 劃出文字 畫左邊的量
			if (isNewStockDetail) {
				textPaint.setColor(Color.YELLOW);
			} else {
				textPaint.setColor(Color.WHITE);
			}
			textPaint.setTextSize(textSize);
			if (buyVolume != null && buyVolume.length > i) {
				text = buyVolume[i];
			} else {
				text = "--";
			}
			// cent is the width of each volume and price column between the marker strip and the
			// center line.
			float cent = (halfX - highLowWidth) / 2;
			textPaint.setTextAlign(Paint.Align.RIGHT);
			DrawTextUtility.drawTextBySTK(context, mItemData, text,
					"SIMPLE_VOLUME", highLowWidth + padding * 2, rectBottom
							- rowHeight + padding * 2, halfX - cent - padding
							* 2 - rightPadding, rectBottom - padding * 2,
					canvas, textSize, Gravity.RIGHT, textPaint);

			textPaint.setTextSize(textSize);
			if (sellVolume != null && sellVolume.length > i) {
				text = sellVolume[i];
			} else {
				text = "--";
			}

			DrawTextUtility.drawTextBySTK(context, mItemData, text,
					"SIMPLE_VOLUME", halfX + cent + padding * 2, rectBottom
							- rowHeight + padding * 2,
					halfX + (cent * 2) - padding * 2 - rightPadding, rectBottom
							- padding * 2, canvas, textSize, Gravity.RIGHT,
					textPaint);

			if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(zero) != 0) {

				textPaint.setTextAlign(Paint.Align.LEFT);
				if (buyPrice[i].compareTo(bigHigh) == 0) {
					textPaint.setColor(Color.RED);
					DrawTextUtility.drawSimpleText(context, padding * 2,
							rectBottom - rowHeight + padding * 2, highLowWidth
									- padding * 2, rectBottom - padding * 2,
							canvas, textSize, textPaint, HIGH,
							Gravity.CENTER);
				} else if (buyPrice[i].compareTo(bigLow) == 0) {
					textPaint.setColor(Color.GREEN);
					DrawTextUtility.drawSimpleText(context, padding * 2,
							rectBottom - rowHeight + padding * 2, highLowWidth
									- padding * 2, rectBottom - padding * 2,
							canvas, textSize, textPaint, LOW,
							Gravity.CENTER);
				}
			}

			textPaint.setTextSize(textSize);
			if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(zero) != 0) {

				textPaint.setTextAlign(Paint.Align.RIGHT);
				if (sellPrice[i].compareTo(bigHigh) == 0) {
					textPaint.setColor(Color.RED);
					DrawTextUtility.drawSimpleText(context, halfX + cent * 2,
							rectBottom - rowHeight + padding * 2, width
									- padding * 2, rectBottom - padding * 2,
							canvas, textSize, textPaint, HIGH,
							Gravity.CENTER);
				} else if (sellPrice[i].compareTo(bigLow) == 0) {
					textPaint.setColor(Color.GREEN);
					DrawTextUtility.drawSimpleText(context, halfX + cent * 2,
							rectBottom - rowHeight + padding * 2, width
									- padding * 2, rectBottom - padding * 2,
							canvas, textSize, textPaint, LOW,
							Gravity.CENTER);
				}
			}

			textPaint.setTextSize(textSize);

			textPaint.setTextAlign(Paint.Align.RIGHT);
			if (buyPriceText != null && buyPriceText.length > i) {
				text = FinanceFormat.formatPrice(mItemData.marketType,
						buyPriceText[i]);
			} else {
				text = "--";
			}

			paint.reset();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(Color.BLACK);
			if (buyPrice != null && buyPrice.length > i) {
				textPaint.setColor(getTextColor(buyPrice[i]));
			} else {
				textPaint.setColor(Color.WHITE);
			}

			left = halfX - cent + padding * 2;
			top = rectBottom - rowHeight + padding * 2;
			right = halfX - padding * 2;
			bottom = rectBottom - padding * 2;

			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, text, mItemData, left,
						top, right - left - rightPadding, bottom - top,
						textSize, textPaint, Gravity.RIGHT);
			} else {
				DrawTextUtility.drawSimpleText(context, left, top, right
						- rightPadding, bottom, canvas, textSize, textPaint,
						text, Gravity.RIGHT);
			}

			textPaint.setTextSize(textSize);
			// A zero price is excluded, so an empty level never gets the last-deal outline even
			// when the deal price also failed to parse.
			if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(bigDeal) == 0
					&& buyPrice[i].compareTo(BigDecimal.ZERO) != 0) {
				paint.reset();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3f);
				paint.setColor(Color.YELLOW);
				canvas.drawRect(left, rectBottom - rowHeight + 3, right,
						rectBottom - 3, paint);
			}

			paint.reset();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (sellPriceText != null && sellPriceText.length > i) {
				text = FinanceFormat.formatPrice(mItemData.marketType,
						sellPriceText[i]);
			} else {
				text = "--";
			}

			paint.setColor(Color.BLACK);
			if (sellPrice != null && sellPrice.length > i) {
				textPaint.setColor(getTextColor(sellPrice[i]));
			} else {
				textPaint.setColor(Color.WHITE);
			}

			left = halfX + padding * 2;
			top = rectBottom - rowHeight + padding * 2;
			right = halfX + cent - padding * 2;
			bottom = rectBottom - padding * 2;

			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, text, mItemData, left,
						top, right - left - rightPadding, bottom - top,
						textSize, textPaint, Gravity.RIGHT);
			} else {
				DrawTextUtility.drawSimpleText(context, left, top, right
						- rightPadding, bottom, canvas, textSize, textPaint,
						text, Gravity.RIGHT);
			}

			textPaint.setTextSize(textSize);
			if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(bigDeal) == 0
					&& sellPrice[i].compareTo(BigDecimal.ZERO) != 0) {
				paint.reset();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3f);
				paint.setColor(Color.YELLOW);
				canvas.drawRect(left, rectBottom - rowHeight + 3, right,
						rectBottom - 3, paint);
			}
		}
	}

	/**
	 * 畫各個指定的 rect 與 漲停 跌停 成交價 這三價 回到原定的座標
	 *
	 * @param canvas
	 */
	private void drawBody(Canvas canvas) {
		// Draws bestCount rows starting at nowY and shifted by scrollDistance. Each row has six
		// columns, left to right: buy marker, buy volume, buy price, sell price, sell volume, sell
		// marker. Rows outside the visible window are drawn too and are hidden by the bands
		// painted after this method.
		paint.reset();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		textPaint.reset();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		// 逐檔繪製 主要包含 成交價與漲停 跌停 所畫的rect 包含顏色 跟rect
		for (int i = 0; i < bestCount; i++) {
			// 算出矩形的右下方的Y座標
			float rectBottom = nowY + i * rowHeight + rowHeight + scrollDistance;

			// 劃出單筆的底色
			paint.setColor(0xff2c3b43);
			// Each row's fill covers the previous frame's text, so rows need no separate clearing.
			canvas.drawRect(0, nowY + i * rowHeight + scrollDistance, width,
					nowY + (i + 1) * rowHeight + scrollDistance, paint);

			// 劃出文字
			if (CommonInfo.showMode == 3) {
				// Volume text uses the skin color in show mode 3 and yellow otherwise.
				textPaint.setColor(volumeColor);
			} else {
				textPaint.setColor(Color.YELLOW);
			}
			textPaint.setTextSize(textSize);
			// Levels past the array's length show "--", so a five-entry array in ten-level mode
			// leaves rows 6 to 10 as dashes.
			if (buyVolume != null && buyVolume.length > i) {
				text = buyVolume[i];
			} else {
				text = "--";
			}
			// Example: width 640 (halfX 320, padding 2) and highLowWidth 40 give cent 140. The
			// columns are then buy volume 44 to 176, buy price 184 to 316, sell price 324 to 456,
			// sell volume 464 to 596 and sell marker 600 to 636.
			float cent = (halfX - highLowWidth) / 2;
			textPaint.setTextAlign(Paint.Align.RIGHT);
			// Measures the text into rect; this result is not read before rect is overwritten.
			textPaint.getTextBounds(text, 0, text.length(), rect);
			// The row's top y is rectBottom - rowHeight; every cell is inset two paddings on each
			// side.
			DrawTextUtility.drawTextBySTK(context, mItemData, text,
					"SIMPLE_VOLUME", highLowWidth + padding * 2, rectBottom
							- rowHeight + padding * 2, halfX - cent - padding
							* 2 - rightPadding, rectBottom - padding * 2,
					canvas, textSize, Gravity.LEFT, textPaint);

			textPaint.setTextSize(textSize);
			if (sellVolume != null && sellVolume.length > i) {
				text = sellVolume[i];
			} else {
				text = "--";
			}
			textPaint.getTextBounds(text, 0, text.length(), rect);
			DrawTextUtility.drawTextBySTK(context, mItemData, text,
					"SIMPLE_VOLUME", halfX + cent + padding * 2, rectBottom
							- rowHeight + padding * 2,
					halfX + (cent * 2) - padding * 2 - rightPadding, rectBottom
							- padding * 2, canvas, textSize, Gravity.RIGHT,
					textPaint);

			// A marker needs a nonzero price equal to the day's high (H, red) or low (L, green).
			// High is tested first, so if high equals low, H wins.
			if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(zero) != 0) {

				textPaint.setTextAlign(Paint.Align.LEFT);
				if (buyPrice[i].compareTo(bigHigh) == 0) {
					textPaint.setColor(Color.RED);
					DrawTextUtility.drawSimpleText(context, padding * 2,
							rectBottom - rowHeight + padding * 2, highLowWidth
									- padding * 2, rectBottom - padding * 2,
							canvas, textSize, textPaint, HIGH,
							Gravity.CENTER);
				} else if (buyPrice[i].compareTo(bigLow) == 0) {
					textPaint.setColor(Color.GREEN);
					DrawTextUtility.drawSimpleText(context, padding * 2,
							padding * 2 + (rectBottom - rowHeight),
							highLowWidth - padding * 2, rectBottom - padding
									* 2, canvas, textSize, textPaint, LOW,
							Gravity.CENTER);
				}
			}

			textPaint.setTextSize(textSize);
			if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(zero) != 0) {

				textPaint.setTextAlign(Paint.Align.RIGHT);
				if (sellPrice[i].compareTo(bigHigh) == 0) {
					textPaint.setColor(Color.RED);
					DrawTextUtility.drawSimpleText(context, halfX + cent * 2,
							rectBottom - rowHeight + padding * 2, width
									- padding * 2, rectBottom - padding * 2,
							canvas, textSize, textPaint, HIGH,
							Gravity.CENTER);
				} else if (sellPrice[i].compareTo(bigLow) == 0) {
					textPaint.setColor(Color.GREEN);
					DrawTextUtility.drawSimpleText(context, halfX + cent * 2,
							rectBottom - rowHeight + padding * 2, width
									- padding * 2, rectBottom - padding * 2,
							canvas, textSize, textPaint, LOW,
							Gravity.CENTER);
				}
			}

			textPaint.setTextSize(textSize);

			textPaint.setTextAlign(Paint.Align.RIGHT);
			// Price text goes through FinanceFormat.formatPrice with the item's market type; the
			// color decisions use the parsed BigDecimal, not the text.
			if (buyPriceText != null && buyPriceText.length > i) {
				text = FinanceFormat.formatPrice(mItemData.marketType,
						buyPriceText[i]);
			} else {
				text = "--";
			}

			// The cell background is drawn only for up-limit or down-limit prices (see
			// getBgColor); otherwise it is transparent over the row fill.
			if (buyPrice != null && buyPrice.length > i) {
				paint.setColor(getBgColor(buyPrice[i]));
				textPaint.setColor(getTextColor(buyPrice[i]));
			} else {
				paint.setColor(Color.TRANSPARENT);
				textPaint.setColor(Color.WHITE);
			}

			// Buy price cell: from halfX - cent + 2 padding to halfX - 2 padding, so it ends just
			// left of the center divider.
			left = halfX - cent + padding * 2;
			top = rectBottom - rowHeight + padding * 2;
			right = halfX - padding * 2;
			bottom = rectBottom - padding * 2;

			canvas.drawRect(left, top, right, bottom, paint);

			// drawFraction takes a width and height (right - left - rightPadding, bottom - top);
			// drawSimpleText takes the right and bottom edges.
			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, text, mItemData, left,
						top, right - left - rightPadding, bottom - top,
						textSize, textPaint, Gravity.CENTER);
			} else {
				DrawTextUtility.drawSimpleText(context, left, top, right
						- rightPadding, bottom, canvas, textSize, textPaint,
						text, Gravity.CENTER);
			}

			textPaint.setTextSize(textSize);
			// The yellow strip sits directly under the cell, padding * 2 tall, when the price
			// equals the last deal price. Zero prices are excluded, so empty levels stay unmarked
			// when the deal also parsed as zero.
			if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(bigDeal) == 0
					&& buyPrice[i].compareTo(BigDecimal.ZERO) != 0) {
				paint.setColor(Color.YELLOW);
				canvas.drawRect(left, bottom, right, bottom + padding * 2, paint);
			}

			// 劃出文字

			if (sellPriceText != null && sellPriceText.length > i) {
				text = FinanceFormat.formatPrice(mItemData.marketType,
						sellPriceText[i]);
			} else {
				text = "--";
			}

			if (sellPrice != null && sellPrice.length > i) {
				paint.setColor(getBgColor(sellPrice[i]));
				textPaint.setColor(getTextColor(sellPrice[i]));
			} else {
				paint.setColor(Color.TRANSPARENT);
				textPaint.setColor(Color.WHITE);
			}

			// Sell price cell: the mirror of the buy cell, from halfX + 2 padding to halfX + cent
			// - 2 padding.
			left = halfX + padding * 2;
			top = rectBottom - rowHeight + padding * 2;
			right = halfX + cent - padding * 2;
			bottom = rectBottom - padding * 2;

			canvas.drawRect(left, top, right, bottom, paint);

			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, text, mItemData, left,
						top, right - left - rightPadding, bottom - top,
						textSize, textPaint, Gravity.CENTER);
			} else {
				DrawTextUtility.drawSimpleText(context, left, top, right
						- rightPadding, bottom, canvas, textSize, textPaint,
						text, Gravity.CENTER);
			}

			textPaint.setTextSize(textSize);
			if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(bigDeal) == 0
					&& sellPrice[i].compareTo(BigDecimal.ZERO) != 0) {
				paint.setColor(Color.YELLOW);
				canvas.drawRect(left, bottom, right, bottom + padding * 2, paint);
			}
		}
	}

	/**
	 * 買賣總量顯示
	 *
	 * @param canvas
	 */

	private void drawBuySellBar(Canvas canvas) {
		// The bar splits the width by the share of the buy total in buy + sell, floored to two
		// decimals. Example: buy 300, sell 700 gives 0.30 * 640 = 192 px of buy color. Buy 1, sell
		// 2 floors 0.333 to 0.33, giving 211.2 px. Before setItemData totalVolume is null, and a
		// zero total also draws one neutral full-width bar.
		paint.reset();

		// 畫出統計圖
		if (totalVolume != null && totalVolume.compareTo(zero) != 0) {
			// 算xy 於畫面SCALE
			float buyWeight = buyTotalVolume.divide(totalVolume, 2,
					RoundingMode.FLOOR).floatValue()
					* width;

			// 買的區域
			paint.setColor(Color.RED);
			// The buy share starts at x 0 and the sell share fills the rest; both are bsHeight
			// tall from nowY.
			canvas.drawRect(0, nowY, buyWeight, nowY + bsHeight, paint);

			// 賣的區域
			paint.setColor(0xFF00661A);
			canvas.drawRect(buyWeight, nowY, width, nowY + (bsHeight),
					paint);
		} else {// 當量為零時顯示標準尺寸
			paint.setColor(0xff9d9e9d);
			canvas.drawRect(0, nowY, width, nowY + (bsHeight), paint);
		}
	}

	/**
	 * 舊買賣總量條
	 * @param canvas
	 */
	private void drawBuySellBarV0(Canvas canvas) {
		// Same split as drawBuySellBar, but twice as tall.
		paint.reset();

		// 畫出統計圖
		if (totalVolume != null && totalVolume.compareTo(zero) != 0) {
			// 算xy 於畫面SCALE
			float buyWeight = buyTotalVolume.divide(totalVolume, 2,
					RoundingMode.FLOOR).floatValue()
					* width;

			// 買的區域
			paint.setColor(Color.RED);
			canvas.drawRect(0, nowY, buyWeight, nowY + (bsHeight * 2), paint);

			// 賣的區域
			paint.setColor(Color.GREEN);
			canvas.drawRect(buyWeight, nowY, width, nowY + (bsHeight * 2),
					paint);
		} else {// 當量為零時顯示標準尺寸
			paint.setColor(0xff9d9e9d);
			canvas.drawRect(0, nowY, width, nowY + (bsHeight * 2), paint);
		}
	}

	/**
	 * 委買總委賣總
	 *
	 */
	private void drawTotalVolume(Canvas canvas) {
		// Draws one row of buy and sell total volumes in the body's volume columns. In non-classic
		// or new stock detail modes it adds a centered label.
		paint.reset();
		textPaint.reset();

		// The background depends only on whether showMode is 0.
		if (CommonInfo.showMode != 0) {
			// 灰底色
			paint.setColor(0xFF131313);
		} else {
			// 黑底色
			paint.setColor(0xFF000000);
		}
		// The row covers nowY to nowY + rowHeight, the same band the caller reserves for one row.
		canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

		float cent = (halfX - highLowWidth) / 2;
		// 委買委賣 統計量

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.RIGHT);

		// 買
		DrawTextUtility.drawTextBySTK(context, mItemData,
				mItemData.buyVolumeTotal, "TOTAL_VOLUME", padding * 2
						+ (halfX - cent * 2), nowY, halfX - cent - padding * 2
						- rightPadding, nowY + rowHeight, canvas, textSize,
				Gravity.RIGHT, textPaint);

		// 賣
		DrawTextUtility.drawTextBySTK(context, mItemData,
				mItemData.sellVolumeTotal, "TOTAL_VOLUME", halfX + cent
						+ padding * 2, nowY, halfX + (cent * 2) - padding * 2
						- rightPadding, nowY + rowHeight, canvas, textSize,
				Gravity.RIGHT, textPaint);

		// The label is looked up only when message exists, stageMode is not 3 and the extra row is
		// enabled; otherwise an empty string is drawn.
		if (CommonInfo.showMode != 0 || isNewStockDetail) {
			if (message != null && stageMode != 3 && isVirtual) {
				text = message.getProperty("BEST_FIVE_VIRTUAL", "");
			} else {
				text = "";
			}

			DrawTextUtility.drawSimpleText(context, halfX - cent + padding * 2,
					nowY, halfX + cent - padding * 2, nowY + rowHeight, canvas,
					virtualtextSize, textPaint, text, Gravity.CENTER);
		}
		// 分隔線

		if (CommonInfo.showMode == 0 && !isVirtual && !isNewStockDetail) {
			// The bottom separator appears only in the classic layout without the extra row.
			paint.setColor(0xFF444444);
			canvas.drawRect(0, nowY + rowHeight - 1, width, nowY + rowHeight,
					paint);
		}
	}

	/**
	 * 虛盤
	 *
	 * @param canvas
	 */
	private void drawVirtual(Canvas canvas) {
		// Draws one row from the four entries of mItemData.fictitious. Entries 0 and 2 are
		// formatted as prices in the buy and sell price columns, and entries 1 and 3 go in the
		// outer columns with the SIMPLE_VOLUME key, so they line up with drawBody's columns.
		paint.reset();
		textPaint.reset();

		// 文字底色灰底色
		paint.setColor(0xFF131313);
		// The row fill is drawn before the text so stale pixels from scrolled body rows are
		// covered.
		canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

		float cent = (halfX - highLowWidth) / 2;

		textPaint.setColor(Color.WHITE);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.RIGHT);

		// The loop reads virtualprice[i] inside a try: a null array or one shorter than four
		// throws and is caught, and that cell shows "--".
		String[] virtualprice = mItemData.fictitious;
		for (int i = 0; i < 4; i++) {
			try {
				// An exact "0" string shows "--"; other strings in slots 1 and 3 are drawn
				// unformatted.
				if (virtualprice[i].equals("0")) {
					text = "--";
				} else {
					if (i == 1 || i == 3) {
						text = virtualprice[i];
					} else {
						text = FinanceFormat.formatPrice(mItemData.marketType,
								virtualprice[i]);
					}
				}
			} catch (Exception e) {
				text = "--";
			}
			textPaint.setTextSize(textSize);
			// Slot 1 uses the buy-volume column, from halfX - 2 * cent + 2 padding, the same as
			// highLowWidth + 2 padding.
			if (i == 1) {

				if (CommonInfo.showMode == 3) {
					textPaint.setColor(volumeColor);
				} else {
					textPaint.setColor(Color.YELLOW);
				}

				DrawTextUtility.drawTextBySTK(context, mItemData, text,
						"SIMPLE_VOLUME", halfX - cent * 2 + padding * 2, nowY,
						halfX - cent - padding * 2 - rightPadding, nowY
								+ rowHeight, canvas, textSize, Gravity.RIGHT,
						textPaint);
			} else if (i == 0) {
				// Colors come from the BigDecimal values parsed in setItemData, so they follow the
				// last setItemData call even if the item's array changed since.
				textPaint.setColor(getTextColor(buyVirtualPrice));

				// drawFraction gets a width of cent - 2 padding - rightPadding and the row height,
				// matching the buy price cell's extent.
				if (isFraction) {
					DrawTextUtility.drawFraction(canvas,text, mItemData,
							halfX - cent + padding * 2, nowY, cent - padding * 2
									- rightPadding, rowHeight, textSize,
							textPaint, Gravity.RIGHT);
				} else {
					DrawTextUtility.drawSimpleText(context, halfX - cent
									+ padding * 2, nowY, halfX - padding * 2
									- rightPadding, nowY + rowHeight, canvas,
							textSize, textPaint, text, Gravity.RIGHT);
				}
			} else if (i == 2) {
				textPaint.setColor(getTextColor(sellVirtualPrice));

				if (isFraction) {
					DrawTextUtility.drawFraction(canvas, text, mItemData,
							halfX + padding * 2, nowY, cent - rightPadding,
							rowHeight, textSize, textPaint, Gravity.RIGHT);
				} else {
					DrawTextUtility.drawSimpleText(context, halfX + padding * 2,
							nowY, halfX + cent - padding * 2 - rightPadding,
							nowY + rowHeight, canvas, textSize, textPaint,
							text, Gravity.RIGHT);
				}
			} else if (i == 3) {
				if (CommonInfo.showMode == 3) {
					textPaint.setColor(volumeColor);
				} else {
					textPaint.setColor(Color.YELLOW);
				}

				DrawTextUtility.drawTextBySTK(context, mItemData, text,
						"SIMPLE_VOLUME", halfX + cent + padding * 2, nowY, halfX
								+ cent * 2 - padding * 2, nowY + rowHeight,
						canvas, textSize, Gravity.RIGHT, textPaint);
			}
		}
	}

	/**
	 * 舊虛盤
	 * @param canvas
	 */
	private void drawVirtualV0(Canvas canvas) {
		// Older extra-row block, three rows stacked from nowY: a label row, a colored buy/sell
		// header row, and the four fictitious values in the same columns as drawVirtual. It
		// advances nowY by two rows.
		textPaint.reset();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		paint.reset();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xff665544);
		canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

		if (message != null && isVirtual) {
			text = message.getProperty("BEST_FIVE_VIRTUAL", "");
		} else {
			text = "";
		}
		textPaint.setColor(Color.WHITE);
		DrawTextUtility.drawSimpleText(context, halfX - halfX / 2, nowY, halfX
						+ halfX / 2, nowY + rowHeight, canvas, topTextSize, textPaint,
				text, Gravity.CENTER);
		// nowY is moved forward here, so the caller sees the cursor at the start of the values row
		// afterwards.
		nowY += rowHeight;

		// 繪製內盤外盤

		// 先畫內盤外盤
		RectF inrectF = new RectF();
		inrectF.left = 0;
		inrectF.top = nowY;
		inrectF.right = width / 2;
		inrectF.bottom = inrectF.top + rowHeight;

		RectF outrectF = new RectF();
		outrectF.left = width / 2;
		outrectF.top = nowY;
		outrectF.right = width;
		outrectF.bottom = outrectF.top + rowHeight;

		paint.setColor(0xff990000);
		canvas.drawRect(inrectF, paint);

		paint.setColor(0xff000099);
		canvas.drawRect(outrectF, paint);

		textPaint.setColor(Color.WHITE);
		text = message.getProperty("CLASSIC_BEST_FIVE_BUY", "委  買");
		DrawTextUtility.drawSimpleText(context, width / 6, nowY, width / 2
				- width / 6, nowY + rowHeight, canvas, topTextSize, textPaint,
				text, Gravity.CENTER);

		text = message.getProperty("CLASSIC_BEST_FIVE_SELL", "委  賣");
		DrawTextUtility.drawSimpleText(context, width / 2 + width / 6, nowY,
				width - width / 6, nowY + rowHeight, canvas, topTextSize,
				textPaint, text, Gravity.CENTER);
		// 繪製完成

		nowY += rowHeight;

		// 劃出單筆的底色
		paint.setColor(0xFF131313);
		canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

		float cent = (halfX - highLowWidth) / 2;

		textPaint.setColor(Color.WHITE);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.RIGHT);

		// The value row uses the same slot rules as drawVirtual: "0" or a failed read shows "--",
		// and prices are formatted while volumes are drawn as given.
		String[] virtualprice = mItemData.fictitious;
		for (int i = 0; i < 4; i++) {
			try {
				if (virtualprice[i].equals("0")) {
					text = "--";
				} else {
					if (i == 1 || i == 3) {
						text = virtualprice[i];
					} else {
						text = FinanceFormat.formatPrice(mItemData.marketType,
								virtualprice[i]);
					}
				}
			} catch (Exception e) {
				text = "--";
			}
			textPaint.setTextSize(textSize);
			if (i == 1) {
				textPaint.setColor(Color.WHITE);
				DrawTextUtility.drawTextBySTK(context, mItemData, text,
						"SIMPLE_VOLUME", halfX - cent * 2 + padding * 2, nowY,
						halfX - cent - padding * 2 - rightPadding, nowY
								+ rowHeight, canvas, textSize, Gravity.RIGHT,
						textPaint);
			} else if (i == 0) {
				textPaint.setColor(getTextColor(buyVirtualPrice));

				if (isFraction) {
					DrawTextUtility.drawFraction(canvas, text, mItemData, halfX
									- cent + padding * 2, nowY, cent - padding * 2
									- rightPadding, rowHeight, textSize,
							textPaint, Gravity.RIGHT);
				} else {
					DrawTextUtility.drawSimpleText(context, halfX - cent
									+ padding * 2, nowY, halfX - padding * 2
									- rightPadding, nowY + rowHeight, canvas,
							textSize, textPaint, text, Gravity.RIGHT);
				}
			} else if (i == 2) {
				textPaint.setColor(getTextColor(sellVirtualPrice));

				if (isFraction) {
					DrawTextUtility.drawFraction(canvas, text, mItemData, halfX
							+ padding * 2, nowY, cent - rightPadding, rowHeight,
							textSize, textPaint, Gravity.RIGHT);
				} else {
					DrawTextUtility.drawSimpleText(context, halfX + padding * 2,
							nowY, halfX + cent - padding * 2 - rightPadding,
							nowY + rowHeight, canvas, textSize, textPaint,
							text, Gravity.RIGHT);
				}
			} else if (i == 3) {
				textPaint.setColor(Color.WHITE);
				DrawTextUtility.drawTextBySTK(context, mItemData, text,
						"SIMPLE_VOLUME", halfX + cent + padding * 2, nowY, halfX
								+ cent * 2 - padding * 2, nowY + rowHeight,
						canvas, textSize, Gravity.RIGHT, textPaint);
			}
		}
	}

	/**
	 * Draws a consecutive-count caption, then one row further down an in/out ratio bar with
	 * percentage labels. It runs only when both insideVolume and volume are present, and advances
	 * nowY by one row.
	 */
	private void drawRateBar(Canvas canvas) {
		if (mItemData.insideVolume != null && mItemData.volume != null) {
			paint.reset();
			textPaint.reset();

			textPaint.setColor(Color.WHITE);
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextAlign(Paint.Align.CENTER);

			// An empty or null ioCount is shown as "0".
			DrawTextUtility.drawSimpleText(context, width / 4, nowY, width / 2
							+ width / 4, nowY + rowHeight, canvas, textSize,
					textPaint,
					message.getProperty("CLASSIC_BEST_FIVE_CONTINUES", "連續筆數 :")
							+ ((mItemData.ioCount == null || mItemData.ioCount
							.length() == 0) ? "0" : mItemData.ioCount),
					Gravity.CENTER);

			// 劃底圖
			nowY += rowHeight; // 設定繪圖起始座標

			float insidePercent;
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);

			String insideVolume, volume;
			insideVolume = mItemData.insideVolume;
			// A "-" or empty string counts as 0 before parsing.
			if (mItemData.insideVolume.equals("-")
					|| mItemData.insideVolume.equals("")) {
				insideVolume = "0";
			}

			volume = mItemData.volume;

			if (mItemData.volume.equals("-") || mItemData.volume.equals("")) {
				volume = "0";
			}

			// The share is truncated to a whole percent. Example: inside 250 of 1000 gives 25, so
			// val1 is 25 and val2 is 75.
			insidePercent = (int) (Double.parseDouble(insideVolume) * 100 / Double
					.parseDouble(volume));

			int val1 = (int) insidePercent;
			int val2 = 100 - val1;

			// At the extremes one color fills the bar; otherwise the bar is filled green and red
			// is drawn over the right val2 percent.
			if (val1 == 0) {
				paint.setColor(Color.RED);
				canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
			} else if (val2 == 0) {
				paint.setColor(Color.GREEN);
				canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
			} else {

				// 先畫外盤部分
				paint.setColor(Color.GREEN);
				canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

				paint.setColor(Color.RED);
				// The start x uses int math: width 640 and val2 75 give 640 - 48000 / 100 = 160,
				// so red spans 160 to 640.
				canvas.drawRect(width - val2 * width / 100, nowY, width, nowY
						+ rowHeight, paint);
			}

			// 劃文字
			textPaint.setColor(Color.BLACK);
			textPaint.setTextAlign(Paint.Align.CENTER);
			DrawTextUtility.drawSimpleText(context, width / 4, nowY, width / 2
							+ width / 4, nowY + rowHeight, canvas, textSize, textPaint,
					message.getProperty("BEST_FIVE_INOUT", "內外盤比"),
					Gravity.CENTER);

			textPaint.setTextAlign(Paint.Align.LEFT);
			DrawTextUtility.drawSimpleText(context, 0, nowY, width / 4,
					nowY + rowHeight, canvas, textSize, textPaint, val1 + "％",
					Gravity.LEFT);

			textPaint.setTextAlign(Paint.Align.RIGHT);
			DrawTextUtility.drawSimpleText(context, width - width / 4, nowY,
					width, nowY + rowHeight, canvas, textSize, textPaint, val2
							+ "％", Gravity.RIGHT);

			// 畫框
			paint.setStyle(Paint.Style.STROKE);// 設定空心
			paint.setStrokeWidth(2);// 設定畫筆的粗度
			paint.setColor(0xff909090);
			canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
		}
	}

	/**
	 * 防呆 算 input 值 給我的是否為零 是 return 0
	 *
	 * @param b
	 * @return
	 */
	private int getBgColor(BigDecimal b) {
		// A zero price returns before the limit checks, so a limit that failed to parse (and is
		// therefore zero) never colors an empty level. A price equal to the up limit or the down
		// limit gets its own fill; anything else is transparent.
		if (b.compareTo(zero) == 0) {
			return Color.TRANSPARENT;
		} else if (b.compareTo(bigUpPrice) == 0) {
			// 與漲停價相同
			return 0xFF930000;
		} else if (b.compareTo(bigDownPrice) == 0) {
			// 與跌停價相同
			return 0xFF007500;
		}

		return Color.TRANSPARENT;

	}

	/**
	 * 算出字的顏色的
	 *
	 * @param b
	 * @return 漲停、跌停、零或 null 時為白色，其餘依昨收比較
	 */
	private int getTextColor(BigDecimal b) {

		// Null, zero and limit prices are white; the limit prices already have a colored
		// background from getBgColor. Every other price is colored by
		// FinanceFormat.getFinanceColor against yesterday's close, which is itself zero if it
		// failed to parse.
		if (b == null) {
			return Color.WHITE;
		}

		if (b.compareTo(zero) == 0)
			return Color.WHITE;
		if (b.compareTo(bigUpPrice) == 0)
			return Color.WHITE;
		if (b.compareTo(bigDownPrice) == 0)
			return Color.WHITE;

		return FinanceFormat.getFinanceColor(bigYClose.doubleValue(),
				b.doubleValue());
	}

	/**
	 * All touches go to the gesture detector, whose return value reports whether the event was
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	/**
	 * Invoked from onDoubleTap; a null callback makes double taps do nothing.
	 */
	public void setOnDoubleClick(BestFiveView.OnDoubleClick callback) {
		this.onDoubleClick = callback;
	}

	/**
	 * Invoked from onSingleTapConfirmed with the tapped level index and that level's price text,
	 * or null if the text is unavailable.
	 */
	public void setOnBuySellClick(BestFiveView.OnBuySellClick listener) {
		this.onBuySellClick = listener;
	}

	/**
	 * Neither this nor the other size setters invalidate the view; the new value applies on the
	 * next draw.
	 */
	public void setTextSize(float textsize) {
		this.textSize = textsize;
	}

	public void setTopTextSize(float topTextsize) {
		this.topTextSize = topTextsize;
	}

	/**
	 * Used in the non-classic row-height formulas and for tap hit-testing; in classic layouts
	 * onDraw replaces it with rowHeight.
	 */
	public void setTopHeight(float topHeight) {
		this.topHeight = topHeight;
	}

	public void setVirtual(boolean isVirtual) {
		this.isVirtual = isVirtual;
	}

	/**
	 * Must be set before setItemData to keep that call from recomputing isShowTenPrice.
	 */
	public void setNewStockDetail(boolean isNewStockDetail) {
		this.isNewStockDetail = isNewStockDetail;
	}

	public void setVirtualTextSize(float virtualtextsize) {
		this.virtualtextSize = virtualtextsize;
	}

	public void setStageMode(int stageMode) {
		this.stageMode = stageMode;
	}

	public int getStageMode() {
		return stageMode;
	}

	/**
	 * Callback for a double tap anywhere on the view.
	 */
	public interface OnDoubleClick {
		void onClick();
	}

	/**
	 * Receives the item, the zero-based level index and the price text for a tap on the buy or
	 * sell half of a row.
	 */
	public interface OnBuySellClick {
		void clickBuy(STKItem item, int position, String price);

		void clickSell(STKItem item, int position, String price);
	}

	/**
	 * Handles all gestures for the view, sharing scrollDistance, rowHeight, topHeight and the
	 * price arrays with the outer class.
	 */
	private class CustomGesture extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * Last y seen in the current gesture; onScroll measures movement from it rather than from
		 * distanceY.
		 */
		private float y;
		/**
		 * 判断触摸点是否能捲動
		 */
		private boolean canScroll = false;

		public boolean onDown(MotionEvent e) {
			// Returning false while the scroller is overscrolled leaves the down unhandled, so the
			// view receives no further events of that gesture.
			if (scrollerCompat.isOverScrolled()) {
				return false;
			}

			// Stops a running fling so a touch freezes the rows at the offset computeScroll last
			// applied.
			scrollerCompat.abortAnimation();

			y = e.getY();

			// The bounds are exclusive at both ends: a down exactly on topHeight does not start a
			// scroll.
			if (y > topHeight && y < topHeight + rowHeight * 5) {
				canScroll = true;
			} else {
				canScroll = false;
			}

			return true;
		}

		/**
		 * Flings only when the touch began in the window and ten levels are shown; otherwise the
		 * event falls to the default handling.
		 */
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if (canScroll && isShowTenPrice) {
				// The fling starts from the current offset and is limited to y from -5 * rowHeight
				// to 0, with 50 px of vertical overscroll allowed. The cast binds before the math:
				// velocityY 1000.7 becomes 1000 * 2 / 3 = 666. With rowHeight 40 the range is -200
				// to 0.
				scrollerCompat
						.fling(0, (int) scrollDistance, (int) velocityX,
								(int) velocityY * 2 / 3, 0, 0,
								(int) (-rowHeight * 5), 0, 0, 50);
				// The redraw triggers computeScroll, which then keeps pulling positions from the
				// scroller.
				invalidate();

				return true;
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}

		/**
		 * Dragging moves the rows by the finger's own movement since the last event. Example:
		 * scrollDistance -40 and a drag 30 px down gives -10; a further 20 px gives 10, clamped to
		 * 0. It always returns true, so drags outside the window are consumed without effect.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			if (canScroll && isShowTenPrice) {
				scrollDistance += (e2.getY() - y);

				// The clamp keeps the offset where five rows are visible: 0 shows levels 1 to 5
				// and -5 * rowHeight shows levels 6 to 10.
				if (scrollDistance > 0) {
					scrollDistance = 0;
				} else if (scrollDistance < -rowHeight * 5) {
					scrollDistance = -rowHeight * 5;
				}

				// Updating y makes the next call add only new movement instead of the distance
				// since the down.
				y = e2.getY();

				invalidate();
			}

			return true;
		}

		/**
		 * Always reports the double tap as handled, whether or not a callback is set.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (onDoubleClick != null) {
				onDoubleClick.onClick();
			}

			return true;
		}

		/**
		 * Hit-tests the tap against the level rows. The left half of the view reports a buy and
		 * the right half a sell. A missing price text still reports the tap, with a null price.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (onBuySellClick != null) {
				float x = e.getX(0);
				float y = e.getY(0);

				// In show mode 3 the rows are fixed, ignoring scrollDistance: the first row below
				// the header is level 0 and the next four are levels 1 to 4.
				if (CommonInfo.showMode == 3) {
					if (x >= 0 && x <= width && y >= topHeight
							&& y < topHeight + rowHeight) {
						if (x < width / 2) {
							try {
								onBuySellClick.clickBuy(mItemData, 0,
										buyPriceText[0]);
							} catch (Exception e2) {
								onBuySellClick.clickBuy(mItemData, 0, null);
							}
						} else {
							try {
								onBuySellClick.clickSell(mItemData, 0,
										sellPriceText[0]);
							} catch (Exception e2) {
								onBuySellClick.clickSell(mItemData, 0, null);
							}
						}
					} else {
						// Each i tests row i + 1 below the header; taps below the fifth row match
						// nothing.
						for (int i = 0; i < 4; i++) {
							if (x >= 0 && x <= width
									&& y >= topHeight + rowHeight * (i + 1)
									&& y < topHeight + rowHeight * (i + 2)) {
								if (x < width / 2) {
									try {
										onBuySellClick.clickBuy(mItemData,
												i + 1, buyPriceText[i + 1]);
									} catch (Exception e2) {
										onBuySellClick.clickBuy(mItemData,
												i + 1, null);
									}
								} else {
									try {
										onBuySellClick.clickSell(mItemData,
												i + 1, sellPriceText[i + 1]);
									} catch (Exception e2) {
										onBuySellClick.clickSell(mItemData,
												i + 1, null);
									}
								}
							}
						}
					}
				} else {
					// The row bounds are relative to the body top, and row 0 starts at
					// scrollDistance, so scrolled rows map to their shifted positions.
					float[] startPosition = new float[bestCount];
					float[] endPosision = new float[bestCount];

					startPosition[0] = scrollDistance;
					endPosision[0] = startPosition[0] + rowHeight;

					for (int i = 1; i < bestCount; i++) {
						startPosition[i] = endPosision[i - 1];
						endPosision[i] = startPosition[i] + rowHeight;
					}

					// Only taps inside the visible five-row window are tested. Example: rowHeight
					// 50, scrollDistance -100, tap 30 px below topHeight gives local y 30, which
					// falls in row 2's span (0 to 50), so level index 2 is reported.
					if (x >= 0 && x <= width && y >= topHeight
							&& y < topHeight + rowHeight * 5) {
						y = y - topHeight;

						int sellIndex = -1;

						for (int i = 0; i < bestCount; i++) {
							if (y >= startPosition[i] && y < endPosision[i]) {
								sellIndex = i;
								break;
							}
						}

						// 檢查是否有點中
						if (sellIndex >= 0) {
							// 買方點中
							if (x < width / 2) {
								// A null or short price array falls into the catch, which still
								// reports the tap with a null price. The position is the row hit.
								try {
									onBuySellClick.clickBuy(mItemData, sellIndex,
											buyPriceText[sellIndex]);
								} catch (Exception e2) {
									onBuySellClick.clickBuy(mItemData, sellIndex, null);
								}
							} else {// 賣方點中
								try {
									onBuySellClick.clickSell(mItemData, sellIndex,
											sellPriceText[sellIndex]);
								} catch (Exception e2) {
									onBuySellClick
											.clickSell(mItemData, sellIndex, null);
								}
							}
						}
					}
				}
			}

			return true;
		}
	}

	/**
	 * Called by the framework while drawing. While the fling is running it copies the scroller's y
	 * into scrollDistance and invalidates, which schedules the next step until the fling ends.
	 */
	@Override
	public void computeScroll() {
		if (scrollerCompat != null && scrollerCompat.computeScrollOffset()) {
			scrollDistance = scrollerCompat.getCurrY();
			invalidate();
		}
	}

	/**
	 * Changes the divisor in onDraw's classic row-height formulas by half a row; it does not
	 * redraw by itself.
	 */
	public void setShowTradeTip(boolean isShowTradeTip) {
		this.isShowTradeTip = isShowTradeTip;
	}
}
