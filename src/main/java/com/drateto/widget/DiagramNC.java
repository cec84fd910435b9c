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

public class DiagramNC extends View {
	/**
	 * This flag is static, so it is shared by every DiagramNC instance, not set per view.
	 */
	public static boolean DEBUG;

	private final int extend_text_color = 0xFFD8D8D8; 
	private int extend_center_color = 0xFFFFFF00; 
	private int extend_up_color = 0xFFFF0000; 
	private int extend_down_color = 0xFF00FF00; 
	
	private int frameColor = 0xFF343434;
	private int bgColor = 0xFF040505;
	
	private OnDoubleClick onDoubleClick;
	private OnSingleClick onSingleClick;
	private OnLongClick onLongClick;
	private OnViewMove onViewMove;
	
	private final String TAG = "DiagramNC";
	
	public enum VolumeType {
		VOLUME_IN, //內盤量 
		VOLUME_OUT; //外盤量

	}

	public enum PriceType {
		PRICE_HIGH_LOW, //最高最低
		PRICE_UP_DOWN; //漲跌

	}

	public enum OddViewType {
		ODD_FULL,
		ODD_SMALL;

	}

	/**
	 * The pattern is 2 on and 2 off with phase 0. It is built once because its values never
	 * change.
	 */
	private final DashPathEffect dashPath = new DashPathEffect(new float[]{2,2}, 0);
	
	private Paint paint;
	private Rect bounds;
	private STKItem stk;// 商品資料和即時資料
	private NCData ncData;// 畫面上紀錄目前顯示資訊的資料
	private NCData ncData2;

	private int width; // 視圖寬度
	private int height; // 視圖高度
	
	private BigDecimal maxPrice;// 價格最大值
	private BigDecimal minPrice;// 價格最小值
	private BigDecimal yClose;// 昨收價
	private BigDecimal open; // 開盤價
	
	private BigDecimal hi;// 最高價
	private BigDecimal low;// 最低價
	private BigDecimal up;// 漲
	private BigDecimal down;// 跌
	private BigDecimal deal;
	
	private BigDecimal hi2;// 最高價
	private BigDecimal low2;// 最低價

	private BigDecimal centerPrice; // 圖形中心點價格
	private BigDecimal two = BigDecimal.valueOf(2L);
	/**
	 * BigDecimal.valueOf(double) goes through Double.toString and yields exactly 0.1 with scale 1.
	 * new BigDecimal(0.1) would carry the binary rounding error instead.
	 */
	private BigDecimal dot = BigDecimal.valueOf(0.1);
	private BigDecimal hundred = BigDecimal.valueOf(100L);
	/**
	 * These constants have scale 0. BigDecimal.equals also compares scale, so 0 and 0.00 are not
	 * equal; compareTo is the scale-free test against them.
	 */
	private BigDecimal zero = BigDecimal.valueOf(0L);// 零
	private BigDecimal one = BigDecimal.valueOf(1L);// 一
	private float pixel;
	
	private Path path;
	private float centerPriceF;

	private int priceWidth;
	private int priceHeight;
	private int timeTextColor;
	private int timeDistance;
	private float textSize = 12f;
	/**
	 * Field initializers run after the View super constructor returns, so getContext() already
	 * gives the constructor's context here, and this ratio is fixed before init() runs.
	 */
	private float HiLowtextSize = UICalculator.getRatioWidth(getContext(), 12);
	private float padding = 5f;

	private int timeWidth;
	private int timeHeight;
	private int distance;

	private int distancePrice;
	private Vertex vertexVolume;
	private Vertex vertexPrice;
    
	private VolumeType volumeType;
	private PriceType priceType;
	private boolean isChangePriceType;
	private BigDecimal TempScale;
	private BigDecimal maxSpread;
	private BigDecimal minSpread;
	private BigDecimal maxSpreadShow;
	private BigDecimal minSpreadShow;

	private String queryPriceLineTime;// 查價線時間
	private String queryPriceLinePrice;// 查價線價格
	private String queryPriceLineVolume;// 查價線成交量
	private String minPriceText;
	private String maxPriceText;
	private float minPriceX;
	private float maxPriceX;
	private float minPriceY;
	private float maxPriceY;
	private float minPriceF;
	private float maxPriceF;

	private int timeTextRange;

	
	private int volumnColor = 0xFF00A7DE;
	private int ycloseLineColor = 0xFF3F9AC1;
	/**
	 * -1 stays in place until setYcloseLineWidth supplies a width. The other widths set to -1
	 * follow the same rule through their own setters.
	 */
	private int ycloseLineWidth = -1;
	private int yHorizontalLineColor = 0xFF343434;
	private int yHorizontalLineWidth = -1;
	/**
	 * Rise is drawn in red and fall in green, following the colour comments on the setters.
	 */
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
	 * The alpha falls from 200 to 150 to 35 across the three stops, so the fill fades toward the
	 * far end.
	 */
	private int[] RiseGradientColor = new int[]{Color.argb(200, 150, 0, 0), Color.argb(150, 150, 0, 0), Color.argb(35, 150, 0, 0)};
	private int[] FallGradientColor = new int[]{Color.argb(200, 0, 80, 0), Color.argb(150, 0, 80, 0), Color.argb(35, 0, 80, 0)};

	private int textPadding = 5;

	private boolean CanChange = true;
	private float textThickness = 1f;

	
	private float FingerdownX = 0;
	private float FingermoveX = 0;


    private float mEmptyTextSize = 16;
	private String mEmptyText = "";

	private boolean mIsRealUpDown;


	private float limitValue = 20f;

	private boolean misDrawClassical = false;

	private GestureDetector mGesture;

	private boolean isFraction;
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
	
	public interface OnViewMove {
		void onMove(boolean isFingerMove);
	}
	
	private boolean mIsMove;

	/**
	 * This box is created when the view is built, so it is never null. Its coordinates start at 0.
	 */
	private Vertex priceLineBox = new Vertex();

	private int multiUpDownType;

	private boolean yloseNeedPathEffect = false;
	
	private boolean showAvgp = false;

	/**
	 * These are the values used for multiUpDownType.
	 */
	private final int MULTI_UP_DOWN_TYPE_NORMAL = 0;
	private final int MULTI_UP_DOWN_TYPE_UP = 1;
	private final int MULTI_UP_DOWN_TYPE_DOWN = 2;
	
	private int priceRangeCount = 1;

	private boolean isOddView = false;

	private boolean isShowOddViewMainDeal = false;

	/**
	 * This box is also created eagerly, so it is non-null from construction.
	 */
	private Vertex prepriceLineBox = new Vertex();

	/**
	 * 底圖框線的顏色
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * 底圖框線的寬度
	 */
	public void setBorderWidth(int borderWidth) {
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
		// The caller's array is kept as given, not copied, so later edits to it change the
		// gradient. Each default array has three stops.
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
	 * The field has the same name as the nested interface, so inside this class a plain IPriceLine
	 * in an expression means this field. Only in type positions does it name the interface.
	 */
	private IPriceLine IPriceLine;// 查價線回呼

	public interface IPriceLine {
		void drawpricelineData(int x, int y, NCData ncData, NCData ncData2, boolean isLong);
		void showpriceline(boolean line);
	}

	private boolean isShowOld = false;
	private boolean isNormalDiagramNC = true;

	/**
	 * All three constructors let the field initializers run and then call init(), so every field
	 * has its declared default by the time init() starts.
	 */
	public DiagramNC(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
	 * Although declared after the constructors, this and every later initializer still runs before
	 * init(), because Java runs all field initializers in source order before any constructor
	 * body.
	 */
	private int mpadding = 2;
	
	/**
	 * Vertex holds one float pair for each corner of a box. As a non-static inner class, each
	 * instance keeps a reference to its DiagramNC.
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

	private float realmaxPriceY;

	private float realminPriceY;

	private boolean isShowMaxMin = false;

	private boolean isShowPrice = true;

	private boolean isShowRange = false;

	private Paint textPaint;

	private Paint shaderPaint;

	private Paint textTitlePaint;

	private String volumeUnitText;

	private int borderWidth = -1;

	private int borderColor = 0xFF343434;// 框線顏色
	
	private int scale;

	private float rangeDistance = 0;

	private long volumeUnit;
	
	private float fakeBottom;
	private float fakeTop;
	private LinearGradient linearGradientTop;
	private LinearGradient linearGradientBottom;

	private boolean hasCalculateValue;
	
	private OddViewType oddViewType;

	private boolean isShowSpread = false;

	private float spreadDistance = 0;
	
	private boolean mIsDrawMaxPrice;

	private boolean mIsDrawMinPrice;
	
	private int mQueryPriceLineIndex;
	
	private int mQueryPriceLineIndex2;
	
	private float mQueryPriceLinePosition;

	private float mQueryPriceLineIndexY;

	private float mQueryPriceLineIndexY2;
	
	private float mQueryAvgPriceLineIndexY;

	private float mDiffPixel;
	
	private boolean mIsOpenPriceLine;
}
