/*
 * Draws a two-scale line chart on a custom Android view from an ADLoanStkResponse: shaded columns,
 * seven labels down each side, date marks along the bottom, and two polylines built from each
 * item's b and d fields. The caller passes data and a period through setContentData, which resizes
 * the column arrays on the UI thread, and onLayout captures the view size. onDraw then lays out
 * the grid and reads per-period thresholds at index 0 to 3 (periods 20, 60, 120, then any other
 * period). It places label rows and plotted points on fixed horizontal grid rows. The horizontal
 * and vertical coordinate arrays are shared state: onDraw refills them on each pass and the date
 * and line helpers read them afterwards, so those helpers only give sensible positions after the
 * fill loops of the same draw.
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

/**
 * Holds one response, a period and one paint per chart element. The number of columns equals the
 * period, with one fewer divider line. Each draw puts item verticalBGDivideLineNum in the leftmost
 * column and item 0 in the rightmost one.
 */
public class AfterMarketSecuritiesIndex extends View {
	/** DEBUG */
	private final boolean DEBUG = false;
	/** 橫線開關 */
	private final boolean ON_HORIZONTAL_LINE = false;
	/** 直線開關 */
	private final boolean ON_VERTICAL_LINE = false;
	/** Tag */
	private final String TAG = AfterMarketSecuritiesIndex.class.getSimpleName();

	/** IN_OUT */
	private final int IN_OUT = 0;
	/** HOLD */
	private final int HOLD = 1;

	/** 資料區：偵測手勢起點高度 */
	private final int DEFAULT_DATA_HEIGHT = 1;

	/** 主線：橫線數 */
	private final int DEFAULT_HORIZONTAL_LINE_NUMBER = 9;
	/** 主線：橫線圖畫筆 */
	private Paint horizontalLinePaint;
	/** 主線：橫線座標 */
	private float[] horizontalDivideLineX;
	/** 主線：橫線座標 */
	private float[] horizontalDivideLineY;
	/** 主線：橫線寬度 */
	private final int DEFAULT_HORIZONTAL_LINE_WIDTH = 1;
	/** 主線：橫線顏色 */
	private final int DEFAULT_HORIZONTAL_LINE_COLOR = Color.DKGRAY;

	/** 主線：左標籤顏色 */
	private final int DEFAULT_LEFT_TEXT_COLOR = Color.WHITE;
	/** 主線：左標籤字體大小 */
	private final int DEFAULT_LEFT_TEXT_SIZE = 10;
	/** 主線：左標籤畫筆 */
	private Paint leftPaint;

	/** 主線：右標籤顏色 */
	private final int DEFAULT_RIGHT_TEXT_COLOR = Color.WHITE;
	/** 主線：右標籤字體大小 */
	private final int DEFAULT_RIGHT_TEXT_SIZE = 10;
	/** 主線：右標籤畫筆 */
	private Paint rightPaint;

	/** 主線：直線數 */
	private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_NUMBER = 19;
	/** 主線：直線圖畫筆 */
	private Paint verticalBGDivideLinePaint;
	/** 主線：直線座標 */
	private float[] verticalDivideLineX;
	/** 主線：直線座標 */
	private float[] verticalDivideLineY;
	/** 主線：直線寬度 */
	private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_WIDTH = 2;
	/** 主線：直線顏色 */
	private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_COLOR = Color.DKGRAY;

	/** 主線：線寬 */
	private final int DEFAULT_PRICE_LINE_WIDTH = 1;
	/** 主線：線色 */
	private final int DEFAULT_PRICE_LINE_COLOR = 0xFFCF9608;
	/** 主線：畫筆 */
	private Paint priceLinePaint;
	/** 主線：標記點 */
	private Paint pricePointPaint;

	/** 其他線（參考線）線色(二) */
	private final int DEFAULT_A_TWO_OTHER_LINE_COLOR = SkinUtility.getColor(SkinKey.A00);
	/** 其他線（參考線）畫筆(二) */
	private Paint twoOtherLinePaint;
	/** 其他線(參考線)標記點畫筆(二) */
	private Paint twoOtherPointPaint;

	/** 其他線（參考線）線色(三) */
	private final int DEFAULT_A_THREE_OTHER_LINE_COLOR = SkinUtility.getColor(SkinKey.A01);
	/** 其他線（參考線）畫筆(三) */
	private Paint threeOtherLinePaint;
	/** 其他線(參考線)標記點畫筆(三) */
	private Paint threeOtherPointPaint;

	/** 底部日期：顏色 */
	private final int DEFAULT_BOTTOM_DATE_COLOR = Color.DKGRAY;
	/** 底部日期：字體大小 */
	private final int DEFAULT_BOTTOM_DATE_TEXT_SIZE = 10;
	/** 底部日期：畫筆 */
	private Paint bottomDatePaint;

	/** 其他設定：上下額外邊界 */
	private final int DEFAULT_TOP_BOTTOM_MARGIN = 5;
	/** 其他設定：資料區背景圖顏色 */
	private final int DEFAULT_VERTICAL_DATA_BG_COLOR = SkinUtility.getColor(SkinKey.A15);
	/** 其他設定：資料區背景圖畫筆 */
	private Paint dataBGPaint;

	/** 週期 */
	public static final int[] PERIOD = { 20, 60, 120, 240 };
	/** 目前週期 */
	private int period;
	/** 原始資料 */
	private ADLoanStkResponse mADLoanStkResponse;
	/** 上下邊界 */
	private int topBottomMargin;
	/** 資料區背景圖顏色 */
	private int dataBGColor;
	/** 資料區背景圖寬度 */
	private int dataBGWidth;
	/** 主線：橫線數 */
	private int horizontalLineNum;
	/** 主線：橫線寬度 */
	private int horizontalLineWidth;
	/** 主線：橫線顏色 */
	private int horizontalLineColor;
	/** 主線：左標籤顏色 */
	private int leftTextColor;
	/** 主線：左標籤字體大小 */
	private int leftTextSize;
	/** 主線：右標籤顏色 */
	private int rightTextColor;
	/** 主線：右標籤字體大小 */
	private int rightTextSize;
	/** 主線：直線數 */
	private int verticalBGDivideLineNum;
	/** 主線：直線寬度 */
	private int verticalBGDivideLineWidth;
	/** 主線：直線顏色 */
	private int verticalBGDivideLineColor;
	/** 主線：線寬 */
	private int priceLineWidth;
	/** 主線：線色 */
	private int priceLineColor;
	/** 其他線（參考線）線色(二) */
	private int twoOtherLineColor;
	/** 其他線（參考線）線色(三) */
	private int threeOtherLineColor;
	/** 底部日期：顏色 */
	private int bottomDateColor;
	/** 底部日期：字體大小 */
	private int bottomDateTextSize;
	/** 使否有成交量 */
	private boolean hasVol;
	/** 是否顯示主線標記點 */
	private boolean hasPricePoint;
	/** 左標籤：上顯示 */
	private String leftTopText;
	/** 左標籤：下顯示 */
	private String leftBottomText;
	/** 右標籤：上顯示 */
	private String rightTopText;
	/** 右標籤：下顯示 */
	private String rightBottomText;

	/** 是否支援全螢幕 */
	private boolean isFullScreen = false;

	/** 右邊百分比 */
	public static final String[] RIGHT_PERCENT = { "80", "60", "40", "20", "0" };

	/** 是否為下拉後的歷史資料 */
	private boolean showVerticalData = true;
	/** 上下文 */
	private Activity activity;
	/** functionID */
	private String functionID = "";
	/** functionID */
	public static final String[] FUNCTION_ID = { "A", "B", "C" };

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            Xml參數
	 * @param defStyle
	 *            預設style
	 */
	public AfterMarketSecuritiesIndex(Context context, AttributeSet attrs, int defStyle) {
		// Both shorter constructors funnel into this one, so every instance gets the Activity cast
		// and init exactly once.
		super(context, attrs, defStyle);
		// The context must be an Activity, or the cast throws ClassCastException. The activity is
		// needed for UICalculator size scaling in init and for runOnUiThread in setPeriod.
		this.activity = (Activity) context;

		// init must run after activity is stored, because its text sizes, price line width and
		// margins are computed through UICalculator with that activity.
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 */
	public AfterMarketSecuritiesIndex(Context context) {
		// Passes a null attribute set, and the next constructor in turn supplies default style 0.
		this(context, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            Xml參數
	 */
	public AfterMarketSecuritiesIndex(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化基本參數
	 */
	private void init() {
		/** 主線：橫線圖畫筆 */
		this.horizontalLinePaint = new Paint();
		// resetHorizontalLinePaint clears the paint and turns on anti-aliasing, so the stroke
		// width and color must be applied after it, as the lines below do.
		this.resetHorizontalLinePaint();
		/** 資料區：橫線數 */
		this.horizontalLineNum = this.DEFAULT_HORIZONTAL_LINE_NUMBER;
		/** 資料區：橫線寬度 */
		this.horizontalLineWidth = this.DEFAULT_HORIZONTAL_LINE_WIDTH;
		this.horizontalLinePaint.setStrokeWidth(this.horizontalLineWidth);
		/** 資料區：橫線顏色 */
		this.horizontalLineColor = this.DEFAULT_HORIZONTAL_LINE_COLOR;
		this.horizontalLinePaint.setColor(this.horizontalLineColor);

		/** 主線：左標籤畫筆 */
		this.leftPaint = new Paint();
		// resetLeftPaint copies leftTextColor and leftTextSize into the paint, but both are still
		// 0 at this point. The explicit setColor and setTextSize below are what give the paint its
		// real values.
		this.resetLeftPaint();
		/** 主線：左標籤顏色 */
		this.leftTextColor = this.DEFAULT_LEFT_TEXT_COLOR;
		/** 主線：左標籤字體大小 */
		this.leftTextSize = UICalculator.getRatioWidth(this.activity,
				this.DEFAULT_LEFT_TEXT_SIZE);
		this.leftPaint.setColor(this.leftTextColor);
		this.leftPaint.setTextSize(this.leftTextSize);

		/** 主線：右標籤畫筆 */
		this.rightPaint = new Paint();
		// As with the left paint, the right color and size fields are still 0 during this reset,
		// so they are applied again after being assigned.
		this.resetRightPaint();
		/** 主線：右標籤顏色 */
		this.rightTextColor = this.DEFAULT_RIGHT_TEXT_COLOR;
		/** 主線：右標籤字體大小 */
		this.rightTextSize = UICalculator.getRatioWidth(this.activity,
				this.DEFAULT_RIGHT_TEXT_SIZE);
		this.rightPaint.setColor(this.rightTextColor);
		this.rightPaint.setTextSize(this.rightTextSize);

		/** 主線：直線圖畫筆 */
		this.verticalBGDivideLinePaint = new Paint();
		this.resetVerticalBGDivideLinePaint();
		/** 資料區：直線數 */
		this.verticalBGDivideLineNum = this.DEFAULT_VERTICAL_BG_DIVIDE_LINE_NUMBER;
		/** 資料區：直線寬度 */
		this.verticalBGDivideLineWidth = this.DEFAULT_VERTICAL_BG_DIVIDE_LINE_WIDTH;
		this.verticalBGDivideLinePaint.setStrokeWidth(this.verticalBGDivideLineWidth);
		/** 資料區：直線顏色 */
		this.verticalBGDivideLineColor = this.DEFAULT_VERTICAL_BG_DIVIDE_LINE_COLOR;
		this.verticalBGDivideLinePaint.setColor(this.verticalBGDivideLineColor);

		/** 主線：畫筆 */
		this.priceLinePaint = new Paint();
		// restPriceLinePaint clears every property before restoring anti-aliasing and stroke
		// style, so width and color have to be set after the call, not before.
		this.restPriceLinePaint();
		/** 主線：線寬 */
		this.priceLineWidth = UICalculator.getRatioWidth(this.activity,
				this.DEFAULT_PRICE_LINE_WIDTH);
		this.priceLinePaint.setStrokeWidth(this.priceLineWidth);
		/** 主線：線色 */
		this.priceLineColor = this.DEFAULT_PRICE_LINE_COLOR;
		this.priceLinePaint.setColor(this.priceLineColor);
		this.priceLinePaint.setStyle(Paint.Style.STROKE);

		/** 主線：標記點畫筆 */
		this.pricePointPaint = new Paint();
		this.pricePointPaint.setAntiAlias(true);
		// The dot size comes from a stroke width of 2 scaled through UICalculator, because
		// Canvas.drawPoint uses the paint's stroke width as the point size.
		this.pricePointPaint.setStrokeWidth(UICalculator.getRatioWidth(this.activity, 2));
		this.pricePointPaint.setColor(this.priceLineColor);
		this.pricePointPaint.setStyle(Paint.Style.FILL);

		/** 其他設定：上下邊界 */
		this.topBottomMargin = UICalculator.getRatioWidth(this.activity,
				this.DEFAULT_TOP_BOTTOM_MARGIN);
		/** 其他設定：資料區背景圖顏色 */
		this.dataBGColor = this.DEFAULT_VERTICAL_DATA_BG_COLOR;
		/** 其他設定：資料區背景圖畫筆 */
		this.dataBGPaint = new Paint();
		// The reset wipes any color, so dataBGColor is applied after it. The same paint fills
		// every background column in onDraw.
		this.resetDataBGPaint();
		this.dataBGPaint.setColor(this.dataBGColor);

		/** 底部日期：顏色 */
		this.bottomDateColor = this.DEFAULT_BOTTOM_DATE_COLOR;
		/** 底部日期：字體大小 */
		this.bottomDateTextSize = UICalculator.getRatioWidth(this.activity,
				this.DEFAULT_BOTTOM_DATE_TEXT_SIZE);
		/** 底部日期：畫筆 */
		this.bottomDatePaint = new Paint();
		this.resetDatePaint();
		this.bottomDatePaint.setColor(this.bottomDateColor);
		this.bottomDatePaint.setTextSize(bottomDateTextSize);

		/** 橫線座標 */
		this.horizontalDivideLineX = new float[this.horizontalLineNum + 2];
		// Two extra slots beyond the line count hold the top and bottom edges of the data area:
		// with 9 lines the indexes run 0 to 10. onDraw and onDrawDate read index 10 for the bottom
		// label row, the date baseline and the date box.
		this.horizontalDivideLineY = new float[this.horizontalLineNum + 2];
		/** 直線座標 */
		this.verticalDivideLineX = new float[this.verticalBGDivideLineNum + 2];
		// With the default 19 divider lines these arrays get 21 entries, the boundaries of 20
		// columns, which matches the period of 20 set below.
		this.verticalDivideLineY = new float[this.verticalBGDivideLineNum + 2];

		// Period 20 agrees with the 19 divider lines set above, the same pairing
		// setVerticalDivideNum(20) would produce. The period also picks threshold index 0 until
		// setContentData or setPeriod changes it.
		this.period = 20;
		this.hasVol = true;
		this.hasPricePoint = false;
		this.leftTopText = null;
		this.leftBottomText = null;
		this.rightTopText = null;
		this.rightBottomText = null;

		this.isFullScreen = false;
		// An empty functionID makes setLeftTextColor and setRightTextColor pick the skin color Z06
		// instead of the configured label colors.
		this.functionID = "";

		this.showVerticalData = true;

		/** 其他線（參考線）線色(二) */
		this.twoOtherLineColor = this.DEFAULT_A_TWO_OTHER_LINE_COLOR;
		/** 其他線（參考線）線色(三) */
		this.threeOtherLineColor = this.DEFAULT_A_THREE_OTHER_LINE_COLOR;

		/** 其他線（參考線）畫筆(二) */
		this.twoOtherLinePaint = new Paint();
		// resetOtherTwoLinePaint already applies priceLineWidth and twoOtherLineColor, so both
		// fields must be assigned before this call, as they are above.
		this.resetOtherTwoLinePaint();
		this.twoOtherLinePaint.setStrokeWidth(this.priceLineWidth);
		this.twoOtherLinePaint.setColor(this.twoOtherLineColor);
		/** 其他線（參考線）標記點畫筆(二) */
		this.twoOtherPointPaint = new Paint();
		// The marker dot paint for the b line shares the line's color and gets a scaled stroke
		// width of 2 as its dot size.
		this.resetOtherTwoPointPaint();
		this.twoOtherPointPaint.setColor(this.twoOtherLineColor);

		/** 其他線（參考線）畫筆(三) */
		this.threeOtherLinePaint = new Paint();
		// The d line paint takes the same width as the price line and its own skin-based color.
		this.resetOtherThreeLinePaint();
		this.threeOtherLinePaint.setStrokeWidth(this.priceLineWidth);
		this.threeOtherLinePaint.setColor(this.threeOtherLineColor);
		/** 其他線（參考線）標記點畫筆(三) */
		this.threeOtherPointPaint = new Paint();
		this.resetOtherThreePointPaint();
		this.threeOtherPointPaint.setColor(this.threeOtherLineColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		/** 前後方留白距離(依字體大小) */
		float marginLR = this.leftTextSize * 4;
		/** 前後方留白距離(依字體大小) */
		float marginLR2 = this.rightTextSize * 4;
		// Each side gutter is four times that side's text size. marginTB pads the top, and
		// marginSpace adds one left-label text height below the data area for the date row. With
		// margin 5 and left text size 20, the shaded area ends 30 pixels above the bottom and
		// horizontalDivideLineY[10] ends up 25 pixels above it.
		float marginTB = this.topBottomMargin;
		float marginSpace = this.topBottomMargin + this.leftTextSize;

		// Width of one data column: the view width minus both label gutters, split into
		// verticalBGDivideLineNum + 1 columns. With label text size 20 (gutters 80 + 80), width
		// 1080 and period 20 (19 lines), columnWidth = 920 / 20 = 46.
		float columnWidth = (this.width - (marginLR + marginLR2))
				/ (float) (this.verticalBGDivideLineNum + 1);

		/** 繪製直線Title */
		for (int i = 0; i < this.verticalBGDivideLineNum + 1; i++) {

			// Each background rectangle is shortened on the right by the divider width, and the
			// gaps between rectangles form the vertical dividers. With columnWidth 46, gutter 80
			// and width 2, column i starts at 80 + 46i and is 44 wide.
			float left = (columnWidth * i) + marginLR;

			canvas.drawRect(left,
					marginTB,
					left + columnWidth - this.verticalBGDivideLineWidth,
					this.height - (marginTB + marginSpace),
					this.dataBGPaint);

		}

		// Row spacing splits the data area height into horizontalLineNum + 1 bands. With height
		// 600, margin 5, left text size 20 and 9 lines, space = 570 / 10 = 57, giving Y[0] = 5,
		// Y[3] = 176, Y[5] = 290 and Y[10] = 575.
		float space = (this.height - (marginTB + marginSpace))
				/ (float) (this.horizontalLineNum + 1);

		/** 重設libe座標（固定大小） */
		for (int i = 0; i < this.horizontalLineNum + 2; i++) {

			// Every X entry holds the left gutter edge. The left labels are right aligned, so they
			// end at that edge, and the right labels are placed relative to it.
			this.horizontalDivideLineX[i] = marginLR;
			this.horizontalDivideLineY[i] = (space * i) + marginTB;
		}

		/** 繪製左側標籤（固定大小） */
		for (int i = 0; i < 7; i++) {
			// Resetting on each pass restores leftTextColor, because setLeftTextColor may have
			// switched the paint to the skin color for the previous row.
			this.resetLeftPaint();

			// The seven left rows, from top to bottom, sit at these heights. leftTopText is midway
			// between Y[0] and Y[1], and first high is midway between Y[1] and Y[2]. Second high
			// is at Y[3], centre at Y[5] and second low at Y[7]. First low is midway between Y[8]
			// and Y[9], and leftBottomText is midway between Y[9] and Y[10]. Adding half the text
			// size lowers each baseline so the text sits roughly centred on that height.
			if (i == 0) {

				/** 上顯示 */
				if (this.leftTopText == null) {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i],
							((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
									+ (this.leftTextSize / 2),
							this.leftPaint);

				} else {

					this.setLeftTextColor(this.functionID, i, this.leftPaint);

					canvas.drawText(this.leftTopText,
							this.horizontalDivideLineX[i],
							((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
									+ (this.leftTextSize / 2),
							this.leftPaint);
				}

			} else if (i == 1) {

				// Without data the row shows a dash, still in leftTextColor because no color
				// switch happens on this path.
				if (this.mADLoanStkResponse != null) {

					this.setLeftTextColor(this.functionID, i, this.leftPaint);

					// The period picks element 0 to 3 of each threshold array: 20 → 0, 60 → 1, 120
					// → 2, and any other period, 240 included, → 3.
					if (this.period == PERIOD[0]) {

						// A zero high is shown as a dash instead of 0. Any other value is turned
						// into text by string concatenation, so it keeps Java's default number
						// formatting.
						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstHigh[0] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexAFirstHigh[0] + "",
								this.horizontalDivideLineX[i - 1],
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstHigh[1] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexAFirstHigh[1] + "",
								this.horizontalDivideLineX[i - 1],
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstHigh[2] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexAFirstHigh[2] + "",
								this.horizontalDivideLineX[i - 1],
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstHigh[3] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexAFirstHigh[3] + "",
								this.horizontalDivideLineX[i - 1],
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 1],
							((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
									+ (this.leftTextSize / 2),
							this.leftPaint);
				}

			} else if (i == 2) {

				if (this.mADLoanStkResponse != null) {

					this.setLeftTextColor(this.functionID, i, this.leftPaint);

					if (this.period == PERIOD[0]) {

						// Second high is labelled exactly at Y[3], the row onDrawOtherBrokenLine
						// snaps an equal value to.
						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondHigh[0] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondHigh[0] + "",
								this.horizontalDivideLineX[i - 2],
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondHigh[1] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondHigh[1] + "",
								this.horizontalDivideLineX[i - 2],
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondHigh[2] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondHigh[2] + "",
								this.horizontalDivideLineX[i - 2],
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondHigh[3] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondHigh[3] + "",
								this.horizontalDivideLineX[i - 2],
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.leftPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 2],
							this.horizontalDivideLineY[i + 1]
									+ (this.leftTextSize / 2),
							this.leftPaint);
				}

			} else if (i == 3) {

				if (this.mADLoanStkResponse != null) {

					this.setLeftTextColor(this.functionID, i, this.leftPaint);

					if (this.period == PERIOD[0]) {

						// The centre value is printed even when it is zero, as is first low below,
						// unlike the highs and the second low. Without data this row shows 0
						// rather than a dash.
						canvas.drawText(this.mADLoanStkResponse.leftIndexACenter[0] + "",
								this.horizontalDivideLineX[i - 3],
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(this.mADLoanStkResponse.leftIndexACenter[1] + "",
								this.horizontalDivideLineX[i - 3],
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(this.mADLoanStkResponse.leftIndexACenter[2] + "",
								this.horizontalDivideLineX[i - 3],
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else {

						canvas.drawText(this.mADLoanStkResponse.leftIndexACenter[3] + "",
								this.horizontalDivideLineX[i - 3],
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.leftPaint);
					}
				} else {

					canvas.drawText(
							"0",
							this.horizontalDivideLineX[i - 3],
							this.horizontalDivideLineY[i + 2]
									+ (this.leftTextSize / 2),
							this.leftPaint);
				}

			} else if (i == 4) {

				if (this.mADLoanStkResponse != null) {

					this.setLeftTextColor(this.functionID, i, this.leftPaint);

					if (this.period == PERIOD[0]) {

						// Second low is labelled at Y[7], where a value equal to it on the left
						// scale is plotted.
						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondLow[0] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondLow[0] + "",
								this.horizontalDivideLineX[i - 4],
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.leftPaint);
					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondLow[1] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondLow[1] + "",
								this.horizontalDivideLineX[i - 4],
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondLow[2] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondLow[2] + "",
								this.horizontalDivideLineX[i - 4],
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexASecondLow[3] == 0 ? "-"
										: this.mADLoanStkResponse.leftIndexASecondLow[3] + "",
								this.horizontalDivideLineX[i - 4],
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.leftPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 4],
							this.horizontalDivideLineY[i + 3]
									+ (this.leftTextSize / 2),
							this.leftPaint);
				}

			} else if (i == 5) {

				if (this.mADLoanStkResponse != null) {

					this.setLeftTextColor(this.functionID, i, this.leftPaint);

					if (this.period == PERIOD[0]) {

						// First low is labelled midway between Y[8] and Y[9], while a value equal
						// to it is plotted at Y[9]. The label is printed even when zero.
						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstLow[0] + "",
								this.horizontalDivideLineX[i - 5],
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstLow[1] + "",
								this.horizontalDivideLineX[i - 5],
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstLow[2] + "",
								this.horizontalDivideLineX[i - 5],
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.leftIndexAFirstLow[3] + "",
								this.horizontalDivideLineX[i - 5],
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.leftPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 5],
							((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
									+ (this.leftTextSize / 2),
							this.leftPaint);
				}

			} else {

				/** 下顯示 */
				if (this.leftBottomText == null) {

					// The bottom row uses X index i - 2 = 4, which holds the same gutter edge as
					// every other X entry. A null bottom text shows a dash.
					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 2],
							((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
									+ (this.leftTextSize / 2),
							this.leftPaint);
				} else {

					this.setLeftTextColor(this.functionID, i, this.leftPaint);

					canvas.drawText(this.leftBottomText,
							this.horizontalDivideLineX[i - 2],
							((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
									+ (this.leftTextSize / 2),
							this.leftPaint);
				}

			}
		}

		/** 繪製右側標籤（固定大小） */
		for (int i = 0; i < 7; i++) {

			// The right paint is reset and recolored on every row, so every right label, dashes
			// included, follows the functionID color rule.
			this.resetRightPaint();
			this.setRightTextColor(this.functionID, i, this.rightPaint);

			if (i == 0) {

				if (this.rightTopText == null) {

					// x = gutter edge + width − right gutter. With equal text sizes the gutters
					// cancel and the right-aligned text ends at the view's right edge, for example
					// 80 + 1080 − 80 = 1080. The baseline offsets use leftTextSize, so the right
					// rows line up with the left rows whatever rightTextSize is.
					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i] + this.width - marginLR2,
							((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
									+ (this.leftTextSize / 2),
							this.rightPaint);

				} else {

					this.setRightTextColor(this.functionID, i, this.rightPaint);

					canvas.drawText(
							this.rightTopText,
							this.horizontalDivideLineX[i] + this.width - marginLR2,
							((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
									+ (this.leftTextSize / 2),
							this.rightPaint);
				}

			} else if (i == 1) {

				if (this.mADLoanStkResponse != null) {

					if (this.period == PERIOD[0]) {

						// Values on the right side are printed as they are, zero included, with no
						// dash substitution.
						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstHigh[0] + "",
								this.horizontalDivideLineX[i - 1] + this.width - marginLR2,
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstHigh[1] + "",
								this.horizontalDivideLineX[i - 1] + this.width - marginLR2,
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstHigh[2] + "",
								this.horizontalDivideLineX[i - 1] + this.width - marginLR2,
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstHigh[3] + "",
								this.horizontalDivideLineX[i - 1] + this.width - marginLR2,
								((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 1] + this.width - marginLR2,
							((this.horizontalDivideLineY[i] + this.horizontalDivideLineY[i + 1]) / 2)
									+ (this.leftTextSize / 2),
							this.rightPaint);
				}

			} else if (i == 2) {

				if (this.mADLoanStkResponse != null) {

					if (this.period == PERIOD[0]) {

						canvas.drawText(this.mADLoanStkResponse.rightIndexASecondHigh[0] + "",
								this.horizontalDivideLineX[i - 2] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(this.mADLoanStkResponse.rightIndexASecondHigh[1] + "",
								this.horizontalDivideLineX[i - 2] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(this.mADLoanStkResponse.rightIndexASecondHigh[2] + "",
								this.horizontalDivideLineX[i - 2] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexASecondHigh[3] + "",
								this.horizontalDivideLineX[i - 2] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 1]
										+ (this.leftTextSize / 2),
								this.rightPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 2] + this.width - marginLR2,
							this.horizontalDivideLineY[i + 1]
									+ (this.leftTextSize / 2),
							this.rightPaint);
				}

			} else if (i == 3) {

				if (this.mADLoanStkResponse != null) {

					if (this.period == PERIOD[0]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexACenter[0] + "",
								this.horizontalDivideLineX[i - 3] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexACenter[1] + "",
								this.horizontalDivideLineX[i - 3] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexACenter[2] + "",
								this.horizontalDivideLineX[i - 3] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexACenter[3] + "",
								this.horizontalDivideLineX[i - 3] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 2]
										+ (this.leftTextSize / 2),
								this.rightPaint);
					}
				} else {

					canvas.drawText(
							"0",
							this.horizontalDivideLineX[i - 3] + this.width - marginLR2,
							this.horizontalDivideLineY[i + 2]
									+ (this.leftTextSize / 2),
							this.rightPaint);
				}

			} else if (i == 4) {

				if (this.mADLoanStkResponse != null) {

					if (this.period == PERIOD[0]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexASecondLow[0] + "",
								this.horizontalDivideLineX[i - 4] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexASecondLow[1] + "",
								this.horizontalDivideLineX[i - 4] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexASecondLow[2] + "",
								this.horizontalDivideLineX[i - 4] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexASecondLow[3] + "",
								this.horizontalDivideLineX[i - 4] + this.width - marginLR2,
								this.horizontalDivideLineY[i + 3]
										+ (this.leftTextSize / 2),
								this.rightPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 4] + this.width - marginLR2,
							this.horizontalDivideLineY[i + 3]
									+ (this.leftTextSize / 2),
							this.rightPaint);
				}

			} else if (i == 5) {

				if (this.mADLoanStkResponse != null) {

					if (this.period == PERIOD[0]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstLow[0] + "",
								this.horizontalDivideLineX[i - 5] + this.width - marginLR2,
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[1]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstLow[1] + "",
								this.horizontalDivideLineX[i - 5] + this.width - marginLR2,
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else if (this.period == PERIOD[2]) {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstLow[2] + "",
								this.horizontalDivideLineX[i - 5] + this.width - marginLR2,
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);

					} else {

						canvas.drawText(
								this.mADLoanStkResponse.rightIndexAFirstLow[3] + "",
								this.horizontalDivideLineX[i - 5] + this.width - marginLR2,
								((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
										+ (this.leftTextSize / 2),
								this.rightPaint);
					}
				} else {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 5] + this.width - marginLR2,
							((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
									+ (this.leftTextSize / 2),
							this.rightPaint);
				}

			} else {

				/** 下顯示 */
				if (this.rightBottomText == null) {

					canvas.drawText(
							"-",
							this.horizontalDivideLineX[i - 2] + this.width - marginLR2,
							((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
									+ (this.leftTextSize / 2),
							this.rightPaint);

				} else {

					canvas.drawText(
							this.rightBottomText,
							this.horizontalDivideLineX[i - 2] + this.width - marginLR2,
							((this.horizontalDivideLineY[i + 3] + this.horizontalDivideLineY[i + 4]) / 2)
									+ (this.leftTextSize / 2),
							this.rightPaint);
				}

			}
		}

		/** 重製點座標 */
		for (int i = 0; i < this.verticalBGDivideLineNum + 2; i++) {
			// Boundary i is the left edge of column i. With columnWidth 46 and gutter 80, the
			// boundaries run 80, 126, … up to 80 + 46 × 20 = 1000 for period 20, which is the
			// width minus the right gutter.
			this.verticalDivideLineX[i] = (columnWidth * i) + marginLR;
			// Every Y entry holds the bottom of the shaded data area.
			this.verticalDivideLineY[i] = this.height - (marginSpace + marginTB);
		}

		/** 計算geyLine座標 */
		if (this.mADLoanStkResponse != null) {

			/** 遞減 */
			for (int i = 0, j = this.verticalBGDivideLineNum; i < this.verticalBGDivideLineNum + 1
					&& j >= 0; i++, j--) {

				// Column i shows the date of item j = verticalBGDivideLineNum − i, so the highest
				// index sits leftmost and item 0 in the rightmost column. A missing item, a null
				// field or any other exception leaves the text as a dash.
				String text = "-";

				try {

					text = this.mADLoanStkResponse.item.get(j).a.trim().replaceAll(",", "");

				} catch (Exception ex) {}

				// onDrawDate gets the period index, but it chooses its marked columns from the
				// period field itself.
				if (this.period == PERIOD[0]) {

					this.onDrawDate(0, i, j, text, marginLR, columnWidth, canvas);

				} else if (this.period == PERIOD[1]) {

					this.onDrawDate(1, i, j, text, marginLR, columnWidth, canvas);

				} else if (this.period == PERIOD[2]) {

					this.onDrawDate(2, i, j, text, marginLR, columnWidth, canvas);

				} else {

					this.onDrawDate(3, i, j, text, marginLR, columnWidth,
							canvas);
				}
			}
		}

		/** 繪製參考線線條與標記點 */
		if (this.mADLoanStkResponse != null) {

			// Paths are built only after all points are collected, because the first point needs
			// moveTo and the rest lineTo.
			Path path2 = new Path();
			Path path3 = new Path();

			/**
			 * 遞減
			 */
			int j = this.verticalBGDivideLineNum;

			// Each line keeps its own point lists. Columns skipped for lack of an item are left
			// out of both lists, so each path starts at the first column that has an item.
			ArrayList<Float> x2 = new ArrayList<Float>();
			ArrayList<Float> y2 = new ArrayList<Float>();

			ArrayList<Float> x3 = new ArrayList<Float>();
			ArrayList<Float> y3 = new ArrayList<Float>();

			for (int i = 0; i < this.verticalBGDivideLineNum + 1; i++, j--) {

				if (j < 0) {
					break;
				}

				// Columns with no matching item in a shorter item list get no point.
				if (j >= this.mADLoanStkResponse.item.size()) {
					continue;
				}

				// The b field feeds the line scaled against the left thresholds, and the d field
				// feeds the one scaled against the right thresholds. Commas are stripped before
				// parsing, so "1,234.5" becomes 1234.5.
				String valueText2 = this.mADLoanStkResponse
						.item.get(j).b.trim().replaceAll(",", "");

				float value2 = 0;

				try {

					// An unparsable value stays 0 and is still plotted, at wherever 0 falls on
					// that scale, rather than skipped.
					value2 = Float.parseFloat(valueText2);

				} catch (Exception ex) {}

				String valueText3 = this.mADLoanStkResponse
						.item.get(j).d.trim().replaceAll(",", "");

				float value3 = 0;

				try {
					value3 = Float.parseFloat(valueText3);

				} catch (Exception ex) {}

				// Each point sits in the middle of its column: (80 + 126) / 2 = 103 for column 0
				// in the example above.
				float getX = (this.verticalDivideLineX[i] + this.verticalDivideLineX[i + 1]) / 2;

				// Both lines use the same period index, 0 to 3, as the labels do.
				if (this.period == PERIOD[0]) {

					this.onDrawOtherBrokenLine(
							0,
							i,
							x2,
							y2,
							value2,
							true,
							getX,
							path2);

					this.onDrawOtherBrokenLine(
							0,
							i,
							x3,
							y3,
							value3,
							false,
							getX,
							path3);

				} else if (this.period == PERIOD[1]) {

					this.onDrawOtherBrokenLine(
							1,
							i,
							x2,
							y2,
							value2,
							true,
							getX,
							path2);

					this.onDrawOtherBrokenLine(
							1,
							i,
							x3,
							y3,
							value3,
							false,
							getX,
							path3);

				} else if (this.period == PERIOD[2]) {

					this.onDrawOtherBrokenLine(
							2,
							i,
							x2,
							y2,
							value2,
							true,
							getX,
							path2);

					this.onDrawOtherBrokenLine(
							2,
							i,
							x3,
							y3,
							value3,
							false,
							getX,
							path3);

				} else {

					this.onDrawOtherBrokenLine(
							3,
							i,
							x2,
							y2,
							value2,
							true,
							getX,
							path2);

					this.onDrawOtherBrokenLine(
							3,
							i,
							x3,
							y3,
							value3,
							false,
							getX,
							path3);

				}
			}

			int pointCount2 = x2.size();

			for (int k = 0; k < pointCount2; k++) {

				if (k == 0) {
					// The first collected point starts the path. With an empty list the path stays
					// empty and no marker dots are drawn.
					path2.moveTo(x2.get(k), y2.get(k));
				} else {
					path2.lineTo(x2.get(k), y2.get(k));
				}

			}

			// The line is drawn before its markers so the dots sit on top of it.
			canvas.drawPath(path2, this.twoOtherLinePaint);

			for (int k = 0; k < pointCount2; k++) {

				canvas.drawPoint(
						x2.get(k),
						y2.get(k),
						this.twoOtherPointPaint);
			}

			int pointCount3 = x3.size();

			for (int k = 0; k < pointCount3; k++) {

				if (k == 0) {
					path3.moveTo(x3.get(k), y3.get(k));
				} else {
					path3.lineTo(x3.get(k), y3.get(k));
				}
			}

			// The d line and its dots are drawn after the b line, so they appear above it where
			// the two cross.
			canvas.drawPath(path3, this.threeOtherLinePaint);

			for (int k = 0; k < pointCount3; k++) {

				canvas.drawPoint(
						x3.get(k),
						y3.get(k),
						this.threeOtherPointPaint);
			}
		}
	}

	/**
	 * 計算坐標線（d線、參考線 三）
	 */
	@SuppressWarnings("unused")
	private void onDrawDOtherBrokenLine(
			int period,
			int i,
			ArrayList<Float> x,
			ArrayList<Float> y,
			float value,
			int addNum,
			Path path) {

		// Places value on a four-segment scale from the response's D thresholds for the given
		// period index. First high maps to Y[1], second high to Y[3], centre to Y[5], second low
		// to Y[7] and first low to Y[9], with straight interpolation inside each segment. The x
		// coordinate appended is addNum itself.
		float middleD = this.mADLoanStkResponse.leftDCenter[period];
		float firstD = this.mADLoanStkResponse.leftDFirstHigh[period];
		float secondD = this.mADLoanStkResponse.leftDSecondHigh[period];

		float zeroD2 = this.mADLoanStkResponse.leftDFirstLow[period];
		float zeroD3 = this.mADLoanStkResponse.leftDSecondLow[period];

		if (value > middleD) {

			if (value == firstD) {

				y.add(this.horizontalDivideLineY[1]);

			} else if (value == secondD) {

				y.add(this.horizontalDivideLineY[3]);

			} else {

				if (value < secondD) {

					// This step applies between the centre and second high. With centre 50, second
					// high 70, Y[3] = 176 and Y[5] = 290, valuePerPixel = 20 / 114, so value 60
					// gives v = 10 × 114 / 20 = 57 and y = 233.
					float valuePerPixel = (secondD - middleD)
							/ (this.horizontalDivideLineY[5] - this.horizontalDivideLineY[3]);

					float v = (secondD - value) / valuePerPixel;
					y.add(this.horizontalDivideLineY[3] + v);

				} else {

					// Above second high it interpolates from first high at Y[1] down to second
					// high at Y[3]. A value above first high gets a negative v and lands above
					// Y[1].
					float valuePerPixel = (firstD - secondD)
							/ (this.horizontalDivideLineY[3] - this.horizontalDivideLineY[1]);

					float v = (firstD - value) / valuePerPixel;
					y.add(this.horizontalDivideLineY[1] + v);
				}
			}

			x.add((float) addNum);

		} else {

			// On the lower side, zero is pinned to the centre row Y[5] instead of being
			// interpolated.
			if (value == 0) {

				x.add((float) addNum);
				y.add(this.horizontalDivideLineY[5]);

			} else {

				if (value == zeroD2) {

					y.add(this.horizontalDivideLineY[9]);

				} else if (value == zeroD3) {

					y.add(this.horizontalDivideLineY[7]);

				} else {

					// Strictly between first low and second low it interpolates between Y[9] and
					// Y[7]. The centre, values above second low, and values below first low all
					// use the centre to second-low segment, extended past its ends where needed.
					if (value > zeroD2 && value < zeroD3) {

						float valuePerPixel = (zeroD3 - zeroD2)
								/ (this.horizontalDivideLineY[9] - this.horizontalDivideLineY[7]);

						float v = (zeroD3 - value) / valuePerPixel;
						y.add(this.horizontalDivideLineY[7] + v);

					} else {

						float valuePerPixel = (middleD - zeroD3)
								/ (this.horizontalDivideLineY[7] - this.horizontalDivideLineY[5]);

						float v = (middleD - value) / valuePerPixel;
						y.add(this.horizontalDivideLineY[5] + v);
					}
				}

				x.add((float) addNum);
			}
		}
	}

	/**
	 * 設定左標籤顏色
	 * 
	 * @param functionID
	 * @param position
	 * @param paint
	 */
	private void setLeftTextColor(String functionID, int position, Paint paint) {

		// Only whether functionID is null or empty decides between skin color Z06 and
		// leftTextColor. The row position makes no difference.
		if (functionID == null || functionID.equals("")) {

			paint.setColor(SkinUtility.getColor(SkinKey.Z06));

		} else {

			paint.setColor(this.leftTextColor);
		}
	}

	/**
	 * 設定右標籤顏色
	 * 
	 * @param functionID
	 * @param position
	 * @param paint
	 */
	private void setRightTextColor(String functionID, int position, Paint paint) {

		// This follows the same rule as the left side, falling back to rightTextColor when
		// functionID is set.
		if (functionID == null || functionID.equals("")) {

			paint.setColor(SkinUtility.getColor(SkinKey.Z06));

		} else {

			paint.setColor(this.rightTextColor);
		}
	}

	/**
	 * 設定主線標記是否顯示(最新一筆)
	 * 
	 * @param isShow
	 */
	public void setPricePointShow(boolean isShow) {
		this.hasPricePoint = isShow;
	}

	/**
	 * 設定左標籤文字
	 * 
	 * @param top
	 *            上顯示
	 * @param bottom
	 *            下顯示
	 */
	public void setLeftText(String top, String bottom) {
		// A null top or bottom makes onDraw show a dash in that row.
		this.leftTopText = top;
		this.leftBottomText = bottom;

		this.requestLayout();
		this.postInvalidate();
	}

	/**
	 * 設定右標籤文字
	 * 
	 * @param top
	 *            上顯示
	 * @param bottom
	 *            下顯示
	 */
	public void setRightText(String top, String bottom) {
		this.rightTopText = top;
		this.rightBottomText = bottom;

		this.requestLayout();
		this.postInvalidate();
	}

	/** 繪製時間軸日期 */
	private void onDrawDate(int period, int column, int j,
			String text, float marginLR, float columnWidth, Canvas canvas) {

		// A label is drawn only on marked columns: period / 20 in integer division, times 0, 5,
		// 10, 15 and 17. Period 20 marks columns 0, 5, 10, 15 and 17, period 60 marks 0, 15, 30,
		// 45 and 51, and period 30 gives a factor of 1 and the same marks as period 20.
		if (text != null && text.length() > 0) {

			StringBuilder b = new StringBuilder(text);

			// Resetting restores the configured date color and size, because the box branch below
			// changes color and style on this same paint.
			this.resetDatePaint();

			// Columns 0, 5, 10 and 15 (scaled) show the item's text minus its first three
			// characters, left aligned at the column's left boundary and baselined one left text
			// size below Y[10]. A dash is drawn unchanged.
			if (column == (this.period / PERIOD[0] * 0)) {

				if (text.equals("-")) {

					canvas.drawText(
							"-",
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);

				} else {

					canvas.drawText(
							b.substring(
									3,
									text.length())
									.toString(),
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);
				}

			} else if (column == (this.period / PERIOD[0] * 5)) {

				if (text.equals("-")) {

					canvas.drawText(
							"-",
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);

				} else {

					canvas.drawText(
							b.substring(
									3,
									text.length())
									.toString(),
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);
				}

			} else if (column == (this.period / PERIOD[0] * 10)) {

				if (text.equals("-")) {

					canvas.drawText(
							"-",
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);

				} else {

					canvas.drawText(
							b.substring(
									3,
									text.length())
									.toString(),
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);
				}

			} else if (column == (this.period / PERIOD[0] * 15)) {

				if (text.equals("-")) {

					canvas.drawText(
							"-",
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);

				} else {

					canvas.drawText(
							b.substring(
									3,
									text.length())
									.toString(),
							this.verticalDivideLineX[column],
							this.horizontalDivideLineY[10] + this.leftTextSize,
							this.bottomDatePaint);
				}

			} else if (column == (this.period / PERIOD[0] * 17)) {

				// The marked column always shows item 0's date, whatever text was passed in. It is
				// drawn half a column to the right of boundary column, which needs column of at
				// least 1 for the column - 1 lookup.
				String text2 = "-";

				try {

					text2 = this.mADLoanStkResponse.item.get(0).a.trim()
							.replaceAll(",", "");

				} catch (Exception ex) {}

				// The paint is reset before measuring, so the text bounds reflect
				// bottomDateTextSize.
				this.resetDatePaint();

				// The box runs from half a left text size before the text start to half a text
				// size past bounds.right. Vertically it spans from Y[10] to 4/3 of the left text
				// size below it: text size 20 gives a 26-pixel box, since 20 / 3 is 6 in integer
				// math.
				Rect bounds = new Rect();
				this.bottomDatePaint.getTextBounds(text2, 0, text2.length(), bounds);

				this.bottomDatePaint.setStyle(Paint.Style.FILL);
				// Fill style and skin color A16 are used only for the box. The paint is reset
				// again and switched to Z06 before the text is drawn.
				this.bottomDatePaint.setColor(SkinUtility.getColor(SkinKey.A16));

				/** 繪製下方背景 */
				canvas.drawRect(
						this.verticalDivideLineX[column]
								+ ((this.verticalDivideLineX[column] - this.verticalDivideLineX[column - 1]) / 2)
								- (this.leftTextSize / 2),
						this.horizontalDivideLineY[10],
						this.verticalDivideLineX[column]
								+ ((this.verticalDivideLineX[column] - this.verticalDivideLineX[column - 1]) / 2)
								+ bounds.right + (this.leftTextSize / 2),
						this.horizontalDivideLineY[10] + this.leftTextSize
								+ (this.leftTextSize / 3),
						this.bottomDatePaint);

				this.resetDatePaint();
				this.bottomDatePaint.setColor(SkinUtility.getColor(SkinKey.Z06));

				canvas.drawText(
						text2,
						this.verticalDivideLineX[column]
								+ ((this.verticalDivideLineX[column] - this.verticalDivideLineX[column - 1]) / 2),
						this.horizontalDivideLineY[10] + this.leftTextSize,
						this.bottomDatePaint);
			}
		}
	}

	/**
	 * 設定是否有成交量圖/點顯示
	 * 
	 * @param isShow
	 */
	public void setHasVol(boolean isShow) {
		this.hasVol = isShow;
	}

	/**
	 * 計算坐標線（其他線 三）
	 */
	@SuppressWarnings("unused")
	private void onDrawCOtherBrokenLine(int period, int i, ArrayList<Float> x, ArrayList<Float> y,
			float value, int addNum, Path path) {
		// This is the same four-segment mapping as the D variant, but its thresholds are parsed
		// from AfterMarketSecuritiesStock.RIGHT_PERCENT: index 0 is first high, 1 second high, 2
		// centre, 3 second low and 4 first low. The strings are parsed on every call, and a
		// non-numeric entry would throw NumberFormatException.
		float middleC = Float.parseFloat(AfterMarketSecuritiesStock.RIGHT_PERCENT[2]);
		float firstC = Float.parseFloat(AfterMarketSecuritiesStock.RIGHT_PERCENT[0]);
		float secondC = Float.parseFloat(AfterMarketSecuritiesStock.RIGHT_PERCENT[1]);

		float zeroC2 = Float.parseFloat(AfterMarketSecuritiesStock.RIGHT_PERCENT[4]);
		float zeroC3 = Float.parseFloat(AfterMarketSecuritiesStock.RIGHT_PERCENT[3]);

		if (value > middleC) {

			if (value == firstC) {

				y.add(this.horizontalDivideLineY[1]);

			} else if (value == secondC) {

				y.add(this.horizontalDivideLineY[3]);

			} else {

				if (value < secondC) {

					float valuePerPixel = (secondC - middleC)
							/ (this.horizontalDivideLineY[5] - this.horizontalDivideLineY[3]);

					float v = (secondC - value) / valuePerPixel;
					y.add(this.horizontalDivideLineY[3] + v);

				} else {

					float valuePerPixel = (firstC - secondC)
							/ (this.horizontalDivideLineY[3] - this.horizontalDivideLineY[1]);

					float v = (firstC - value) / valuePerPixel;
					y.add(this.horizontalDivideLineY[1] + v);
				}
			}

			x.add((float) addNum);

		} else {

			if (value == 0) {

				x.add((float) addNum);
				y.add(this.horizontalDivideLineY[5]);

			} else {

				if (value == zeroC2) {

					y.add(this.horizontalDivideLineY[9]);

				} else if (value == zeroC3) {

					y.add(this.horizontalDivideLineY[7]);

				} else {

					if (value > zeroC2 && value < zeroC3) {

						float valuePerPixel = (zeroC3 - zeroC2)
								/ (this.horizontalDivideLineY[9] - this.horizontalDivideLineY[7]);

						float v = (zeroC3 - value) / valuePerPixel;
						y.add(this.horizontalDivideLineY[7] + v);

					} else {

						float valuePerPixel = (middleC - zeroC3)
								/ (this.horizontalDivideLineY[7] - this.horizontalDivideLineY[5]);

						float v = (middleC - value) / valuePerPixel;
						y.add(this.horizontalDivideLineY[5] + v);
					}
				}

				x.add((float) addNum);
			}
		}
	}

	/**
	 * 計算坐標線（b、其他線 五）
	 */
	@SuppressWarnings("unused")
	private void onDrawBOtherBrokenLine(int period, int position, ArrayList<Float> x,
			ArrayList<Float> y, int addNum, boolean isLeft, float getX, Path path) {

		// Chooses the left or right B thresholds by isLeft and places addNum against them. Exact
		// matches snap to Y[1], Y[3], Y[7] or Y[9], zero goes to Y[5], and the x appended is getX.
		float middleB = 0;
		float firstB = 0;
		float secondB = 0;
		float zeroB2 = 0;
		float zeroB3 = 0;

		if (isLeft) {

			middleB = this.mADLoanStkResponse.leftBCenter[period];
			firstB = this.mADLoanStkResponse.leftBFirstHigh[period];
			secondB = this.mADLoanStkResponse.leftBSecondHigh[period];

			zeroB2 = this.mADLoanStkResponse.leftBFirstLow[period];
			zeroB3 = this.mADLoanStkResponse.leftBSecondLow[period];

		} else {

			middleB = this.mADLoanStkResponse.rightBCenter[period];
			firstB = this.mADLoanStkResponse.rightBFirstHigh[period];
			secondB = this.mADLoanStkResponse.rightBSecondHigh[period];

			zeroB2 = this.mADLoanStkResponse.rightBFirstLow[period];
			zeroB3 = this.mADLoanStkResponse.rightBSecondLow[period];
		}

		if (addNum > middleB) {

			if (addNum == firstB) {

				y.add(this.horizontalDivideLineY[1]);

			} else if (addNum == secondB) {

				y.add(this.horizontalDivideLineY[3]);

			} else {

				if (addNum < secondB) {

					float valuePerPixel = (secondB - middleB)
							/ (this.horizontalDivideLineY[5] - this.horizontalDivideLineY[3]);

					float v = (secondB - addNum) / valuePerPixel;
					y.add(this.horizontalDivideLineY[3] + v);

				} else {

					float valuePerPixel = (firstB - secondB)
							/ (this.horizontalDivideLineY[3] - this.horizontalDivideLineY[1]);

					float v = (firstB - addNum) / valuePerPixel;
					y.add(this.horizontalDivideLineY[1] + v);
				}
			}

			x.add(getX);

		} else {

			if (addNum == 0) {

				x.add(getX);
				y.add(this.horizontalDivideLineY[5]);

			} else {

				if (addNum == zeroB2) {

					y.add(this.horizontalDivideLineY[9]);

				} else if (addNum == zeroB3) {

					y.add(this.horizontalDivideLineY[7]);

				} else {

					if (addNum < zeroB3) {

						float valuePerPixel = (middleB - zeroB3)
								/ (this.horizontalDivideLineY[9] - this.horizontalDivideLineY[7]);

						float v = (zeroB3 - addNum) / valuePerPixel;
						y.add(this.horizontalDivideLineY[7] + v);

					} else {

						float valuePerPixel = (middleB - zeroB3)
								/ (this.horizontalDivideLineY[7] - this.horizontalDivideLineY[5]);

						float v = (middleB - addNum) / valuePerPixel;
						y.add(this.horizontalDivideLineY[5] + v);
					}
				}

				x.add(getX);
			}
		}
	}

	/**
	 * 計算坐標線（其他線 五）
	 */
	@SuppressWarnings("unused")
	private void onDrawOtherBrokenLine(int period, int i, ArrayList<Float> x, ArrayList<Float> y,
			float value,
			boolean isLeft,
			float getX,
			Path path) {

		// Places one point for one column on the shared vertical scale and appends it to x and y.
		// onDraw turns those lists into a path afterwards, so one call always adds exactly one x
		// and one y.
		float middleD = 0;
		float firstD = 0;
		float secondD = 0;

		float zeroD2 = 0;
		float zeroD3 = 0;

		// isLeft selects the left thresholds for the b line and the right thresholds for the d
		// line, each indexed by the period index.
		if (isLeft) {

			middleD = this.mADLoanStkResponse.leftIndexACenter[period];

			firstD = this.mADLoanStkResponse.leftIndexAFirstHigh[period];
			secondD = this.mADLoanStkResponse.leftIndexASecondHigh[period];

			zeroD2 = this.mADLoanStkResponse.leftIndexAFirstLow[period];
			zeroD3 = this.mADLoanStkResponse.leftIndexASecondLow[period];

		} else {

			middleD = this.mADLoanStkResponse.rightIndexACenter[period];

			firstD = this.mADLoanStkResponse.rightIndexAFirstHigh[period];
			secondD = this.mADLoanStkResponse.rightIndexASecondHigh[period];

			zeroD2 = this.mADLoanStkResponse.rightIndexAFirstLow[period];
			zeroD3 = this.mADLoanStkResponse.rightIndexASecondLow[period];
		}

		// Exact matches snap to the labelled rows: first high to Y[1], second high to Y[3], centre
		// to Y[5], second low to Y[7] and first low to Y[9]. The comparisons are exact float
		// equality, so a value that differs only by rounding is interpolated instead.
		if (value > middleD) {

			if (value == firstD) {

				y.add(this.horizontalDivideLineY[1]);

			} else if (value == secondD) {

				y.add(this.horizontalDivideLineY[3]);

			} else {

				// Converts value units into pixels above the centre. With first high 100, centre
				// 50, Y[1] = 56 and Y[5] = 240: valuePerPixel = 50 / 184, so value 75 gives v = 25 × 184 /
				// 50 = 92 and y = 148. Values above the first high go above Y[1], because nothing
				// clamps them. If first high equals centre, valuePerPixel is 0 and v is infinite or NaN.
				float valuePerPixel = (firstD - middleD)
						/ (this.horizontalDivideLineY[5] - this.horizontalDivideLineY[1]);

				float v = (firstD - value) / valuePerPixel;

				// A v of 0 means the value equals first high, which gives Y[1] on either branch.
				if (v != 0) {
					y.add(this.horizontalDivideLineY[1] + v);
				} else {
					y.add(this.horizontalDivideLineY[1]);
				}
			}

			x.add(getX);

		} else if (value == middleD) {

			x.add(getX);
			y.add(this.horizontalDivideLineY[5]);

		} else {

			if (value == zeroD2) {

				y.add(this.horizontalDivideLineY[9]);

			} else if (value == zeroD3) {

				y.add(this.horizontalDivideLineY[7]);

			} else {

				// Converts value units into pixels below the centre. With centre 50, first low 10,
				// Y[5] = 240 and Y[9] = 424: valuePerPixel = 40 / 184, so value 30 gives v = 92 and y =
				// 332. Values under the first low fall below Y[9].
				float valuePerPixel = (middleD - zeroD2)
						/ (this.horizontalDivideLineY[9] - this.horizontalDivideLineY[5]);

				float v = (middleD - value) / valuePerPixel;

				if (v != 0) {
					y.add(this.horizontalDivideLineY[5] + v);
				} else {
					y.add(this.horizontalDivideLineY[9]);
				}
			}

			x.add(getX);
		}
	}

	/**
	 * 計算坐標線（g、主線）
	 */
	@SuppressWarnings("unused")
	private void onDrawBrokenLine(
			int period,
			int i,
			float value,
			ArrayList<Float> x,
			ArrayList<Float> y,
			float getX,
			Path path) {

		// Reads the G thresholds from the right-side arrays for the period index. Exact matches
		// with first or second high snap to Y[1] or Y[3], zero to Y[5], and first or second low to
		// Y[9] or Y[7].
		float middleG = this.mADLoanStkResponse.rightCenter[period];

		float firstG = this.mADLoanStkResponse.rightFirstHigh[period];
		float secondG = this.mADLoanStkResponse.rightSecondHigh[period];

		float zeroG2 = this.mADLoanStkResponse.rightFirstLow[period];
		float zeroG3 = this.mADLoanStkResponse.rightSecondLow[period];

		if (value > middleG) {

			if (value == firstG) {

				y.add(this.horizontalDivideLineY[1]);

			} else if (value == secondG) {

				y.add(this.horizontalDivideLineY[3]);

			} else {

				float pixelsPerValue = (this.horizontalDivideLineY[5] - this.horizontalDivideLineY[1])
						/ (firstG - middleG);

				float v = value / pixelsPerValue;
				y.add(this.horizontalDivideLineY[1] + v);
			}

			x.add(getX);

		} else if (value == 0) {

			x.add(getX);
			y.add(this.horizontalDivideLineY[5]);

		} else {

			if (value == zeroG2) {

				y.add(this.horizontalDivideLineY[9]);

			} else if (value == zeroG3) {

				y.add(this.horizontalDivideLineY[7]);

			} else {

				float pixelsPerValue = (this.horizontalDivideLineY[9] - this.horizontalDivideLineY[5])
						/ (middleG - zeroG2);

				float v = value / pixelsPerValue;
				y.add(this.horizontalDivideLineY[5] + v);
			}

			x.add(getX);
		}
	}

	/**
	 * 設定Content原始資料
	 * 
	 * @param data
	 * @param period
	 */
	public void setContentData(ADLoanStkResponse data, int period) {
		// The response is stored at once and read by the next onDraw. The column arrays change
		// only when the runnable posted by setPeriod runs.
		this.mADLoanStkResponse = data;
		this.period = period;

		// setPeriod assigns the period again on the UI thread, together with the matching column
		// count and a redraw.
		this.setPeriod(this.period);
	}

	/**
	 * 設定線圖週期
	 * 
	 * @param period
	 */
	public void setPeriod(final int period) {
		// The column count follows the period: period 60 gives 59 divider lines, 60 columns and 61
		// boundary entries.
		// The period, the column count and requestLayout are applied on the UI thread, so they are
		// posted through the activity. This lets setPeriod be called from a data callback on
		// another thread while onDraw always sees a column count that matches its arrays.
		this.activity.runOnUiThread(
				new Runnable() {

					@Override
					public void run() {
						AfterMarketSecuritiesIndex.this.period = period;
						AfterMarketSecuritiesIndex.this.setVerticalDivideNum(period);
						AfterMarketSecuritiesIndex.this.requestLayout();
						AfterMarketSecuritiesIndex.this.postInvalidate();
					}
				});

	}

	/** 重置資料皮膚畫筆 */
	private void resetDataBGPaint() {
		// Reset also clears the color, so callers apply dataBGColor after this call.
		this.dataBGPaint.reset();
		this.dataBGPaint.setAntiAlias(true);
		this.dataBGPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 資料區：設定背景顏色
	 * 
	 * @param dataBGColor
	 *            背景顏色
	 */
	public void setDataBGColor(int dataBGColor) {
		// The new color reaches every background column on the next draw, since onDraw fills all
		// of them with this paint.
		this.dataBGColor = dataBGColor;
		this.resetDataBGPaint();
		this.dataBGPaint.setColor(this.dataBGColor);

		this.requestLayout();
		this.postInvalidate();
	}

	/**
	 * 資料區：設定上下padding
	 * 
	 * @param topBottomMargin
	 */
	public void setTopBottomMargin(int topBottomMargin) {
		// The margin is only stored and takes effect on the next draw, because nothing here
		// requests one. It is used as a raw pixel value, unlike the default, which init scales
		// through UICalculator.
		this.topBottomMargin = topBottomMargin;
	}

	/**
	 * 設定座標資料Size
	 * 
	 * @param shortDay
	 */
	private void setVerticalDivideNum(int shortDay) {
		/** 座標數-1(縫隙) */
		this.verticalBGDivideLineNum = shortDay - 1;
		/** 橫軸座標（橫線先定義） */
		this.verticalDivideLineX = new float[this.verticalBGDivideLineNum + 2];
		/** 縱軸座標（橫線先定義） */
		this.verticalDivideLineY = new float[this.verticalBGDivideLineNum + 2];
	}

	/** 重置主線畫筆 */
	private void restPriceLinePaint() {
		// Clears every property first, so callers reapply color and width afterwards.
		this.priceLinePaint.reset();
		this.priceLinePaint.setAntiAlias(true);
		this.priceLinePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 主線：設定線寬與線色
	 * 
	 * @param lineWidth
	 * @param color
	 */
	public void setPriceLineWidthAndColor(int lineWidth, int color) {

		// The new width is stored, but the two reference-line paints keep the width they already
		// have. Only setOtherTwoLineColor and setOtherThreeLineColor copy priceLineWidth into
		// them.
		this.priceLineWidth = lineWidth;
		this.priceLineColor = color;

		this.restPriceLinePaint();

		this.priceLinePaint.setColor(this.priceLineColor);
		this.priceLinePaint.setStrokeWidth(this.priceLineWidth);

		this.requestLayout();
		this.postInvalidate();
	}

	/** 重置資料區分隔線畫筆 */
	private void resetVerticalBGDivideLinePaint() {
		this.verticalBGDivideLinePaint.reset();
		this.verticalBGDivideLinePaint.setAntiAlias(true);
	}

	/**
	 * 資料區：設定直線數量（座標軸數量 2X）
	 * 
	 * @param verticalBGDivideLineNum
	 *            直線數量
	 * @param verticalBGDivideLineColor
	 *            顏色
	 */
	public void setVerticalBGDivideLineNumAndColor(int verticalBGDivideLineNum,
			int verticalBGDivideLineColor) {

		// The line count is set directly and again through setVerticalDivideNum(n + 1), which
		// yields the same n and n + 2 boundary entries. The period is not touched, so date marks
		// and threshold indexes still follow the old period. Unlike setPeriod, this runs on the
		// calling thread.
		this.verticalBGDivideLineNum = verticalBGDivideLineNum;
		this.setVerticalDivideNum(verticalBGDivideLineNum + 1);
		this.verticalBGDivideLineColor = verticalBGDivideLineColor;

		this.resetVerticalBGDivideLinePaint();

		this.verticalBGDivideLinePaint.setColor(verticalBGDivideLineColor);
		this.verticalBGDivideLinePaint.setStrokeWidth(this.verticalBGDivideLineWidth);

		this.requestLayout();
		this.postInvalidate();
	}

	/** 重置右標籤畫筆 */
	private void resetRightPaint() {
		// Right alignment makes drawText's x the end of the text, which is how the right labels
		// end at the view's right edge.
		this.rightPaint.reset();
		this.rightPaint.setAntiAlias(true);
		this.rightPaint.setTextAlign(Paint.Align.RIGHT);
		this.rightPaint.setColor(this.rightTextColor);
		this.rightPaint.setTextSize(this.rightTextSize);
	}

	/**
	 * 設定主線：右標籤字體大小顏色
	 * 
	 * @param textSize
	 *            字體大小
	 * @param color
	 *            字體顏色
	 */
	public void setRightTextSizeAndColor(int textSize, int color) {

		// rightTextSize also sets the right gutter to four times the size, which narrows every
		// column. For example, size 20 takes 80 pixels.
		this.rightTextSize = textSize;
		this.rightTextColor = color;

		this.resetRightPaint();

		this.rightPaint.setTextSize(textSize);
		this.rightPaint.setColor(color);

		this.requestLayout();
		this.postInvalidate();
	}

	/**
	 * 設定主線：左標籤字體大小顏色
	 * 
	 * @param textSize
	 *            字體大小
	 * @param color
	 *            字體顏色
	 */
	public void setLeftTextSizeAndColor(int textSize, int color) {

		// leftTextSize drives more than the labels. It sets the left gutter at four times its
		// value and the space reserved below the data area. It also sets each label's baseline
		// offset on both sides, plus the date baseline and the date box. With size 20 the left
		// gutter is 80 pixels.
		this.leftTextSize = textSize;
		this.leftTextColor = color;

		this.resetLeftPaint();

		this.leftPaint.setTextSize(textSize);
		this.leftPaint.setColor(color);

		this.requestLayout();
		this.postInvalidate();
	}

	/** 重置左標籤畫筆 */
	private void resetLeftPaint() {
		// Right alignment lets every left label end at the gutter edge marginLR, whatever its
		// length.
		this.leftPaint.reset();
		this.leftPaint.setAntiAlias(true);
		this.leftPaint.setTextAlign(Paint.Align.RIGHT);
		this.leftPaint.setColor(this.leftTextColor);
		this.leftPaint.setTextSize(this.leftTextSize);
	}

	/**
	 * 資料區：設定顯示橫線數量，預設為 9
	 * 
	 * @param lineNum
	 *            橫線數量
	 * @param color
	 *            顏色
	 */
	public void setHorizontalLineNumAndColor(int lineNum, int color) {
		// lineNum must stay at least 9, because onDraw reads horizontalDivideLineY up to index 10
		// and the labels and plotted rows use fixed indexes 1 to 10. A larger count squeezes the
		// rows, since the spacing divides by lineNum + 1.
		this.horizontalLineNum = lineNum;
		this.horizontalLineColor = color;

		this.resetHorizontalLinePaint();

		this.horizontalLinePaint.setColor(this.horizontalLineColor);

		/** 橫軸座標（橫線先定義） */
		this.horizontalDivideLineX = new float[this.horizontalLineNum + 2];
		/** 縱軸座標（橫線先定義） */
		this.horizontalDivideLineY = new float[this.horizontalLineNum + 2];

		this.requestLayout();
		this.postInvalidate();
	}

	/**
	 * 資料區：設定橫線寬度
	 * 
	 * @param lineWidth
	 */
	public void setHorizontalLineWidth(int lineWidth) {
		this.horizontalLineWidth = lineWidth;

		this.resetHorizontalLinePaint();

		this.horizontalLinePaint.setStrokeWidth(this.horizontalLineWidth);

		this.requestLayout();
		this.postInvalidate();
	}

	/** 重置資料區橫線畫筆 */
	private void resetHorizontalLinePaint() {
		this.horizontalLinePaint.reset();
		this.horizontalLinePaint.setAntiAlias(true);
	}

	/** 寬度 */
	private int width = 0;
	/** 高度 */
	private int height = 0;

	/**
	 * 設定繪圖物件
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// onDraw reads width and height from these fields, not from getWidth or getHeight, so they
		// stay 0 until the first layout pass.
		this.width = right - left;
		this.height = bottom - top;
	}

	/** 重置底部日期畫筆 */
	private void resetDatePaint() {
		// STROKE style draws the dates as outlined glyphs. Text size and color come from the
		// fields, so setters must update the fields and not just the paint.
		this.bottomDatePaint.reset();
		this.bottomDatePaint.setAntiAlias(true);
		this.bottomDatePaint.setStyle(Paint.Style.STROKE);
		this.bottomDatePaint.setTextSize(this.bottomDateTextSize);
		this.bottomDatePaint.setColor(this.bottomDateColor);
	}

	/**
	 * 底部日期：設定字體大小與顏色
	 * 
	 * @param textSize
	 * @param textColor
	 */
	public void setBottomDateTextSizeAndColor(int textSize, int textColor) {

		// The fields are what count here, because onDrawDate resets the paint from
		// bottomDateTextSize and bottomDateColor before each date.
		this.bottomDateTextSize = textSize;
		this.bottomDateColor = textColor;

		this.bottomDatePaint.setColor(textColor);
		this.bottomDatePaint.setTextSize(bottomDateTextSize);

		this.requestLayout();
		this.postInvalidate();
	}

	/**
	 * 其他線（參考線）設定顏色(三)
	 * 
	 * @param color
	 */
	public void setOtherThreeLineColor(int color) {

		// Only the line paint takes the new color, and the marker dot paint keeps its color from
		// init. priceLineWidth is copied again here, which is how a later
		// setPriceLineWidthAndColor reaches this line.
		this.threeOtherLineColor = color;
		this.threeOtherLinePaint.setColor(this.threeOtherLineColor);

		this.threeOtherLinePaint.setStrokeWidth(this.priceLineWidth);

		this.requestLayout();
		this.postInvalidate();
	}

	/**
	 * 其他線（參考線）設定顏色(二)
	 * 
	 * @param color
	 */
	public void setOtherTwoLineColor(int color) {

		// As with the d line, only the b line paint is recolored, and it picks up the current
		// priceLineWidth.
		this.twoOtherLineColor = color;
		this.twoOtherLinePaint.setColor(this.twoOtherLineColor);

		this.twoOtherLinePaint.setStrokeWidth(this.priceLineWidth);

		this.requestLayout();
		this.postInvalidate();
	}

	/** 重置其他線（參考線）標記點畫筆(二) */
	private void resetOtherTwoPointPaint() {
		// Unlike the other reset helpers, these do not call Paint.reset, so they only overwrite
		// the properties they set.
		this.twoOtherPointPaint.setAntiAlias(true);
		this.twoOtherPointPaint.setStrokeWidth(UICalculator.getRatioWidth(this.activity, 2));
		this.twoOtherPointPaint.setColor(this.twoOtherLineColor);
		this.twoOtherPointPaint.setStyle(Paint.Style.FILL);
	}

	/** 重置其他線（參考線）畫筆(二) */
	private void resetOtherTwoLinePaint() {
		this.twoOtherLinePaint.setAntiAlias(true);
		this.twoOtherLinePaint.setStrokeWidth(this.priceLineWidth);
		this.twoOtherLinePaint.setColor(this.twoOtherLineColor);
		this.twoOtherLinePaint.setStyle(Paint.Style.STROKE);
	}

	/** 重置其他線（參考線）標記點畫筆(三) */
	private void resetOtherThreePointPaint() {
		this.threeOtherPointPaint.setAntiAlias(true);
		this.threeOtherPointPaint.setStrokeWidth(UICalculator.getRatioWidth(this.activity, 2));
		this.threeOtherPointPaint.setColor(this.threeOtherLineColor);
		this.threeOtherPointPaint.setStyle(Paint.Style.FILL);
	}

	/** 重置其他線（參考線）畫筆(三) */
	private void resetOtherThreeLinePaint() {
		this.threeOtherLinePaint.setAntiAlias(true);
		this.threeOtherLinePaint.setStrokeWidth(this.priceLineWidth);
		this.threeOtherLinePaint.setColor(this.threeOtherLineColor);
		this.threeOtherLinePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * 設定是否為下拉全螢幕
	 * 
	 * @param functionID
	 * @param isFullScreen
	 */
	public void setIsFullScreen(String functionID, boolean isFullScreen) {
		// functionID steers the label colors: null or empty picks skin color Z06, and anything
		// else the configured left and right colors.
		this.functionID = functionID;
		this.isFullScreen = isFullScreen;
	}
}
