/*
 * Draws an intraday price chart as an Android View. setItem turns an STKItem's quoted prices into
 * BigDecimals that share one decimal scale, and setNCData and setNCData2 supply the series while
 * keeping running highs and lows. Each onDraw reruns calculateValue when flagged, lets
 * drawFrameLine lay out the price and volume rectangles, then draws labels, time axis, volume or
 * spread bars, the price path with its gradient fill, the average line, high and low labels and
 * the query line, in that fixed order. The order matters because later steps read fields that
 * earlier ones write: vertexPrice and vertexVolume, the minute-to-pixel factor pixel, and the
 * high, low and query positions. Touches go through a GestureDetector that opens, moves and closes
 * the query line or toggles the price scale, and the click, move and price-line callbacks report
 * these changes.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.FractionRect;

import java.math.BigDecimal;
import android.util.Log;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;
import java.math.RoundingMode;
import android.graphics.Canvas;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.utility.DrawTextUtility;
import android.graphics.Paint.Style;
import android.graphics.Paint.Align;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.graphics.Shader;
import com.drateto.variable.object.CommonInfo;
import com.drateto.widget.utility.GraphUtility;
import android.view.Gravity;
import android.view.MotionEvent;
import androidx.core.view.MotionEventCompat;

/**
 * Callers set the item with setItem before passing series data. setNCData and setNCData2 only
 * update the running extremes while stk and its marketType are non-null, because every price is
 * formatted against the item. Most setters in this class only store a value and leave the redraw
 * to the next invalidate, so a change made through them shows when something else triggers a draw.
 */
public class DiagramNC extends View {
	/**
	 * Static, so switching it on enables the Log output of every instance at once. No drawing
	 * result depends on it; it only guards logging of sizes, positions and parsed quotes.
	 */
	public static boolean DEBUG;

	private final int extend_text_color = 0xFFD8D8D8; 
	/**
	 * drawMaxMinPrice assigns all three extension colors on every call, choosing between two fixed
	 * sets by view mode. These initial values are therefore overwritten before any extension line
	 * is drawn.
	 */
	private int extend_center_color = 0xFFFFFF00; 
	private int extend_up_color = 0xFFFF0000; 
	private int extend_down_color = 0xFF00FF00; 
	
	/**
	 * frameColor strokes the extra price lines in drawMultiPriceLine and the lower grid line in
	 * drawEmpty. bgColor fills the price and volume rectangles in drawFrameLine before their
	 * outlines are stroked, so it is the plot background.
	 */
	private int frameColor = 0xFF343434;
	private int bgColor = 0xFF040505;
	
	/**
	 * Listeners are optional, and every call site checks them for null before calling them.
	 */
	private OnDoubleClick onDoubleClick;
	private OnSingleClick onSingleClick;
	private OnLongClick onLongClick;
	private OnViewMove onViewMove;
	
	private final String TAG = "DiagramNC";
	
	/**
	 * VOLUME_OUT gives volume its own band below the price area, a third of the usable height in
	 * drawFrameLine, with guide lines and a maximum-volume label. VOLUME_IN draws the bars inside
	 * the bottom four tenths of the price area instead and skips the guide lines and the separate
	 * band.
	 */
	public enum VolumeType {
		VOLUME_IN, //內盤量 
		VOLUME_OUT; //外盤量

	}

	/**
	 * Selects how calculateValue sets the vertical range. PRICE_UP_DOWN scales to the item's limit
	 * prices when the market defines them. PRICE_HIGH_LOW spreads the observed high and low evenly
	 * around the previous close. A confirmed single tap on the chart flips between the two while
	 * the query line is closed.
	 */
	public enum PriceType {
		PRICE_HIGH_LOW, //最高最低
		PRICE_UP_DOWN; //漲跌

	}

	/**
	 * Only matters together with isOddView. In ODD_FULL the chart keeps an equal margin on both
	 * sides, may overlay spread bars and the second series, and draws captions under the axes. In
	 * ODD_SMALL it keeps the plain volume bars and shrinks the high and low labels. oddViewType
	 * starts null, so neither mode applies until setOddViewType is called.
	 */
	public enum OddViewType {
		ODD_FULL,
		ODD_SMALL;

	}

	/**
	 * Two-pixel dashes for the marks drawTimeLine draws inside a fixed-width gap between trading
	 * ranges. paint is reset at the start of each range there, which removes the effect again.
	 */
	private final DashPathEffect dashPath = new DashPathEffect(new float[]{2,2}, 0);
	
	/**
	 * Shared stroke and fill paint. Every draw method resets or reconfigures it first, because
	 * each one leaves its own color, width, style or path effect behind.
	 */
	private Paint paint;
	/**
	 * Scratch rectangle for getTextBounds. Its contents only hold for the measuring call that
	 * filled it last, so each use reads it right after measuring.
	 */
	private Rect bounds;
	private STKItem stk;// 商品資料和即時資料
	private NCData ncData;// 畫面上紀錄目前顯示資訊的資料
	/**
	 * Second series. Its extremes widen the range in the full odd view, drawSubPriceVertex draws
	 * it, and the query line searches it when the main series has no point under the line and
	 * isShowOddViewMainDeal is set.
	 */
	private NCData ncData2;

	private int width; // 視圖寬度
	private int height; // 視圖高度
	
	/**
	 * Written only by calculateValue. These are the prices mapped to the top and bottom edges of
	 * vertexPrice, while centerPrice maps to its middle.
	 */
	private BigDecimal maxPrice;// 價格最大值
	private BigDecimal minPrice;// 價格最小值
	/**
	 * setItem stores it at the common scale, and calculateValue uses it as centerPrice whenever it
	 * is known.
	 */
	private BigDecimal yClose;// 昨收價
	private BigDecimal open; // 開盤價
	
	/**
	 * Only rises. setNCData replaces it when the series maximum is larger, a null series clears
	 * it, and setItem truncates it to the common scale.
	 */
	private BigDecimal hi;// 最高價
	/**
	 * Only falls, by the same rule as hi in reverse, and a null series clears it too.
	 */
	private BigDecimal low;// 最低價
	/**
	 * The upper limit price when MarketType.hasUpAndDownPrice holds for the item. Otherwise
	 * setItem makes it twice the previous close, or zero when there is no previous close.
	 */
	private BigDecimal up;// 漲
	/**
	 * The lower limit price under the same rule as up, or zero when the market has no limits.
	 */
	private BigDecimal down;// 跌
	/**
	 * Parsed in setItem and included when the common scale is built.
	 */
	private BigDecimal deal;
	
	/**
	 * Running extremes of the second series, kept by setNCData2 under the same rise-only and
	 * fall-only rules. calculateValue uses them only in the full odd view with
	 * isShowOddViewMainDeal set.
	 */
	private BigDecimal hi2;// 最高價
	private BigDecimal low2;// 最低價

	/**
	 * In calculateValue this is the previous close when it is known, otherwise the open price.
	 */
	private BigDecimal centerPrice; // 圖形中心點價格
	/**
	 * BigDecimal constants kept as fields so the arithmetic below does not rebuild them. dot is
	 * the one-tenth factor used to pad a range with no price movement.
	 */
	private BigDecimal two = BigDecimal.valueOf(2L);
	private BigDecimal dot = BigDecimal.valueOf(0.1);
	private BigDecimal hundred = BigDecimal.valueOf(100L);
	private BigDecimal zero = BigDecimal.valueOf(0L);// 零
	private BigDecimal one = BigDecimal.valueOf(1L);// 一
	/**
	 * Horizontal pixels per minute. drawTimeLine computes it, or drawEmpty for its placeholder
	 * axis, and every later draw method in the same pass reads it. It must be set before
	 * drawPriceVertex, drawVolumeVertex, drawSpreadVertex or drawAvgPrice run.
	 */
	private float pixel;
	
	/**
	 * Scratch path shared by every draw method; each one calls reset before building its own
	 * outline.
	 */
	private Path path;
	/**
	 * Float copy of centerPrice taken at the end of calculateValue, for per-point pixel
	 * arithmetic.
	 */
	private float centerPriceF;

	/**
	 * Width and height of the widest and tallest left-axis label, measured in calculateValue or
	 * drawEmpty. priceWidth plus distancePrice and padding gives the left edge of the plot, so
	 * these values set the left margin.
	 */
	private int priceWidth;
	private int priceHeight;
	/**
	 * Color of the placeholder hour labels in drawEmpty. init loads it from the skin, and
	 * setTimeTextColor replaces it.
	 */
	private int timeTextColor;
	private int timeDistance;
	/**
	 * Label size in pixels, the unit Paint.setTextSize takes.
	 */
	private float textSize = 12f;
	/**
	 * Field initializers run after the View constructor has stored the context, so getContext
	 * already returns it here.
	 */
	private float HiLowtextSize = UICalculator.getRatioWidth(getContext(), 12);
	/**
	 * Outer margin in pixels around the plot. It is also subtracted from the height before the
	 * price and volume bands are split.
	 */
	private float padding = 5f;

	/**
	 * timeWidth is the width of the two-digit string "00" and reserves the right margin.
	 * timeHeight is its height, or zero when the time row is hidden.
	 */
	private int timeWidth;
	private int timeHeight;
	/**
	 * Gap in pixels between the price and volume bands and between the plot and the right-hand
	 * labels.
	 */
	private int distance;

	/**
	 * Gap in pixels between the left labels and the plot edge.
	 */
	private int distancePrice;
	/**
	 * vertexVolume bounds the volume bars and vertexPrice the price plot. drawFrameLine rewrites
	 * both on every draw, and every other draw method reads them.
	 */
	private Vertex vertexVolume;
	private Vertex vertexPrice;
    
	private VolumeType volumeType;
	private PriceType priceType;
	/**
	 * Set when the scale mode changes, so the next onDraw reruns calculateValue even while
	 * hasCalculateValue is still true. onDraw clears it before recalculating.
	 */
	private boolean isChangePriceType;
	/**
	 * Scratch value. setItem parses the high and low quotes into it only to widen scale.
	 */
	private BigDecimal TempScale;
	/**
	 * Spread range that calculateSpread makes symmetric. The Show copies are what drawPriceLine
	 * labels and what drawSpreadVertex and drawQueryPriceLine scale against. setItem zeroes all
	 * four when the item code changes.
	 */
	private BigDecimal maxSpread;
	private BigDecimal minSpread;
	private BigDecimal maxSpreadShow;
	private BigDecimal minSpreadShow;

	private String queryPriceLineTime;// 查價線時間
	private String queryPriceLinePrice;// 查價線價格
	private String queryPriceLineVolume;// 查價線成交量
	/**
	 * Text and positions of the high and low labels. onDraw resets them to null and -1 on each
	 * pass, drawPriceVertex fills them when it reaches the flagged indexes, and drawMaxMinPrice
	 * reads them to place the labels.
	 */
	private String minPriceText;
	private String maxPriceText;
	private float minPriceX;
	private float maxPriceX;
	private float minPriceY;
	private float maxPriceY;
	/**
	 * Float copies of minPrice and maxPrice taken at the end of calculateValue.
	 */
	private float minPriceF;
	private float maxPriceF;

	/**
	 * Loaded from a dimension resource in init.
	 */
	private int timeTextRange;

	
	/**
	 * The colors below are ARGB values with setters. The draw code applies a width only when it is
	 * zero or more, except borderWidth, which counts unless it is -1. Otherwise the paint keeps
	 * its default stroke width.
	 */
	private int volumnColor = 0xFF00A7DE;
	private int ycloseLineColor = 0xFF3F9AC1;
	private int ycloseLineWidth = -1;
	private int yHorizontalLineColor = 0xFF343434;
	private int yHorizontalLineWidth = -1;
	private int priceRiseFontColor = 0xFFFF0000;
	private int yCloseFontColor = 0xFFFFFFFF;
	private int priceFallFontColor = 0xFF00ff00;
	private int VolumeFontColor = 0xFFF9F9F8;
	private int XAxisLineColor = 0xFF343434;
	private int XAxisLineWidth = -1;

	private int XAxisFontColor = 0xFFFFFFFF;
	private int FlatLineColor = 0xFFFFFF00;
	private int RiseLineColor = 0xFFFF0000;
	private int FallLineColor = 0xFF00FF00;

	/**
	 * Colors for the query line, the label boxes drawn on it and their text, used by
	 * drawQueryPriceLine.
	 */
	private int QueryLineColor = 0xFFFFB600;
	private int QueryLineWidth = -1;
	private int QueryFrameBackgroundColor = 0xFFFFB600;
	private int QueryLineFontColor = 0xFF000000;

	
	private int HighestPriceFontColor = 0xFFD8D8D8;

	
	private int LowestPriceFontColor = 0xFFD8D8D8;

	
	private int AvgPriceLineColor = 0xFFE0E0E0;
 
	private int RangeRiseFontColor = 0xFFFF0000;
	private int RangeFallFontColor = 0xFF00FF00;

	/**
	 * Each array holds three colors that drawPriceVertex pairs with the stops 0, 0.7 and 1 in a
	 * LinearGradient. A replacement must also have exactly three entries, because LinearGradient
	 * rejects color and position arrays of different lengths.
	 */
	private int[] RiseGradientColor = new int[]{Color.argb(200, 150, 0, 0), Color.argb(150, 150, 0, 0), Color.argb(35, 150, 0, 0)};
	private int[] FallGradientColor = new int[]{Color.argb(200, 0, 80, 0), Color.argb(150, 0, 80, 0), Color.argb(35, 0, 80, 0)};

	private int textPadding = 5;

	/**
	 * While false, a confirmed single tap leaves the price scale alone. It is false while the
	 * query line is open and true after it closes.
	 */
	private boolean CanChange = true;
	/**
	 * Stroke width for the price, average and extension lines, and the query line's width when
	 * QueryLineWidth is negative. setLineWidth sets it.
	 */
	private float textThickness = 1f;

	
	/**
	 * X of the finger at touch-down and during a drag while the query line is open. onLongPress
	 * compares them to ignore a long press that follows a drag.
	 */
	private float FingerdownX = 0;
	private float FingermoveX = 0;


    private float mEmptyTextSize = 16;
	private String mEmptyText = "";

	/**
	 * True when the current scale spans the limit prices. It removes the one-tenth inset in
	 * drawFrameLine and adds filled boxes behind the top and bottom labels in drawPriceLine.
	 */
	private boolean mIsRealUpDown;


	/**
	 * Drag distance in pixels beyond which onLongPress is ignored.
	 */
	private float limitValue = 20f;

	/**
	 * Classical style: single-color lines, no gradient fill, orange volume bars, and an
	 * information box beside the query line when isShowOld is also set.
	 */
	private boolean misDrawClassical = false;

	private GestureDetector mGesture;

	/**
	 * Recomputed at the top of every onDraw from CommonUtility.isShowFraction. When true, prices
	 * are measured and drawn as fractions through DrawTextUtility.
	 */
	private boolean isFraction;
	/**
	 * Output parameter of DrawTextUtility.calculateFractionSize, holding the width, height and
	 * integerHeight of the last measurement.
	 */
	private FractionRect fractionRect;
	
	public interface OnSingleClick {
		void onClick();
	}

	public interface OnDoubleClick {
		void onClick();
	}
	
	public interface OnLongClick {
		void onLongClick(View view);
	}
	
	/**
	 * Called with true when the query line closes and false when it opens, the inverse of
	 * mIsOpenPriceLine.
	 */
	public interface OnViewMove {
		void onMove(boolean isFingerMove);
	}
	
	/**
	 * Inverse of mIsOpenPriceLine after each open or close; isMove reports it.
	 */
	private boolean mIsMove;

	/**
	 * Bounds of the classical information box from the last drawQueryPriceLine. onDown copies it
	 * into prepriceLineBox, so taps are tested against the box as it was drawn in the previous
	 * frame.
	 */
	private Vertex priceLineBox = new Vertex();

	/**
	 * Read only by drawMultiPriceLine: 1 draws extra lines between the center and the top, 2
	 * between the center and the bottom, any other value neither.
	 */
	private int multiUpDownType;

	/**
	 * Makes drawPriceLine draw the previous-close line dashed.
	 */
	private boolean yloseNeedPathEffect = false;
	
	private boolean showAvgp = false;

	/**
	 * Named values for multiUpDownType; drawMultiPriceLine compares against the literals 1 and 2
	 * directly.
	 */
	private final int MULTI_UP_DOWN_TYPE_NORMAL = 0;
	private final int MULTI_UP_DOWN_TYPE_UP = 1;
	private final int MULTI_UP_DOWN_TYPE_DOWN = 2;
	
	/**
	 * Number of intermediate lines drawMultiPriceLine draws on the chosen side. It divides the
	 * span into this count plus one equal steps.
	 */
	private int priceRangeCount = 1;

	/**
	 * Switches onDraw to the odd-lot layout: the spread range is recalculated each draw, the
	 * second series may be drawn and the volume bars follow different rules.
	 */
	private boolean isOddView = false;

	private boolean isShowOddViewMainDeal = false;

	/**
	 * Snapshot of priceLineBox taken in onDown. The hit tests in onTouchEvent and
	 * onSingleTapConfirmed use it to tell a tap inside the information box.
	 */
	private Vertex prepriceLineBox = new Vertex();

	/**
	 * 底圖框線的顏色
	 */
	public void setBorderColor(int borderColor) {
		// Stored only. drawFrameLine reads it on the next draw.
		this.borderColor = borderColor;
	}

	/**
	 * 底圖框線的寬度
	 */
	public void setBorderWidth(int borderWidth) {
		// Applied by drawFrameLine only when not -1, so -1 keeps the paint's default width.
		this.borderWidth = borderWidth;
	}
	
	/**
	 * 量的顏色
	 */
	public void setVolumnColor(int volumnColor) {
		this.volumnColor = volumnColor;
	}
	
	/**
	 * 收盤線的顏色
	 */
	public void setYcloseLineColor(int ycloseLineColor) {
		this.ycloseLineColor = ycloseLineColor;
	}
	
	/**
	 * 收盤線的寬度
	 */
	public void setYcloseLineWidth(int ycloseLineWidth) {
		// Applied in drawPriceLine only when zero or more; a negative value keeps the current
		// stroke width.
		this.ycloseLineWidth = ycloseLineWidth;
	}

	// 判斷繪製昨收線是否需要虛線
	public void setNeedPathEffect(boolean yloseNeedPathEffect) {
		this.yloseNeedPathEffect = yloseNeedPathEffect;
	}
	
	/**
	 * 水平線的顏色
	 */
	public void setyHorizontalLineColor(int yHorizontalLineColor) {
		this.yHorizontalLineColor = yHorizontalLineColor;
	}
	
	/**
	 * 水平線的寬度
	 */
	public void setyHorizontalLineWidth(int yHorizontalLineWidth) {
		// Applied to the grid lines and volume guide lines only when zero or more.
		this.yHorizontalLineWidth = yHorizontalLineWidth;
	}

	/**
	 * 上漲顏色
	 */
	public void setPriceRiseFontColor(int priceRiseFontColor) {
		this.priceRiseFontColor = priceRiseFontColor;
	}

	/**
	 * 持平顏色
	 */
	public void setyCloseFontColor(int yCloseFontColor) {
		this.yCloseFontColor = yCloseFontColor;
	}

	/**
	 * 下跌顏色
	 */
	public void setPriceFallFontColor(int priceFallFontColor) {
		this.priceFallFontColor = priceFallFontColor;
	}
	
	/**
	 * 量字體顏色
	 */
	public void setVolumeFontColor(int color) {
		VolumeFontColor = color;
	}
	
	/**
	 * X軸線顏色
	 */
	public void setXAxisLineColor(int color) {
		XAxisLineColor = color;
	}
	
	/**
	 * X軸線寬度
	 */
	public void setXAxisLineWidth(int lineWidth) {
		// Applied to the time-axis lines only when zero or more.
		XAxisLineWidth = lineWidth;
	}
	
	/**
	 * X軸字體顏色
	 */
	public void setXAxisFontColor(int color) {
		XAxisFontColor = color;
	}
	
	/**
	 * 持平線顏色
	 */
	public void setFlatLineColor(int color) {
		FlatLineColor = color;
	}
	
	/**
	 * 紅色價格線顏色
	 */
	public void setRiseLineColor(int color) {
		RiseLineColor = color;
	}
	
	/**
	 * 綠色價格線顏色
	 */
	public void setFallLineColor(int color) {
		FallLineColor = color;
	}
	
	/**
	 * 上漲漸層顏色
	 */
	public void setRiseGradientColor(int []colorRiseGradientColor) {
		// Must hold three colors to match the gradient stops. The array reference is stored as
		// passed, and the gradient is rebuilt from it on each draw.
		RiseGradientColor = colorRiseGradientColor;
	}
	
	/**
	 * 下跌漸層顏色
	 */
	public void setFallGradientColor(int []colorFallGradientColor) {
		FallGradientColor = colorFallGradientColor;
	}

	/**
	 * 查價線顏色
	 */
	public void setQueryLineColor(int color) {
		QueryLineColor = color;
	}
	
	/**
	 * 查價線寬
	 */
	public void setQueryLineWidth(int lineWidth) {
		// Used when zero or more; otherwise drawQueryPriceLine uses textThickness.
		QueryLineWidth = lineWidth;
	}
	
	/**
	 * 查價線框色
	 */
	public void setQueryFrameBackgroundColor(int color) {
		QueryFrameBackgroundColor = color;
	}
	
	/**
	 * 查價線文字顏色
	 */
	public void setQueryLineFontColor(int color) {
		QueryLineFontColor = color;
	}

	/**
	 * drawQueryPriceLine and onLongPress call it without a null check, so it must be set before
	 * the query line can be opened.
	 */
	private IPriceLine IPriceLine;// 查價線回呼

	/**
	 * drawpricelineData receives the matched index in ncData and in ncData2, each -1 when missing,
	 * and isLong true when neither matched. showpriceline receives the new open state after each
	 * long-press toggle.
	 */
	public interface IPriceLine {
		void drawpricelineData(int x, int y, NCData ncData, NCData ncData2, boolean isLong);
		void showpriceline(boolean line);
	}

	/**
	 * isShowOld gates the classical information box. When isNormalDiagramNC is false, long presses
	 * and taps go to the listeners instead of opening the query line or toggling the scale.
	 */
	private boolean isShowOld = false;
	private boolean isNormalDiagramNC = true;

	public DiagramNC(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors end in init, so the paints, path and gesture detector exist
		// before the first draw.
		init();
	}

	public DiagramNC(Context context, AttributeSet attrs) {

		super(context, attrs);
		init();
	}

	public DiagramNC(Context context) {

		super(context);
		init();
	}
	
	/**
	 * Gap between the time labels' baseline and the bottom of the view.
	 */
	private int mpadding = 2;
	
	/**
	 * Four corners of an axis-aligned rectangle. The code keeps left and right X and top and
	 * bottom Y equal in pairs, so only four of the eight values differ.
	 */
	class Vertex {

		public float topLeftX;

		public float topLeftY;

		public float topRightX;

		public float topRightY;

		public float bottomLeftX;

		public float bottomLeftY;

		public float bottomRightX;
		public float bottomRightY;
	}

	/**
	 * Y of the high and low values of the flagged point, as opposed to maxPriceY and minPriceY,
	 * which follow its close. drawMaxMinPrice draws an extension line when they differ and then
	 * reuses these fields as text baselines.
	 */
	private float realmaxPriceY;

	private float realminPriceY;

	private boolean isShowMaxMin = false;

	private boolean isShowPrice = true;

	private boolean isShowRange = false;

	/**
	 * textPaint draws almost all text and is reconfigured before each use. shaderPaint fills the
	 * area under the price line with the current gradient. textTitlePaint draws the row titles in
	 * the classical box.
	 */
	private Paint textPaint;

	private Paint shaderPaint;

	private Paint textTitlePaint;

	private String volumeUnitText;

	private int borderWidth = -1;

	private int borderColor = 0xFF343434;// 框線顏色
	
	/**
	 * Largest number of decimal places among the parsed prices. setItem resets it to zero and
	 * rebuilds it, and the series setters may raise it.
	 */
	private int scale;

	/**
	 * Width of "+999.99%" in the label font, measured in calculateValue. It reserves the right
	 * margin for percentage labels when isShowRange is set.
	 */
	private float rangeDistance = 0;

	private long volumeUnit;
	
	/**
	 * Outer top and bottom of the price frame. Drawn prices are clamped between them, while
	 * vertexPrice may sit a tenth of the height inside, leaving room for prices beyond the range.
	 */
	private float fakeBottom;
	private float fakeTop;
	/**
	 * Rebuilt by drawPriceVertex and drawSubPriceVertex on every draw from the extent of the data.
	 */
	private LinearGradient linearGradientTop;
	private LinearGradient linearGradientBottom;

	/**
	 * False makes onDraw rerun calculateValue. The data setters, setItem and
	 * setIsShowOddViewMainDeal clear it, and calculateValue clears it again when it had to use a
	 * range built from the open or previous close, so real extremes are picked up later.
	 */
	private boolean hasCalculateValue;
	
	private OddViewType oddViewType;

	private boolean isShowSpread = false;

	private float spreadDistance = 0;
	
	private boolean mIsDrawMaxPrice;

	private boolean mIsDrawMinPrice;
	
	/**
	 * Index into ncData and ncData2 of the point under the query line, -1 when none.
	 * drawPriceVertex writes them and drawQueryPriceLine reads them.
	 */
	private int mQueryPriceLineIndex;
	
	private int mQueryPriceLineIndex2;
	
	/**
	 * X of the query line in view pixels, clamped to the plot by onDraw and onDown.
	 */
	private float mQueryPriceLinePosition;

	/**
	 * Y of the matched close, or -1 when no point matched.
	 */
	private float mQueryPriceLineIndexY;

	private float mQueryPriceLineIndexY2;
	
	/**
	 * Y of the average at the query line. drawAvgPrice writes it only when a point matches, so
	 * otherwise it keeps its last value.
	 */
	private float mQueryAvgPriceLineIndexY;

	private float mDiffPixel;
	
	/**
	 * True while the query line is shown. A long press toggles it; taps in the box, cancellation
	 * and setPricelineClose close it.
	 */
	private boolean mIsOpenPriceLine;

    public void queryLineTurnOn(boolean pIsOpen) {
        // Stores the flag without redrawing.
        mIsOpenPriceLine = pIsOpen;
    }

    public void setHighestPriceFontColor(int highestPriceFontColor) {
        HighestPriceFontColor = highestPriceFontColor;
    }

    public void setLowestPriceFontColor(int lowestPriceFontColor) {
        LowestPriceFontColor = lowestPriceFontColor;
    }

    public void setRangeRiseFontColor(int rangeRiseFontColor) {
        RangeRiseFontColor = rangeRiseFontColor;
    }

    public void setRangeFallFontColor(int rangeFallFontColor) {
        RangeFallFontColor = rangeFallFontColor;
    }

    public void setNCData(NCData ncData) {
        this.ncData = ncData;
        // A null series also drops ncData2 and all four extremes, so the next draw shows the empty
        // chart until new data arrives.
        if (ncData == null) {
            hi = null;
            low = null;
            this.ncData2 = null;
            hi2 = null;
            low2 = null;
        }
        // Extremes are only updated once setItem has stored an item with a market type, because
        // formatPrice needs the item.
        if (stk != null && stk.marketType != null && ncData != null) {
            String high = null;
            // An empty high list leaves hi as it was.
            if (ncData.high.size() > 0) {
                high = FinanceFormat.formatPrice(getContext(), stk,
                        String.valueOf(ncData.maxPrice));
            }
            if (high != null) {
                // formatPrice output must parse as a decimal, or the BigDecimal constructor throws
                // out of this method.
                BigDecimal highPrice = new BigDecimal(high);

                // A null hi counts as smaller, so the first value is always taken and afterwards
                // hi only rises. Example: with hi at 10.5, a series maximum of 10.45 keeps 10.5.
                if ((hi == null ? 1 : highPrice.compareTo(hi)) > 0) {
                    hi = highPrice;
                    // A new extreme changes the vertical range, so calculateValue must run again
                    // on the next draw.
                    hasCalculateValue = false;
                }
                // scale only widens, so labels can show as many decimals as the most precise price
                // has.
                if (hi != null && hi.scale() > scale) {
                    scale = hi.scale();
                }
            }
            String low = null;
            if (ncData.low.size() > 0) {
                low = FinanceFormat.formatPrice(getContext(), stk,
                        String.valueOf(ncData.minPrice));
            }
            if (low != null) {
                BigDecimal lowPrice = new BigDecimal(low);

                // Mirror of the high case: a null low counts as larger, and low only falls.
                if ((this.low == null ? 1 : this.low.compareTo(lowPrice)) > 0) {
                    this.low = lowPrice;
                    hasCalculateValue = false;
                }
                if (this.low != null && this.low.scale() > scale) {
                    scale = this.low.scale();
                }
            }
        }
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    public void setNCData2(NCData ncData) {
        this.ncData2 = ncData;
        // Unlike setNCData, a null second series leaves the main series and its extremes
        // untouched.
        if (ncData == null) {
            hi2 = null;
            low2 = null;
        }
        if (stk != null && stk.marketType != null && ncData != null) {
            String high = null;
            if (ncData.high.size() > 0) {
                high = FinanceFormat.formatPrice(getContext(), stk,
                        String.valueOf(ncData.maxPrice));
            }
            if (high != null) {
                BigDecimal highPrice = new BigDecimal(high);

                // Same rise-only rule as hi in setNCData; a null hi2 counts as smaller.
                if ((hi2 == null ? 1 : highPrice.compareTo(hi2)) > 0) {
                    hi2 = highPrice;
                    hasCalculateValue = false;
                }
                if (hi2 != null && hi2.scale() > scale) {
                    scale = hi2.scale();
                }
            }
            String low = null;
            if (ncData.low.size() > 0) {
                low = FinanceFormat.formatPrice(getContext(), stk,
                        String.valueOf(ncData.minPrice));
            }
            if (low != null) {
                BigDecimal lowPrice = new BigDecimal(low);

                // Same fall-only rule as low in setNCData.
                if ((low2 == null ? 1 : low2.compareTo(lowPrice)) > 0) {
                    low2 = lowPrice;
                    hasCalculateValue = false;
                }
                if (low2 != null && low2.scale() > scale) {
                    scale = low2.scale();
                }
            }
        }
        postInvalidate();
    }

    public void setIsDrawClassical(boolean misDrawClassical) {
        this.misDrawClassical = misDrawClassical;
    }

    public void setIsOddView(boolean isOddView) {
        this.isOddView = isOddView;
    }

    public void setIsShowOld(boolean isShowOld) {
        this.isShowOld = isShowOld;
    }

    public boolean isMove() {
        return mIsMove;
    }

    /**
     * Closes the query line from outside, allows the tap toggle of the price scale again and
     * reports the closed state to onViewMove.
     */
    public void setPricelineClose() {
        mIsOpenPriceLine = false;
        mIsMove = true;
        CanChange = true;
        invalidate();
        if(onViewMove != null)
            onViewMove.onMove(mIsMove);
    }

    private void init() {
        // The defaults set here are the high-low scale and a separate volume band. The gaps of
        // five pixels between labels, bands and the time row are also set once here.
        paint = new Paint();
        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textTitlePaint = new Paint();
        bounds = new Rect();
        fractionRect = new FractionRect();
        path = new Path();
        priceType = PriceType.PRICE_HIGH_LOW;
        volumeType = VolumeType.VOLUME_OUT;
        distancePrice = 5;
        timeDistance = 5;
        distance = 5;

        vertexPrice = new Vertex();
        vertexVolume = new Vertex();
        volumeUnit = 1;
        // 建立gesture
        mGesture = new GestureDetector(getContext(), new CustomGesture());
        // The dimension and the skin color are read once; a later skin change needs
        // setTimeTextColor.
        timeTextRange = getContext().getResources().getDimensionPixelSize(R.dimen.diagram_nc_time_text_range);
        timeTextColor = SkinUtility.getColor(SkinKey.Z06);
    }

    public void setOnSingleClick(OnSingleClick onSingleClick) {
        this.onSingleClick = onSingleClick;
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    public void setOnLongClick(OnLongClick onLongClick) {
        this.onLongClick = onLongClick;
    }

    public void setOnViewMove(OnViewMove onViewMove) {
        this.onViewMove = onViewMove;
    }

    public void setIPriceLine(IPriceLine IPriceLine) {
        this.IPriceLine = IPriceLine;
    }

    public void setItem(STKItem stk) {
        // Without an item or a market type, the previous item and all parsed prices are kept.
        if (stk == null || stk.marketType == null) {
            return;
        }
        // A different code resets the spread range and the query index, so values from the
        // previous item are not reused. The same code keeps them, which lets a quote update keep
        // the query line on its point.
        if (this.stk == null || !this.stk.code.equals(stk.code)) {
            maxSpread = new BigDecimal("0");
            minSpread = new BigDecimal("0");
            maxSpreadShow = new BigDecimal("0");
            minSpreadShow = new BigDecimal("0");
            mQueryPriceLineIndex = -1;
            mQueryPriceLineIndexY = -1;
        }
        this.stk = stk;
        // Every new quote forces calculateValue, and scale is rebuilt from zero in the steps
        // below.
        hasCalculateValue = false;
        scale = 0;
        // For market types "01", "02" and "06", a missing or "0" previous close becomes zero
        // instead of ending the method, so the remaining prices are still parsed.
        if ((stk.marketType.equals("01") || stk.marketType.equals("02") || stk.marketType.equals("06")) && (stk.yClose == null || stk.yClose.equals("0"))) {
            yClose = new BigDecimal("0");
        } else {
            String yCloseText = null;
            if (stk != null) {
                yCloseText = FinanceFormat.formatPrice(getContext(), stk, stk.yClose);
            }
            // Without a formattable previous close the method returns here, with up, down, deal
            // and open cleared so the scale is not built from the previous item's prices.
            if (yCloseText == null) {
                yClose = null;
                up = down = deal = open = null;
                return;
            }
            try {
                // A quote that formats but does not parse leaves yClose null, and the method
                // continues.
                yClose = new BigDecimal(yCloseText);
            } catch (NumberFormatException e) {
                yClose = null;
            }
        }
        if (yClose != null && yClose.scale() > scale) {
            scale = yClose.scale();
        }

        String priceText = null;
        if (stk != null) {
            priceText = FinanceFormat.formatPrice(getContext(), stk, stk.hi);
        }
        if (priceText == null) {
            // Without a formattable high, the scale check uses twice the previous close. TempScale
            // feeds nothing but the scale.
            TempScale = yClose.multiply(two);
        } else {
            try {
                TempScale = new BigDecimal(priceText);
            } catch (NumberFormatException e) {
                TempScale = null;
            }
        }
        // The repeated null tests reduce to TempScale != null.
        if ((TempScale != null ? TempScale : null) != null && (TempScale != null ? TempScale : null).scale() > scale) {
            scale = (TempScale != null ? TempScale : null).scale();
        }
        priceText = null;
        if (stk != null) {
            priceText = FinanceFormat.formatPrice(getContext(), stk, stk.low);
        }
        if (priceText == null) {
            TempScale = new BigDecimal("0");
        } else {
            try {
                TempScale = new BigDecimal(priceText);
            } catch (NumberFormatException e) {
                TempScale = null;
            }
        }
        if ((TempScale != null ? TempScale : null) != null && (TempScale != null ? TempScale : null).scale() > scale) {
            scale = (TempScale != null ? TempScale : null).scale();
        }
        priceText = null;
        // Limit prices are only read when the market has them. Without one, up becomes twice the
        // previous close, or zero without a previous close, and down becomes zero.
        if (MarketType.hasUpAndDownPrice(stk)) {
            priceText = FinanceFormat.formatPrice(getContext(), stk, stk.upPrice);
        }
        if (priceText == null) {
            if (yClose != null) {
                up = yClose.multiply(two);
            } else {
                up = new BigDecimal("0");
            }
        } else {
            try {
                up = new BigDecimal(priceText);
            } catch (NumberFormatException e) {
                up = null;
            }
        }
        if (up != null && up.scale() > scale) {
            scale = up.scale();
        }
        priceText = null;
        if (MarketType.hasUpAndDownPrice(stk)) {
            priceText = FinanceFormat.formatPrice(getContext(), stk, stk.downPrice);
        }
        if (priceText == null) {
            down = new BigDecimal("0");
        } else {
            try {
                down = new BigDecimal(priceText);
            } catch (NumberFormatException e) {
                down = null;
            }
        }
        if (down != null && down.scale() > scale) {
            scale = down.scale();
        }
        // A missing or unparsable deal or open price leaves that field null rather than zero.
        priceText = null;
        if (stk != null) {
            priceText = FinanceFormat.formatPrice(getContext(), stk, stk.deal);
        }
        if (priceText == null) {
            deal = null;
        } else {
            try {
                deal = new BigDecimal(priceText);
            } catch (NumberFormatException e) {
                deal = null;
            }
        }
        if (deal != null && deal.scale() > scale) {
            scale = deal.scale();
        }
        priceText = null;
        if (stk != null) {
            priceText = FinanceFormat.formatPrice(getContext(), stk, stk.open);
        }
        if (priceText == null) {
            open = null;
        } else {
            try {
                open = new BigDecimal(priceText);
            } catch (NumberFormatException e) {
                open = null;
            }
        }
        if (open != null && open.scale() > scale) {
            scale = open.scale();
        }
        // Bring every price to the common scale. Values parsed here only gain trailing zeros, but
        // hi and low come from setNCData and are not part of the scale rebuilt here, so they can
        // lose digits: with a scale of 2, a hi of 10.125 becomes 10.12.
        if (yClose != null) {
            yClose = yClose.setScale(scale, RoundingMode.DOWN);
        }
        if (hi != null) {
            hi = hi.setScale(scale, RoundingMode.DOWN);
        }
        if (low != null) {
            low = low.setScale(scale, RoundingMode.DOWN);
        }
        if (up != null) {
            up = up.setScale(scale, RoundingMode.DOWN);
        }
        if (down != null) {
            down = down.setScale(scale, RoundingMode.DOWN);
        }
        if (open != null) {
            open = open.setScale(scale, RoundingMode.DOWN);
        }
        if (deal != null) {
            deal = deal.setScale(scale, RoundingMode.DOWN);
        }

        if (DEBUG) {
            Log.d("DiagramNC", "Hi:" + stk.hi + "\nLow:" + stk.low + "\nUp:"
                    + stk.upPrice + "\nDown:" + stk.downPrice + "\nDeal:"
                    + stk.deal + "\nYClose:" + stk.yClose);
        }
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    public void setEmptyTextSize(float textSize) {
        mEmptyTextSize = textSize;
    }
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Recomputed on every draw, so a change in fraction display takes effect without resetting
		// anything.
		this.isFraction = CommonUtility.isShowFraction(this.getContext(), stk);
		mIsDrawMaxPrice = mIsDrawMinPrice = false;
		paint.reset();
		textPaint.reset();
		// The size is read here, so every draw uses the current layout size.
		width = getWidth();
		height = getHeight();
		
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		
		
		// Cleared on each pass. drawPriceVertex fills them only when it meets the flagged high and
		// low indexes, so drawMaxMinPrice sees -1 and null otherwise.
		maxPriceX = maxPriceY = minPriceX = minPriceY = realmaxPriceY = realminPriceY = -1.f;
		maxPriceText = minPriceText = null;
		// The empty chart is drawn without an item or a series, and under the high-low scale also
		// while no extreme of either series is known.
		if(stk == null || ncData == null || ncData.idx == null || ( priceType== PriceType.PRICE_HIGH_LOW && hi == null && low == null && hi2 == null && low2 == null ))
		{
			priceHeight = timeWidth = 10;
            // Forces a full recalculation once data arrives.
            hasCalculateValue = false;
            drawEmpty(canvas);
        }
        else {
            if (DEBUG) {
                Log.i("DiagramNC", "Width:" + width + " = Height:" + height);
            }

            // With a single point the range is recomputed on every draw, since later points may
            // still widen it.
            if(ncData.high.size() == 1)
            {
                hasCalculateValue = false;
            }

            if(!hasCalculateValue || isChangePriceType)
            {
                isChangePriceType = false;
                // calculate
                try {
                    // Any exception from calculateValue, such as one from a missing previous close
                    // in a branch that needs it, is caught here. The flag is cleared so the next
                    // draw tries again, and the empty chart is drawn instead.
                    calculateValue();
                } catch (Exception e) {
                    hasCalculateValue = false;
                    drawEmpty(canvas);
                    return;
                }
            }

            if(isOddView)
            {
                // The spread range is recalculated on every odd-lot draw, regardless of
                // hasCalculateValue.
                calculateSpread();
            }

            // draw
            drawFrameLine(canvas);

            // keep the query line inside the price area
            if(mIsOpenPriceLine)
            {
                if(mQueryPriceLinePosition < vertexPrice.topLeftX)
                {
                    mQueryPriceLinePosition = vertexPrice.topLeftX;
                }
                else if(mQueryPriceLinePosition > vertexPrice.topRightX)
                {
                    mQueryPriceLinePosition = vertexPrice.topRightX;
                }
                if(DEBUG)
                {
                    Log.i("DiagramNC", String.valueOf(mQueryPriceLinePosition));
                }
            }
            // drawPriceLine needs vertexPrice from drawFrameLine and the range from
            // calculateValue.
            drawPriceLine(canvas);

			// Volume guide lines only exist in the separate band, and only when volume is drawn
			// and labels are shown.
			if(volumeType == VolumeType.VOLUME_OUT)
			{
				if(ncData.isNeedDrawVolume && true == isShowPrice())
				{
					drawVolumeHorizontalLine(canvas);
				}
			}

			// drawTimeLine must come before every vertex method, because it sets pixel for this
			// pass.
			drawTimeLine(canvas);
			if(isOddView)
			{
					if(ncData.isNeedDrawVolume )
					{
						// In the odd view, the plain bars give way to spread bars when the full
						// view shows the spread.
						if(oddViewType == OddViewType.ODD_SMALL || !isShowSpread)
						{
							drawVolumeVertex(canvas);
						}
					}
			}
			else
			{
				if(ncData.isNeedDrawVolume && true == isShowPrice())
				{
					drawVolumeVertex(canvas);
				}
			}

			if(isOddView)
			{
				if(ncData.isNeedDrawVolume && oddViewType== OddViewType.ODD_FULL && isShowSpread)
				{
					drawSpreadVertex(canvas);
				}
			}

			// drawPriceVertex also records the query index and the high and low positions read by
			// the calls after it.
			drawPriceVertex(canvas);
			// The second series is drawn only in the full odd view with main deals shown and at
			// least one point in it.
			if(isOddView && oddViewType == OddViewType.ODD_FULL && isShowOddViewMainDeal && ncData2 != null && ncData2.idx != null && ncData2.idx.size() > 0)
			{
				drawSubPriceVertex(canvas, 1);
			}

			if(showAvgp)
	        {
	        	// drawAvgPrice writes mQueryAvgPriceLineIndexY, which drawQueryPriceLine reads
	        	// below.
	        	drawAvgPrice(canvas);
	        }

			// Reads as (isShowMaxMin && isShowPrice()) || (isShowMaxMin && isOddView), so the odd
			// view shows the labels even with price labels hidden.
			if(isShowMaxMin && isShowPrice()||
			   isShowMaxMin && isOddView)
			{
				drawMaxMinPrice(canvas);
			}

			if(mIsOpenPriceLine && isShowPrice())
			{
                // dataLose is true when drawPriceVertex matched no point in either series; the
                // query labels then show dashes.
                boolean findFlag = mQueryPriceLineIndex >= 0 || mQueryPriceLineIndex2 >= 0;
				drawQueryPriceLine(canvas, !findFlag);
			}

		}
	}

    public void setTextSize(float textSize) {
        // Only redraws. The label widths from calculateValue stay as measured until the next
        // recalculation.
        if (this.textSize != textSize) {
            this.textSize = textSize;
            invalidate();
        }
    }

    public void setHiLowTextSize(float HiLowtextSize){
    	if(this.HiLowtextSize != HiLowtextSize)
    	{
    		this.HiLowtextSize = HiLowtextSize;
    		invalidate();
    	}
    }
    
    public void setShowAvgp(Boolean showAvgp) {
        // Redraws at once; drawAvgPrice reads the flag on the next draw.
        this.showAvgp = showAvgp;
        invalidate();
    }
    
    public boolean getshowAvgp(){
    	return showAvgp;
    }
    
    public void setPriceType(PriceType priceType) {
        // Null is ignored. A real change sets isChangePriceType, so the next draw reruns
        // calculateValue.
        if (priceType == null) {
            return;
        }
        if (this.priceType != priceType) {
            this.priceType = priceType;
            isChangePriceType = true;
            invalidate();
        }
    }
    
    public PriceType getPriceType(){
    	return priceType;
    }

	public void setVolumeType(VolumeType volumeType) {
		if (volumeType == null) {
			return;
		}
		// Redraws only when volume is visible; the stored type still applies to every later draw.
		if (this.volumeType != volumeType) {
			this.volumeType = volumeType;
			if(ncData != null && ncData.isNeedDrawVolume && true == isShowPrice())
			{
				invalidate();
			}
		}
	}
	public void setOddViewType(OddViewType type) {
		if(type != null)
		{
			if(oddViewType != type)
			{
				oddViewType = type;
				invalidate();
			}
		}
	}

	public void setPadding( int pad ) {
		// Compares the float padding with the int argument and redraws only on a change.
		if ( padding != pad ) {
			padding = pad;
			invalidate();
		}
	}

	public void setVolumeUnit( long unit ) {
		// Non-positive units are ignored, keeping the previous unit.
		if ( unit > 0 )
			this.volumeUnit = unit;
	}

	public void setVolumeUnitText(String text)
	{
		this.volumeUnitText = text;
	}
	    /**
	     * 計算數值
	     */
	private void calculateValue() {
    	// Set first so the fallback branches below can clear it again, making onDraw rerun this
    	// method on every draw until real extremes exist.
    	hasCalculateValue = true;
    	
    	mIsRealUpDown = true;
		// Limit prices only count when the market defines them.
		if(!MarketType.hasUpAndDownPrice(stk))
		{
			mIsRealUpDown = false;
		}
    	
        // Limit-based scale: needs PRICE_UP_DOWN and a market with limits.
        if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown)
        {        	
        	// Without a previous close, the open becomes the center and the range runs from zero
        	// to twice the open; the steps below may replace the range.
        	if(yClose == null)
	        {
        		maxPrice = open.multiply(two);
    	        minPrice = zero;
	        	centerPrice = open;
	        }
	        else
	        {
	            centerPrice = yClose;
	        }
			
			// A non-zero upper limit makes the limits the range. Otherwise the scale falls back to
			// the observed extremes, and mIsRealUpDown turns false so the frame keeps its inset.
			if(up != null && up.floatValue() != 0.0F)
			{
            	mIsRealUpDown = true;
				maxPrice = up;
				minPrice = down;
			}
			else
			{
				mIsRealUpDown = false;
				
				if (DEBUG) {
	                Log.d("DiagramNC", "hi==" + hi + "==yClose==" + yClose
	                        + "==low==" + low);
	            }
	            // Symmetric range around the previous close using the larger distance. Example:
	            // close 100, hi 104 and low 98 give distances 4 and 2, so the range becomes 96 to
	            // 104.
	            if(hi != null && low != null)
	    		{
	                maxPrice = hi.subtract(yClose);
	                minPrice = yClose.subtract(low);
	    		
	                if (maxPrice.compareTo(minPrice) > 0) {
	                    minPrice = yClose.subtract(maxPrice);
	                    maxPrice = hi;
	                } else if (maxPrice.compareTo(minPrice) < 0) {
	                    maxPrice = yClose.add(minPrice);
	                    minPrice = low;
	                } else {
	                    maxPrice = hi;
	                    minPrice = low;
	                }
	            }
				else
				{
					// Without extremes the range collapses onto the previous close.
					minPrice = maxPrice = yClose;
				}
			}
			
			
		
			// Raising the center's scale to the maximum's keeps label decimals consistent.
			// setScale without a rounding mode only throws when digits would be lost, which
			// widening never does.
			if (maxPrice.scale() > centerPrice.scale()) {
                centerPrice = centerPrice.setScale(maxPrice.scale());
            }
		}
        else
        {
        	// High-low scale, also used when the market has no limits.
        	mIsRealUpDown = false;
        	// Without a previous close, an open-based range and a cleared flag, so the range is
        	// retried on the next draw.
        	if(yClose == null)
	        {
	    		maxPrice = open.multiply(two);
		        minPrice = zero;
	        	centerPrice = open;
	        	
	        	hasCalculateValue = false;
	        }
	        else
	        {
	        	if(hi != null && low != null)
				{
	        		
	        		
					maxPrice = hi.subtract(yClose);
		            minPrice = yClose.subtract(low);
		            
		            if(isOddView)
		            {
		            	// In the full odd view with main deals, the range covers both series.
		            	if(oddViewType == OddViewType.ODD_FULL && isShowOddViewMainDeal && hi2 != null && low2 != null)
			            {
			            	maxPrice = hi.max(hi2).subtract(yClose);
	                		minPrice = yClose.subtract(low.min(low2));
			            }
		            }

		            // Symmetric range around the close. Example: close 50, hi 52 and low 49.5 give
		            // distances 2 and 0.5, so the range becomes 48 to 52.
		            if (maxPrice.compareTo(minPrice) > 0) {
		                minPrice = yClose.subtract(maxPrice);
		                maxPrice = yClose.add(maxPrice);
		            } else if (maxPrice.compareTo(minPrice) < 0) {
		                maxPrice = yClose.add(minPrice);
		                minPrice = yClose.subtract(minPrice);
		            } else {
		            	// Equal distances. When both are zero the price has not moved, and a tenth
		            	// of the close is added on each side: a close of 50 gives 45 to 55.
		            	// Otherwise hi and low are already symmetric and are used directly.
		            	if(maxPrice.compareTo(zero) == 0)
		            	{
		            		maxPrice = hi.add(yClose.multiply(dot));
		            	}
		            	else 
		            	{
		            		maxPrice = hi;
					
		            	}
		            	if(minPrice.compareTo(zero) == 0)
		            	{
		            		minPrice = low.subtract(yClose.multiply(dot));
		            	}
		            	else
		            	{
		            		minPrice = low;            		
		            	}
		            }
		            centerPrice = yClose;
					// Truncating to the close's scale keeps label decimals aligned. 50.00 times
					// 0.1 has three decimals, so 55.000 becomes 55.00.
					maxPrice = maxPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	            	minPrice = minPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	            	hasCalculateValue = true;
				}
	        	else
	        	{
	        		if(open != null && isOddView)// odd-lot view
	        		{
	        			// With limits, use them, otherwise ten percent either side of the open.
	        			// new BigDecimal(1.1) carries the double's binary digits, which the
	        			// truncating setScale below removes, so an open of 20.00 gives 22.00 and
	        			// 18.00.
	        			if(up != null && down != null)
	        			{
	        				maxPrice = up;
	        				minPrice = down;
	        			}
	        			else
	        			{
	        				maxPrice = open.multiply(new BigDecimal(1.1));
	        				minPrice = open.multiply(new BigDecimal(0.9));
	        			}
	        			
	        			centerPrice = open;
	        			maxPrice = maxPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	        			minPrice = minPrice.setScale(centerPrice.scale (), RoundingMode.DOWN);
	        		}
	        		else if(open != null)
			        {
		        		maxPrice = open.multiply(two);
			            minPrice = zero;
		        		centerPrice = open;
			        }
					else
					{
						maxPrice = yClose.multiply(two);
			            minPrice = zero;
		        		centerPrice = yClose;
					}
	        		// A range built this way keeps the flag cleared, so real extremes are picked
	        		// up on a later draw.
	        		hasCalculateValue = false;
	        	}
	        	
	        	
	        }

        }

        centerPriceF = centerPrice.floatValue();
        maxPriceF = maxPrice.floatValue();
        minPriceF = minPrice.floatValue();
        
        if (DEBUG) {
            Log.i("DiagramNC", "IsRealUpDown:" + mIsRealUpDown);
            Log.i("DiagramNC", "MaxPrice:" + maxPrice + " = CenterPrice:" + centerPrice + " = MinPrice:" + minPrice);
        }

        // Fraction labels: measure the maximum and minimum labels, shrinking each until it fits,
        // and keep the larger width and height of the two.
        if (isFraction)
        {
        	float textSizeTmpMax = textSize , textSizeTmpMin = textSize;
    		
    		DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), stk, textSizeTmpMax, textPaint, fractionRect, null);

    		priceWidth = fractionRect.width;
    		priceHeight = fractionRect.height;
    		
    		// shrink the text until the fraction fits within 4/3 of the integer part's height
    		int tmpLimit = (int)(fractionRect.integerHeight*4d/3);    		 
    		// tmpLimit is fixed from the first measurement, so the loop stops once the measured
    		// height no longer exceeds that first value.
    		while(priceHeight > tmpLimit)    		
			{
    			--textSizeTmpMax;
    			 DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), stk, textSizeTmpMax, textPaint, fractionRect, null);
    			 priceWidth = fractionRect.width;
    		     priceHeight = fractionRect.height; 
			}
    		
    		int minWidth = priceWidth, minHeight = priceHeight;
    		
    		DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), stk, textSizeTmpMin, textPaint, fractionRect, null);
    		priceWidth = fractionRect.width;
    		priceHeight = fractionRect.height;

    		tmpLimit = (int)(fractionRect.integerHeight*4d/3);
    		while(priceHeight > tmpLimit)    		
			{
    			--textSizeTmpMin;
    			 DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), stk, textSizeTmpMin, textPaint, fractionRect, null);
    			 priceWidth = fractionRect.width;
    		     priceHeight = fractionRect.height; 
			}
    		
    		// The larger of the two measurements wins, so both labels fit the column.
    		if(minWidth > priceWidth)
    		{
    			priceWidth = minWidth;
    		}
    		
    		if(minHeight > priceHeight)
    		{
    			priceHeight = minHeight;
    		}
        }
        else 
        {
        	String priceText = FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString());
        	// In the odd view, a label shorter than six characters is measured as "000.00", so the
        	// left margin keeps a minimum width.
        	if(isOddView)
        	{
        		if(priceText.length() < 6)
        		{
        			priceText = "000.00";
        		}
        	}
        	textPaint.getTextBounds(priceText, 0, priceText.length(), bounds);
            priceWidth = bounds.width();
            priceHeight = bounds.height();
            
            priceText = FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString());
            textPaint.getTextBounds(priceText, 0, priceText.length(), bounds);
            if (bounds.width() > priceWidth) {
                priceWidth = bounds.width();
            }
            if (bounds.height() > priceHeight) {
                priceHeight = bounds.height();
            }
        }

        // With a separate volume band, the maximum volume label shares the left column and may
        // widen it.
        if(volumeType == VolumeType.VOLUME_OUT)
        {
        	String volumeText = FinanceFormat.formatVolume(getContext(), stk.marketType, ncData.maxVolumeText);
        	textPaint.getTextBounds(volumeText, 0, volumeText.length(), bounds);
            if (bounds.width() > priceWidth) {
                priceWidth = bounds.width();
            }
        	if (bounds.height() > priceHeight) {
                priceHeight = bounds.height();
            }
        }

        textPaint.setTextSize(textSize);
        // Time labels are two digits, so "00" sizes the right margin and the time row.
        textPaint.getTextBounds("00", 0, 2, bounds);
        timeWidth = bounds.width();
        timeHeight = getIsShowTime() ? bounds.height() : 0 ;
        // 一律用正数的百分比来计算
        textPaint.getTextBounds("+999.99%", 0, 8, bounds);
        rangeDistance = bounds.width();
        // Hidden labels still reserve one digit's width and height.
        if(!isShowPrice())
		 {
			 textPaint.setTextSize(textSize);
	         textPaint.getTextBounds("0", 0, 1, bounds);
	         priceWidth =  bounds.width();
	         priceHeight =  bounds.height();
		 }
		
        if (DEBUG) {
            Log.i("DiagramNC", "PriceWidth:" + priceWidth + " = PriceHeight:" + priceHeight);
            Log.i("DiagramNC", "TimeWidth:" + timeWidth + " = TimeHeight:" + timeHeight);
            Log.i("DiagramNC", "UpDownPriceDistance:" + rangeDistance);
        }
    }

    

    
	private void calculateSpread()
	{ 
		
		// Needs both series; otherwise the previous spread range stays.
		if(ncData == null || ncData.idx == null || ncData2 == null || ncData2.idx == null)
		{
			return;
		}
		
		
		// Double.toString gives the shortest decimal text of the double, avoiding the binary
		// expansion that new BigDecimal(double) would carry.
		maxSpread = new BigDecimal(Double.toString(ncData.maxSpread));
		minSpread = new BigDecimal(Double.toString(ncData.minSpread));
		
		// make the spread range symmetric around zero
		maxSpread = maxSpread.max(minSpread.abs());
		// Example: a maximum of 0.3 and a minimum of -0.1 become 0.3 and -0.3.
		minSpread = minSpread.min(maxSpread.negate());
		maxSpreadShow = maxSpread;
		minSpreadShow = minSpread;
		
	}

    
    /**
     * 繪製框線
     */
    private void drawFrameLine(Canvas canvas) {
        paint.reset();
        paint.setColor(borderColor);
        paint.setStyle(Style.STROKE);
        // -1 keeps the paint's default stroke width.
        if (borderWidth != -1) {
            paint.setStrokeWidth(borderWidth);
        }

        if (DEBUG) {
            Log.i(DiagramNC.class.getSimpleName(), "VolumeType:" + volumeType + " = NeedDrawVolume:" + (ncData == null ? "false" : ncData.isNeedDrawVolume));
        }

        // The split layout applies with a separate volume band, when volume is needed or no series
        // exists yet, and with price labels shown.
        if (volumeType == VolumeType.VOLUME_OUT && ((ncData != null && ncData.isNeedDrawVolume) || ncData == null) && isShowPrice()) {
            // 價格區佔2/3高度, 量值區佔1/3
            float HeightPrice = (height - distance - timeHeight - timeDistance - 2 * padding) * 2 / 3;
            // Example: height 300, distance 5, timeHeight 10, timeDistance 5 and padding 5 leave
            // 270 pixels, split into 180 for price and 90 for volume.
            float HeightVolume = (height - distance - timeHeight - timeDistance - 2 * padding) / 3;

            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "HeightPrice:" + HeightPrice + " = HeightVolume:" + HeightVolume);
            }

            fakeTop = padding;
            fakeBottom = fakeTop + HeightPrice;
            
            // The left edge sits after the label column and the label gap.
            vertexPrice.topLeftX = priceWidth + distancePrice + padding;
            // Outside a limit scale, the plot is inset by a tenth of the frame height at top and
            // bottom, 18 pixels in the example. Prices beyond the range still have room up to
            // fakeTop and fakeBottom, where they are clamped.
            vertexPrice.topLeftY = fakeTop + (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);
            // Right edge: room for percentage labels, a margin mirroring the left one in the full
            // odd view, or the two-digit time width.
            if (isShowRange) {
                vertexPrice.topRightX = width - timeWidth - rangeDistance;
            } else if (isOddView && oddViewType == OddViewType.ODD_FULL) {
                vertexPrice.topRightX = width - vertexPrice.topLeftX;
            } else {
                vertexPrice.topRightX = width - timeWidth;
            }

            vertexPrice.topRightY = padding + (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);

            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            vertexPrice.bottomLeftY = fakeBottom - (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);

            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;

            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "HeightPrice:" + HeightPrice + " = HeightVolume:" + HeightVolume);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopLeftX:" + vertexPrice.topLeftX + " = PriceTopLeftY:" + vertexPrice.topLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopRightX:" + vertexPrice.topRightX + " = PriceTopRightY:" + vertexPrice.topRightY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomLeftX:" + vertexPrice.bottomLeftX + " = PriceBottomLeftY:" + vertexPrice.bottomLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomRightX:" + vertexPrice.bottomRightX + " = PriceBottomRightY:" + vertexPrice.bottomRightY);
            }
            //畫價格
            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            // The fill covers the whole frame from fakeTop to fakeBottom, not only the inset plot.
            canvas.drawRect(vertexPrice.bottomLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom, paint);

            paint.setColor(borderColor);
            paint.setStyle(Style.STROKE);

            path.reset();
            path.moveTo(vertexPrice.topLeftX, fakeTop);
            path.lineTo(vertexPrice.topRightX, fakeTop);
            path.lineTo(vertexPrice.bottomRightX, fakeBottom);
            path.lineTo(vertexPrice.bottomLeftX, fakeBottom);
            path.close();

            canvas.drawPath(path, paint);


            // The volume band starts distance pixels below fakeBottom, since bottomLeftY plus the
            // inset gives fakeBottom again in both scale modes.
            vertexVolume.topLeftX = vertexPrice.bottomLeftX;
            vertexVolume.topLeftY = vertexPrice.bottomLeftY + distance + (mIsRealUpDown ? 0 : (fakeBottom - fakeTop) / 10);

            vertexVolume.topRightX = vertexPrice.bottomRightX;
            vertexVolume.topRightY = vertexVolume.topLeftY;

            vertexVolume.bottomLeftX = vertexVolume.topLeftX;
            // distance is added once more, so the band is HeightVolume plus distance tall.
            vertexVolume.bottomLeftY = vertexVolume.topLeftY + distance + HeightVolume;

            vertexVolume.bottomRightX = vertexVolume.topRightX;
            vertexVolume.bottomRightY = vertexVolume.bottomLeftY;

            //清量
            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            canvas.drawRect(vertexVolume.bottomLeftX, vertexVolume.topLeftY, vertexVolume.bottomRightX, vertexVolume.bottomRightY, paint);
            //畫水平線
            paint.setColor(yHorizontalLineColor);
            if (yHorizontalLineWidth >= 0) {
                paint.setStrokeWidth(yHorizontalLineWidth);
            }
            paint.setStyle(Style.STROKE);

            path.reset();
            path.moveTo(vertexVolume.topLeftX, vertexVolume.topLeftY);
            path.lineTo(vertexVolume.topRightX, vertexVolume.topRightY);
            path.close();
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(vertexVolume.bottomRightX, vertexVolume.bottomRightY);
            path.lineTo(vertexVolume.bottomLeftX, vertexVolume.bottomLeftY);
            path.close();
            canvas.drawPath(path, paint);
            paint.reset();
            paint.setColor(borderColor);
            paint.setStyle(Style.STROKE);

            path.reset();
            path.moveTo(vertexVolume.topRightX, vertexVolume.topRightY);
            path.lineTo(vertexVolume.bottomRightX, vertexVolume.bottomRightY);
            path.close();

            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(vertexVolume.bottomLeftX, vertexVolume.bottomLeftY);
            path.lineTo(vertexVolume.topLeftX, vertexVolume.topLeftY);
            path.close();

            canvas.drawPath(path, paint);

            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "VolumeTopLeftX:" + vertexVolume.topLeftX + " = VolumeTopLeftY:" + vertexVolume.topLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "VolumeTopRightX:" + vertexVolume.topRightX + " = VolumeTopRightY:" + vertexVolume.topRightY);
                Log.i(DiagramNC.class.getSimpleName(), "VolumeBottomLeftX:" + vertexVolume.bottomLeftX + " = VolumeBottomLeftY:" + vertexVolume.bottomLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "VolumeBottomRightX:" + vertexVolume.bottomRightX + " = VolumeBottomLeftY:" + vertexVolume.bottomRightY);
            }
        } else {
            // Single-band layout: the price frame takes the whole height above the time row.
            fakeTop = padding;
            fakeBottom = height - timeHeight - padding;
            vertexPrice.topLeftX = priceWidth + distancePrice + padding;
            if (mIsRealUpDown) {
                vertexPrice.topLeftY = fakeTop;
            } else {
                vertexPrice.topLeftY = fakeTop + ((fakeBottom - fakeTop) / 10);
            }
           

            if (isShowRange) {
                vertexPrice.topRightX = width - timeWidth - rangeDistance;
            } else if (isOddView && oddViewType == OddViewType.ODD_FULL) {
                vertexPrice.topRightX = width - vertexPrice.topLeftX;
            } else {
                vertexPrice.topRightX = width - timeWidth;
            }

            vertexPrice.topRightY = vertexPrice.topLeftY;
            vertexPrice.bottomLeftX = vertexPrice.topLeftX;
            if (mIsRealUpDown) {
                vertexPrice.bottomLeftY = fakeBottom;
            } else {
                vertexPrice.bottomLeftY = fakeBottom - ((fakeBottom - fakeTop) / 10);
            }

            vertexPrice.bottomRightX = vertexPrice.topRightX;
            vertexPrice.bottomRightY = vertexPrice.bottomLeftY;
            
            if (!isShowPrice()) {
                paint.setColor(SkinUtility.getColor(SkinKey.Z05));
                paint.setStyle(Style.FILL);
                canvas.drawRect(vertexPrice.topLeftX, vertexPrice.topLeftY, vertexPrice.bottomRightX, vertexPrice.bottomRightY, paint);
            }
            if (DEBUG) {
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopWidth:" + priceWidth);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopLeftX:" + vertexPrice.topLeftX + " = PriceTopLeftY:" + vertexPrice.topLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceTopRightX:" + vertexPrice.topRightX + " = PriceTopRightY:" + vertexPrice.topRightY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomLeftX:" + vertexPrice.bottomLeftX + " = PriceBottomLeftY:" + vertexPrice.bottomLeftY);
                Log.i(DiagramNC.class.getSimpleName(), "PriceBottomRightX:" + vertexPrice.bottomRightX + " = PriceBottomLeftY:" + vertexPrice.bottomRightY);
            }
            //畫價格
            paint.setColor(bgColor);
            paint.setStyle(Style.FILL);
            canvas.drawRect(vertexPrice.bottomLeftX, fakeTop, vertexPrice.bottomRightX, fakeBottom, paint);

            paint.setColor(borderColor);
            paint.setStyle(Style.STROKE);

            path.reset();
            path.moveTo(vertexPrice.topLeftX, fakeTop);
            path.lineTo(vertexPrice.topRightX, fakeTop);
            path.lineTo(vertexPrice.bottomRightX, fakeBottom);
            path.lineTo(vertexPrice.bottomLeftX, fakeBottom);
            path.close();
            canvas.drawPath(path, paint);
        }

        // Outside a limit scale, the inset plot's top and bottom get their own lines inside the
        // frame, marking where maxPrice and minPrice fall.
        if (ncData != null && !mIsRealUpDown) {
            canvas.drawLine(vertexPrice.topLeftX, vertexPrice.topLeftY, vertexPrice.topRightX, vertexPrice.topRightY, paint);
            canvas.drawLine(vertexPrice.bottomLeftX, vertexPrice.bottomLeftY, vertexPrice.bottomRightX, vertexPrice.bottomRightY, paint);
        }
      
    }

    private void drawPriceLine(Canvas canvas) {


        paint.reset();
        BigDecimal preMaxprice;
        BigDecimal price;
        paint.getStrokeWidth();
        textPaint.setTextAlign(Align.RIGHT);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        // On a limit scale, the top and bottom labels sit on filled boxes, red above and green
        // below, with white text.
        if (mIsRealUpDown) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            if (isShowPrice()) {

                if (isFraction) {
                    DrawTextUtility.calculateFractionSize(maxPrice.toPlainString(), stk, textSize, textPaint,
                            fractionRect, null);
                    canvas.drawRect(
                            vertexPrice.topLeftX - distancePrice - fractionRect.width,
                            vertexPrice.topLeftY,
                            vertexPrice.topLeftX - distancePrice,
                            vertexPrice.topLeftY + fractionRect.height, paint);
                } else {
                    textPaint.getTextBounds(maxPrice.toPlainString(), 0, maxPrice.toPlainString().length(), bounds);
                    canvas.drawRect(
                            vertexPrice.topLeftX - distancePrice - bounds.width() - 2,
                            vertexPrice.topLeftY - 2,
                            vertexPrice.topLeftX - distancePrice + 2,
                            vertexPrice.topLeftY + bounds.height() + 2, paint);
                }
            }

        } else {
            textPaint.setColor(priceRiseFontColor);
        }

        textPaint.setTextSize(textSize);

        if (isShowPrice()) {

            if (isFraction) {
                DrawTextUtility.drawFraction(canvas,
                        FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), stk,
                        vertexPrice.topLeftX - distancePrice - priceWidth,
                        vertexPrice.topLeftY, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
            } else {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, vertexPrice.topLeftY - 2, vertexPrice.topLeftX - distancePrice + 2,
                        vertexPrice.topLeftY + priceHeight + 2, canvas, textSize,
                        textPaint, FinanceFormat.formatPrice(getContext(), stk, maxPrice.toPlainString()), Gravity.RIGHT);
            }
        }

        // Percentage of the top price over the center. Example: center 50 and max 55 give (55 -
        // 50) / 50 = 0.1000, shown as +10.00%. The division keeps four decimals rounded down
        // before the two-decimal display.
        if (isShowRange) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(RangeRiseFontColor);
            String text = "+"
                    + maxPrice.subtract(centerPrice)
                    .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                    .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                    .toPlainString() + "%";
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, vertexPrice.topRightY - 2, vertexPrice.topRightX + rangeDistance + distance,
                    vertexPrice.topRightY + priceHeight + 2, canvas, textSize,
                    textPaint, FinanceFormat.formatPrice(getContext(), stk, text), Gravity.RIGHT);
        }
        textPaint.setColor(priceRiseFontColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(yHorizontalLineColor);
        if (yHorizontalLineWidth >= 0)
            paint.setStrokeWidth(yHorizontalLineWidth);
        // One grid line between top and center: half the upper span below the top, a quarter of
        // the height down. Example: max 55 and center 50 put 52.50 at the quarter line.
        BigDecimal upperSpan = maxPrice.subtract(centerPrice);

        BigDecimal space = upperSpan.divide(BigDecimal.valueOf(2), maxPrice.scale(), RoundingMode.DOWN);
        // The plot is split into four equal bands: top, halfway up, center, halfway down and
        // bottom.
        float spaceY = (vertexPrice.bottomLeftY - vertexPrice.topLeftY) / (float) 2 / 2;
        preMaxprice = maxPrice;

        float spaceLineY = vertexPrice.topLeftY;
        // Runs once, so only one intermediate line is drawn above the center.
        for (int i = 0; i < 1; i++) {
            textPaint.setTextSize(textSize);
            preMaxprice = preMaxprice.subtract(space);
            price = preMaxprice;
            spaceLineY += spaceY;
            if (isShowPrice()) {
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas,
                            FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), stk,
                            vertexPrice.topLeftX - distancePrice - priceWidth,
                            spaceLineY - priceHeight / 2, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
                } else {
                    DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth,
                            spaceLineY - priceHeight / 2,
                            vertexPrice.topLeftX - distancePrice + 2,
                            spaceLineY + priceHeight / 2, canvas,
                            textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), Gravity.RIGHT);
                }
                canvas.drawLine(vertexPrice.topLeftX, spaceLineY,
                        vertexPrice.topRightX, spaceLineY, paint);
            }
            if (isShowRange) {
                textPaint.setTextSize(textSize);
                String text = "+"
                        + price.subtract(centerPrice)
                        .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                        .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                        .toPlainString() + "%";
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, spaceLineY - priceHeight / 2,
                        vertexPrice.topRightX + rangeDistance + distance,
                        spaceLineY + priceHeight / 2, canvas,
                        textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, text), Gravity.RIGHT);

            }

        }
        textPaint.setColor(yCloseFontColor);
        textPaint.setTextSize(textSize);
        paint.setColor(ycloseLineColor);
        // Saved so the grid lines below can return to it when no grid width is set.
        float savedStrokeWidth = paint.getStrokeWidth();
        if (ycloseLineWidth >= 0)
            paint.setStrokeWidth(ycloseLineWidth);
        if (yloseNeedPathEffect) {
            paint.setPathEffect(new DashPathEffect(new float[]{16, 4}, 0));
        }
        // The center price is always drawn at the vertical middle, matching the mapping in
        // drawPriceVertex.
        float spaceLineYClose = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        if (isShowPrice()) {
            if (isFraction) {
                DrawTextUtility.drawFraction(canvas,
                        FinanceFormat.formatPrice(getContext(), stk, centerPrice.toPlainString()), stk,
                        vertexPrice.topLeftX - distancePrice - priceWidth,
                        spaceLineYClose - priceHeight / 2, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
            } else {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice
                                - priceWidth, spaceLineYClose - priceHeight / 2,
                        vertexPrice.topLeftX - distancePrice + 2,
                        spaceLineYClose + priceHeight / 2, canvas, textSize,
                        textPaint, FinanceFormat.formatPrice(getContext(), stk, centerPrice.toPlainString()), Gravity.RIGHT);
            }

            canvas.drawLine(vertexPrice.topLeftX, spaceLineYClose,
                    vertexPrice.topRightX, spaceLineYClose, paint);
        }

        BigDecimal preMinprice = centerPrice;
        textPaint.setColor(priceFallFontColor);
        paint.setColor(yHorizontalLineColor);
        if (yHorizontalLineWidth >= 0)
            paint.setStrokeWidth(yHorizontalLineWidth);
        else
            paint.setStrokeWidth(savedStrokeWidth);
        // Clears the dash, so the lines after the previous-close line are solid.
        paint.setPathEffect(null);
        // Same construction below the center: center minus half the lower span, at three quarters
        // of the height.
        BigDecimal spaceMin = centerPrice.subtract(minPrice).divide(BigDecimal.valueOf(2), centerPrice.scale(), RoundingMode.DOWN);
        float spaceLineYbelow = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;
        for (int i = 0; i < 1; i++) {
            textPaint.setTextSize(textSize);
            preMinprice = preMinprice.subtract(spaceMin);
            price = preMinprice;
            spaceLineYbelow += spaceY;
            if (isShowPrice()) {
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas,
                            FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), stk,
                            vertexPrice.topLeftX - distancePrice - priceWidth,
                            spaceLineYbelow - priceHeight / 2, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
                } else {
                    DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice
                                    - priceWidth, spaceLineYbelow - priceHeight / 2,
                            vertexPrice.topLeftX - distancePrice + 2,
                            spaceLineYbelow + priceHeight / 2, canvas, textSize,
                            textPaint, FinanceFormat.formatPrice(getContext(), stk, price.toPlainString()), Gravity.RIGHT);
                }

                canvas.drawLine(vertexPrice.topLeftX, spaceLineYbelow,
                        vertexPrice.topRightX, spaceLineYbelow, paint);
            }
            if (isShowRange) {
                textPaint.setTextSize(textSize);
                String text = "-"
                        + centerPrice
                        .subtract(price)
                        .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                        .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                        .toPlainString() + "%";
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, spaceLineYbelow - priceHeight / 2,
                        vertexPrice.topRightX + distance + rangeDistance,
                        spaceLineYbelow + priceHeight / 2, canvas,
                        textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk, text), Gravity.RIGHT);
            }

        }

        if (mIsRealUpDown) {
            paint.setColor(Color.rgb(0x00, 0x80, 0x00));
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);

            if (isShowPrice()) {
                textPaint.getTextBounds(minPrice.toPlainString(), 0, minPrice.toPlainString().length(), bounds);
                canvas.drawRect(
                        vertexPrice.bottomLeftX - distancePrice - bounds.width() - 2,
                        vertexPrice.bottomLeftY - bounds.height() - 2,
                        vertexPrice.bottomLeftX - distancePrice + 2,
                        vertexPrice.bottomLeftY + 2, paint);
            }
        } else {
            textPaint.setColor(priceFallFontColor);
        }
        textPaint.setTextSize(textSize);
        if (isShowPrice()) {
            if (isFraction) {
                DrawTextUtility.drawFraction(canvas,
                        FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), stk,
                        vertexPrice.bottomLeftX - distancePrice - priceWidth,
                        vertexPrice.bottomLeftY - priceHeight, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
            } else {
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.bottomLeftX - distancePrice
                                - priceWidth, vertexPrice.bottomLeftY - priceHeight,
                        vertexPrice.bottomLeftX - distancePrice + 2,
                        vertexPrice.bottomLeftY + 2, canvas, textSize,
                        textPaint, FinanceFormat.formatPrice(getContext(), stk, minPrice.toPlainString()), Gravity.RIGHT);

            }

        }

        if (isShowRange) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(RangeFallFontColor);
            String text = "-"
                    + centerPrice
                    .subtract(minPrice)
                    .divide(centerPrice, 4, BigDecimal.ROUND_DOWN)
                    .multiply(hundred).setScale(2, BigDecimal.ROUND_DOWN)
                    .toPlainString() + "%";
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.bottomRightX
                            + distance, vertexPrice.bottomLeftY - priceHeight,
                    vertexPrice.bottomRightX + distancePrice + rangeDistance,
                    vertexPrice.bottomLeftY + 2, canvas, textSize, textPaint,
                    FinanceFormat.formatPrice(getContext(), stk, text), Gravity.RIGHT);
        }

        // Without percentages, the right column shows the spread scale: maximum, half maximum,
        // zero, half minimum and minimum at the five band lines, or only zeros when the spread
        // range is empty.
        if (!isShowRange && isShowSpread) {
            float spaceLineYAbove = (vertexPrice.bottomRightY - vertexPrice.topRightY) / 4;
            float spaceLineYclose = spaceLineYAbove * 2;
            float spaceBelow = spaceLineYAbove * 3;
            float spaceMax = spaceLineYAbove * 4;
            textPaint.setColor(Color.rgb(0xDA, 0xDA, 0xDA));
            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                            + distance, vertexPrice.topRightY + spaceLineYclose - priceHeight / 2,
                    vertexPrice.topRightX + priceWidth + distancePrice,
                    vertexPrice.topRightY + priceHeight + 2 + spaceLineYclose, canvas,
                    textSize, textPaint, "0", Gravity.RIGHT);
            // A zero or null bound shows a zero label instead of the scale, matching
            // drawSpreadVertex drawing no bars for an empty range.
            if (maxSpread == null || minSpread == null || maxSpread.compareTo(zero) == 0 || minSpread.compareTo(zero) == 0) {
                textPaint.setColor(Color.rgb(0xDA, 0xDA, 0xDA));
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, (vertexPrice.bottomRightY - vertexPrice.topRightY) / 2 - 2,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        (vertexPrice.bottomRightY - vertexPrice.topRightY) / 2 + 2, canvas,
                        textSize, textPaint, "0", Gravity.RIGHT);
            } else {
                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + priceHeight, canvas, textSize,
                        textPaint, "+" + maxSpreadShow.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), Gravity.RIGHT);

                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY + spaceLineYAbove
                                - priceHeight / 2,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + spaceLineYAbove + priceHeight / 2,
                        canvas, textSize, textPaint,
                        "+" + maxSpreadShow.divide(two).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), Gravity.RIGHT);

                textPaint.setColor(Color.rgb(0x00, 0xC8, 0x00));
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY + spaceBelow - priceHeight / 2,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + spaceBelow + priceHeight / 2, canvas,
                        textSize, textPaint,
                        minSpreadShow.divide(two).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), Gravity.RIGHT);

                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
                                + distance, vertexPrice.topRightY - 2 + spaceMax,
                        vertexPrice.topRightX + priceWidth + distancePrice,
                        vertexPrice.topRightY + priceHeight + 2 + spaceMax,
                        canvas, textSize, textPaint, minSpreadShow.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), Gravity.RIGHT);

            }

        }

        /** 整股零股文字顯示 */
        if (isOddView && oddViewType == OddViewType.ODD_FULL) {
            textPaint.setColor(Color.rgb(0xA3, 0xAE, 0xB2));
            float size = UICalculator.getRatioWidth(getContext(), 9);
            textPaint.setTextSize(size);
            textPaint.setTextAlign(Align.LEFT);
            // Captions sit on the bottom edge, on the left for the price axis and on the right for
            // the spread axis when it is shown.
            canvas.drawText("成交價", distance, height - mpadding * 2, textPaint);
            textPaint.setTextAlign(Align.RIGHT);
            if (isShowSpread) {
                canvas.drawText("價 差", width - distance, height - mpadding * 2, textPaint);
            }
        }
    }

	private void drawMultiPriceLine(Canvas canvas) {
		paint.reset();

		// 紅色文字
		float redLineYText = vertexPrice.topLeftY;
		// 綠色文字
		float greenTextLineY = vertexPrice.bottomLeftY;
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);

		// Linear interpolation of the center between min and max: center 50 with min 45 and max 55
		// lands halfway. The center line follows the actual center price rather than the middle.
		float centerLineY = vertexPrice.bottomLeftY - ((centerPriceF - minPriceF) / (maxPriceF - minPriceF))
								* (vertexPrice.bottomLeftY - vertexPrice.topLeftY);

		// draw max line
		if (mIsRealUpDown) { // 加底色
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.WHITE);

			if (isShowPrice()) { // 是否要把最高點文字的那行劃出來
				if (isFraction) {

					DrawTextUtility.calculateFractionSize(maxPrice.toPlainString(), stk, textSize, textPaint, fractionRect, null);

					canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, vertexPrice.topLeftY,
							vertexPrice.topLeftX - distancePrice, vertexPrice.topLeftY
									+ fractionRect.height, paint);
				} else {
					textPaint.getTextBounds(maxPrice.toPlainString(), 0,
							maxPrice.toPlainString().length(), bounds);

					canvas.drawRect(vertexPrice.topLeftX - distancePrice
							- bounds.width() - 2, vertexPrice.topLeftY - 2,
									vertexPrice.topLeftX - distancePrice + 2,
									vertexPrice.topLeftY + bounds.height() + 2, paint);
				}
			}
		} else { // 不加底色，顯示紅色字即可
			textPaint.setColor(Color.RED);
		}

		textPaint.setTextSize(textSize);

		if (isShowPrice()) { // 是否要把最高點文字顯示出來
			if (isFraction) { // 是否要把最高點文字的分數線畫出來
				DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, maxPrice.toPlainString()), stk, vertexPrice.topLeftX - distancePrice
										- priceWidth, vertexPrice.topLeftY, priceWidth, priceHeight, textSize, textPaint, Gravity.RIGHT);
				redLineYText = vertexPrice.topLeftY + priceHeight;
			} else {
				DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth,
						vertexPrice.topLeftY - 2, vertexPrice.topLeftX
								- distancePrice + 2, vertexPrice.topLeftY
								+ priceHeight + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, maxPrice.toPlainString()), Gravity.RIGHT);
				redLineYText = vertexPrice.topLeftY + priceHeight + 2;
			}

		}

		textPaint.setColor(0xFFF18427);

		// 畫最高點 百分比的數字
		String upRange = "+"
						+ maxPrice
								.subtract(centerPrice)
								.divide(centerPrice, 4,
										BigDecimal.ROUND_DOWN)
								.multiply(hundred)
								.setScale(2, BigDecimal.ROUND_DOWN)
								.toPlainString() + "%";

		// 不顯示右側範圍時，把百分比畫在最高價的下一行
		if (isShowRange == false) {
			DrawTextUtility.drawSimpleText(getContext(),
					vertexPrice.topLeftX - rangeDistance - distance,
					vertexPrice.topRightY + priceHeight + 2, vertexPrice.topLeftX,
					vertexPrice.topRightY + priceHeight * 2 + 2, canvas,
					textSize * 2 / 3, textPaint, FinanceFormat.formatPrice(stk.marketType, upRange), Gravity.RIGHT);

			// 要把紅色文字那一行扣掉
			redLineYText = vertexPrice.topLeftY + priceHeight * 2 + 2;
		}
		// 顯示右側範圍時，把百分比畫在右上方
		if (isShowRange){
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.RED);
			DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX
					+ distance, vertexPrice.topRightY - 2, vertexPrice.topRightX
					+ rangeDistance + distance, vertexPrice.topRightY
					+ priceHeight + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, upRange), Gravity.RIGHT);
		}

		textPaint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(frameColor);

		if (multiUpDownType == 1) { // 往上分段
			// draw range lines
			BigDecimal perLineCount = (maxPrice.subtract(centerPrice)).divide(
					BigDecimal.valueOf(this.priceRangeCount + 1), maxPrice
							.scale(), RoundingMode.DOWN);

			float perY = (centerLineY - vertexPrice.topLeftY)
					/ (this.priceRangeCount + 1);

			float lineY = centerLineY;
			BigDecimal linePrice = centerPrice;
			for (int i = 0; i < this.priceRangeCount; i++) {
				// draw price

				textPaint.setTextSize(textSize);
				linePrice = linePrice.add(perLineCount);

				lineY -= perY;

				if (isShowPrice()) { // 是否要顯示最高下方左邊的文字
					if (isFraction) {
						DrawTextUtility.drawFraction(canvas,
								FinanceFormat.formatPrice(stk.marketType, linePrice.toPlainString()), stk, vertexPrice.topLeftX
										- distancePrice - priceWidth, lineY
										- priceHeight / 2, priceWidth,
										priceHeight,textSize, textPaint, Gravity.RIGHT);
					} else {
						DrawTextUtility.drawSimpleText(getContext(),
								vertexPrice.topLeftX - distancePrice
										- priceWidth, lineY
										- priceHeight / 2, vertexPrice.topLeftX
										- distancePrice + 2, lineY
										+ priceHeight / 2, canvas,
								textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, linePrice.toPlainString()), Gravity.RIGHT);
					}
					// draw line
					canvas.drawLine(vertexPrice.topLeftX, lineY,
							vertexPrice.topRightX, lineY, paint);
				}

				if (isShowRange) { // 是否要將右邊的百分比文字顯示出來
					textPaint.setTextSize(textSize);
					String upRangeT = "+"
							+ linePrice
									.subtract(centerPrice)
									.divide(this.centerPrice,
											4,
											BigDecimal.ROUND_DOWN)
									.multiply(hundred)
									.setScale(2, BigDecimal.ROUND_DOWN)
									.toPlainString() + "%";
					DrawTextUtility.drawSimpleText(getContext(),
							vertexPrice.topRightX + distance, lineY
									- priceHeight / 2, vertexPrice.topRightX
									+ rangeDistance + distance, lineY
									+ priceHeight / 2, canvas, textSize,
							textPaint, FinanceFormat.formatPrice(stk.marketType, upRangeT), Gravity.RIGHT);

				}
			}
		}

		if (multiUpDownType == 2) { // 往下分段
			// draw range lines
			textPaint.setColor(Color.GREEN);
			paint.setColor(frameColor);

			// Same stepping downward, with the step kept at the center's scale.
			BigDecimal perLineCount = (centerPrice.subtract(minPrice)).divide(
					BigDecimal.valueOf(this.priceRangeCount + 1), centerPrice
							.scale(), RoundingMode.DOWN);

			float perY = (vertexPrice.bottomLeftY - centerLineY)
					/ (this.priceRangeCount + 1);

			float lineY = centerLineY;
			BigDecimal linePrice = centerPrice;
			for (int i = 0; i < this.priceRangeCount; i++) {
				// 畫左下角數值線
				// draw price
				textPaint.setTextSize(textSize);
				linePrice = linePrice.subtract(perLineCount);

				lineY += perY;

				if (isShowPrice()) {
					if (isFraction) {
						DrawTextUtility.drawFraction(canvas,
								FinanceFormat.formatPrice(stk.marketType, linePrice.toPlainString()), stk, vertexPrice.topLeftX
										- distancePrice - priceWidth, lineY
										- priceHeight / 2, priceWidth,
										priceHeight,textSize, textPaint, Gravity.RIGHT);
					} else {
						DrawTextUtility.drawSimpleText(getContext(),
								vertexPrice.topLeftX - distancePrice
										- priceWidth, lineY
										- priceHeight / 2, vertexPrice.topLeftX
										- distancePrice + 2, lineY
										+ priceHeight / 2, canvas,
								textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, linePrice.toPlainString()), Gravity.RIGHT);
					}
					// draw line
					canvas.drawLine(vertexPrice.topLeftX, lineY,
							vertexPrice.topRightX, lineY, paint);
				}

				if (isShowRange) { // 是否要將右邊的百分比文字顯示出來
					textPaint.setTextSize(textSize);
					String downRangeT = "-";
					downRangeT += this.centerPrice
							.subtract(linePrice)
							.divide(this.centerPrice, 4, BigDecimal.ROUND_DOWN)
							.multiply(hundred)
							.setScale(2, BigDecimal.ROUND_DOWN)
							.toPlainString() + "%";

					DrawTextUtility.drawSimpleText(getContext(),
							vertexPrice.topRightX + distance, lineY
									- priceHeight / 2, vertexPrice.topRightX
									+ distance + rangeDistance, lineY
									+ priceHeight / 2, canvas, textSize,
							textPaint, FinanceFormat.formatPrice(stk.marketType, downRangeT), Gravity.RIGHT);
				}
			}
		}

		// draw min line
		if (mIsRealUpDown) { // 加底色
			paint.setColor(0xFF008000);
			paint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.WHITE);

			if (isShowPrice()) { // 是否要把最低下方文字的那一行劃出來
				textPaint.getTextBounds(minPrice.toPlainString(), 0,
						minPrice.toPlainString().length(), bounds);

				// 底色
				canvas.drawRect(vertexPrice.bottomLeftX - distancePrice
						- bounds.width() - 2, vertexPrice.bottomLeftY
						- bounds.height() - 2, vertexPrice.bottomLeftX
						- distancePrice + 2, vertexPrice.bottomLeftY + 2, paint);
			}
		} else {
			textPaint.setColor(Color.GREEN);
		}

		textPaint.setTextSize(textSize);

		if (isShowPrice()) {
			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, minPrice.toPlainString()), stk, vertexPrice.bottomLeftX
										- distancePrice - priceWidth,
										vertexPrice.bottomLeftY - priceHeight,
										priceWidth, priceHeight, textSize,  textPaint, Gravity.RIGHT);
			} else {
				DrawTextUtility.drawSimpleText(getContext(),
						vertexPrice.bottomLeftX - distancePrice - priceWidth,
						vertexPrice.bottomLeftY - priceHeight,
						vertexPrice.bottomLeftX - distancePrice + 2,
						vertexPrice.bottomLeftY + 2, canvas, textSize, textPaint, 
						FinanceFormat.formatPrice(stk.marketType, minPrice.toPlainString()), Gravity.RIGHT);

			}

			// 記下最低價文字的上緣
			greenTextLineY = vertexPrice.bottomLeftY - priceHeight;
		}

		textPaint.setColor(0xFFF18427);

		// 畫最低點 百分比的數字
		String downRange = "-";
		downRange += this.centerPrice
				.subtract(minPrice)
				.divide(this.centerPrice, 4,
						BigDecimal.ROUND_DOWN)
				.multiply(hundred)
				.setScale(2, BigDecimal.ROUND_DOWN)
				.toPlainString() + "%";

		// 不顯示右側範圍時，把百分比畫在最低價的上一行
		if (isShowRange == false) {
			DrawTextUtility.drawSimpleText(getContext(),
					vertexPrice.bottomLeftX - distancePrice - rangeDistance,
					vertexPrice.bottomLeftY - priceHeight * 2, vertexPrice.bottomLeftX- distancePrice,
					vertexPrice.bottomLeftY - priceHeight - 2, canvas,
					textSize * 2 / 3, textPaint, FinanceFormat.formatPrice(stk.marketType, downRange), Gravity.RIGHT);
		}

		// 顯示右側範圍時，把百分比畫在右下方
		if (isShowRange) {
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.GREEN);
			String downRangeT = "-"
					+ this.centerPrice
							.subtract(minPrice)
							.divide(centerPrice, 4,
									BigDecimal.ROUND_DOWN)
							.multiply(hundred)
							.setScale(2, BigDecimal.ROUND_DOWN)
							.toPlainString() + "%";

			DrawTextUtility.drawSimpleText(getContext(),
					vertexPrice.bottomRightX + distance,
					vertexPrice.bottomLeftY - priceHeight,
					vertexPrice.bottomRightX + distancePrice + rangeDistance,
					vertexPrice.bottomLeftY + 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(stk.marketType, downRangeT), Gravity.RIGHT);
		}

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		paint.setColor(0xFF3F9AC1);

		if (isShowPrice()) {
			canvas.drawLine(vertexPrice.topLeftX, centerLineY,
					vertexPrice.topRightX, centerLineY, paint);
			// Moves the center label away from the bottom or top label when they would overlap, by
			// half a label height plus padding.
			if (multiUpDownType == 1) {
				if ((centerLineY + this.priceHeight / 2) > greenTextLineY) {
					centerLineY = greenTextLineY - this.priceHeight / 2
							- this.padding;
				}
			} else if (multiUpDownType == 2) {
				if ((centerLineY - this.priceHeight / 2) < redLineYText) {
					centerLineY = redLineYText + this.priceHeight / 2
							+ this.padding;
				}
			}

			if (isFraction) {
				DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(stk.marketType, centerPrice.toPlainString()), stk, vertexPrice.topLeftX
										- distancePrice - priceWidth,
										centerLineY - priceHeight / 2, priceWidth,
										priceHeight,
										textSize, textPaint, Gravity.RIGHT);
			} else {
				DrawTextUtility.drawSimpleText(getContext(),
						vertexPrice.topLeftX - distancePrice - priceWidth,
						centerLineY - priceHeight / 2, vertexPrice.topLeftX
								- distancePrice + 2, centerLineY + priceHeight
								/ 2, canvas, textSize, textPaint, 
								FinanceFormat.formatPrice(stk.marketType, centerPrice.toPlainString()), Gravity.RIGHT);
			}
		}
	}

	public boolean isShowPrice() {
		return isShowPrice;
	}

	private void drawVolumeHorizontalLine(Canvas canvas) {
		paint.reset();
		paint.getStrokeWidth();
		// The band is split into quarters. Lines sit one and two quarters down, with labels
		// stepping down by a quarter of the maximum.
		float stepHeight = (vertexVolume.bottomLeftY - vertexVolume.topLeftY) / (4);
		float RectTopY = vertexVolume.topLeftY;

		BigDecimal volumeStep = BigDecimal.ZERO;

		this.textPaint.setColor(VolumeFontColor);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextAlign(Paint.Align.RIGHT);
		this.textPaint.setTextSize(this.textSize);

		if (yHorizontalLineWidth >= 0) {
			paint.setStrokeWidth(yHorizontalLineWidth);
		}

		paint.setColor(yHorizontalLineColor);

		// With no data or zero volume, volumeStep stays zero, so the guide lines are still drawn
		// but carry no labels. maxVolumeText must parse as a decimal, or BigDecimal throws
		// NumberFormatException.
		if (ncData != null && ncData.maxVolume > 0) {
			// Dividing by 4 always ends in a finite decimal, so the unscaled divide cannot throw.
			// Example: "4000" gives a step of 1000 and labels 4000, 3000 and 2000.
			volumeStep = new BigDecimal(this.ncData.maxVolumeText)
					.divide(new BigDecimal(4));

			DrawTextUtility.drawSimpleText(getContext(), vertexVolume.topLeftX
					- priceWidth, RectTopY, vertexVolume.topLeftX - padding,
					(RectTopY + priceHeight), canvas, this.textSize, textPaint,
					FinanceFormat.formatVolume(getContext(), stk == null ? null : stk.marketType, this.ncData.maxVolumeText), Gravity.RIGHT);
		}

		float lineY = vertexVolume.topLeftY;
		BigDecimal lineVolume;
		if (ncData != null && volumeStep.floatValue() != 0) {
			lineVolume = new BigDecimal(this.ncData.maxVolumeText);
		} else {
			lineVolume = BigDecimal.ZERO;
		}

		// 畫兩條橫線，每條標上遞減的量
		for (int i = 0; i < 2; i++) {
			lineY += stepHeight;
			canvas.drawLine(vertexVolume.topLeftX, lineY, vertexVolume.topRightX, lineY, paint);

			if (volumeStep.floatValue() != 0) {
				lineVolume = lineVolume.subtract(volumeStep);
				this.textPaint.setTextSize(this.textSize);
				DrawTextUtility.drawSimpleText(getContext(),vertexVolume.topLeftX
						- priceWidth,
						lineY - priceHeight / 2,
						vertexVolume.topLeftX - padding,
						lineY + priceHeight / 2,
						canvas,
						this.textSize,
						textPaint,
						FinanceFormat.formatVolume(getContext(), stk == null ? null : stk.marketType, lineVolume.toString()),
						Gravity.RIGHT);
			}
		}
	}

    /**
     * Minutes from the end of one "HHMMHHMM" trading range to the start of the next, counted past
     * midnight when the next starts earlier in the day: "08451345" then "15000500" gives 75, and
     * "15000500" then "08451345" gives 225.
     */
    static int sessionGapMinutes(String previousRange, String nextRange) {
        int gapMinute = (Integer.parseInt(nextRange.substring(0, 2)) - Integer.parseInt(previousRange.substring(4, 6))) * 60
                + (Integer.parseInt(nextRange.substring(2, 4)) - Integer.parseInt(previousRange.substring(6, 8)));
        return gapMinute < 0 ? gapMinute + 1440 : gapMinute;
    }

    private void drawTimeLine(Canvas canvas) {
        if (DEBUG) Log.i("DiagramNC", "--------------------StartDrawTimeLine--------------------"); // Test

        paint.reset();

        // Hidden time draws with transparent paints, which keeps the layout steps the same.
        if (!getIsShowTime()) {
            paint.setColor(Color.TRANSPARENT);
            textPaint.setColor(Color.TRANSPARENT);
        } else {
            paint.setColor(XAxisLineColor);
            if (XAxisLineWidth >= 0) paint.setStrokeWidth(XAxisLineWidth);
            textPaint.setColor(XAxisFontColor);
        }

        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float drawX = vertexPrice.topLeftX;
        // The first range's start hour and minute. Every range string is read as HHMMHHMM, start
        // then end, so ncData.range must be non-empty with eight-digit entries.
        int hour = Integer.parseInt(ncData.range.get(0).substring(0, 2));
        int minute = Integer.parseInt(ncData.range.get(0).substring(2, 4));

        // All-day single range: one gridline and label per hour.
        if (ncData.isAllDay && ncData.rangeCount == 1) {

            paint.reset();
            paint.setColor(XAxisLineColor);
            if (XAxisLineWidth >= 0) paint.setStrokeWidth(XAxisLineWidth);

            // Example: 540 pixels over 1440 minutes gives 0.375 pixels per minute.
            pixel = 1f * (vertexPrice.topRightX - vertexPrice.topLeftX) / ncData.totalMinute;

            float currentLeft = vertexPrice.topLeftX - timeWidth;
            // A start off the hour moves the first line to the next whole hour: a 08:45 start
            // skips 15 minutes to 09:00.
            if (minute != 0) {
                drawX += (60 - minute) * pixel;
                hour++;
            }
            while (drawX <= vertexPrice.bottomRightX) {
                if (drawX != vertexPrice.bottomLeftX) { // 第一條線不畫
                    if (volumeType == VolumeType.VOLUME_OUT)
                        canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                    canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                }

                if (DEBUG) Log.d("DiagramNC", "DrawHour:" + hour + " = DrawX:" + drawX); // Test

                String drawTimeString = String.format("%02d", hour); // Ex: 15
                textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                int drawTextWidth = bounds.width();
                int drawTextHeight = bounds.height();

                // currentLeft holds the right edge of the last drawn label, so a label that would
                // overlap it is skipped while its gridline is still drawn.
                if (drawX - timeWidth >= currentLeft) {
                    canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                    currentLeft = drawX + drawTextWidth;
                }
                if (drawX == vertexPrice.bottomRightX) break;

                hour++;
                if (hour == 24) hour = 0;
                drawX += pixel * 60;
                // Lands the last line exactly on the right edge when float drift overshoots it by
                // less than one minute's width.
                if (drawX > vertexPrice.bottomRightX
                        && Math.abs(drawX - vertexPrice.bottomRightX) < pixel) {
                    drawX = vertexPrice.bottomRightX;
                }
            }
        } else {
            pixel = 0;
            int startHour = 0;
            int startMinute = 0;
            int endHour = 0;
            int endMinute = 0;
            float currentLeft = vertexPrice.topLeftX;
            if (ncData.rangeCount <= 1) {// 單時段
                if (DEBUG) Log.d("DiagramNC", "ThisRange:" + ncData.range.get(0)); // Test

                // pixel spreads the range's minutes over the plot width.
                pixel = 1f * (vertexPrice.bottomRightX - vertexPrice.topLeftX) / ncData.totalMinute;

                if (minute != 0) {
                    drawX += (60 - minute) * pixel;
                    if (++hour == 24) hour = 0;
                }

                while (drawX <= vertexPrice.bottomRightX) {
                    if (drawX != vertexPrice.bottomLeftX) { // 第一條線不畫
                        if (volumeType == VolumeType.VOLUME_OUT)
                            canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                        canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                    } // 第一條線不畫
                    String drawTimeString = String.format("%02d", hour); // Ex: 15

                    textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                    int drawTextWidth = bounds.width();
                    int drawTextHeight = bounds.height();
                    if (drawX >= currentLeft) {
                        canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                        currentLeft = drawX + drawTextWidth + drawTextWidth / 2;// 增加留空白避免字串重疊
                    }
                    if (drawX == vertexPrice.bottomRightX) break;

                    hour++;
                    if (hour == 24) hour = 0;
                    drawX += pixel * 60;
                    if (drawX > vertexPrice.bottomRightX
                            && Math.abs(drawX - vertexPrice.bottomRightX) < pixel) {
                        drawX = vertexPrice.bottomRightX;
                    }
                }
            } else {
                // Multi-range: pixel first accumulates the breaks, gap minutes when rangeDistance
                // is -1 or fixed pixels when it is positive, before it becomes the per-minute
                // scale. Ranges whose end equals the next start add nothing.
                for (int i = 1; i < ncData.range.size(); i++) {
                    String lastRange = ncData.range.get(i - 1);
                    String nowRange = ncData.range.get(i);
                    if (!nowRange.substring(0, 4).equals(lastRange.substring(4, 8))) {// 斷
                        if (ncData.rangeDistance == -1) {// 分段斷開
                            pixel += sessionGapMinutes(lastRange, nowRange);
                        } else if (ncData.rangeDistance > 0) {// 設定斷開pixel
                            pixel += ncData.rangeDistance;
                        }
                    }
                }

                // Example: ranges 09001130 and 13301500, 240 total minutes, a 120-minute gap and
                // 600 pixels. With rangeDistance -1, pixel is 600 / 360; with a fixed 10-pixel gap
                // it is 590 / 240; with 0 the gap takes no space.
                if (ncData.rangeDistance == -1) {// 分段斷開
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX) / (pixel + ncData.totalMinute);
                } else if (ncData.rangeDistance > 0) {// 設定斷開pixel
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX - pixel) / ncData.totalMinute;
                } else {
                    pixel = (vertexPrice.bottomRightX - vertexPrice.bottomLeftX) / (float) ncData.totalMinute;
                }
                String tempEndHourMin = "";
                for (int i = 0; i < ncData.range.size(); i++) {
                    paint.reset();
                    paint.setColor(XAxisLineColor);
                    if (XAxisLineWidth >= 0) paint.setStrokeWidth(XAxisLineWidth);

                    String thisRange = ncData.range.get(i);
                    hour = Integer.parseInt(thisRange.substring(0, 2));
                    minute = Integer.parseInt(thisRange.substring(2, 4));
                    startHour = Integer.parseInt(thisRange.substring(0, 2));
                    startMinute = Integer.parseInt(thisRange.substring(2, 4));
                    endHour = Integer.parseInt(thisRange.substring(4, 6));
                    endMinute = Integer.parseInt(thisRange.substring(6, 8));

                    if (DEBUG) {
                        Log.d("DiagramNC", "ThisRange:" + thisRange); // Test
                        Log.d("DiagramNC", "Hour:" + hour + " = Minute:" + minute); // Test
                        Log.d("DiagramNC", "StartHour:" + startHour + " = StartMinute:" + startMinute); // Test
                        Log.d("DiagramNC", "EndHour:" + endHour + " = EndMinute:" + endMinute); // Test
                    }
                    // Items whose code starts with "*" get their own axis: HH:MM labels at range
                    // starts and ends and gridlines every three hours. Range hours of 24 or more
                    // are wrapped into 0 to 23.
                    if (stk.code.startsWith("*")) {

                        if (hour >= 24) hour = hour - 24;
                        if (startHour >= 24) startHour = startHour - 24;
                        if (endHour >= 24) endHour = endHour - 24;

                        float timeLastLine = 0;
                        if (i == 0) {// 終盤開始
                            // ---第一條----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // 線

                            StringBuilder sb = new StringBuilder();
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            String drawTimeMinuteString = String.format("%02d", minute);
                            sb.append(drawTimeString);
                            sb.append(":");
                            sb.append(drawTimeMinuteString);
                            textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(sb.toString(), drawX, height - mpadding, textPaint);
                            }

                            // ---第二條----
                            if (endHour < startHour) {
                                // getTotalMins with isNextDay places its first time on the
                                // following day.
                                timeLastLine = getTotalMins(true, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            } else {
                                timeLastLine = getTotalMins(false, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            }
                            // The first range's end time is kept to be printed with the second
                            // range's start, as end/start.
                            tempEndHourMin = String.format("%02d", endHour)
                                    + ":" + String.format("%02d", endMinute);
                        } else {
                            timeLastLine = 0;
                        }

                        if (i == 1) {//終盤結束
                            Paint nextP = new Paint();
                            nextP.setColor(XAxisLineColor);
                            // The line where the second range starts is drawn slightly thicker.
                            nextP.setStrokeWidth(textThickness * 1.5f);//稍微加寬
                            StringBuilder sb = new StringBuilder();
                            // ---第一條----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, nextP); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, nextP); // 線

                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            String drawTimeMinuteString = String.format("%02d", minute);
                            sb.append(tempEndHourMin + "/" + drawTimeString + ":" + drawTimeMinuteString);
                            textPaint.getTextBounds(sb.toString(), 0, sb.toString().length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(sb.toString(), drawX - drawTextWidth / 2, height - mpadding, textPaint);
                            }

                            // ---第二條----
                            if (endHour < startHour) {
                                timeLastLine = getTotalMins(true, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            } else {
                                timeLastLine = getTotalMins(false, startHour, startMinute, endHour, endMinute) * pixel + drawX;
                            }
                        }

                        // Gridlines every 180 minutes until the range's last X.
                        hour += 3;//間隔3H
                        drawX += pixel * 180;
                        while (drawX <= timeLastLine) {
                            // ---中間點----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // 線

                            // 跳出
                            if (drawX >= timeLastLine)
                                break;

                            hour += 3;
                            if (hour >= 24) hour -= 24;

                            drawX += pixel * 180;
                        }

                        // hour has passed the end in three-hour steps, so stepping back by the
                        // overshoot in minutes moves drawX onto the range end for the closing
                        // line.
                        float gap = (hour * 60 + minute) - (endHour * 60 + endMinute);
                        drawX = drawX - gap * pixel;

                        if (i == 1) {
                            // ---最後一條----
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // 線

                            StringBuilder sb2 = new StringBuilder();
                            String tempHour = String.format("%02d", endHour);// 最後時間03:00
                            String tempMin = String.format("%02d", endMinute);
                            sb2.append(tempHour);
                            sb2.append(":");
                            sb2.append(tempMin);
                            textPaint.getTextBounds(sb2.toString(), 0, sb2.toString().length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth2 = bounds.width();

                            // An end label that would cross the right edge is right-aligned to it.
                            if (drawX + drawTextWidth2 > vertexPrice.bottomRightX)
                                canvas.drawText(sb2.toString(), vertexPrice.bottomRightX - drawTextWidth2, height - mpadding, textPaint);
                            else
                                canvas.drawText(sb2.toString(), drawX - drawTextWidth2 / 2, height - mpadding, textPaint);
                        }
                    } else {// 原本來的生化
                        // A range that starts off the hour labels its start, except the first
                        // range, and then advances to the next whole hour: 13:30 moves 30 minutes
                        // to 14:00.
                        if (minute != 0) {// 從半點開始
                            if (i != 0) {
                                // ---第一條----
                                if (DEBUG)
                                    Log.d("DiagramNC", "DrawHour:" + hour + " = DrawX:" + drawX); // Test
                                String drawTimeString = String.format("%02d", hour); // Ex: 15
                                textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                                int drawTextWidth = bounds.width();
                                int drawTextHeight = bounds.height();
                                if (drawX >= currentLeft) {
                                    currentLeft = drawX + drawTextWidth;
                                    canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                                }
                            }

                            drawX += (60 - minute) * pixel;
                            hour++;
                            if (hour == 24) hour = 0;
                        }
                        // The second clause keeps the loop going while hour is above endHour in a
                        // range that crosses midnight. For 2100-0300 the hours go 21..23, wrap to
                        // 0, and stop at 3.
                        while (hour <= endHour || endHour < startHour && hour > endHour) {// hour == 24 or 12 ...
                            if (drawX != vertexPrice.bottomLeftX) { // 第一條線不畫
                                if (volumeType == VolumeType.VOLUME_OUT)
                                    canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                                canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                            }

                            if (DEBUG) Log.d("DiagramNC", "DrawHour:" + hour + " = DrawX:" + drawX); // Test
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            int drawTextHeight = bounds.height();

                            // 最後一條線, 時分都為整點時不畫字
                            // 例: 0000-0940/1030-1330 1300為整點
                            boolean isDrawText = i == ncData.range.size() - 1 ||
                                    hour != endHour ||
                                    endMinute != 0;

                            if (drawX >= currentLeft && isDrawText) {
                                canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                                currentLeft = drawX + drawTextWidth;
                            }

                            if (hour == endHour) break;

                            drawX += pixel * 60;
                            hour++;
                            // 0:XX
                            if (hour == 24) hour = 0;

                            if (DEBUG)
                                Log.d("DiagramNC", "NowHour:" + hour + " = EndHour:" + endHour);

                        }

                        // An end off the hour gets a line and label at the last whole hour, then
                        // drawX moves the remaining minutes to the range end.
                        if (endMinute != 0) {// 根據結束時間認尾巴
                            if (volumeType == VolumeType.VOLUME_OUT)
                                canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                            canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            int drawTextHeight = bounds.height();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(drawTimeString, drawX - drawTextWidth / 2, height - mpadding, textPaint);
                            }
                            drawX += endMinute * pixel;
                        }

                        if (DEBUG)
                            Log.d("DiagramNC", "DrawEndHour:" + hour + " = DrawEndX:" + drawX); // Test
                        if (volumeType == VolumeType.VOLUME_OUT)
                            canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                        canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint); // Y軸

                        // With any break setting, the range end also gets an hour label, drawn
                        // left-aligned at the line.
                        if (ncData.rangeDistance != 0) {
                            String drawTimeString = String.format("%02d", hour); // Ex: 15
                            textPaint.getTextBounds(drawTimeString, 0, drawTimeString.length(), bounds); // 用於計算Text的Bounds，範圍為Text區塊最大的Width和Height
                            int drawTextWidth = bounds.width();
                            int drawTextHeight = bounds.height();
                            if (drawX >= currentLeft) {
                                currentLeft = drawX + drawTextWidth;
                                canvas.drawText(drawTimeString, drawX, height - mpadding, textPaint);// 特殊修正
                            }
                        }

                        if (i != ncData.range.size() - 1) {
                            // Between ranges: with rangeDistance -1 the gap is drawn to scale in
                            // minutes; a positive rangeDistance inserts that many pixels with
                            // dashed marks.
                            if (ncData.rangeDistance == -1) {
                                // 畫虛線
                                String nextRange = ncData.range.get(i + 1);

                                float dis = sessionGapMinutes(thisRange, nextRange) * pixel;

                                // Marks go at odd pixel offsets, and only when the gap width is
                                // not a whole number of pixels.
                                for (int j = 0; j < (int) dis; j++) {
                                    if (j % 2 == 1 && dis != (int) dis) {
                                        if (volumeType == VolumeType.VOLUME_OUT)
                                            canvas.drawLine(drawX + j, vertexVolume.topLeftY, drawX + j, vertexVolume.bottomLeftY, paint); // 柱状虚线
                                        canvas.drawLine(drawX + j, fakeTop, drawX + j, fakeBottom, paint);//線
                                    }
                                }

                                drawX += dis;
                            } else if (ncData.rangeDistance > 0) {
                                // 畫空白
                                paint.setPathEffect(dashPath);
                                // Every second pixel gets a dashed mark, except the last pixel of
                                // the gap.
                                for (int j = 0; j < ncData.rangeDistance; j++) {
                                    drawX += 1;

                                    if (j % 2 == 1 && j != ncData.rangeDistance - 1) {
                                        if (volumeType == VolumeType.VOLUME_OUT)
                                            canvas.drawLine(drawX, vertexVolume.topLeftY, drawX, vertexVolume.bottomLeftY, paint); // 柱状虚线
                                        canvas.drawLine(drawX, fakeTop, drawX, fakeBottom, paint);//線
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (DEBUG) Log.d("DiagramNC", "TotalMinute:" + ncData.totalMinute); // Test
        if (DEBUG) Log.d("DiagramNC", "DrawPixel:" + pixel); // Test

        if (DEBUG) Log.i("DiagramNC", "--------------------EndDrawTimeLine--------------------"); // Test
    }

    /**
	 * Purpose: 計算起始時間到下一個時間之間的分鐘數
	 * @param isNextDay 是否跨天
	 * @param nextHour 下一個Range的起始時
	 * @param nextMin 下一個Range的起始分
	 * @param beginHour 起始時
	 * @param beginMin 起始分
	 */
	public static long getTotalMins(boolean isNextDay, int nextHour,
			int nextMin, int beginHour, int beginMin) {

		// Both dates share the parser's default year and time zone, so only their difference
		// matters.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		long diffInSeconds = 0;

		try {
			Date dNext;
			Date dBegin;
			if (isNextDay) {
				// 如果是跨天的話，下一個的日期會是1/2
				dNext = dateFormat.parse("01/02 " + nextHour + ":" + nextMin);
				dBegin = dateFormat.parse("01/01 " + beginHour + ":"
						+ beginMin);
			} else {
				dNext = dateFormat.parse("01/01 " + nextHour + ":" + nextMin);
				dBegin = dateFormat.parse("01/01 " + beginHour + ":"
						+ beginMin);
			}
			// Dividing by 1000 and then by 60 turns the millisecond difference into whole minutes.
			// Example: isNextDay with 01:00 and 23:00 gives 01/02 01:00 minus 01/01 23:00, which
			// is 120 minutes.
			long diffInMillisec = (dNext.getTime() - dBegin.getTime()) / 1000;
			diffInMillisec /= 60;

			diffInSeconds = diffInMillisec;
		} catch (Exception e) {
		}
		
		// A parse failure is swallowed, and 0 is returned.
		return diffInSeconds;
	}

	/**
	 * Purpose: 畫均價線
	 */
	private void drawAvgPrice(Canvas canvas){
	    // The local height shadows the view's height field; here it is the inner plot height.
	    float height = (vertexPrice.bottomLeftY - vertexPrice.topLeftY);
		float yCenter = vertexPrice.topLeftY + (height / 2);
		float heightWeight = (height / 2);

		float avgPrice;
		int nowIdx = 0;
		
		float nextClose;
		float priceRange;

		// 這一段路徑的起始X位置
		float XL2 = 0;
		// 上一個點的Y位置
		float YL;
		// 目前這個點的X位置
		float pointX;

		// 決定是不是第一個要畫的點
		boolean flag;
		int minuteLast = 0;
		// A zero range maps every average to the middle.
		priceRange = maxPrice.subtract(minPrice).floatValue();

		int limitIndex;
		path.reset();
		paint.reset();
		
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		// A fixed color for the average line.
		paint.setColor(-8946047);

		paint.setStrokeWidth(textThickness);

		// 取出加權價繪圖
		float nowX = vertexPrice.bottomLeftX;

		// Separate scales above and below the center keep the center at the middle even when the
		// range is asymmetric. Example: center 50, max 55 and a half height of 100 pixels put an
		// average of 52 at 40 pixels above the middle.
		float maxHeightWeight = (maxPrice.subtract(centerPrice)).floatValue();
		float minHeightWeight = (centerPrice.subtract(minPrice)).floatValue();

		float AvgY;
		
		// Without averages there is nothing to draw.
		if (ncData.avgp.size() == 0) {
			return;
		}

		// YL carries the last Y across ranges, so a range that starts late begins from the
		// previous level.
		YL = yCenter;
		int lastMin = 0;
		int rangePST = 0;
		// idx values count minutes from the first range's start, gaps included. Each range
		// subtracts its starting minute rangePST and adds its own X start nowX.
		for (int h = 0; h < ncData.range.size(); h++) {
			if (h != 0)
				lastMin = minuteLast;
			minuteLast += ncData.minute.get(h);
			path.reset();
			
			flag = true;
			while (true) {
				// 此為while 次數控制
				if (nowIdx < ncData.idx.size()) {
					// 加權限制碼，指定哪一位置前的加權總量
					limitIndex = ncData.idx.get(nowIdx);
					// 如果下一個的距離比現在還低 那就代表這個資料錯了 不能再繼續畫了
					if (nowIdx > 0
							&& ncData.idx.get(nowIdx) < ncData.idx
									.get(nowIdx - 1)) {
						break;
					}
					// Points before this range's start are skipped; points after its end wait for
					// the next range.
					if (ncData.idx.get(nowIdx) <= minuteLast) {
						if (ncData.idx.get(nowIdx) < lastMin) {
							nowIdx++;
							continue;
						}

						avgPrice = ncData.avgp.get(nowIdx);

						if (priceRange == 0) {
							AvgY = yCenter;
						} else if (avgPrice == centerPriceF) {
							AvgY = yCenter;
						} else if (avgPrice > centerPriceF) {
							AvgY = yCenter - (avgPrice - centerPriceF)
									/ maxHeightWeight * heightWeight;
						} else {
							AvgY = yCenter + (centerPriceF - avgPrice)
									/ minHeightWeight * heightWeight;
						}
						// Clamped to the outer frame, not the inset plot.
						if (AvgY < fakeTop) {
							AvgY = fakeTop;
						} else if (AvgY > fakeBottom) {
							AvgY = fakeBottom;
						}
						// A range's first point either starts the path or, when it lies after the
						// range start, is joined by a line from the left edge at the previous Y.
						if (flag) {
							XL2 = nowX + (ncData.idx.get(nowIdx) - rangePST) * pixel;
							if (ncData.idx.get(nowIdx) == rangePST) {
								path.moveTo(XL2, AvgY);
							} else {
								path.moveTo(nowX, YL);
								path.lineTo(XL2, AvgY);
								XL2 = nowX;
							}
							flag = false;
						}
						// Last point of the range: the stroke is drawn, and the closing segments
						// added after it are discarded by the reset.
						if (nowIdx == ncData.idx.size() - 1
								|| ncData.idx.get(nowIdx + 1) > minuteLast) {
							pointX = nowX + (ncData.idx.get(nowIdx) - rangePST) * pixel;
							path.lineTo(pointX, AvgY);
							canvas.drawPath(path, paint);
							// 區段的最後一點，把路徑沿中線收回起始位置
							path.lineTo(pointX + pixel / 2, yCenter);
							path.lineTo(pointX, yCenter);
							path.lineTo(XL2, yCenter);
							path.close();
							paint.setStyle(Paint.Style.STROKE);
							path.reset();
						} else {
							nextClose = ncData.close.get(nowIdx + 1);
							pointX = nowX + (ncData.idx.get(nowIdx) - rangePST) * pixel;
							path.lineTo(pointX, AvgY);
						}
						// A point within half a minute of the query line records its Y for the
						// query's average label.
						if (Math.abs(pointX - mQueryPriceLinePosition) <= pixel / 2) {
							if (DEBUG) {
								Log.d("DiagramNC", "QueryPriceLinePosition:"
										+ mQueryPriceLinePosition);
								Log.d("DiagramNC", "VertexPosition:" + pointX);
							}
							mQueryAvgPriceLineIndexY = AvgY;
						}
						nowIdx++;
						YL = AvgY;
					} else
						break;
				} else {
					break;
				}
			}

			// 目前的位置要轉移到下一個區段
			nowX += ncData.minute.get(h) * pixel;
			// Moving to the next range: the gap is drawn to scale or at a fixed pixel width, and
			// its minutes are added so idx offsets stay aligned. Example: ranges 09:00-11:30 and
			// 13:30-15:00 put the second range's start at minute 270, so idx 280 sits ten minutes
			// in.
			if (h < ncData.rangeCount - 1) {
				int minuteNow = Integer.parseInt(ncData.range.get(h).substring(
						4, 6))
						* 60
						+ Integer
								.parseInt(ncData.range.get(h).substring(6, 8));

				int minuteNext = Integer.parseInt(ncData.range.get(h + 1)
						.substring(0, 2))
						* 60
						+ Integer.parseInt(ncData.range.get(h + 1).substring(
								2, 4));
				int range = minuteNext - minuteNow;

				if (DEBUG) {
					Log.d("DiagramNC", "NowHour:" + Integer.parseInt(ncData.range.get(h).substring(4, 6)) + " = NowMinute:" + Integer.parseInt(ncData.range.get(h).substring(6, 8)));
					Log.d("DiagramNC", "AfterHour:" + Integer.parseInt(ncData.range.get(h + 1).substring(0, 2)) + " = AfterMinute:" + Integer.parseInt(ncData.range.get(h + 1).substring(2, 4)));
				}
				
				// 跨天的要加一天在後面跑
				if (range < 0) {
					range += 1440;
				}

				if (ncData.rangeDistance == -1) {
					nowX += range * pixel;
				} else if (ncData.rangeDistance > 0){
					nowX += ncData.rangeDistance;
				}
				if (DEBUG) {
					Log.d("DiagramNC", "Range:" + range);
				}
				
				// 把區段之間的間隔分鐘數算進去，作為下一個區段的起點
				minuteLast += range;
				rangePST = minuteLast;
			}
		}
	}
    /**
     * 绘制价格日内点位线
     */
    private void drawPriceVertex(Canvas canvas) {
        if (DEBUG) Log.i("DiagramNC", "--------------------StartDrawPriceVertex--------------------");
        float height = vertexPrice.bottomLeftY - vertexPrice.topLeftY;  //画图总高度
        float startLeft = vertexPrice.topLeftY; //顶部Y坐标
        float startY = startLeft + height / 2;  //中间Y坐标
        float YMin = vertexPrice.bottomLeftY;
        int RiseLineColor = this.RiseLineColor;
        int FlatLineColor = this.FlatLineColor;
        int FallLineColor = this.FallLineColor;
        // In the full odd view with an overlay, all three line colors become one fixed color;
        // classical mode uses another single color.
        if(isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread)){
            //零股全图并且显示主动买卖比或买卖价差时统一线条颜色
            FallLineColor = 0xFF777E81;
            FlatLineColor = 0xFF777E81;
            RiseLineColor = 0xFF777E81;
        }
        else if(misDrawClassical) {
            FallLineColor = 0xFFFFFF00;                            //经典模式线条颜色为黄色
            FlatLineColor = 0xFFFFFF00;
            RiseLineColor = 0xFFFFFF00;
        }
        float range = maxPrice.subtract(minPrice).floatValue();
        path.reset();
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textThickness);
        //取得最大超过与低于基准值差距
        float refPtDistMax = 0, refPtDistMin = 0;
        for (int i = 0; i < ncData.close.size(); i++) {
            float close = ncData.close.get(i).floatValue();
            float refPtDist = close - centerPriceF;
            if (refPtDist > 0) {
                if (refPtDistMax < refPtDist)
                    refPtDistMax = refPtDist;
            } else if (refPtDist < 0) {
                if (refPtDistMin > refPtDist)
                    refPtDistMin = refPtDist;
            }
        }
        // Share of the upper half the data reaches. Example: center 50, max 55 and a highest close
        // of 52.5 give 0.5, so the top gradient starts halfway between the middle and the top. A
        // zero span uses 1.
        float hp = maxPriceF - centerPriceF != 0 ? refPtDistMax / (maxPriceF - centerPriceF) : 1;
        float pp = minPriceF - centerPriceF != 0 ? refPtDistMin / (minPriceF - centerPriceF) : 1;
        // The gradients are rebuilt only for a positive height; otherwise the previous ones stay.
        if (height > 0)
        {
            linearGradientTop = new LinearGradient(0,
                    startY - (startY - startLeft) * hp, 0, startY,
                    RiseGradientColor, new float[]{0.0f, 0.7f, 1.0f},
                    Shader.TileMode.CLAMP);
            linearGradientBottom = new LinearGradient(0, startY
                    + (YMin - startY) * pp, 0, startY,
                    FallGradientColor, new float[]{0.0f, 0.7f, 1.0f},
                    Shader.TileMode.CLAMP);
        }
        float start = vertexPrice.bottomLeftX; //起始X坐标
        float highRange = maxPrice.subtract(centerPrice).floatValue();
        float lowRange = centerPrice.subtract(minPrice).floatValue();
        // Cleared before the search so a stale match does not survive this draw.
        mQueryPriceLineIndex = -1;      //初始化查价线对应的点
        float lastY = startY;
        int rangeLastMinute = 0;
        int rangeBeginMinute = 0;
        int lastMinute = rangeBeginMinute;
        int index = 0;
        float lastX = 0;
        // Once any range matched, findVextex stays true for the remaining ranges.
        boolean findVextex = false;

        for (int j = 0; j < ncData.range.size(); j++) {
            if (j != 0) lastMinute = rangeLastMinute;
            rangeLastMinute += ncData.minute.get(j).intValue();
            float curPreX = start;
            boolean isFirstLine = true;
            int secondPreClose = 0;
            path.reset();
            // The index runs across ranges; each range takes the points up to its last minute.
            while (index < ncData.idx.size()
                    && ncData.idx.get(index) <= rangeLastMinute) {
                int closeNum = ncData.idx.get(index);
                float close = ncData.close.get(index).floatValue();
                //排除断线资料
                if (index > 0) {
                    // A decreasing minute index ends the drawing of this range.
                    if (closeNum < ncData.idx.get(index - 1)) break;
                }
                //排除前值情形
                if (ncData.idx.get(index) < lastMinute) {
                    index++;
                    continue;
                }
                //产生Y点位置
                float prePtDist;
                float preY;
                // Y mapping: above the center scaled by the upper span, below by the lower span,
                // each to half the height, then clamped to the frame.
                if(range == 0) preY = startY;
                else {
                    if (close == centerPriceF) {
                        preY = startY;
                    } else if (close > centerPriceF) {
                        prePtDist = close - centerPriceF;
                        preY = startY - (prePtDist / highRange * (height / 2));
                    } else {
                        prePtDist = centerPriceF - close;
                        preY = startY + (prePtDist / lowRange * (height / 2));
                    }
                }
                 //限制在 fakeTop 与 fakeBottom 之间
                if(preY < fakeTop) preY = fakeTop;
                else if (preY > fakeBottom) preY = fakeBottom;
                //每段第一个点设定起点及颜色
                if (isFirstLine) {
                    // A point on the range start begins the path there. A later one is joined from
                    // the range's left edge at lastY, and lastX then marks the left edge so the
                    // fill starts there.
                    lastX = (ncData.idx.get(index) - rangeBeginMinute) * pixel
                            + start;
                    secondPreClose = ncData.idx.get(index);
                    if (ncData.idx.get(index) == rangeBeginMinute) {
                        path.moveTo(lastX, preY);
                    } else {
                        path.moveTo(start, lastY);
                        path.lineTo(lastX, preY);
                        lastX = start;
                    }
                    if(misDrawClassical)
                        paint.setColor(FlatLineColor);
                    else{
                        // The first point's side of the center picks the line color and gradient;
                        // a point on the center takes the side of the previous level.
                        if(close > centerPriceF){
                                shaderPaint.setShader(linearGradientTop);
                                paint.setColor(RiseLineColor);
                        }else if (close < centerPriceF) {
                                shaderPaint.setShader(linearGradientBottom);
                                paint.setColor(FallLineColor);
                        }else{
                            if(lastY < startY) paint.setColor(RiseLineColor);
                            else if(lastY > startY) paint.setColor(FallLineColor);
                            else paint.setColor(FlatLineColor);
                        }
                    }
                    isFirstLine = false;
                }
                //本段最后一点
                if (index == ncData.idx.size() - 1
                        || ncData.idx.get(index + 1) > rangeLastMinute) {
                    // Last point: stroke the path, then close it along the center line back to
                    // lastX and fill it with the gradient.
                    curPreX = start + (ncData.idx.get(index) - rangeBeginMinute)
                            * pixel;
                    path.lineTo(curPreX, preY);
                    if (misDrawClassical) paint.setColor(FlatLineColor);
                    else {
                        if (preY < startY)
                            paint.setColor(RiseLineColor);
                        else if (preY > startY)
                            paint.setColor(FallLineColor);
                        else{
                            if(lastY < startY) paint.setColor(RiseLineColor);
                            else if(lastY > startY) paint.setColor(FallLineColor);
                            else paint.setColor(FlatLineColor);
                        }
                    }
                    canvas.drawPath(path, paint);

                    // The half-minute step to the right gives the fill's final point some width.
                    path.lineTo(curPreX + (pixel / 2), startY);
                    path.lineTo(curPreX, startY);
                    path.lineTo(lastX, startY);
                    path.close();
                    // The fill is skipped in classical mode, and in the odd view when spread or
                    // main deals are shown.
                    if(isOddView){
                        if(isShowSpread || isShowOddViewMainDeal)
                            ;
                        else if(!misDrawClassical)
                            canvas.drawPath(path, shaderPaint);
                    }else{
                        if(!misDrawClassical)
                            canvas.drawPath(path, shaderPaint);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    lastY = preY;
                    path.reset();
                }
                else{//同侧考虑是否渐层,换到另一侧则考虑强制切线到参考值
                    curPreX = start + (ncData.idx.get(index) - rangeBeginMinute)
                            * pixel;
                    float intersectionPoint;
                    float nextClose = ncData.close.get(index + 1).floatValue();

                    // Middle points: when the next close crosses the center, the segment is cut at
                    // the center line, the part so far is stroked and filled, and a new path
                    // starts at the crossing with the other side's colors.
                    if (close > centerPriceF) {
                        if (nextClose < centerPriceF) {
                            path.lineTo(curPreX, preY);
                            //求出与参考线的交点
                            float nextY;
                            if (range == 0) nextY = centerPriceF;
                            else nextY = startY + (centerPriceF - nextClose) / lowRange * (height / 2);
                            // Crossing X by similar triangles. With the point 40 pixels above the
                            // center, the next one 10 pixels below and 5 pixels between them, the
                            // crossing lies 4 pixels to the right.
                            intersectionPoint = curPreX + (ncData.idx.get(index + 1) - ncData.idx.get(index)) * pixel
                                    * Math.abs(preY - startY) / (Math.abs(preY - startY) + Math.abs(nextY - startY));
                            path.lineTo(intersectionPoint, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                            path.lineTo(lastX, startY);
                            path.close();
                            if(isOddView){
                                if(isShowSpread || isShowOddViewMainDeal)
                                    ;
                                else if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }else{
                                if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                            //设定起始位置及颜色等方向感
                            path.reset();
                            path.moveTo(intersectionPoint, startY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else {
                                shaderPaint.setShader(linearGradientBottom);
                                paint.setColor(FallLineColor);
                            }
                            lastX = intersectionPoint;
                        } else if (nextClose == centerPriceF) {
                            path.lineTo(curPreX, preY);
                            path.lineTo(curPreX + (ncData.idx.get(index + 1)
                                    - ncData.idx.get(index)) * pixel, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(RiseLineColor);
                            canvas.drawPath(path, paint);
                            paint.setColor(FlatLineColor);
                        } else {
                            path.lineTo(curPreX, preY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(RiseLineColor);
                        }
                        lastY = preY;
                    } else if (close < centerPriceF) {
                        if (nextClose > centerPriceF) {
                            path.lineTo(curPreX, preY);
                            //求出与参考线的交点
                            float nextY;
                            if (range == 0) nextY = centerPriceF;
                            else nextY = startY - (nextClose - centerPriceF) / highRange * (height / 2);
                            intersectionPoint = curPreX + (ncData.idx.get(index + 1) - ncData.idx.get(index)) * pixel
                                    * Math.abs(preY - startY) / (Math.abs(preY - startY) + Math.abs(nextY - startY));
                            path.lineTo(intersectionPoint, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(path, paint);
                            path.lineTo(lastX, startY);
                            path.close();
                            if(isOddView){
                                if(isShowSpread || isShowOddViewMainDeal)
                                    ;
                                else if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }else{
                                if(!misDrawClassical)
                                    canvas.drawPath(path, shaderPaint);
                            }
                            paint.setStyle(Paint.Style.STROKE);
                            //设定起始位置及颜色等方向感
                            path.reset();
                            path.moveTo(intersectionPoint, startY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else {
                                shaderPaint.setShader(linearGradientTop);
                                paint.setColor(RiseLineColor);
                            }
                            lastX = intersectionPoint;
                        } else if (nextClose == centerPriceF) {
                            path.lineTo(curPreX, preY);
                            path.lineTo(curPreX + (ncData.idx.get(index + 1)
                                    - ncData.idx.get(index)) * pixel, startY);
                            paint.setStyle(Paint.Style.STROKE);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(FallLineColor);
                            canvas.drawPath(path, paint);
                            paint.setColor(FlatLineColor);
                        } else {
                            path.lineTo(curPreX, preY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else
                                paint.setColor(FallLineColor);
                        }
                        lastY = preY;
                    } else{
                        if(nextClose > centerPriceF) {
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastY > startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else if (lastY < startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else {
                                canvas.drawPath(path, paint);
                            }
                            //设定起始位置及颜色等方向感
                            path.reset();
                            path.moveTo(curPreX, startY);
                            if(misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else{
                                paint.setColor(RiseLineColor);
                                shaderPaint.setShader(linearGradientTop);
                            }
                        }else if(nextClose < centerPriceF){
                            paint.setStyle(Paint.Style.STROKE);
                            if (lastY > startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else if (lastY < startY) {
                                path.lineTo(lastX, startY);
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                lastX = curPreX;
                            } else {
                                canvas.drawPath(path, paint);
                            }
                            path.reset();
                            path.moveTo(curPreX, startY);
                            if (misDrawClassical)
                                paint.setColor(FlatLineColor);
                            else {
                                paint.setColor(FallLineColor);
                                shaderPaint.setShader(linearGradientBottom);
                            }
                        }else{
                            if (lastY > startY) {
                                path.lineTo(lastX, startY);
                                //画出阴影
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientBottom);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                //绘画持平线,将会作为下一条线起点
                                path.reset();
                                path.moveTo(curPreX, startY);
                                path.lineTo((ncData.idx.get(index + 1) - ncData.idx.get(index))
                                        * pixel + curPreX, startY);
                                lastX = curPreX;
                            } else if (lastY < startY) {
                                path.lineTo(lastX, startY);
                                //画出阴影
                                path.close();
                                if(isOddView){
                                    if(isShowSpread || isShowOddViewMainDeal)
                                        ;
                                    else if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }else{
                                    if(!misDrawClassical) {
                                        shaderPaint.setShader(linearGradientTop);
                                        canvas.drawPath(path, shaderPaint);
                                    }
                                }
                                //绘画持平线,将会作为下一条线起点
                                path.reset();
                                path.moveTo(curPreX, startY);
                                path.lineTo((ncData.idx.get(index + 1) - ncData.idx.get(index))
                                        * pixel + curPreX, startY);
                                lastX = curPreX;
                            } else {
                                //绘画持平线,将会作为下一条线起点
                                path.lineTo(curPreX + (ncData.idx.get(index + 1)-ncData.idx.get(index)) * pixel, startY);
                                paint.setColor(FlatLineColor);
                            }
                        }
                        lastY = startY;
                    }
                }

                // The flagged high point: its X and close Y, the label text from the high list or
                // the close text when the high is zero, and the Y of the high value itself.
                if (ncData.maxPriceOfIndex != -1) {
                    if (closeNum == ncData.maxPriceOfIndex) {
                        maxPriceX = curPreX;
                        maxPriceY = preY;
                        try {
                            // Any exception while reading the high list falls back to the close
                            // text.
                            if (ncData.high.get(index).floatValue() == 0)
                                maxPriceText = ncData.closeText.get(index);
                            else {
								maxPriceText = ncData.high.get(index).toString();
							}
                        } catch (Exception e) {
                            maxPriceText = ncData.closeText.get(index);
                        }
                        float realPreY = 0;
                        close = ncData.high.get(index).floatValue();
						if(range == 0) realPreY = startY;
						else{
							if (close == centerPriceF) {
								realPreY = startY;
							} else if (close > centerPriceF) {
								prePtDist = close - centerPriceF;
								realPreY = startY - (prePtDist / highRange * (height / 2));
							} else {
								prePtDist = centerPriceF - close;
								realPreY = startY + (prePtDist / lowRange * (height / 2));
							}
						}
                        realmaxPriceY = realPreY;
                    }
                }
                // The flagged low point, recorded the same way from the low list.
                if (ncData.minPriceOfIndex != -1) {
                    if (closeNum == ncData.minPriceOfIndex) {
                        minPriceX = curPreX;
                        minPriceY = preY;
                        try {
                            if (ncData.low.get(index).floatValue() == 0)
                                minPriceText = ncData.closeText.get(index);
                            else {
								minPriceText = ncData.low.get(index).toString();
                            }
                        } catch (Exception e) {
                            minPriceText = ncData.closeText.get(index);
                        }
                        float realPreY = 0;
                        close = ncData.low.get(index).floatValue();
						if(range == 0) realPreY = startY;
						else{
							if (close == centerPriceF) {
								realPreY = startY;
							} else if (close > centerPriceF) {
								prePtDist = close - centerPriceF;
								realPreY = startY - (prePtDist / highRange * (height / 2));
							} else {
								prePtDist = centerPriceF - close;
								realPreY = startY + (prePtDist / lowRange * (height / 2));
							}
						}
                        realminPriceY = realPreY;
                    }
                }

                // 查价
                if( Math.abs(curPreX - mQueryPriceLinePosition) <= (pixel / 2)){
                    if (DEBUG) {
                        Log.d("DiagramNC", "QueryPriceLinePosition:" + mQueryPriceLinePosition);
                        Log.d("DiagramNC", "VertexPosition:" + curPreX);
                    }
                    mQueryPriceLineIndex = index;
                    mQueryPriceLineIndexY = preY;
                    mQueryPriceLineIndex2 = -1;
                    findVextex = true;
                }
                index++;
            }
            // When the main series missed and main deals are shown, the second series is searched,
            // and its index is recorded only while the main index is still -1.
            if (ncData2 != null ) {
                if(!findVextex && isShowOddViewMainDeal) {
                    index = 0;
                    //查价,正股优先
                    boolean preciseStart = true;
                    while( index < ncData2.idx.size() && ncData2.idx.get(index) <= rangeLastMinute) {
                        int closeNum = ncData2.idx.get(index);
                        if(index > 0) {
                            if(closeNum < ncData2.idx.get(index-1)) break;
                        }
                        if(ncData2.idx.get(index) < lastMinute)
                            index++;
                        else {
                            if( preciseStart ) {
                                secondPreClose = ncData2.idx.get(index);
                                preciseStart = false;
                            }
                            //到了一段的结尾了
                            if(index == ncData2.idx.size()-1 || ncData2.idx.get(index+1) > rangeLastMinute){
                                curPreX = (ncData2.idx.get(index) - rangeBeginMinute) * pixel + start;
                            }else{
                                curPreX = (ncData2.idx.get(index) - rangeBeginMinute) * pixel + start;
                            }
                            //查价
                            if( Math.abs(curPreX - mQueryPriceLinePosition) <= (pixel / 2)){
                                if (DEBUG) {
                                    Log.d("DiagramNC", "QueryPriceLinePosition:" + mQueryPriceLinePosition);
                                    Log.d("DiagramNC", "VertexPosition:" + curPreX);
                                }
                                if( mQueryPriceLineIndex < 0 ) {
                                    mQueryPriceLineIndex2 = index;
                                    findVextex = true;
                                }
                            }
                            index++;
                        }
                    }
                }
            }
            // Nothing matched so far: clear the indexes, so drawQueryPriceLine draws without a
            // point.
            if(!findVextex) {
                mQueryPriceLineIndex = -1;
                mQueryPriceLineIndexY = -1;
                mQueryPriceLineIndex2 = -1;
            }
            // Advance X past this range and its gap, and add the gap minutes so the next range's
            // idx offsets line up.
            start += ncData.minute.get(j).intValue() * pixel;
            //增加时间区间间距
            if (j < ncData.rangeCount - 1) {
                int NowHour = Integer.parseInt(ncData.range.get(j).substring(4, 6));
                int NowMinute = Integer.parseInt(ncData.range.get(j).substring(6, 8));
                int AfterHour = Integer.parseInt(ncData.range.get(j + 1).substring(0, 2));
                int AfterMinute = Integer.parseInt(ncData.range.get(j + 1).substring(2, 4));
                if (DEBUG) {
                    Log.d("DiagramNC", "NowHour:" + NowHour + " = "+ "NowMinute:" + NowMinute);
                    Log.d("DiagramNC", "AfterHour:" + AfterHour + " = "+ "AfterMinute:" + AfterMinute);
                }
                // A gap across midnight turns negative first: 15:00 to 05:00 gives -600 minutes,
                // plus 1440 is 840.
                int Range = (AfterHour - NowHour) * 60 + AfterMinute - NowMinute;
                //跨日
                if (Range < 0)
                    Range += 24 * 60;
                    if (ncData.rangeDistance == -1) {
                        start += Range * pixel;
                    } else if (ncData.rangeDistance > 0) {
                        start += ncData.rangeDistance;
                    }
                if (DEBUG) {
                    Log.d("DiagramNC", "Range:"+ Range);
                }
                rangeLastMinute += Range;
                rangeBeginMinute = rangeLastMinute;
            }
        }
        if (DEBUG) {
            Log.i("DiagramNC","--------------------EndDrawPriceVertex--------------------");
        }
    }

	// 畫副價格線：依相對中間價的漲跌分段畫折線，並在折線與中線之間填色
	private void drawSubPriceVertex(Canvas canvas, int drawNum) {

		if (DEBUG) Log.i("DiagramNC", "--------------------StartDrawSubPriceVertex--------------------");
		float topLeftY = vertexPrice.topLeftY;
		float subPrice_now = vertexPrice.bottomLeftY - vertexPrice.topLeftY;
		float subPrice = subPrice_now / 2;
		float centerPriceVertex = vertexPrice.topLeftY + subPrice;
		int grayColor = 0xFF777E81;
		int goldColor = 0xFFE6B150;
		int nowColor = RiseLineColor;
		int flatColor = grayColor;
		int fallColor = goldColor;
		int minuteCount = 0;
		float position = 0;
		float lastPosition = centerPriceVertex;
		NCData DrawNCData;

		// drawNum 1 selects ncData2 and gives the rise and flat lines one fixed color; onDraw only
		// passes 1.
		if (drawNum == 0) {
			DrawNCData = null;
			fallColor = grayColor;
			nowColor = grayColor;
		} else if (drawNum == 1) {
			if (ncData2 == null || ncData2.idx == null || ncData2.idx.size() == 0) return;
			DrawNCData = ncData2;
			flatColor = goldColor;
			nowColor = goldColor;
		} else {
			flatColor = FlatLineColor;
			fallColor = FallLineColor;
			DrawNCData = null;
		}
		// position(PX)/lastPosition(PX) : 目前要畫的Y位置(PX) / 畫圖價格的Y位置(PX)
		// topLeftY(PX) : 圖形的頂部Y位置(PX)
		// centerPriceVertex(PX) : 圖形訂定的漲平跌(2條線)中間處，從中間慢慢畫到頂或底
		// subPrice_now(PX) : 圖形的總高度

		double clo_price;
		int startIndex = 0, endIndex = 0;
		double hight_price = maxPrice.subtract(minPrice).doubleValue(); // 整張圖上下限的價差

		path.reset();
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(textThickness);

		// 取得ncData收盤價相對中間價的最大漲幅/最大跌幅
		double avg_high_price = 0, avg_low_price = 0;
		// Extremes are measured from the main series, not from DrawNCData.
		for (int i = 0; i < ncData.close.size(); i++) {
			double close = ncData.close.get(i) - centerPriceF;
			if (close > 0) {
				avg_high_price = avg_high_price < close ? close : avg_high_price;
			} else if (close < 0) {
				avg_low_price = avg_low_price > close ? close : avg_low_price;
			}
		}

		// 取得漲跌損益比率
		float high_ratio, low_ratio;
		if (maxPriceF - centerPriceF != 0) high_ratio = (float)(avg_high_price / (maxPriceF - centerPriceF));
		else high_ratio = 1.0f;

		if (minPriceF - centerPriceF != 0) low_ratio = (float)(avg_low_price / (minPriceF - centerPriceF));
		else low_ratio = 1.0f;

		// These gradients use fixed colors, not RiseGradientColor and FallGradientColor.
		if (subPrice_now > 0) {
			// 漲平(上半段)成交
			linearGradientTop = new LinearGradient(0,
													centerPriceVertex - ((centerPriceVertex - vertexPrice.topLeftY) * high_ratio),
													0,
													centerPriceVertex,
													new int[] { Color.argb(200, 150, 0, 0), Color.argb(150, 150, 0, 0), Color.argb(35, 150, 0, 0) },
													new float[] { 0, 0.7f, 1 },
													Shader.TileMode.CLAMP);

			// 平跌(下半段)成交
			linearGradientBottom = new LinearGradient(0,
													  centerPriceVertex + ((vertexPrice.bottomLeftY - centerPriceVertex) * low_ratio),
													  0,
													  centerPriceVertex,
													  new int[] { Color.argb(200, 0, 80, 0), Color.argb(150, 0, 80, 0), Color.argb(35, 0, 80, 0) },
													  new float[] { 0, 0.7f, 1 },
													  Shader.TileMode.CLAMP);
		}

		// 目前時段的起始X位置
		float startX = vertexPrice.bottomLeftX;
		double high_range = maxPrice.subtract(centerPrice).doubleValue();
		double low_range = centerPrice.subtract(minPrice).doubleValue();
		// 目前填色區塊的左邊X位置
		float nowX = 0;
		// 資料點索引，跨時段延續
		int i = 0;

		// i runs across ranges, like the index in drawPriceVertex.
		for (int d = 0; d < DrawNCData.range.size(); d++) {

			boolean IsStartPoint = true;
			if (d != 0) startIndex = endIndex;
			endIndex += DrawNCData.minute.get(d);
			path.reset();
			for (; i < DrawNCData.idx.size() && DrawNCData.idx.get(i) <= endIndex; i++) {

				int idx = DrawNCData.idx.get(i);
				clo_price = DrawNCData.close.get(i);
				if (i > 0 && idx < DrawNCData.idx.get(i - 1)) {
					break;
				}
				if (DrawNCData.idx.get(i) < startIndex) continue;

				// Same mapping as drawPriceVertex, with double arithmetic.
				if (hight_price == 0) {
					position = centerPriceVertex;
				} else if (clo_price == centerPriceF) position = centerPriceVertex;
				else if (clo_price > centerPriceF) {
					position = (float)((clo_price - centerPriceF) / high_range * subPrice);
					position = centerPriceVertex - position;
				} else {
					position = (float)(((centerPriceF - clo_price) / low_range) * subPrice);
					position = centerPriceVertex + position;
				}
				if (position < fakeTop) {
					position = fakeTop;
				} else if (position > fakeBottom) {
					position = fakeBottom;
				}
				if (IsStartPoint) {
					IsStartPoint = false;
					nowX = startX + pixel * (DrawNCData.idx.get(i) - minuteCount);
					if (DrawNCData.idx.get(i) == minuteCount) {
						path.moveTo(nowX, position);
					} else {
						path.moveTo(startX, lastPosition);
						path.lineTo(nowX, position);
						nowX = startX;
					}
					if (misDrawClassical) {
						paint.setColor(flatColor);
					} else {
						if (clo_price > centerPriceF) {
							shaderPaint.setShader(linearGradientTop);
							paint.setColor(nowColor);
						} else if (clo_price < centerPriceF) {
							shaderPaint.setShader(linearGradientBottom);
							paint.setColor(fallColor);
						} else if (lastPosition < centerPriceVertex) { // 持平的起始狀態
							paint.setColor(nowColor);
						} else if (lastPosition > centerPriceVertex) {
							paint.setColor(fallColor);
						} else {
							paint.setColor(flatColor);
						}
					}
				}

				float prevPosition = lastPosition;
				lastPosition = position;

				// Middle points handle crossings of the center the same way drawPriceVertex does.
				if (i != DrawNCData.idx.size() - 1 && DrawNCData.idx.get(i + 1) <= endIndex) {

					double new_clo_price = DrawNCData.close.get(i + 1);
					float leftX = startX + (DrawNCData.idx.get(i) - minuteCount) * pixel;
					if (clo_price > centerPriceF) {
						if (new_clo_price < centerPriceF) {
							// 由漲轉跌
							path.lineTo(leftX, position);
							float nextPosition;
							if (hight_price == 0)
								nextPosition = centerPriceF;
							else {
								float low_range_f = centerPrice.subtract(minPrice).floatValue();
								nextPosition = (float)((centerPriceF - new_clo_price) / low_range_f * subPrice) + centerPriceVertex;
							}
							// 折線與中線的交點X
							float width = (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							float dist = Math.abs(position - centerPriceVertex);
							float crossX = width * dist / (dist + Math.abs(nextPosition - centerPriceVertex)) + leftX;
							path.lineTo(crossX, centerPriceVertex);
							// 畫折線上半線段，並展出區塊
							paint.setStyle(Paint.Style.STROKE);
							canvas.drawPath(path, paint);
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							// isOddView且顯示Spread/MainDeal時, 或misDrawClassical時不填色
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								canvas.drawPath(path, shaderPaint);
							}

							paint.setStyle(Paint.Style.STROKE);
							path.reset();
							path.moveTo(crossX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								shaderPaint.setShader(linearGradientBottom);
								paint.setColor(fallColor);
							}
							nowX = crossX;
						} else if (new_clo_price == centerPriceF) {
							// 由漲轉平
							path.lineTo(leftX, position);
							float rightX = leftX + (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							path.lineTo(rightX, centerPriceVertex);
							paint.setStyle(Paint.Style.STROKE);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(nowColor);
							}
							canvas.drawPath(path, paint);
							paint.setColor(flatColor);
						} else {
							path.lineTo(leftX, position);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(nowColor);
							}
						}
					} else if (clo_price < centerPriceF) {
						if (new_clo_price > centerPriceF) {
							// 由跌轉漲
							path.lineTo(leftX, position);
							float nextPosition;
							if (hight_price == 0)
								nextPosition = centerPriceF;
							else {
								float high_range_f = maxPrice.subtract(centerPrice).floatValue();
								nextPosition = centerPriceVertex - (float)((new_clo_price - centerPriceF) / high_range_f * subPrice);
							}
							// 折線與中線的交點X
							float width = (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							float dist = Math.abs(position - centerPriceVertex);
							float crossX = width * dist / (dist + Math.abs(nextPosition - centerPriceVertex)) + leftX;
							path.lineTo(crossX, centerPriceVertex);
							// 畫折線下半線段，並展出區塊
							paint.setStyle(Paint.Style.STROKE);
							canvas.drawPath(path, paint);
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								canvas.drawPath(path, shaderPaint);
							}
							paint.setStyle(Paint.Style.STROKE);
							path.reset();
							path.moveTo(crossX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								shaderPaint.setShader(linearGradientTop);
								paint.setColor(nowColor);
							}
							nowX = crossX;
						} else if (new_clo_price == centerPriceF) {
							// 由跌轉平
							path.lineTo(leftX, position);
							float rightX = leftX + (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel;
							path.lineTo(rightX, centerPriceVertex);
							paint.setStyle(Paint.Style.STROKE);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(fallColor);
							}
							canvas.drawPath(path, paint);
							paint.setColor(flatColor);
						} else {
							path.lineTo(leftX, position);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(fallColor);
							}
						}
					} else {
						if (new_clo_price > centerPriceF) {
							// 由平轉漲
							paint.setStyle(Paint.Style.STROKE);
							if (prevPosition > centerPriceVertex) {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientBottom);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							} else if (!(prevPosition < centerPriceVertex)) {
								canvas.drawPath(path, paint);
							} else {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientTop);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(nowColor);
								shaderPaint.setShader(linearGradientTop);
							}
						} else if (new_clo_price < centerPriceF) {
							// 由平轉跌
							paint.setStyle(Paint.Style.STROKE);
							if (prevPosition > centerPriceVertex) {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientBottom);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							} else if (!(prevPosition < centerPriceVertex)) {
								canvas.drawPath(path, paint);
							} else {
								path.lineTo(nowX, centerPriceVertex);
								path.close();
								if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
									shaderPaint.setShader(linearGradientTop);
									canvas.drawPath(path, shaderPaint);
								}
								nowX = leftX;
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							if (misDrawClassical) {
								paint.setColor(flatColor);
							} else {
								paint.setColor(fallColor);
								shaderPaint.setShader(linearGradientBottom);
							}
						} else if (prevPosition > centerPriceVertex) {
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								shaderPaint.setShader(linearGradientBottom);
								canvas.drawPath(path, shaderPaint);
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							path.lineTo((DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel + leftX, centerPriceVertex);
							nowX = leftX;
						} else if (!(prevPosition < centerPriceVertex)) {
							path.lineTo(leftX + (DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel, centerPriceVertex);
							paint.setColor(flatColor);
						} else {
							path.lineTo(nowX, centerPriceVertex);
							path.close();
							if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical) {
								shaderPaint.setShader(linearGradientTop);
								canvas.drawPath(path, shaderPaint);
							}
							path.reset();
							path.moveTo(leftX, centerPriceVertex);
							path.lineTo((DrawNCData.idx.get(i + 1) - DrawNCData.idx.get(i)) * pixel + leftX, centerPriceVertex);
							nowX = leftX;
						}
						lastPosition = centerPriceVertex;
					}
				} else {
					// 本時段最後一點: 畫完折線後封閉填色區塊
					float leftX = startX + (DrawNCData.idx.get(i) - minuteCount) * pixel;
					path.lineTo(leftX, position);

					if (misDrawClassical) {
						paint.setColor(flatColor);
					} else {
						if (position < centerPriceVertex) paint.setColor(nowColor);
						else if (position > centerPriceVertex) paint.setColor(fallColor);
						else if (prevPosition < centerPriceVertex) paint.setColor(nowColor);
						else if (prevPosition > centerPriceVertex) paint.setColor(fallColor);
						else paint.setColor(flatColor);
					}
					canvas.drawPath(path, paint);
					// Closing segments run along the center back to nowX before the fill.
					path.lineTo(pixel / 2 + leftX, centerPriceVertex);
					path.lineTo(leftX, centerPriceVertex);
					path.lineTo(nowX, centerPriceVertex);
					path.close();
					// From onDraw the odd view and main deals are both on, so this fill condition
					// is false there and only the stroke is drawn.
					if (!(isOddView && (isShowSpread || isShowOddViewMainDeal)) && !misDrawClassical)
						canvas.drawPath(path, shaderPaint);// 填色
					paint.setStyle(Paint.Style.STROKE);
					path.reset();
				}
			}
			// Advances by ncData's minutes, while the gap comes from DrawNCData's ranges.
			startX += ncData.minute.get(d) * pixel;
			if (d < DrawNCData.rangeCount - 1) {
				int NowHour = Integer.parseInt(DrawNCData.range.get(d).substring(4, 6));
				int NowMinute = Integer.parseInt(DrawNCData.range.get(d).substring(6, 8));
				int AfterHour = Integer.parseInt(DrawNCData.range.get(d + 1).substring(0, 2));
				int AfterMinute = Integer.parseInt(DrawNCData.range.get(d + 1).substring(2, 4));
				if (DEBUG) Log.d("DiagramNC", "NowHour:" + NowHour + " = NowMinute:" + NowMinute);
				if (DEBUG) Log.d("DiagramNC", "AfterHour:" + AfterHour + " = AfterMinute:" + AfterMinute);
				int rangeTime = (AfterHour - NowHour) * 60 + AfterMinute - NowMinute;
				if (rangeTime < 0) {
					rangeTime += 1440;
				}
				if (DrawNCData.rangeDistance == -1) {
					startX += rangeTime * pixel;
				} else if (DrawNCData.rangeDistance > 0) {
					startX += DrawNCData.rangeDistance;
				}
				if (DEBUG) Log.d("DiagramNC", "Range:" + rangeTime);
				endIndex = endIndex + rangeTime;
				minuteCount = endIndex;
			}
		}
		if (DEBUG) Log.i("DiagramNC", "--------------------EndDrawPriceVertex--------------------");
	}
	
	private void drawVolumeVertex (Canvas canvas)
	{
		float x_index = 0;
		float volume_index = 0;
		float volumeStartY = 0;
		float volumeEndY = 0;
		float startX = 0;
		float max_total_volume = 0;

		int rangeGap = 0;
		int rangeEnd = 0;
		int dataIdx = 0;
		int startIdx = 0;
		
		if (DEBUG)
			Log.i("DiagramNC","--------------------StartDrawVolumeVertex--------------------");

		paint.reset ();
		paint.setStyle (Paint.Style.STROKE);
		paint.setStrokeWidth (2);

		startX = vertexPrice.bottomLeftX;
		// Bar heights are relative to the series maximum volume.
		max_total_volume = ncData.maxVolume;

			// Inside the price area the bars take its bottom four tenths: of the inset plot on a
			// limit scale, of the outer frame otherwise.
			if (volumeType == VolumeType.VOLUME_IN)
			{
				if (mIsRealUpDown)
				{
					volumeStartY = vertexPrice.bottomLeftY - (Math.abs (vertexPrice.topLeftY - vertexPrice.bottomLeftY) * 4 / 10);
					volumeEndY = vertexPrice.bottomLeftY;
				}
				else
				{
					volumeStartY = fakeBottom - (Math.abs (fakeTop - fakeBottom) * 4/10);
					volumeEndY = fakeBottom;
				}
				paint.setColor (volumnColor);
			}
		else
		{
			volumeStartY = vertexVolume.topLeftY;
			volumeEndY = vertexVolume.bottomRightY;
			if (misDrawClassical)
			{
				volumnColor = 0xFFFF8000;
				paint.setColor (volumnColor);
			}
			else
			{
				paint.setColor (volumnColor);
			}
		}

		for (int i = 0; i < (ncData.range.size()); i++)
		{
			rangeEnd += ncData.minute.get(i);
			
			// data points are shared across ranges; continue from where the previous range stopped
			for (; dataIdx < ncData.idx.size() && ncData.idx.get(dataIdx) <= rangeEnd; dataIdx++)
			{
				volume_index = ncData.volume.get(dataIdx).floatValue();
				// Zero volumes draw nothing. Example: a maximum of 1000, a volume of 250 and a
				// 100-pixel band give a bar 25 pixels tall.
				if (volume_index != 0)
				{
					x_index = startX + (pixel * (ncData.idx.get(dataIdx) - startIdx));
					volume_index = volumeEndY - ((volume_index / max_total_volume) * (volumeEndY - volumeStartY)); 	
					// Ends one pixel above the bottom, so the bar does not cover the band's edge.
					canvas.drawLine (x_index , volume_index, x_index, volumeEndY - 1, paint);					
				}
			}
			startX += ncData.minute.get(i) * pixel;

			if (i < ncData.rangeCount - 1)
			{
				// minutes between the end of this range and the start of the next one
				int endHour = Integer.parseInt (ncData.range.get(i).substring (4,6));
				int endMinute = Integer.parseInt (ncData.range.get(i).substring (6,8));
				rangeGap = (Integer.parseInt (ncData.range.get(i+1).substring (0,2)) - endHour) * 60
						+ Integer.parseInt (ncData.range.get(i+1).substring (2,4)) - endMinute;
				if (rangeGap < 0)
					rangeGap = rangeGap + 1440;
		
				if (ncData.rangeDistance == -1)
				{
					startX += (rangeGap * pixel);
				}
				else if(ncData.rangeDistance > 0)
				{
					startX += ncData.rangeDistance;
				}

				if (DEBUG)
					Log.d ("DiagramNC", "Range:" + rangeGap);
				
				// Gap minutes join rangeEnd, so the next range's idx offsets start at startIdx.
				rangeEnd = rangeGap + rangeEnd;
				startIdx = rangeEnd;
			}
		}
		
		if (DEBUG)
			Log.i ("DiagramNC","--------------------EndDrawVolumeVertex--------------------");
	}
	
	private void drawSpreadVertex (Canvas canvas)
	{
		float x_index = 0;
		double spread_index = 0;
		float volumeStartY = 0;
		float volumeEndY = 0;
		float startX = 0;
		float max_volume = 0;
		float min_volume = 0;
		float height_standard = 0;	

		int rangeGap = 0;
		int rangeEnd = 0;
		int dataIdx = 0;
		int startIdx = 0;

		if (DEBUG)
			Log.i ("DiagramNC","--------------------StartDrawSpreadVertex--------------------");

		// Nothing is drawn without a spread range or spread data.
		if (maxSpreadShow == null || minSpreadShow == null || 
				maxSpreadShow.equals(zero) || minSpreadShow.equals(zero) )
			return ;
		
		if (ncData.spread.size() == 0)
			return;
		
		paint.reset ();
		paint.setStyle (Paint.Style.STROKE);
		
		startX = vertexPrice.bottomLeftX;
		max_volume = maxSpreadShow.floatValue();
		min_volume = minSpreadShow.floatValue();

		volumeStartY = vertexPrice.topLeftY;
		volumeEndY = vertexPrice.bottomLeftY;	

		// Bars grow from the middle of the plot: up for positive spreads against the maximum, down
		// for negative ones against the minimum.
		height_standard = vertexPrice.topLeftY + (vertexPrice.bottomLeftY - vertexPrice.topLeftY) / 2;
		
		for (int i = 0; i < (ncData.range.size()); i++)
		{
			rangeEnd += ncData.minute.get(i);
			
			// data points are shared across ranges; continue from where the previous range stopped
			for (; dataIdx < ncData.idx.size() && ncData.idx.get(dataIdx) <= rangeEnd; dataIdx++)
			{
				spread_index = ncData.spread.get(dataIdx).doubleValue();
				if (spread_index > 0)
				{
					// Each bar is 2.4 minutes wide, centered on its minute. Example: a maximum of
					// 0.3 and a spread of 0.15 fill half the upper half.
					x_index = startX + (pixel * (ncData.idx.get(dataIdx) - startIdx));				
					paint.setColor (0xFF750B0C);
					paint.setStyle (Paint.Style.FILL);
					canvas.drawRect (x_index - (pixel * 1.2f), height_standard - (((float) spread_index / max_volume) * (height_standard - volumeStartY)), 
										x_index + (pixel * 1.2f), height_standard, paint);
				}
				else if (spread_index < 0)
				{
					x_index = startX + (pixel * (ncData.idx.get(dataIdx) - startIdx));				
					paint.setColor (0xFF095F0C);
					paint.setStyle (Paint.Style.FILL);
					// A negative spread over the negative minimum gives a positive ratio, so the
					// bar extends downward.
					canvas.drawRect (x_index - (pixel * 1.2f), height_standard, 
							x_index + (pixel * 1.2f), height_standard + (((float) spread_index / min_volume) * (volumeEndY - height_standard)), paint);
				}				
			}
			startX += ncData.minute.get(i) * pixel;

			if (i < ncData.rangeCount - 1)
			{
				// minutes between the end of this range and the start of the next one
				int endHour = Integer.parseInt (ncData.range.get(i).substring (4,6));
				int endMinute = Integer.parseInt (ncData.range.get(i).substring (6,8));
				rangeGap = (Integer.parseInt (ncData.range.get(i+1).substring (0,2)) - endHour) * 60
						+ Integer.parseInt (ncData.range.get(i+1).substring (2,4)) - endMinute;
				if (rangeGap < 0)
					rangeGap = rangeGap + 1440;
		
				if (ncData.rangeDistance == -1)
				{
					startX += (rangeGap * pixel);
				}
				else if(ncData.rangeDistance > 0)
				{
					startX += ncData.rangeDistance;
				}
	
				if (DEBUG)
					Log.d ("DiagramNC", "Range:" + rangeGap);
				
				rangeEnd = rangeGap + rangeEnd;
				startIdx = rangeEnd;
			}
		}
		
		if (DEBUG)
			Log.i ("DiagramNC","--------------------EndDrawVolumeVertex--------------------");
	}	
	
	
	
	private void drawQueryPriceLine(Canvas canvas, boolean dataLose)
	{	
		if(DEBUG)
			Log.i("DiagramNC", "--------------------" + "StartDrawQueryPriceLine" + "--------------------");
		
		double spread = 0.0;
		
		paint.reset();
		
        if(QueryLineWidth>=0)paint.setStrokeWidth(QueryLineWidth);
		else paint.setStrokeWidth(textThickness);
		
		paint.setColor(QueryLineColor);
        paint.setStyle(Paint.Style.FILL);
		
        // Spread Y for the right label: the middle of the plot, moved up or down in proportion to
        // the spread; -1 means no spread label.
        float spreadY = vertexPrice.topLeftY + (vertexPrice.bottomLeftY - vertexPrice.topLeftY)/2.0f;
        
        // No spread marker with fractions, percentages, the spread hidden or no matched point.
        if(isFraction || isShowRange || isShowSpread == false || mQueryPriceLineIndex < 0)        
        	spreadY = -1;        
		else {
			spread = ncData.spread.get(mQueryPriceLineIndex).doubleValue();
			
			if (spread > 0.0000) {
				spreadY = spreadY - ((float)spread / maxSpreadShow.floatValue()) * (spreadY - vertexPrice.topLeftY);
			}
			else if (spread < 0.0000) {			
				spreadY = spreadY + ((float)spread / minSpreadShow.floatValue()) * (vertexPrice.bottomLeftY - spreadY);
			}
		}
		// Vertical line through the whole frame and, with a separate band, through the volume
		// area.
		canvas.drawLine(mQueryPriceLinePosition, fakeTop, mQueryPriceLinePosition, fakeBottom, paint);

		if (volumeType == VolumeType.VOLUME_OUT)
			canvas.drawLine(mQueryPriceLinePosition, vertexVolume.topLeftY, mQueryPriceLinePosition, vertexVolume.bottomLeftY, paint);
		
		// The callback runs on every draw while the line is open and labels are shown, matched or
		// not.
		IPriceLine.drawpricelineData(mQueryPriceLineIndex,mQueryPriceLineIndex2,ncData,ncData2,dataLose);
		
		// The rest needs a matched index in the main series.
		if(mQueryPriceLineIndex < ncData.idx.size() && mQueryPriceLineIndex >= 0)
		{
			if(DEBUG)
				Log.i("DiagramNC", "QueryPriceLineIndex:" + mQueryPriceLineIndex);
			
			if(mQueryPriceLineIndexY>=0 )
			{
                // Fill in textPaint as new Style before use it to fill in the text
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(textSize);
                textPaint.setColor(QueryLineFontColor);
                
                canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, vertexPrice.bottomRightX, mQueryPriceLineIndexY, paint);
                
                // The average line is drawn only where it differs from the close line.
                if(showAvgp)
                {
                	if(mQueryPriceLineIndexY != mQueryAvgPriceLineIndexY)
                	{
	                	paint.setColor(AvgPriceLineColor);
	            		canvas.drawLine(vertexPrice.bottomLeftX, mQueryAvgPriceLineIndexY, vertexPrice.bottomRightX, mQueryAvgPriceLineIndexY, paint);
                	}
                }
                
                if (isFraction) {
                	paint.setColor(QueryFrameBackgroundColor);
                	canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, vertexPrice.bottomRightX, mQueryPriceLineIndexY, paint);			
				}
                else if(isShowRange == false && isShowSpread)
                {
                	if (isShowOddViewMainDeal)
                	{
                		if(spreadY>-1) canvas.drawLine(vertexPrice.bottomLeftX, spreadY, vertexPrice.topRightX, spreadY, paint);                		
                	}
                	else
                	{
                		canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, mQueryPriceLinePosition, mQueryPriceLineIndexY, paint);
                		if(spreadY>-1) canvas.drawLine(mQueryPriceLinePosition, spreadY, vertexPrice.topRightX, spreadY, paint);
                	}
                	
                }
                else
                {
                	canvas.drawLine(vertexPrice.bottomLeftX, mQueryPriceLineIndexY, vertexPrice.bottomRightX, mQueryPriceLineIndexY, paint);
    			}
                
                if(isShowPrice())
                {
                	String closeLabel="";
                	String avgLabel="";                	
                	
                	// dataLose shows dashes; otherwise the close text, and the average text when
                	// averages are shown.
                	if(dataLose) closeLabel="--";
                	else{
                		closeLabel=ncData.closeText.get(mQueryPriceLineIndex);
                		
                		if(showAvgp)
                		{
                			avgLabel=ncData.avgpText.get(mQueryPriceLineIndex);
                		}
                	}
                	
                	
                	if(isFraction)
                	{
                		if(showAvgp)
                		{
                			Paint avgPaint=new Paint();
                			if(QueryLineWidth>=0) avgPaint.setStrokeWidth(QueryLineWidth);                    
                            else avgPaint.setStrokeWidth(textThickness);
                            avgPaint.setStyle(Paint.Style.FILL);                            
                			avgPaint.setColor(AvgPriceLineColor);
                			
                			float y;
                			float y2;
                			
                			// When the average sits just above the close, within one label height,
                			// the two labels swap so the upper one shows the average; the box
                			// colors swap too.
                			if(mQueryAvgPriceLineIndexY < mQueryPriceLineIndexY && ((mQueryAvgPriceLineIndexY+priceHeight)>mQueryPriceLineIndexY))
                			{
                				paint.setColor(AvgPriceLineColor);
                				avgPaint.setColor(QueryLineColor);
                				DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,avgLabel), stk, textSize, textPaint,fractionRect,null);
                				y = mQueryAvgPriceLineIndexY;
                				y2 = mQueryAvgPriceLineIndexY + fractionRect.height ; 
                				// the average price is shown first, the close price second
                				String tmp = closeLabel;
                				closeLabel = avgLabel;
                				avgLabel = tmp;
                			}
                			else if(mQueryPriceLineIndexY < mQueryAvgPriceLineIndexY && ((mQueryPriceLineIndexY+priceHeight)>mQueryAvgPriceLineIndexY))
                			{
                				DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,closeLabel), stk, textSize, textPaint,fractionRect,null);                				
                				y = mQueryPriceLineIndexY;
                				y2 = mQueryPriceLineIndexY + fractionRect.height ;                				
                			}
                			else
                			{
                				DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,closeLabel), stk, textSize, textPaint,fractionRect,null);                				
                				y = mQueryPriceLineIndexY;
                				y2 = mQueryAvgPriceLineIndexY ;                				
                			}
                			
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, y - padding , vertexPrice.topLeftX - distancePrice + padding, y + fractionRect.height, paint);
                            
                			DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk,closeLabel), stk,vertexPrice.topLeftX - distancePrice - priceWidth,mQueryPriceLineIndexY, priceWidth,priceHeight , textSize, textPaint,Gravity.RIGHT);
                            
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, y2 , vertexPrice.topLeftX - distancePrice + padding, y2 + fractionRect.height, paint);
                            
                			DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk,avgLabel), stk, vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY + priceHeight, priceWidth, priceHeight,textSize, textPaint,Gravity.RIGHT);
                		}
                		else
                		{
                			DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk,closeLabel), stk, textSize, textPaint,fractionRect,null);
                            
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - fractionRect.width, mQueryPriceLineIndexY - padding , vertexPrice.topLeftX - distancePrice + padding, mQueryPriceLineIndexY + fractionRect.height, paint);
                			
                			DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk,closeLabel), stk,vertexPrice.topLeftX - distancePrice-priceWidth,mQueryPriceLineIndexY, priceWidth,priceHeight , textSize, textPaint,Gravity.RIGHT);
                		}
                	}
                	else
                	{          		                    
                        if(showAvgp)
                        {
                        	Paint avgPaint=new Paint();
                			if(QueryLineWidth>=0) avgPaint.setStrokeWidth(QueryLineWidth);                    
                            else avgPaint.setStrokeWidth(textThickness);
                            avgPaint.setStyle(Paint.Style.FILL);
                			
                			avgPaint.setColor(AvgPriceLineColor);
                			
                			float y=mQueryAvgPriceLineIndexY;
                			float y2;
                			
                			// Same overlap rule for plain text: an average just above the close
                			// goes on top with the close below it. Otherwise the close is on top,
                			// and the average sits at its own Y, or directly below the close when
                			// they would overlap.
                			if(mQueryAvgPriceLineIndexY < mQueryPriceLineIndexY && ((mQueryAvgPriceLineIndexY+priceHeight)>mQueryPriceLineIndexY) )
                			{
                				paint.setColor(AvgPriceLineColor);
                				avgPaint.setColor(QueryLineColor);
                				y2 = y + priceHeight;
                				// the average price is shown first, the close price second
                				String tmp = closeLabel;
                				closeLabel = avgLabel;
                				avgLabel = tmp;
                			}
                			else
                			{
                				y = mQueryPriceLineIndexY;
                				if(y <= mQueryAvgPriceLineIndexY && ((y+priceHeight)>mQueryAvgPriceLineIndexY))
                					y2 = y + priceHeight;
                				else
                					y2 = mQueryAvgPriceLineIndexY;
                			}
                                                    
                			canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, y - padding , vertexPrice.topLeftX - distancePrice + padding, y + priceHeight + 2, paint);
                                                        
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, y, vertexPrice.topLeftX - distancePrice, y + priceHeight, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,closeLabel), Gravity.RIGHT);                                                          
                            
                            canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, y2 , vertexPrice.topLeftX - distancePrice + padding, y2 + priceHeight + 2 , avgPaint);                      
                            
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, y2, vertexPrice.topLeftX - distancePrice, y2 + priceHeight, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,avgLabel), Gravity.RIGHT);                                       
                        }
                        else if(isShowRange || isShowSpread == false)
                            {                         	
                            // Close label box centered on the line.
                            canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - padding - (float)priceHeight /2 , vertexPrice.topLeftX - distancePrice + padding, mQueryPriceLineIndexY + (float)priceHeight /2 + 2, paint);                    
                        
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - (float)priceHeight /2, vertexPrice.topLeftX - distancePrice, mQueryPriceLineIndexY + (float)priceHeight /2, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,closeLabel), Gravity.RIGHT);
                        }            
                        else
                    	{
                        	// With the spread shown: the close label unless main deals are shown,
                        	// and the spread text in a box on the right at spreadY.
                        	if (isShowOddViewMainDeal == false)
                        	{
                        		canvas.drawRect(vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - padding - (float)priceHeight /2 , vertexPrice.topLeftX - distancePrice + padding, mQueryPriceLineIndexY + padding + (float)priceHeight /2, paint);                    
                                
                                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, mQueryPriceLineIndexY - (float)priceHeight /2, vertexPrice.topLeftX - distancePrice, mQueryPriceLineIndexY + (float)priceHeight /2, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,closeLabel), Gravity.RIGHT);
                        	}

                    		String tmpSpread = ncData.spreadText.get(mQueryPriceLineIndex);

            				canvas.drawRect(vertexPrice.topRightX + distance , spreadY - padding - (float)priceHeight /2 , vertexPrice.topRightX + priceWidth + distancePrice, spreadY + (float)priceHeight /2 + padding, paint);                    
                            
                            DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topRightX + distance, spreadY - (float)priceHeight /2, vertexPrice.topRightX + priceWidth + distancePrice, spreadY + (float)priceHeight /2, canvas, textSize, textPaint, tmpSpread, Gravity.RIGHT);
                    	}
                	}                           	
                }
                
            }
            //Draw Classical
            if(CommonInfo.showMode == 0 
            		&& misDrawClassical && isShowOld)
            {
                float x, y;
                int period;
                float preClose;
                if(dataLose)
                {
                	preClose = -1f;
                	period = -1;
                }
                else
                {	                	                
	                // period is the matched point's minute offset from the first range start.
	                period = ncData.idx.get(mQueryPriceLineIndex).intValue();
	                preClose = ncData.close.get(mQueryPriceLineIndex).floatValue();                
                }
                x = ((vertexPrice.topRightX + vertexPrice.bottomLeftX) / 2); 
                y = ((vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2);
                
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setColor(0xffffffff);
                textPaint.setTextSize(textSize);
                textTitlePaint.setTextAlign(Paint.Align.CENTER);
                textTitlePaint.setColor(0xffffffff);
                textTitlePaint.setTextSize(textSize);
                paint.setColor(Color.argb(255, 0, 0, 0));
                int startTime[] = new int[2];
                startTime[0] = Integer.parseInt(ncData.range.get(0).substring(0, 2));
                startTime[1] = Integer.parseInt(ncData.range.get(0).substring(2, 4));
                
                // Clock time of the point: start plus period. Example: a 21:30 start and a period
                // of 180 give 24:30, wrapped to 00:30.
                startTime[0] += (period / 60);
                startTime[1] += (period % 60);
                if(startTime[1] >= 60)
                {
                    startTime[0]++;
                    startTime[1] -= 60;
                }
                if(startTime[0] >= 24)
                    startTime[0] -= 24;
                
                // space is half a character height and sets the gaps between the box's rows;
                // charWidth shifts the close text in one layout.
                textPaint.getTextBounds("時", 0, 1, bounds);
                float space = bounds.height()/2;
                float charWidth = bounds.width();
                
                // wtime is the width of the row title, longer in the odd view.
                if(isOddView)
                	textPaint.getTextBounds("零(量) : ", 0, 7, bounds);
                else
                	textPaint.getTextBounds("時 : ", 0, 4, bounds);                
                float wtime = bounds.width();
                
                if(dataLose)
                {
                	queryPriceLineTime = "--:--";
	                textPaint.getTextBounds("00:00", 0, 5, bounds);
	            }
	            else
	            {
	            	queryPriceLineTime = String.format("%02d:%02d", startTime[0],startTime[1]);
	            	textPaint.getTextBounds(queryPriceLineTime, 0, queryPriceLineTime.length(), bounds);
	            }
                int finalWidth = bounds.width();
                int finalHeight = bounds.height();
                String closeText="";
                
                if (dataLose) 
                	closeText="--";
                else
                	closeText=ncData.closeText.get(mQueryPriceLineIndex);
                
                if(isFraction)
                {
                	queryPriceLinePrice=closeText;
                }
                else
                {
                	queryPriceLinePrice = FinanceFormat.formatPrice(getContext(), stk,closeText);
                }

                // closeHeight is only set for fractions, where the price row can be taller than
                // plain text.
                float closeHeight;
                if(isFraction)
                {
	                DrawTextUtility.calculateFractionSize(queryPriceLinePrice, stk, textSize, textPaint, fractionRect, null);
	                if(fractionRect.width > finalWidth)
		                finalWidth = fractionRect.width;                
	                
	                if(fractionRect.height > finalHeight)
	                	closeHeight=fractionRect.height;
	                else 
	                	closeHeight=finalHeight;
                }
                else
                {
	                textPaint.getTextBounds(queryPriceLinePrice, 0, queryPriceLinePrice.length(), bounds);
	                if(bounds.width() > finalWidth)
		                finalWidth = bounds.width();
	                
	                closeHeight = 0;
                }

                String price, diffText = "";
                int fallingTriangle = 0; // 0: Equal, 1: Rising, 2: Falling
                int color = 0xffffffff;
                float diffHeight = 0;
                // Difference from the center: its absolute value formatted, with a triangle flag
                // and color chosen by sign; equal prices show dashes.
                if(isShowPrice())
                {
                	String closeValue="0";   
                	
                	if(!dataLose)
                		closeValue=ncData.closeText.get(mQueryPriceLineIndex);
                
                    price = closeValue;
                    // closeValue must parse as a decimal; it is "0" when dataLose.
                    BigDecimal closePrice =  new BigDecimal(price);
                    
                    if (closePrice.compareTo(centerPrice) > 0) {
                    	price = FinanceFormat.formatPrice(getContext(), stk,closePrice.subtract(centerPrice).toPlainString());
                        fallingTriangle = 1;
                        color = 0xffff0000;
					}
					else if (closePrice.compareTo(centerPrice) < 0) {
						price = FinanceFormat.formatPrice(getContext(), stk,centerPrice.subtract(closePrice).toPlainString());
                        fallingTriangle = 2;
                        color = 0xff00ff00;
					}
					else {
						price = "--";
                        fallingTriangle = 0;
                        color = 0xffffff00;
					}
                    
                    diffText = price;
                    
                    if(isFraction)
                    {
	                    DrawTextUtility.calculateFractionSize(price, stk, textSize, textPaint, fractionRect, null);
		                if(fractionRect.width > finalWidth)
			                finalWidth = fractionRect.width;                
		                
		                if(fractionRect.height > finalHeight)
		                	diffHeight=fractionRect.height;
		                else 
		                	diffHeight=finalHeight;			                
                    }
                    else
                    {
	                    textPaint.getTextBounds(price, 0, price.length(), bounds);
		                if(bounds.width() > finalWidth)
			                finalWidth = bounds.width();
	                }
	            }
                String volume;
                float contentHeight;
                if(ncData.isNeedDrawVolume && true == isShowPrice())
                {
                	if(dataLose) queryPriceLineVolume = "--";
                	else
                	{
	                	if (ncData.volumeText.get(mQueryPriceLineIndex).equals("0")) volume = "--";
	                	else volume = FinanceFormat.formatVolume(getContext(), stk.marketType, ncData.volumeText.get(mQueryPriceLineIndex));
	                	queryPriceLineVolume = volume;
                	}
					
                    textPaint.getTextBounds(queryPriceLineVolume, 0, queryPriceLineVolume.length(), bounds);
	                if(bounds.width() > finalWidth)
		                finalWidth = bounds.width();
	                
	                // Content height: rows of finalHeight plus gaps of space; a volume row adds
	                // one row and one gap.
	                if(isFraction)
		                contentHeight = finalHeight * 2 + closeHeight + diffHeight + space * 5;	                
		            else
		                contentHeight = finalHeight * 4 + space * 5;
                }
                else if(isFraction)
	                contentHeight = finalHeight + closeHeight + diffHeight + space * 4;
	            else
	                contentHeight = finalHeight * 3 + space * 4;            
                // Plus seven quarters of a row for the close caption under the divider.
                float realHeight = contentHeight + finalHeight * 7 / 4;
                float top = y - realHeight / 2;
                // The box goes in the half of the plot away from the query line: a line left of
                // center puts the box in the right half, centered at three quarters of the width.
                if(mQueryPriceLinePosition < x)
                {
                    x = (x + vertexPrice.topRightX) / 2;
                	
                }
                else
                {
                    x = (vertexPrice.topLeftX + x) / 2;
                }
                float boxHalfWidth = (finalWidth + wtime) / 2;
                float boxLeft = x - boxHalfWidth - wtime / 4;
                float boxRight = x + boxHalfWidth + wtime / 4;
                float bottom = realHeight + top;
                // Stored for the next onDown snapshot, so a tap inside the box closes the line.
                priceLineBox.topLeftX = boxLeft;
                priceLineBox.topLeftY = top;
                priceLineBox.topRightX = boxRight;
                priceLineBox.topRightY = top;
                priceLineBox.bottomLeftX = boxLeft;
                priceLineBox.bottomRightX = boxRight;
                priceLineBox.bottomLeftY = bottom;
                priceLineBox.bottomRightY = bottom;
                float frameHalfWidth = (finalWidth + wtime + space * 2) / 2;
                float frameLeft = x - frameHalfWidth;
                float frameRight = x + frameHalfWidth;
                // The same rectangle is filled, then outlined.
                canvas.drawRect(frameLeft, top, frameRight, bottom, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xffffffff);
                canvas.drawRect(frameLeft, top, frameRight, bottom, paint);                

                // x position of the close button text
                float closeX = x - (finalWidth + wtime * 3 / 2) / 5;

                // Four odd-view layouts chosen by isShowOddViewMainDeal and isShowSpread, each
                // with the time row first and a close caption under a divider.
                if(isOddView)
                {                	
                    textPaint.setTextSize(textSize);
                    float textX = frameLeft + space;
                    float titleX = textX + wtime / 2;
                    float valueX = textX + wtime;
                    float timeY = top + space + finalHeight;
                    canvas.drawText("時: ", titleX, timeY, textTitlePaint);
                    textPaint.setColor(0xfff18427);
                    canvas.drawText(queryPriceLineTime, valueX, timeY, textPaint);  
                    
                    textPaint.setTextSize(textSize);
                    textPaint.setColor(0xffffffff);
                    
                	if (!isShowOddViewMainDeal && !isShowSpread)
                	{
                		float priceRowTop = finalHeight * 2 + top;
                		float priceY = priceRowTop + space * 2;
                        canvas.drawText("價: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);                                                  
	                    textPaint.setTextSize(textSize);
	                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
	                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	                    if(dataLose)
	                    {
	                    	paint.setColor(0xffffff00);
	                    	canvas.drawCircle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, paint);
	                    	textPaint.setColor(0xffffffff);
	                        textPaint.setTextAlign(Paint.Align.LEFT);
	                        canvas.drawText("--", valueX, finalHeight * 3 + top + space * 3, textPaint);
	                    	
	                    }
	                    else
	                    {
	                    	paint.setColor(color);
		                    if(fallingTriangle == 1)
		                        GraphUtility.drawTriangle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, 1, paint, canvas);
		                    else if(fallingTriangle == 2)
		                        GraphUtility.drawTriangle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, 2, paint, canvas);
		                    else 
		                        canvas.drawCircle(textX + space + wtime / 2, priceRowTop + space * 3 + space, space, paint);
		                    textPaint.setColor(color);
		                    textPaint.setTextAlign(Paint.Align.LEFT);
		                    canvas.drawText(diffText, valueX, finalHeight * 3 + top + space * 3, textPaint);        		
	                    }
	                    textPaint.setTextAlign(Paint.Align.LEFT); 	
	                    
	                    textPaint.setTextSize(textSize);
	                	textPaint.setColor(0xffffffff);
	                	//量(股)
	                	float y0 = top + finalHeight * 4;
	                    canvas.drawText("量(股): ", titleX, space * 4 + y0, textTitlePaint);
	                    textPaint.setColor(0xffffff00);
	                    canvas.drawText(queryPriceLineVolume, valueX, space * 4 + y0, textPaint);
	                	textPaint.setColor(0xff636363);
	                	float y1 = y0 + space * 5;
	                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

	                    textPaint.setTextSize(textSize - 2);
	                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
	            	
                	}
                	else if (isShowOddViewMainDeal && !isShowSpread)
                	{
                		//零
                		float priceY = finalHeight * 2 + top + space * 2;
                        canvas.drawText("零: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);
	                                      
	                    textPaint.setTextAlign(Paint.Align.LEFT);
	                    textPaint.setTextSize(textSize);
	                	textPaint.setColor(0xffffffff);
	                	//零(量)
	                	float volumeY = finalHeight * 3 + top + space * 3;
	                    canvas.drawText("零(量): ", titleX, volumeY, textTitlePaint);
	                    textPaint.setColor(0xffffff00);
	                    canvas.drawText(queryPriceLineVolume, valueX, volumeY, textPaint);
	                                        
	                    //整
	                    float y0 = top + finalHeight * 4;
	                    float dealY = space * 4 + y0;
                        canvas.drawText("整: ", titleX, dealY, textTitlePaint);
                        int foundIndex = -1;
                        if(dataLose)
                        {
                        	textPaint.setColor(0xffffffff);
                        }
                        else
                        {
	                        // Scans ncData2 for the same minute. The list is in minute order, so
	                        // the scan stops at the first later minute, and a found point colors
	                        // its close by side of the center.
	                        for(int i = 0; (i < ncData2.idx.size()) && (period >= 0); i++)                        
	                        {
	                            int timeNode = ncData2.idx.get(i).intValue();
	                            
	                            if (timeNode > period)
	                            {
	                            	textPaint.setColor(0xffffffff);
	                            	break;
	                            }
	                            else if (timeNode == period) 
	                            {
	                                foundIndex = i;
	                                break;
	                            }
	                        }
	                        	
	
	                        if (foundIndex >= 0) {
	                        	float cClose = ncData2.close.get(foundIndex).floatValue();
							    if (cClose > centerPrice.floatValue())
	                                textPaint.setColor(0xffff0000);
	                            else if (cClose < centerPrice.floatValue())
	                                textPaint.setColor(0xff00ff00);
	                            else
	                                textPaint.setColor(0xffffff00);
							}
                        }
                        
                        textPaint.setTextSize(textSize);
                        if(mQueryPriceLineIndex!=-1 && mQueryPriceLineIndex<ncData2.closeText.size() && dataLose==false && foundIndex >= 0)
	                    	canvas.drawText(ncData2.closeText.get(foundIndex), valueX, dealY, textPaint);
                        else
    		                canvas.drawText("--", valueX, dealY, textPaint);                        
                        
	                    
	                	textPaint.setColor(0xff636363);
	                	float y1 = y0 + space * 5;
	                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

	                    textPaint.setTextSize(textSize - 2);
	                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
                	
                	}
                	else if(isShowOddViewMainDeal == false && isShowSpread)
                	{
                		//零
                		float priceY = finalHeight * 2 + top + space * 2;
                        canvas.drawText("零: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);
	                                        
	                    //價差
	                    float spreadTextY = finalHeight * 3 + top + space * 3;
                        canvas.drawText("價差: ", titleX, spreadTextY, textTitlePaint);

                        if (dataLose || ncData == null || ncData.spread == null) {
							textPaint.setColor(0xffffffff);
						}
                        else {
                        	spread = ncData.spread.get(mQueryPriceLineIndex).doubleValue();
                        	
                        	if (spread > 0.0000) {
								textPaint.setColor(0xffff0000);	
							}
							else if (spread < 0.0000) {
								textPaint.setColor(0xff00ff00);
							}
                        	else {
                        		textPaint.setColor(0xffffff00);	
							}
						}
                        textPaint.setTextSize(textSize);
                        if(mQueryPriceLineIndex<ncData.closeText.size() && dataLose==false && ncData != null||ncData.spreadText!=null && mQueryPriceLineIndex >= 0)
	                    	canvas.drawText(ncData.spreadText.get(mQueryPriceLineIndex), valueX, spreadTextY, textPaint);
                        else
    		                canvas.drawText("--", valueX, spreadTextY, textPaint);                        
	                    
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        if(ncData.isNeedDrawVolume && true == isShowPrice()) {
		                	textPaint.setColor(0xff636363);
		                	float y0 = top + finalHeight * 4;
		                	float y1 = y0 + space * 5;
		                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

		                    textPaint.setTextSize(textSize - 2);
		                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
		                    
		                }
		                else {
		                	textPaint.setColor(0xff636363);
		                	float y0 = top + finalHeight * 4;
		                	float y1 = y0 + space * 2;
		                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

		                    textPaint.setTextSize(textSize - 2);
		                    canvas.drawText("關閉", closeX, y0 + finalHeight + space * 5 / 2, textPaint);
		                }
                	}
                	else
                	{
                		//零
                		float priceY = finalHeight * 2 + top + space * 2;
                        canvas.drawText("零: ", titleX, priceY, textTitlePaint);
                        if(dataLose)
	                    	textPaint.setColor(0xffffffff);
	                    else if (preClose > centerPrice.floatValue())
	                        textPaint.setColor(0xffff0000);
	                    else if (preClose < centerPrice.floatValue())
	                        textPaint.setColor(0xff00ff00);
	                    else
	                        textPaint.setColor(0xffffff00);
	                    textPaint.setTextSize(textSize);
	                    canvas.drawText(queryPriceLinePrice, valueX, priceY, textPaint);
	                                        
	                    //整
	                    float dealY = finalHeight * 3 + top + space * 3;
                        canvas.drawText("整: ", titleX, dealY, textTitlePaint);
                        int foundIndex = -1;
                        if(dataLose)
                        {
                        	textPaint.setColor(0xffffffff);
                        }
                        else
                        {
	                        for(int i = 0; (i < ncData2.idx.size()) && (period >= 0); i++)                        
	                        {
	                            int timeNode = ncData2.idx.get(i).intValue();
	                            
	                            if (timeNode > period)
	                            {
	                            	textPaint.setColor(0xffffffff);
	                            	break;
	                            }
	                            else if (timeNode == period) 
	                            {
	                                foundIndex = i;
	                                break;
	                            }
	                        }
	                        	
	
	                        if (foundIndex >= 0) {
	                        	float cClose = ncData2.close.get(foundIndex).floatValue();
							    if (cClose > centerPrice.floatValue())
	                                textPaint.setColor(0xffff0000);
	                            else if (cClose < centerPrice.floatValue())
	                                textPaint.setColor(0xff00ff00);
	                            else
	                                textPaint.setColor(0xffffff00);
							}
                        }
                        
                        textPaint.setTextSize(textSize);
                        if(mQueryPriceLineIndex!=-1 && mQueryPriceLineIndex<ncData2.closeText.size() && dataLose==false && foundIndex >= 0)
	                    	canvas.drawText(ncData2.closeText.get(foundIndex), valueX, dealY, textPaint);
                        else
    		                canvas.drawText("--", valueX, dealY, textPaint);                        
	                    
	                    //價差
	                    float y0 = top + finalHeight * 4;
	                    float spreadTextY = space * 4 + y0;
                        canvas.drawText("價差: ", titleX, spreadTextY, textTitlePaint);
                        if(dataLose)                       
	                    	textPaint.setColor(0xffffffff);
	                    else
	                    {                    	
	                    	spread = ncData.spread.get(mQueryPriceLineIndex).doubleValue();
	                    	
	                    	if (spread > 0.0000)
								textPaint.setColor(0xffff0000);
							else if (spread < 0.0000)
								textPaint.setColor(0xff00ff00);
							else
								textPaint.setColor(0xffffff00);
	                	}
                        
                        textPaint.setTextSize(textSize);
                        if((mQueryPriceLineIndex<ncData.spread.size() && dataLose==false && ncData != null) || (ncData.spreadText!=null && mQueryPriceLineIndex >= 0))
	                    	canvas.drawText(ncData.spreadText.get(mQueryPriceLineIndex), valueX, spreadTextY, textPaint);
                        else
    		                canvas.drawText("--", valueX, spreadTextY, textPaint);                        
	                    
                        
	                	textPaint.setColor(0xff636363);
	                	float y1 = y0 + space * 5;
	                    canvas.drawLine(boxLeft, y1, boxRight, y1, textPaint);

	                    textPaint.setTextSize(textSize - 2);
	                    canvas.drawText("關閉", closeX, y0 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);
                	
                	}
                }
                else
                {
                	// Normal-view rows: time, price, difference with a triangle or circle marker,
                	// and volume when it is drawn.
                	textPaint.setTextSize(textSize);	
                	float textX = frameLeft + space;
                	float valueX = textX + wtime;
                	float timeY = top + space + finalHeight;
                    canvas.drawText("時: ", textX, timeY, textPaint);
                    textPaint.setColor(0xfff18427);
                    canvas.drawText(queryPriceLineTime, valueX, timeY, textPaint);                    
                    textPaint.setTextSize(textSize);
                    textPaint.setColor(0xffffffff);
                    if (isFraction) {
                    	canvas.drawText("價: ", textX, top + finalHeight + closeHeight + space * 2, textPaint);
					}
                    else {
                    	canvas.drawText("價: ", textX, finalHeight * 2 + top + space * 2, textPaint);
					}
                    if(dataLose)
                    	textPaint.setColor(0xffffffff);
                    else if (preClose > centerPrice.floatValue())
                        textPaint.setColor(0xffff0000);
                    else if (preClose < centerPrice.floatValue())
                        textPaint.setColor(0xff00ff00);
                    else
                        textPaint.setColor(0xffffff00);
                    textPaint.setTextSize(textSize);
                    if (isFraction) 
                    	DrawTextUtility.drawFraction(canvas, queryPriceLinePrice, stk, valueX, top + finalHeight + space * 2, finalWidth, closeHeight, textSize, textPaint,Gravity.LEFT);
					else
						canvas.drawText(queryPriceLinePrice, valueX, top + finalHeight * 2 + space * 2, textPaint);
                    
                    textPaint.setTextSize(textSize);
                    if(isFraction)
                    {
                    	paint.setStyle(Paint.Style.FILL_AND_STROKE);
	                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	                    paint.setColor(color);
	                    if(fallingTriangle == 1)
	                        GraphUtility.drawTriangle(textX + space, space * 3 + (top + finalHeight + closeHeight + diffHeight / 2), space, 1, paint, canvas);
	                    else if(fallingTriangle == 2)
	                        GraphUtility.drawTriangle(textX + space, space * 3 + (top + finalHeight + closeHeight + diffHeight / 2), space, 2, paint, canvas);
	                    else 
	                        canvas.drawCircle(textX + space, top + finalHeight + closeHeight + diffHeight / 2 + space * 3, space, paint);	                    
	                    textPaint.setColor(color);
	                    textPaint.setTextAlign(Paint.Align.LEFT);
	                    DrawTextUtility.drawFraction(canvas, diffText, stk, valueX, top + finalHeight + closeHeight + space * 3, finalWidth, diffHeight, textSize, textPaint,Gravity.LEFT);	                    
                    }	                
                    else
                    {
                    	paint.setStyle(Paint.Style.FILL_AND_STROKE);
	                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	                    if(dataLose)
	                    {
	                		paint.setColor(0xffffff00);
	                		canvas.drawCircle(textX + space, top + finalHeight * 2 + space * 3 + space, space, paint);
		                    textPaint.setColor(0xffffffff);
		                    textPaint.setTextAlign(Paint.Align.LEFT);
		                    canvas.drawText("--", valueX, top + finalHeight * 3 + space * 3, textPaint);
	                    }                        
	                    else
	                    {
		                    paint.setColor(color);
		                    if(fallingTriangle == 1)
		                        GraphUtility.drawTriangle(textX + space, top + finalHeight * 2 + space * 3 + space, space, 1, paint, canvas);
		                    else if(fallingTriangle == 2)
		                        GraphUtility.drawTriangle(textX + space, top + finalHeight * 2 + space * 3 + space, space, 2, paint, canvas);
		                    else 
		                        canvas.drawCircle(textX + space, top + finalHeight * 2 + space * 3 + space, space, paint);
		                    textPaint.setColor(color);
		                    textPaint.setTextAlign(Paint.Align.LEFT);
		                    canvas.drawText(diffText, valueX, top + finalHeight * 3 + space * 3, textPaint);
	                    } 
                    }
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    if(ncData.isNeedDrawVolume && true == isShowPrice())
                    {
                    	textPaint.setTextSize(textSize);
                    	
                    	if (isFraction) 
                    	{		                		         					                    		
		                	textPaint.setColor(0xffffffff);	
		                	float y1 = top + finalHeight + closeHeight + diffHeight;
		                	float y2 = y1 + finalHeight;
		                	float y0 = y2 + 4.0f * space;
		                    canvas.drawText("量: ", textX, y0, textPaint);
		                    textPaint.setColor(0xffffff00);
		                    canvas.drawText(queryPriceLineVolume, valueX, y0, textPaint);
		                	textPaint.setColor(0xff636363);		                    
		                    float y3 = y2 + 5.0f * space;
		                    canvas.drawLine(boxLeft, y3, boxRight, y3, textPaint);
		                    
		                    textPaint.setTextSize(textSize - 2);
		                    canvas.drawText("關閉 ", (frameRight + frameLeft)/2 - charWidth, y1 + finalHeight * 7 / 4 + space * 6, textPaint);
		                	
                    	}
                    	else
                    	{
		                	textPaint.setColor(0xffffffff);	
		                	float y1 = top + finalHeight * 4;
		                	float y0 = space * 4 + y1;
		                    canvas.drawText("量: ", textX, y0, textPaint);
		                    textPaint.setColor(0xffffff00);
		                    canvas.drawText(queryPriceLineVolume, valueX, y0, textPaint);
		                	textPaint.setColor(0xff636363);		                    
		                    float y2 = y1 + space * 5;
		                    canvas.drawLine(boxLeft, y2, boxRight, y2, textPaint);

		                    textPaint.setTextSize(textSize - 2);
		                    canvas.drawText("關閉", closeX, y1 + finalHeight * 7 / 4 + space * 17 / 4, textPaint);                    	
                    	}
                    }
                    else 
                    {   
                    	if(isFraction)
                    	{
                    		textPaint.setColor(0xff636363);		                    
                    		float y1 = top + finalHeight + closeHeight + diffHeight + finalHeight;
                    		float y2 = y1 + space * 2;
                    		canvas.drawLine(boxLeft, y2, boxRight, y2, textPaint);

                    		textPaint.setTextSize(textSize - 2);
                    		canvas.drawText("關閉 ", closeX, y1 + space * 5 / 2, textPaint);	                    	
                    	}
                    	else
                    	{
                    		textPaint.setColor(0xff636363);		                    
                    		float y1 = top + finalHeight * 4;
                    		float y2 = y1 + space * 2;
                    		canvas.drawLine(boxLeft, y2, boxRight, y2, textPaint);

                    		textPaint.setTextSize(textSize - 2);
                    		canvas.drawText("關閉", closeX, y1 + finalHeight + space * 5 / 2, textPaint);	                    	
                    	}
                    }
                }            
            }
        }
		
		if(DEBUG)
			Log.i("DiagramNC", "--------------------" + "EndDrawQueryPriceLine" + "--------------------");
	}

    private void drawEmpty(Canvas canvas)
    {
        // 計算價格文字寬高, 只用昨收計算
        if(stk != null && stk.yClose != null && stk.marketType != null)
        {
            // With labels hidden, the column keeps one digit's width; otherwise it is sized from
            // the previous close alone.
            if(false == isShowPrice())
            {
                this.textPaint.setTextSize(this.textSize);
                this.textPaint.getTextBounds("0", 0, 1, this.bounds);
                this.priceWidth = this.bounds.width();
                this.priceHeight = this.bounds.height();
            }
            else
            {
                if(true == isFraction)
                {
                    float fractionSize = this.textSize;
                    DrawTextUtility.calculateFractionSize(
                            FinanceFormat.formatPrice(this.getContext(), stk, stk.yClose), stk,
                            fractionSize, this.textPaint, this.fractionRect, null);
                    this.priceWidth = this.fractionRect.width;
                    this.priceHeight = this.fractionRect.height;
                }
                else
                {
                    String text = FinanceFormat.formatPrice(this.getContext(), stk, stk.yClose);
                    this.textPaint.getTextBounds(text, 0, text.length(), this.bounds);
                    this.priceWidth = this.bounds.width();
                    this.priceHeight = this.bounds.height();
                }
            }
        }
        else
        {
            String text = "00";
            this.textPaint.setTextSize(this.textSize);
            this.textPaint.getTextBounds(text, 0, text.length(), this.bounds);
            this.priceWidth = this.bounds.width();
            this.priceHeight = this.bounds.height();
        }

        // The time row is sized from "00", as in calculateValue.
        String text = "00";
        this.textPaint.getTextBounds(text, 0, text.length(), this.bounds);
        this.timeWidth = this.bounds.width();
        if(true == this.getIsShowTime())
        {
            this.timeHeight = this.bounds.height();
        }
        else
        {
            this.timeHeight = 0;
        }


        // Frame
        this.drawFrameLine(canvas);

        // 空圖
        if(true == this.isShowPrice())
        {
            // 昨收線
            if(this.stk != null && stk.yClose != null && stk.marketType != null && false == this.stk.yClose.equals("0") && false == this.stk.yClose.equals("--"))
            {
                this.textPaint.setTextAlign(Paint.Align.RIGHT);
                this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                this.textPaint.setTextSize(this.textSize);
                this.textPaint.setColor(Color.WHITE);
                int increment = this.distancePrice;
                float textY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2;

                String value = null;
                if(true == this.isFraction)
                {
                    value = FinanceFormat.formatPrice(this.getContext(), stk, stk.yClose);

                    DrawTextUtility.drawFraction(canvas, value, stk, this.vertexPrice.topLeftX - increment - this.priceWidth,
                            textY - this.priceHeight / 2, this.priceWidth, this.priceHeight, this.textSize, this.textPaint, Gravity.RIGHT);
                }
                else
                {
                    DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.topLeftX - increment - this.priceWidth, textY - this.priceHeight / 2, this.vertexPrice.topLeftX - increment + 2, textY + this.priceHeight / 2, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.getContext(), stk, stk.yClose), Gravity.RIGHT);
                }
            }

            //Volume 橫線
            if(this.volumeType == VolumeType.VOLUME_OUT)
            {
                if((null != this.ncData && true == this.ncData.isNeedDrawVolume)
                        || null == this.ncData)
                {
                    if(true == this.isShowPrice())
                    {
                        this.drawVolumeHorizontalLine(canvas);
                    }
                }
            }
            // Quarter-height grid lines above and below a middle line: the grid of drawPriceLine
            // without price labels.
            float spaceReference = (this.vertexPrice.bottomLeftY - this.vertexPrice.topLeftY) / 2 / 2;
            float startY = this.vertexPrice.topLeftY;


            for(int count = 0; count < 1; ++count)
            {
                startY += spaceReference;
                canvas.drawLine(this.vertexPrice.topLeftX, startY, this.vertexPrice.topRightX, startY, this.paint);
            }
            this.paint.setColor(0xff3f9ac1);

            float startY1 = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2;

            canvas.drawLine(this.vertexPrice.topLeftX, startY1, this.vertexPrice.topRightX, startY1, this.paint);
            this.paint.setColor(this.frameColor);
            startY1 = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2;

            for(int count = 0; count < 1; ++count)
            {
                this.textPaint.setTextSize(this.textSize);
                startY1 += spaceReference;
                canvas.drawLine(this.vertexPrice.topLeftX, startY1, this.vertexPrice.topRightX, startY1, this.paint);
            }
        }
        else
        {
            float startY = (this.vertexPrice.topLeftY + this.vertexPrice.bottomLeftY) / 2;
            this.textPaint.setColor(SkinUtility.getColor(SkinKey.Z06));
            canvas.drawLine(this.vertexPrice.topLeftX, startY, this.vertexPrice.topRightX, startY, this.paint);
        }

        // 時間
        if(true == this.getIsShowTime())
        {
            // Without ranges, a fixed axis from 9 to 13 over 270 minutes is drawn. Example: a
            // 540-pixel plot gives 2 pixels per minute, so the line for 10 sits 120 pixels in.
            if(null == this.ncData || 0 == this.ncData.rangeCount)
            {
                this.textPaint.setColor(this.timeTextColor);
                this.textPaint.setTextAlign(Paint.Align.LEFT);
                if(this.volumeType == VolumeType.VOLUME_OUT)
                {
                    if((null != this.ncData && true == this.ncData.isNeedDrawVolume)
                            || null == this.ncData)
                    {
                        if(true == this.isShowPrice())
                        {
                            canvas.drawText("09", this.vertexPrice.bottomLeftX, this.vertexVolume.bottomLeftY + this.timeHeight + this.mpadding, this.textPaint);
                        }
                        else
                        {
                            canvas.drawText("09", this.vertexPrice.bottomLeftX, this.fakeBottom + this.timeHeight + this.mpadding, this.textPaint);
                        }
                    }
                    else
                    {
                        canvas.drawText("09", this.vertexPrice.bottomLeftX, this.fakeBottom + this.timeHeight + this.mpadding, this.textPaint);
                    }
                }
                else
                {
                    canvas.drawText("09", this.vertexPrice.bottomLeftX, this.fakeBottom + this.timeHeight + this.mpadding, this.textPaint);
                }


                this.pixel = (this.vertexPrice.bottomRightX - this.vertexPrice.bottomLeftX) / 270.0F;
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                this.textPaint.setColor(this.timeTextColor);

                for(int hour = 10, column = 0; column < 4; ++hour, ++column)
                {
                    float endY = -1;
                    float y2 = -1;
                    float timeX = this.vertexPrice.bottomLeftX + (hour - 9) * 60 * this.pixel;
                    if(this.volumeType == VolumeType.VOLUME_OUT)
                    {
                        if((null != this.ncData && true == this.ncData.isNeedDrawVolume)
                                || null == this.ncData)
                        {
                            if(true == this.isShowPrice())
                            {
                                endY = this.vertexVolume.bottomLeftY;
                                canvas.drawLine(timeX, endY, timeX, this.fakeTop, paint);
                                canvas.drawText(String.format("%02d", hour), timeX,
                                        this.vertexVolume.bottomLeftY + this.timeHeight + this.mpadding,
                                        this.textPaint);
                            }
                            else
                            {
                                y2 = this.fakeBottom;
                                canvas.drawLine(timeX, y2, timeX, this.fakeTop, paint);
                                canvas.drawText(String.format("%02d", hour), timeX,
                                        this.fakeBottom + this.timeHeight + this.mpadding,
                                        this.textPaint);
                            }
                        }
                        else
                        {
                            y2 = this.fakeBottom;
                            canvas.drawLine(timeX, y2, timeX, this.fakeTop, paint);
                            canvas.drawText(String.format("%02d", hour), timeX,
                                    this.fakeBottom + this.timeHeight + this.mpadding,
                                    this.textPaint);

                        }

                    }
                    else
                    {
                        y2 = this.fakeBottom;
                        canvas.drawLine(timeX, y2, timeX, this.fakeTop, paint);
                        canvas.drawText(String.format("%02d", hour), timeX,
                                this.fakeBottom + this.timeHeight + this.mpadding,
                                this.textPaint);
                    }

                }
            }
            else
            {
                // With ranges, the real axis is drawn, which also sets pixel.
                this.drawTimeLine(canvas);
            }
        }
    }

    public void setTimeTextColor(int timeTextColor) {
        this.timeTextColor = timeTextColor;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without closes, gestures only reach the listeners, and the query line cannot open.
        if(this.ncData == null||this.ncData.close == null || this.ncData.close.size() == 0)
        {
            return this.mGesture.onTouchEvent(event);
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                // A drag moves the query line directly and consumes the event, so the
                // GestureDetector never sees these moves. FingermoveX lets onLongPress reject a
                // long press that follows such a drag.
                if(mIsOpenPriceLine)
                {
                    // drag 設定值
                    mQueryPriceLinePosition = MotionEventCompat.getX(event, 0);
                    FingermoveX = MotionEventCompat.getX(event, 0);
                    this.invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                FingerdownX = 0;
                FingermoveX = 0;
                // A release inside the information box is forwarded as a long click when the view
                // is not in normal mode.
                if(mIsOpenPriceLine
                        && MotionEventCompat.getX(event, 0) < prepriceLineBox.bottomRightX
                        && MotionEventCompat.getY(event, 0) < prepriceLineBox.bottomRightY
                        && MotionEventCompat.getX(event, 0) > prepriceLineBox.bottomLeftX
                        && MotionEventCompat.getY(event, 0) > prepriceLineBox.topRightY)
                {
                    if(null == ncData || ncData.close == null || ncData.close.size() == 0)
                    {
                        return true;
                    }
                    if(DiagramNC.DEBUG)
                    {
                        Log.i(DiagramNC.class.getSimpleName(), "LongPress");
                    }
                    if(null != ncData && true == getIsNormalDiagramNC())
                    {
                        if(!mIsOpenPriceLine)
                        {
                            invalidate();
                        }
                    }
                    else
                    {
                        if(null != onLongClick)
                        {
                            onLongClick.onLongClick(DiagramNC.this);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled or outside gesture closes the line and reports the closed state.
                if(mIsOpenPriceLine)
                {
                    mIsOpenPriceLine = false;
                    this.invalidate();
                    mIsMove = !mIsOpenPriceLine;
                    if(null!=onViewMove)
                    {
                        onViewMove.onMove(mIsMove);
                    }

                    return true;
                }
                break;
        }
        // Everything else, including every ACTION_DOWN, goes to the detector.
        return this.mGesture.onTouchEvent(event);
    }
    public boolean getIsNormalDiagramNC() {
        return isNormalDiagramNC;
    }

    public void setIsNormalDiagramNC(boolean isNormalDiagramNC) {
        this.isNormalDiagramNC = isNormalDiagramNC;
    }

    public void setLineWidth(float thickness)
    {
        this.textThickness = thickness;
    }

    public void setShowMaxMin(boolean isShowMaxMin) {
        this.isShowMaxMin = isShowMaxMin;
    }

    private void drawMaxMinPrice(Canvas canvas) {
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Smaller label text in the small odd view.
        if (isOddView && oddViewType == OddViewType.ODD_SMALL) {
            textPaint.setTextSize(HiLowtextSize  - UICalculator.getRatioWidthInt(getContext(), 2));
        }else {
            textPaint.setTextSize(HiLowtextSize);
        }
        // One fixed color for all extension lines when overlays are shown, otherwise fixed center,
        // up and down colors.
        if (isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread)) {
            extend_center_color = -8946047;
            extend_up_color = -8946047;
            extend_down_color = -8946047;
        } else {
            extend_center_color = -256;
            extend_up_color = -65536;
            extend_down_color = -16711936;
        }

        // The reference price is the previous close, or the open when the close is null, "-" or "--".
        // With neither, the method returns before drawing anything. Any other non-numeric text
        // makes Float.parseFloat throw NumberFormatException.
        float yClose = 0f;
        if (stk.yClose != null && !stk.yClose.equals("-") && !stk.yClose.equals("--")) {
            yClose = Float.parseFloat(stk.yClose);
        } else if (stk.open != null && !stk.open.equals("-")){
            yClose = Float.parseFloat(stk.open);
        } else {
            return;
        }

        mIsDrawMaxPrice = false;
        mIsDrawMinPrice = false;

        Paint extendLinePaint = new Paint();
        extendLinePaint.setStyle(Paint.Style.STROKE);
        extendLinePaint.setStrokeWidth(textThickness);

        this.textPaint.setColor(HighestPriceFontColor);

        //最高價=最低價時，依與昨收的比較決定文字位置
        boolean maxUp = false;
        boolean maxCenter = false;
        boolean maxDown = false;

        // Flat series: exact float equality of high and low. The label side then follows the
        // comparison with the reference price.
        if (ncData.maxPrice == ncData.minPrice) {
            if (ncData.maxPrice == yClose) {
                maxCenter = true;
            } else if (ncData.maxPrice < yClose) {
                maxUp = true;
            } else {
                maxDown = true;
            }
        }


        // Middle of the plot, where the center price lies.
        float centery = (vertexPrice.topLeftY+vertexPrice.bottomLeftY)/2;

        if (this.maxPriceText != null) {
            if (isFraction) {
                int width;
                int height;
                float textSize = this.textSize;

                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, this.maxPriceText),
                        stk, textSize, this.textPaint, fractionRect, null);
                width = fractionRect.width;
                height = fractionRect.height;

                // Shrinks the font while priceHeight is below four thirds of the measured integer
                // height.
                while (priceHeight < fractionRect.integerHeight * 4 / 3 ) {
                    textSize -= 1f;
                    DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, this.maxPriceText),
                            stk, textSize, this.textPaint, fractionRect, null);
                    width = fractionRect.width;
                    height = fractionRect.height;
                }

                float lineX = this.maxPriceX;
                int alignment;
                // Horizontal placement: left-aligned at the point near the left edge,
                // right-aligned near the right edge, otherwise centered.
                if (this.maxPriceX - width / 2 < vertexPrice.topLeftX) {
                   //畫在圖的左邊
                    alignment = Gravity.LEFT;
                } else if (this.maxPriceX + width / 2 > vertexPrice.topRightX) {
                   //畫在圖的右邊
                    alignment = Gravity.RIGHT;
                    this.maxPriceX = this.maxPriceX - width;
                } else {
                    //畫在圖的中間
                   alignment = Gravity.CENTER;
                    this.maxPriceX = this.maxPriceX - width / 2;
                }

                //價位與文字位置不同時畫延伸線
                if (maxPriceY != realmaxPriceY) {
                    if (maxPriceY <= centery && realmaxPriceY < centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendLinePaint);
                    } else if (maxPriceY > centery && realmaxPriceY < centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, centery, lineX, realmaxPriceY, extendLinePaint);
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, centery, extendLinePaint);
                    } else {
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendLinePaint);
                    }
                }

                // Vertical placement keeps the label inside the plot, or puts it above a flat
                // series.
                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if (realmaxPriceY < vertexPrice.topLeftY) { //超出上面
                        if (alignment == Gravity.CENTER) {
                            this.realmaxPriceY = vertexPrice.topLeftY - height;
                        }
                    } else if (realmaxPriceY + height > vertexPrice.bottomLeftY) { //超出下面
                        this.realmaxPriceY = vertexPrice.bottomLeftY - height;
                    }
                } else if (maxUp) { //最高價=最低價的就要畫在上面
                    this.realmaxPriceY = realmaxPriceY - height - 5;
                } else if (maxCenter){
                    this.realmaxPriceY = centery - height - 5;
                } else if (realmaxPriceY - height < vertexPrice.topLeftY){ //超出上面
                    this.realmaxPriceY = fakeTop;
                } else { //在正中間的話再把字拉回上面避免打到量
                    this.realmaxPriceY = realmaxPriceY - height;
                }


                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk, this.maxPriceText),
                        stk, this.maxPriceX, this.realmaxPriceY, width, height, HiLowtextSize,
                        this.textPaint, alignment);



            } else {
                int width, height;

                String text = FinanceFormat.formatPrice(getContext(), stk, this.maxPriceText);
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                width = bounds.width();
                height = bounds.height();

                float lineX = this.maxPriceX;
                if (this.maxPriceX - width/2 < vertexPrice.topLeftX) {
                    //畫在圖的左邊
                } else if (this.maxPriceX + width/2 > vertexPrice.topRightX) {
                    //畫在圖的右邊
                    this.maxPriceX = this.maxPriceX - width - 5;
                } else {
                    //畫在圖的中間
                    this.maxPriceX = this.maxPriceX - width / 2;
                }

                //價位與文字位置不同時畫延伸線
                if (maxPriceY != realmaxPriceY) {
                    if (maxPriceY <= centery && realmaxPriceY < centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendLinePaint);
                    } else if (maxPriceY > centery && realmaxPriceY < centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, centery, lineX, realmaxPriceY, extendLinePaint);
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, centery, extendLinePaint);
                    } else {
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, extendLinePaint);
                    }
                }

                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if (maxUp) {
                        this.realmaxPriceY = vertexPrice.bottomLeftY - height - 5;
                    } else if (maxCenter){
                        this.realmaxPriceY = centery - height - 5;
                    } else if (realmaxPriceY - height < vertexPrice.topLeftY){ //超出上面
                        //要畫在圖的下面
                        this.realmaxPriceY = vertexPrice.topLeftY + height;
                    }
                }

                // Plain text is not drawn when overlays are shown in the full odd view.
                if (!(isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread))) {
                    canvas.drawText(text, this.maxPriceX, this.realmaxPriceY, this.textPaint);
                }
            }
        }
        if (this.minPriceText != null) {
            // The low label mirrors the high one, placed below its point.
            this.textPaint.setColor(LowestPriceFontColor);
            if (isFraction) {


                int width;
                int height;
                float textSize = this.textSize;

                DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, this.minPriceText),
                        stk, textSize, this.textPaint, fractionRect, null);
                width = fractionRect.width;
                height = fractionRect.height;

                while (priceHeight < fractionRect.integerHeight * 4 / 3) {
                    textSize -= 1f;
                    DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, this.minPriceText),
                            stk, textSize, this.textPaint, fractionRect, null);
                    width = fractionRect.width;
                    height = fractionRect.height;
                }

                float lineX = this.minPriceX;
                int alignment;
                if (this.minPriceX - width / 2 < vertexPrice.topLeftX) {
                    //畫在圖的左邊
                    alignment = Gravity.LEFT;
                } else if (this.minPriceX + width / 2 > vertexPrice.topRightX) {
                    //畫在圖的右邊
                    alignment = Gravity.RIGHT;
                    this.minPriceX = vertexPrice.topRightX - width;
                } else {
                    //畫在圖的中間
                    alignment = Gravity.CENTER;
                    this.minPriceX = this.minPriceX - width / 2;
                }

                //價位與文字位置不同時畫延伸線
                if (minPriceY != realminPriceY) {
                    if (minPriceY < centery && realminPriceY <= centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendLinePaint);
                    } else if (minPriceY < centery && realminPriceY > centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, centery, extendLinePaint);
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, centery, lineX, realminPriceY, extendLinePaint);
                    } else {
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendLinePaint);
                    }
                }

                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if (realminPriceY + height > vertexPrice.bottomLeftY) { //超出下面
                        this.realminPriceY = vertexPrice.bottomLeftY - height;
                    }
                } else if (maxDown) {
                    this.realminPriceY = vertexPrice.topLeftY + 5;
                } else if (maxCenter){
                    this.realminPriceY = centery + 5;
                }

                DrawTextUtility.drawFraction(canvas, FinanceFormat.formatPrice(getContext(), stk, this.minPriceText),
                        stk, this.minPriceX, this.realminPriceY, width, height, HiLowtextSize,
                        this.textPaint, alignment);



            } else {
                int width, height;

                String text = FinanceFormat.formatPrice(getContext(), stk, this.minPriceText);
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                width = bounds.width();
                height = bounds.height();

                float lineX = this.minPriceX;
                if (this.minPriceX - width/2 < vertexPrice.topLeftX) {
                    //畫在圖的左邊
                } else if (this.minPriceX + width/2 > vertexPrice.topRightX) {
                    this.minPriceX = this.minPriceX - width - 5;
                } else {
                    this.minPriceX = this.minPriceX - width /2;
                }

                //價位與文字位置不同時畫延伸線
                if (minPriceY != realminPriceY) {
                    if (minPriceY < centery && realminPriceY <= centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendLinePaint);
                    } else if (minPriceY < centery && realminPriceY > centery) {
                        extendLinePaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, centery, extendLinePaint);
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, centery, lineX, realminPriceY, extendLinePaint);
                    } else {
                        extendLinePaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, extendLinePaint);
                    }
                }

                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if (maxDown) { //最高價=最低價的就要畫在下面
                        this.realminPriceY = realminPriceY + 2*height + 5;
                    }
                    if (maxCenter) { //最高價=最低價的就要畫在正中央
                        this.realminPriceY = centery + 5;
                    } else if (realminPriceY + height > vertexPrice.bottomLeftY){ //超出下面
                        //要畫在圖的下面
                        this.realminPriceY = vertexPrice.bottomLeftY;
                    } else { //在正中間的話再把字拉回下面避免打到量
                        this.realminPriceY = realminPriceY + height;
                    }
                } else {
                    // The baseline sits one text height below the point, so the text hangs below
                    // the low.
                    this.realminPriceY = realminPriceY + height;
                }

                if (!(isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread))) {
                    canvas.drawText(text, this.minPriceX, this.realminPriceY, this.textPaint);
                }
            }
        }


    }




    public void setShowRange(boolean isShowRange) {
        // Takes effect on the next draw.
        this.isShowRange = isShowRange;
    }

    public void setShowPrice(boolean isShowPrice) {
        this.isShowPrice = isShowPrice;
    }


    public boolean isPriceLneOpen() {
        return mIsOpenPriceLine;
    }


    /**
     * 試撮是否要顯示在線圖上
     */
    public void setShowSpread(boolean showSpread) {
        isShowSpread = showSpread;
    }

    /**
     * 盤中零股畫面下，目前線圖是否要秀出整股的成交
     */
    public void setIsShowOddViewMainDeal(boolean showOddViewMainDeal) {
        // The range includes the second series only with this flag set, so it is recalculated.
        isShowOddViewMainDeal = showOddViewMainDeal;
        hasCalculateValue = false;
    }

    /**
     * 設定線圖顯示的幾條線
     */
    public void setPriceRangeCount(int priceRangeCount) { this.priceRangeCount = priceRangeCount; }

    public void setViewBackgroundColor( int bg) {
        bgColor = bg;
    }

    public void setBackgroundLineColor(int color) {
        frameColor = color;
    }

    public boolean getIsShowTime() {
        // Always true, so the time row is always reserved.
        return true;
    }

    /**
     * Gesture callbacks for the query line and the scale toggle; the detector only sees the events
     * onTouchEvent passes on.
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Without closes, default handling.
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            if (true == getIsNormalDiagramNC()) {
                // With the line open, scrolling moves it to the second event's X; onDraw clamps it
                // to the plot.
                if (mIsOpenPriceLine) {
                    mQueryPriceLinePosition = MotionEventCompat.getX(e2, 0);
                    invalidate();
                    return true;
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press after a drag of more than limitValue pixels is ignored.
            if (mIsOpenPriceLine && FingermoveX != 0 && (Math.abs(FingerdownX - FingermoveX) > limitValue)) {
                return;
            }
            super.onLongPress(e);
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                return;
            }
            if (DEBUG) {
                Log.i("DiagramNC", "LongPress");
            }
            // Views that are neither normal nor the full odd view hand the long press to the
            // listener.
            if (ncData == null || true != getIsNormalDiagramNC() && !(isOddView && oddViewType == OddViewType.ODD_FULL)) {
                if (onLongClick != null) {
                    onLongClick.onLongClick(DiagramNC.this);
                }
                return;
            }
            // Toggles the line, tells IPriceLine, and blocks the scale toggle while the line is
            // open; mIsMove and onViewMove get the inverse state.
            mIsOpenPriceLine = !mIsOpenPriceLine;
            IPriceLine.showpriceline(mIsOpenPriceLine);
            if (mIsOpenPriceLine) {
                CanChange = false;
                mQueryPriceLinePosition = MotionEventCompat.getX(e, 0);
            } else {
                CanChange = true;
            }
            mIsMove = !mIsOpenPriceLine;
            if (onViewMove != null) {
                onViewMove.onMove(mIsMove);
            }
            invalidate();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                if (onSingleClick != null) {
                    onSingleClick.onClick();
                }
                return true;
            }
            if (true == getIsNormalDiagramNC()) {
                // A tap inside the previous frame's information box closes the line.
                if (MotionEventCompat.getX(e, 0) < prepriceLineBox.bottomRightX && MotionEventCompat.getY(e, 0) < prepriceLineBox.bottomRightY
                        && MotionEventCompat.getX(e, 0) > prepriceLineBox.bottomLeftX && MotionEventCompat.getY(e, 0) > prepriceLineBox.topRightY) {
                    if (mIsOpenPriceLine) {
                        if (onSingleClick != null) {
                            onSingleClick.onClick();
                        }
                        mIsOpenPriceLine = false;
                        CanChange = true;
                        invalidate();
                        mIsMove = !mIsOpenPriceLine;
                        if (onViewMove != null) {
                            onViewMove.onMove(mIsMove);
                        }
                        return true;
                    }
                }
                // Otherwise, with the line closed and toggling allowed, the tap flips the scale
                // mode and flags a recalculation.
                if (ncData != null) {
                    if (!mIsOpenPriceLine) {
                        if (CanChange) {
                            if (priceType == PriceType.PRICE_HIGH_LOW) {
                                priceType = PriceType.PRICE_UP_DOWN;
                            } else {
                                priceType = PriceType.PRICE_HIGH_LOW;
                            }
                            isChangePriceType = true;
                            invalidate();
                        }
                    }
                }
                if (onSingleClick != null) {
                    onSingleClick.onClick();
                }
                return true;
            } else {
                if (onSingleClick != null) {
                    onSingleClick.onClick();
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (true == getIsNormalDiagramNC()) {
                if (onDoubleClick != null) {
                    onDoubleClick.onClick();
                }
                if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                    return true;
                }
                // Flags a recalculation without invalidating, so it shows on the next draw.
                isChangePriceType = true;
            } else {
                if (onDoubleClick != null) {
                    onDoubleClick.onClick();
                }
                isChangePriceType = true;
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (ncData == null || ncData.close == null || ncData.close.size() == 0) {
                return true;
            }
            if (true == getIsNormalDiagramNC()) {
                // Snapshot of the box drawn in the previous frame, used by the tap and release hit
                // tests.
                prepriceLineBox.bottomLeftX = priceLineBox.bottomLeftX;
                prepriceLineBox.bottomLeftY = priceLineBox.bottomLeftY;
                prepriceLineBox.bottomRightX = priceLineBox.bottomRightX;
                prepriceLineBox.bottomRightY = priceLineBox.bottomRightY;
                prepriceLineBox.topLeftX = priceLineBox.topLeftX;
                prepriceLineBox.topLeftY = priceLineBox.topLeftY;
                prepriceLineBox.topRightX = priceLineBox.topRightX;
                prepriceLineBox.topRightY = priceLineBox.topRightY;
                // With the line open, a touch moves it to the finger, clamped to the plot; a touch
                // inside the box returns without a redraw.
                if (mIsOpenPriceLine) {
                    FingerdownX = MotionEventCompat.getX(e, 0);
                    mQueryPriceLinePosition = MotionEventCompat.getX(e, 0);
                    if (mQueryPriceLinePosition < vertexPrice.topLeftX) {
                        mQueryPriceLinePosition = vertexPrice.topLeftX;
                    } else if (mQueryPriceLinePosition > vertexPrice.topRightX) {
                        mQueryPriceLinePosition = vertexPrice.topRightX;
                    }
                    if (DEBUG) {
                        Log.i("DiagramNC", String.valueOf(mQueryPriceLinePosition));
                    }
                    if (mIsOpenPriceLine && MotionEventCompat.getX(e, 0) < prepriceLineBox.bottomRightX && MotionEventCompat.getY(e, 0) < prepriceLineBox.bottomRightY
                            && MotionEventCompat.getX(e, 0) > prepriceLineBox.bottomLeftX && MotionEventCompat.getY(e, 0) > prepriceLineBox.topRightY) {
                        return true;
                    }
                    invalidate();
                }
            }
            // Returning true on down keeps the detector, and this view, receiving the rest of the
            // gesture.
            return true;
        }
    }
}
