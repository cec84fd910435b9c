package com.drateto.widget;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.widget.object.FractionRect;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 走勢圖
 */
public class DiagramNC extends View {

    public static boolean DEBUG = false;

    public enum VolumeType {
        VOLUME_IN,                                                  // 內柱
        VOLUME_OUT                                                  // 外柱
    }

    public enum PriceType {
        PRICE_HIGH_LOW,
        PRICE_UP_DOWN
    }

    /**
     * Corner coordinates of one chart area. The price and volume areas each keep their own.
     */
    class Vertex {

        public float topLeftX, topLeftY, topRightX, topRightY,
                bottomLeftY, bottomLeftX, bottomRightX, bottomRightY;
    }

    public interface OnSingleClick {
        void onClick();
    }

    public interface OnDoubleClick {
        void onClick();
    }

    public interface OnLongClick {
        void onLongClick(View v);
    }

    public interface OnViewMove {
        void onMove(boolean move);
    }

    /** 繪圖使用工具 */
    private Paint paint, shaderPaint, textPaint, textTitlePaint;
    private Rect bounds;
    private FractionRect fractionRect;
    private Path path;
    /** 目前股票物件 */
    private STKItem stk;
    /** 點擊事件 */
    private OnSingleClick onSingleClick;
    private OnDoubleClick onDoubleClick;
    private OnLongClick onLongClick;
    private OnViewMove onViewMove;
    /** 計算高階指標尚未執行 否則執行 */
    private boolean hasCalculateValue;
    /** 最高最低價(不論投資人買賣方) */
    private BigDecimal hi, low, TempScale;
    private BigDecimal hi2, low2;
    /** 小數點顯示 */
    private int scale;
    /** 漲停價 1 昨收 2 昨收-跌停 1 跌停0 */
    private BigDecimal up, down;
    /** 開盤價 現價 昨收 */
    private BigDecimal open, deal, yClose;
    /** 漲跌顯示模式 */
    private PriceType priceType;
    /** 量顯示模式 */
    private VolumeType volumeType;

    private NCData ncData, ncData2;
    /** 最大委賣數 */
    private BigDecimal maxSpread, minSpread, maxSpreadShow, minSpreadShow;
    /** NC跟 VOLUME 間距*/
    private int distance;
    /** 最大倍數 */
    private BigDecimal two;
    private int timeDistance;
    private int distancePrice;
    private long volumeUnit;
    /** 時間顯示區間 */
    private int timeTextRange;
    /** 沒資料時顯示的文字 */
    private String mEmptyText;
    /** 文字大小 */
    private float mEmptyTextSize;
    private int timeTextColor;//時間文字顏色

    /** 圖表定點 */
    private Vertex vertexPrice, vertexVolume;

    private GestureDetector mGesture;
    /** 目前點 */
    private int mQueryPriceLineIndex;
    private float mQueryPriceLineIndexY;

    private boolean CanChange;
    private boolean misDrawClassical;
    private boolean isShowOld;

    //绘制高低的颜色值
    private int HighestPriceFontColor, LowestPriceFontColor;
    //绘制相差百分比颜色值
    private int RangeRiseFontColor,RangeFallFontColor;

    private boolean mIsMove;
    private IPriceLine IPriceLine;
    private boolean isOddView;

    private boolean mIsOpenPriceLine;//是否直接开启游标

    /**
     * When true, the query cursor is shown straight away rather than waiting for a gesture.
     */
    public void queryLineTurnOn(boolean pIsOpen) {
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
        // Passing null clears both the primary and the secondary range, because the secondary one
        // is drawn against the primary.
        if (ncData == null) {
            hi = null;
            low = null;
            this.ncData2 = null;
            hi2 = null;
            low2 = null;
        }
        // Nothing is cached until setItem has supplied a stock with a market type, because
        // formatPrice needs it to format the extremes.
        if (stk != null && stk.marketType != null && ncData != null) {
            String high = null;
            if (ncData.high.size() > 0) {
                high = FinanceFormat.formatPrice(getContext(), stk,
                        String.valueOf(ncData.maxPrice));
            }
            if (high != null) {
                BigDecimal temp = new BigDecimal(high);

                // hi only ever grows: a new data set replaces it only when its formatted maxPrice
                // is higher, so the range widens across calls. A null hi counts as "greater" so
                // the first value is always taken. Clearing happens only when null data is passed.
                if ((hi == null ? 1 : temp.compareTo(hi)) > 0) {
                    hi = temp;
                    // A wider price range invalidates the derived values, so they are recalculated
                    // before the next draw.
                    hasCalculateValue = false;
                }
                // scale keeps the largest decimal count seen, so every price can later be shown
                // with the same number of digits.
                if (hi != null && hi.scale() > scale) {
                    scale = hi.scale();
                }
            }
            // This local shadows the field, so the lines below must write this.low to update the
            // cached lowest price.
            String low = null;
            if (ncData.low.size() > 0) {
                low = FinanceFormat.formatPrice(getContext(), stk,
                        String.valueOf(ncData.minPrice));
            }
            if (low != null) {
                BigDecimal temp = new BigDecimal(low);

                if ((this.low == null ? 1 : this.low.compareTo(temp)) > 0) {
                    this.low = temp;
                    hasCalculateValue = false;
                }
                if (this.low != null && this.low.scale() > scale) {
                    scale = this.low.scale();
                }
            }
        }
        postInvalidate();
    }

    /**
     * Same rules as setNCData, kept in hi2/low2. It raises the shared scale, but passing null
     * clears only the secondary range.
     */
    public void setNCData2(NCData ncData) {
        this.ncData2 = ncData;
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
                BigDecimal temp = new BigDecimal(high);

                if ((hi2 == null ? 1 : temp.compareTo(hi2)) > 0) {
                    hi2 = temp;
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
                BigDecimal temp = new BigDecimal(low);

                if ((low2 == null ? 1 : low2.compareTo(temp)) > 0) {
                    low2 = temp;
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
     * Closes the query cursor, marks the view as moving, and reports the change to the move
     * listener if one is set.
     */
    public void setPricelineClose() {
        mIsOpenPriceLine = false;
        mIsMove = true;
        CanChange = true;
        invalidate();
        if(onViewMove != null)
            onViewMove.onMove(mIsMove);
    }

    /**
     * Defaults: gaps of 5 px, a volume unit of 1, high/low price mode and outer volume bars. Both
     * chart areas start with every corner at 0.
     */
    private void init() {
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

    public interface IPriceLine {
        void drawpricelineData(int windex, int defaultValue, NCData pNcData, NCData pStrings2, boolean isOddView);
        void showpriceline(boolean show);
    }

    public void setIPriceLine(IPriceLine IPriceLine) {
        this.IPriceLine = IPriceLine;
    }

    public void setItem(STKItem stk) {
        if (stk == null || stk.marketType == null) {
            return;
        }
        // Spread limits and the cursor index are reset only when the stock code changes.
        // Refreshing the same stock keeps the cursor where it was.
        if (this.stk == null || !this.stk.code.equals(stk.code)) {
            maxSpread = new BigDecimal("0");
            minSpread = new BigDecimal("0");
            maxSpreadShow = new BigDecimal("0");
            minSpreadShow = new BigDecimal("0");
            mQueryPriceLineIndex = -1;
            mQueryPriceLineIndexY = -1;
        }
        this.stk = stk;
        hasCalculateValue = false;
        scale = 0;
        // For markets "01", "02" and "06", a missing or "0" previous close becomes zero instead of
        // going through formatPrice.
        if ((stk.marketType.equals("01") || stk.marketType.equals("02") || stk.marketType.equals("06")) && (stk.yClose == null || stk.yClose.equals("0"))) {
            yClose = new BigDecimal("0");
        } else {
            String temp = null;
            if (stk != null) {
                temp = FinanceFormat.formatPrice(getContext(), stk, stk.yClose);
            }
            // Without a formattable previous close the method returns here, so scale, up, down,
            // deal and open keep their earlier values.
            if (temp == null) {
                yClose = null;
                return;
            }
            try {
                yClose = new BigDecimal(temp);
            } catch (NumberFormatException e) {
                yClose = null;
            }
        }
        if (yClose != null && yClose.scale() > scale) {
            scale = yClose.scale();
        }

        // stk.hi and stk.low are parsed only for their decimal places. TempScale is overwritten
        // and only its scale is used.
        String temp = null;
        if (stk != null) {
            temp = FinanceFormat.formatPrice(getContext(), stk, stk.hi);
        }
        if (temp == null) {
            TempScale = yClose.multiply(two);
        } else {
            try {
                TempScale = new BigDecimal(temp);
            } catch (NumberFormatException e) {
                TempScale = null;
            }
        }
        if ((TempScale != null ? TempScale : null) != null && (TempScale != null ? TempScale : null).scale() > scale) {
            scale = (TempScale != null ? TempScale : null).scale();
        }
        temp = null;
        if (stk != null) {
            temp = FinanceFormat.formatPrice(getContext(), stk, stk.low);
        }
        if (temp == null) {
            TempScale = new BigDecimal("0");
        } else {
            try {
                TempScale = new BigDecimal(temp);
            } catch (NumberFormatException e) {
                TempScale = null;
            }
        }
        if ((TempScale != null ? TempScale : null) != null && (TempScale != null ? TempScale : null).scale() > scale) {
            scale = (TempScale != null ? TempScale : null).scale();
        }
        temp = null;
        if (MarketType.hasUpAndDownPrice(stk)) {
            temp = FinanceFormat.formatPrice(getContext(), stk, stk.upPrice);
        }
        // With no limit price, up falls back to yClose times two, or zero without a close. down
        // falls back to zero.
        if (temp == null) {
            if (yClose != null) {
                up = yClose.multiply(two);
            } else {
                up = new BigDecimal("0");
            }
        } else {
            try {
                up = new BigDecimal(temp);
            } catch (NumberFormatException e) {
                up = null;
            }
        }
        if (up != null && up.scale() > scale) {
            scale = up.scale();
        }
        temp = null;
        if (MarketType.hasUpAndDownPrice(stk)) {
            temp = FinanceFormat.formatPrice(getContext(), stk, stk.downPrice);
        }
        if (temp == null) {
            down = new BigDecimal("0");
        } else {
            try {
                down = new BigDecimal(temp);
            } catch (NumberFormatException e) {
                down = null;
            }
        }
        if (down != null && down.scale() > scale) {
            scale = down.scale();
        }
        temp = null;
        if (stk != null) {
            temp = FinanceFormat.formatPrice(getContext(), stk, stk.deal);
        }
        if (temp == null) {
            deal = null;
        } else {
            try {
                deal = new BigDecimal(temp);
            } catch (NumberFormatException e) {
                deal = null;
            }
        }
        if (deal != null && deal.scale() > scale) {
            scale = deal.scale();
        }
        temp = null;
        if (stk != null) {
            temp = FinanceFormat.formatPrice(getContext(), stk, stk.open);
        }
        if (temp == null) {
            open = null;
        } else {
            try {
                open = new BigDecimal(temp);
            } catch (NumberFormatException e) {
                open = null;
            }
        }
        if (open != null && open.scale() > scale) {
            scale = open.scale();
        }
        // All cached prices are brought to the common scale. RoundingMode.DOWN drops extra digits
        // instead of rounding, so 12.345 at scale 2 becomes 12.34. hi and low did not take part in
        // computing scale here.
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

}
