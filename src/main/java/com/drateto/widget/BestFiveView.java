/*
 * Draws a stock's bid and ask levels, five or ten deep, as a custom Android view and turns taps on
 * those rows into buy or sell callbacks. setItemData copies an STKItem's quote strings into arrays
 * and BigDecimal fields, reading the odd-lot fields when isOddLotView is set and using zero for
 * anything that will not parse. onDraw sizes the rows from the view height and paints the levels,
 * header, share bar, totals and virtual area in turn, sharing one nowY cursor; CommonInfo.showMode
 * 0 picks the classic painters. CustomGesture scrolls the ten-level list through scrollDistance
 * and a ScrollerCompat drained in computeScroll, and forwards taps and double taps.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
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
 * 五檔<br/>
 * BestFiveView.java<br/>
 * 五檔<br/>
 *
 */
public class BestFiveView extends View {
    /**
     * 單位高
     */
    private int height;
    /**
     * 單位寬
     */
    private int width;
    /**
     * 以寬度320為基準的換算比例
     */
    private float scale;

    /**
     * 五檔檔數
     */
    private int bestCount = 5;
    /**
     * 開發人員模式
     */
    private boolean DEBUG = false;

    /**
     * 暫存性資料
     */
    String[] buyVolume, buyPriceText, sellVolume, sellPriceText;

    /**
     * Level prices parsed from buyPriceText and sellPriceText by setItemData, index for index. An
     * entry that fails to parse is stored as zero, so the compareTo calls in the draw methods
     * never meet null inside a non-null array. Each array is null when its matching text array is
     * null.
     */
    BigDecimal[] sellPrice, buyPrice;
    /**
     * Sum of buyTotalVolume and sellTotalVolume. The share bars split their width by
     * buyTotalVolume over this value and fall back to a plain grey bar when it is zero, or null
     * before the first setItemData.
     */
    BigDecimal totalVolume;
    /**
     * Listeners called from CustomGesture. Either may be null, in which case the matching gesture
     * is still consumed but no callback is made.
     */
    private OnDoubleClick onDoubleClick;
    private OnBuySellClick onBuySellClick;

    /**
     * Scratch bounds filled by getTextBounds during drawing. In onDraw, rect holds the measured
     * size of HIGH, from which highLowWidth is taken.
     */
    private Rect rect;
    private Rect rect2;

    /**
     * 顯示資料
     */
    private STKItem mItemData;

    /**
     * Reference values rebuilt by every setItemData call, each set to zero when its source string
     * is missing or not a number. bigYClose drives the rise and fall text colour, bigDeal picks
     * the highlighted level, bigUpPrice and bigDownPrice pick the filled cell colours, and bigHigh
     * and bigLow pick the H and L markers. The two totals feed the share bar, and the two virtual
     * prices colour the virtual row.
     */
    BigDecimal bigYClose, bigDeal, bigUpPrice, bigDownPrice,
            bigHigh, bigLow, buyTotalVolume, sellTotalVolume, buyVirtualPrice, sellVirtualPrice;
    /**
     * Shared zero used for the empty-price checks. Comparisons use compareTo rather than equals,
     * so 0 and 0.00 both count as empty.
     */
    BigDecimal zero = new BigDecimal("0");
    /**
     * Layout values used by onDraw and its helpers. textSize, topTextSize and virtualtextSize come
     * from the setters, with virtualtextSize given a default in init. rowHeight, bsHeight and
     * padding are recomputed from the view size on every draw. nowY is the vertical cursor that
     * onDraw and some helpers move down as sections are stacked. left, top, right and bottom hold
     * the bounds of the last cell drawn, which its deal highlight reuses.
     */
    private float textSize, halfX, rightPadding, bottom, topTextSize, rowHeight, bsHeight, padding, topHeight, virtualtextSize = 0, left, right, nowY, top, highLowWidth = 0;
    private Paint paint, textPaint, shaderPaint;
    /**
     * Marker letters drawn beside a level whose price equals the high or the low. HIGH is also the
     * text measured to size the marker column.
     */
    private static final String TAG = "BestFiveView", HIGH = "H", LOW = "L";
    /**
     * A stageMode of 3 gives the header a square dark fill and blanks the virtual label in
     * drawTotalVolume. volumeColor is replaced from the skin in init and colours volume text when
     * showMode is 3.
     */
    private int stageMode = 2, volumeColor = Color.YELLOW;
    /**
     * Display switches read while drawing. isFraction is recomputed in every onDraw, and isVirtual
     * adds the virtual-price rows. isShowTenPrice makes bestCount ten; setItemData recomputes it
     * unless isNewStockDetail is set. isShowTradeTip adds a half-row notice in classic mode.
     * isOddLotView makes setItemData and drawTotalVolume read the odd-lot fields of the item.
     */
    private boolean isFraction, isVirtual = true, isNewStockDetail, isShowTenPrice = false, isShowTradeTip = false,
            isOddLotView = false;
    /**
     * Label texts looked up by key; every lookup supplies its own fallback text.
     */
    private Properties message;
    private GestureDetector mGesture;
    /**
     * Gradient for the thin strip along the top edge in non-classic modes. It is built once, from
     * the scale of the first draw, and reused by later draws.
     */
    private LinearGradient linearGradient;
    /**
     * Scratch string holding the text of the cell being drawn.
     */
    private String text;
    private Context context;
    /**
     * Runs fling animations; computeScroll copies its current Y position into scrollDistance.
     */
    private ScrollerCompat scrollerCompat;
    /**
     * Vertical offset added to every level row, kept between minus five rows and zero. Zero shows
     * the first level at the top; minus five rows shows levels six to ten in the five-row window.
     */
    private float scrollDistance = 0f;

    /**
     * All three constructors end in init, so a view built in code or inflated from XML starts with
     * the same paints, detector and empty item.
     */
    public BestFiveView(Context context) {
        super(context);
        init(context);
    }

    public BestFiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BestFiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Creates the paints, the label properties, the gesture detector and the scroller, once per
     * view. mItemData starts as an empty STKItem so that onDraw can run before setItemData; the
     * level arrays stay null until then, and every draw path prints -- for a null array.
     */
    private void init(Context context) {
        this.context = context;
        // The skin colour is read only here, so a skin change after the view is built does not
        // recolour volumes.
        volumeColor = SkinUtility.getColor((SkinKey.A18));
        message = CommonUtility.getMessageProperties(this.context);
        mItemData = new STKItem();
        paint = new Paint();
        textPaint = new Paint();
        shaderPaint = new Paint();

        rect = new Rect();
        rect2 = new Rect();
        mGesture = new GestureDetector(context, new CustomGesture());
        // Default size of the virtual label, scaled from a width of 20 by UICalculator;
        // setVirtualTextSize replaces it.
        virtualtextSize = UICalculator.getRatioWidth(context, 20);
        scrollerCompat = ScrollerCompat.create(context);
    }

    /**
     * 設定要呈現的資料
     *
     * @param stkData 資料
     */
    public void setItemData(STKItem stkData) {

        // A null argument keeps the previous item, and the rest of the method still re-derives
        // every field from whatever mItemData holds.
        if (stkData != null) {
            mItemData = stkData;

        }

        // In the new stock detail layout isShowTenPrice keeps whatever value it had; otherwise it
        // follows the market type and product type of the item.
        if (!isNewStockDetail) {
            isShowTenPrice = CommonUtility.isShowTenPrice(getContext(), mItemData.marketType, mItemData.type);
        }

        // bestCount sets how many rows the body loops draw and how many row bands the tap mapping
        // builds.
        bestCount = (isShowTenPrice) ? 10 : 5;

        // Every source array and value below is taken from the odd-lot fields or the regular ones
        // by isOddLotView, so that flag has to be set before this call.
        if (isOddLotView) {
            buyPriceText = mItemData.oddIntraBuyPrice5;
        } else {
            buyPriceText = mItemData.buyPrice5;
        }
        // Each text price is parsed into the matching BigDecimal slot. Text such as -- or a null
        // entry throws and is stored as zero, which the draw methods treat as no price. Example:
        // {"10.5", "--"} gives {10.5, 0}.
        if (buyPriceText != null) {
            buyPrice = new BigDecimal[buyPriceText.length];
            for (int i = 0; i < buyPriceText.length; i++) {
                try {
                    buyPrice[i] = new BigDecimal(buyPriceText[i]);
                } catch (Exception e) {
                    buyPrice[i] = new BigDecimal("0");
                }
            }
        } else {
            buyPrice = null;
        }

        // Volumes are kept as strings; DrawTextUtility formats them at draw time.
        if (isOddLotView) {
            buyVolume = mItemData.oddIntraBuyVolume5;
        } else {
            buyVolume = mItemData.buyVolume5;
        }

        if (isOddLotView) {
            sellPriceText = mItemData.oddIntraSellPrice5;
        } else {
            sellPriceText = mItemData.sellPrice5;
        }
        if (sellPriceText != null) {
            sellPrice = new BigDecimal[sellPriceText.length];
            for (int i = 0; i < sellPriceText.length; i++) {
                try {
                    sellPrice[i] = new BigDecimal(sellPriceText[i]);
                } catch (Exception e) {
                    sellPrice[i] = new BigDecimal("0");
                }
            }
        } else {
            sellPrice = null;
        }

        if (isOddLotView) {
            sellVolume = mItemData.oddIntraSellVolume5;
        } else {
            sellVolume = mItemData.sellVolume5;
        }

        // The reference close is the base for the rise and fall colour in getTextColor; if it is
        // missing it becomes zero.
        try {
            bigYClose = new BigDecimal(mItemData.yClose);
        } catch (Exception e) {
            bigYClose = new BigDecimal("0");
        }

        try {
            if (isOddLotView) {
                // For odd lots, bit 4 of the numeric oddIntraProductStatus selects oddTryDeal over
                // oddIntraDeal. Because >> binds tighter than &, a status of 16 gives 1 and
                // selects oddTryDeal, while 8 gives 0. A status that is not numeric makes
                // parseLong throw, and the catch sets bigDeal to zero.
                if (mItemData != null && mItemData.oddIntraProductStatus != null && (Long.parseLong(mItemData.oddIntraProductStatus) >> 4 & 1) > 0) {
                    bigDeal = new BigDecimal(mItemData.oddTryDeal);
                } else {
                    bigDeal = new BigDecimal(mItemData.oddIntraDeal);
                }
            } else {
                // The regular deal price marks which level gets the yellow highlight in the body.
                bigDeal = new BigDecimal(mItemData.deal);
            }
        } catch (Exception e) {
            bigDeal = new BigDecimal("0");
        }

        try {
            // If the up or down price is missing it becomes zero. getBgColor tests for zero first,
            // so a zero bigUpPrice or bigDownPrice never matches a real price.
            bigUpPrice = new BigDecimal(mItemData.upPrice);
        } catch (Exception e) {
            bigUpPrice = new BigDecimal("0");
        }

        try {
            bigDownPrice = new BigDecimal(mItemData.downPrice);
        } catch (Exception e) {
            bigDownPrice = new BigDecimal("0");
        }

        try {
            if (isOddLotView) {
                // The high and the low come from the odd-lot or the regular fields; a level price
                // equal to one of them gets an H or L marker.
                bigHigh = new BigDecimal(mItemData.oddIntraHi);
            } else {
                bigHigh = new BigDecimal(mItemData.hi);
            }
        } catch (Exception e) {
            bigHigh = new BigDecimal("0");
        }

        try {
            if (isOddLotView) {
                bigLow = new BigDecimal(mItemData.oddIntraLow);
            } else {
                bigLow = new BigDecimal(mItemData.low);
            }
        } catch (Exception e) {
            bigLow = new BigDecimal("0");
        }

        try {
            if (isOddLotView) {
                // The buy and sell totals are parsed only for the share bar. drawTotalVolume
                // prints the original strings of the item instead.
                buyTotalVolume = new BigDecimal(mItemData.oddIntraBuyVolumeTotal);
            } else {
                buyTotalVolume = new BigDecimal(mItemData.buyVolumeTotal);
            }
        } catch (Exception e) {
            buyTotalVolume = new BigDecimal("0");
        }

        try {
            if (isOddLotView) {
                sellTotalVolume = new BigDecimal(mItemData.oddIntraSellVolumeTotal);
            } else {
                sellTotalVolume = new BigDecimal(mItemData.sellVolumeTotal);
            }
        } catch (Exception e) {
            sellTotalVolume = new BigDecimal("0");
        }

        // Neither part can be null here, because every failed parse above was replaced by zero.
        totalVolume = buyTotalVolume.add(sellTotalVolume);

        try {
            // Entries 0 and 2 of fictitious are the two values that drawVirtual formats as prices.
            // A null or too-short array throws here, and the price falls back to zero.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fraction display is checked again on every draw, so a change in the item's setting shows
        // on the next invalidate.
        isFraction = CommonUtility.isShowFraction(context, mItemData);

        width = getWidth();// 寬
        height = getHeight();// 高
        // 背景
        paint.setStyle(Style.FILL_AND_STROKE);
        shaderPaint.setStyle(Style.FILL_AND_STROKE);
        // Non-classic modes use a dark grey background and classic mode uses pure black. The same
        // colour goes to both paints, so the top strip matches when no gradient is applied.
        if (CommonInfo.showMode != 0) {
            paint.setColor(0xff1f1f1f);
            shaderPaint.setColor(0xff1f1f1f);
        } else {
            paint.setColor(Color.BLACK);
            shaderPaint.setColor(Color.BLACK);
        }


        canvas.drawRect(0, 0, width, height, paint);

        // 依據寬度算出一半的位置
        halfX = width / 2;
        // halfX, set just above, comes from integer division of width, so an odd width of 721
        // gives 360. scale measures the width against 320: a 640 px view gives 2.0, which doubles
        // every padding value.
        scale = (width / 320f);
        // rightPadding is the gap kept at the right end of each text cell. It is set only in
        // showMode 3, to 15 scale units (30 px at width 640); in the other modes it keeps its
        // default of zero unless an earlier draw in mode 3 set it.
        if(CommonInfo.showMode == 3){
            rightPadding = 15*scale;
        }

        if (linearGradient == null) {
            linearGradient = new LinearGradient(0, 0, 0, scale * 5, new int[]{
                    0xff202020,
                    0xff2D2D2D,
                    0xff202020},
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        }
        if (CommonInfo.showMode != 0) {
            shaderPaint.setShader(linearGradient);
        }

        // A strip 5 scale units high along the top edge, shaded with the gradient in non-classic
        // modes and flat in classic mode.
        canvas.drawRect(0, 0, width, scale * 5, CommonInfo.showMode != 0 ? shaderPaint : paint);

        if (DEBUG) {
            // 比較開發人員模式尺寸
            Log.i(TAG, "Width:" + width);
            Log.i(TAG, "Height:" + height);
            Log.i(TAG, "Scale:" + String.valueOf(scale));
            Log.i(TAG, "TextSize:" + textSize);

        }

        // bsHeight is the thickness of the share bar, which drawBuySellBarV0 doubles; padding is
        // one scale unit. Both grow with the view width.
        bsHeight = 2 * scale;
        padding = scale * 1;

        // 每一行的高度
        if (isVirtual) {

            // Classic layout: the header is one row high and the whole height is split into rows.
            // With five levels and the virtual area, the divisor 12 counts header 1, levels 5,
            // totals 1, virtual 3 and the count and ratio rows 2. A trade tip adds half a row,
            // giving 12.5, and ten levels add five more, giving 17 or 17.5. At 600 px tall, 600 /
            // 12 gives 50 px per row.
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
                // topHeight is overwritten with the row height here, so the value from
                // setTopHeight matters only in the other layouts.
                topHeight = rowHeight;
            } else {
                // Other layouts take topHeight from setTopHeight and leave the bar height out of
                // the split. The rest is shared by five visible level rows, the totals row and the
                // virtual row. Example: height 400, topHeight 40 and bsHeight 4 give (400 - 4 -
                // 40) / 7 ≈ 50.9.
                rowHeight = (height - bsHeight - topHeight) / 7;
            }

        } else {

            // Without the virtual area the classic divisors lose the three virtual rows: 9, or 9.5
            // with the tip, for five levels, and 14 or 14.5 for ten.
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
            } else if (isNewStockDetail){
                // With ten levels in the new stock detail layout, all ten rows plus the totals row
                // are fitted in (11, or 11.5 with the trade tip); five levels use the same 6 as
                // the default branch.
                if (bestCount != 5) {
                    if (isShowTradeTip) {
                        rowHeight = (height - bsHeight - topHeight) / 11.5f;
                    } else {
                        rowHeight = (height - bsHeight - topHeight) / 11;
                    }
                } else {
                    rowHeight = (height - bsHeight - topHeight) / 6;
                }
            } else {
                rowHeight = (height - bsHeight - topHeight) / 6;
            }

        }
        if (DEBUG) {
            // 比較開發人員模式尺寸
            Log.i(TAG, "RowHeight:" + rowHeight);
            Log.i(TAG, "BsHeight:" + bsHeight);
            Log.i(TAG, "TopHeight:" + topHeight);
        }

        // 畫body

        textPaint.setTextSize(textSize);
        // Measures the HIGH letter at the current text size. The marker column, highLowWidth, is
        // that letter's width plus eight padding units, and every column edge in the body, totals
        // and virtual rows is derived from it. textSize starts at zero, so setTextSize must be
        // called before the first draw.
        textPaint.getTextBounds(HIGH, 0, 1,
                rect);
        highLowWidth = rect.width() + (padding * 8);
        // The level rows are painted first, starting just below the header; the header, bar and
        // totals are painted over them afterwards. That later painting is what hides rows that
        // scrolling moves above the header or below the fifth row.
        nowY = topHeight;
        if (CommonInfo.showMode == 0) {
            if (isShowTradeTip) {
                // In classic mode the trade tip takes half a row at the top, so the rows start
                // that much lower.
                nowY += rowHeight / 2;
            }
            drawBodyV0(canvas);
        } else {
            drawBody(canvas);
        }


        // nowY goes back to zero so the header is drawn from the top edge. drawTopV0 may move it
        // down by half a row for the trade tip, and the bar position below then includes that
        // shift.
        nowY = 0;

        // 畫上面部分
        if (CommonInfo.showMode == 0) {
            drawTopV0(canvas);
        } else {
            drawTop(canvas);
        }

        // 畫bar
        if (CommonInfo.showMode == 0) {
            // In classic mode every level is laid out, so the bar goes under five or ten rows to
            // match bestCount.
            if (bestCount == 5) {
                nowY += rowHeight * 5 + topHeight;
            } else {
                nowY += rowHeight * 10 + topHeight;
            }

            drawBuySellBarV0(canvas);
        } else {
            // Outside classic mode the bar always sits under five rows, whatever bestCount is,
            // because only five levels are shown at a time.
            nowY += topHeight + (rowHeight * 5);
            drawBuySellBar(canvas);
        }


        nowY += bsHeight;

        // 畫委託內外盤
        drawTotalVolume(canvas);

        // 畫虛盤資訊
        if (isVirtual) {

            // drawTotalVolume paints at the current nowY without moving it, so the virtual area
            // starts one row lower.
            nowY += rowHeight;

            if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                drawVirtualV0(canvas);
            } else {
                drawVirtual(canvas);
            }
        }

        paint.reset();
        paint.setColor(Color.BLACK);

        // Classic layout ends with the consecutive-count row and the ratio row. The other layouts
        // instead draw a 1 px black line under the header and a vertical divider, two scale units
        // wide, down the middle of the header and the five level rows.
        if (CommonInfo.showMode == 0 && !isNewStockDetail) {
            // 畫連續筆數
            nowY += rowHeight;

            drawRateBar(canvas);
        } else {

            canvas.drawRect(0, topHeight, width, topHeight + 1, paint);
            paint.setStyle(Style.FILL_AND_STROKE);
            paint.setStrokeWidth(scale * 2);
            canvas.drawLine(halfX, 0, halfX, topHeight + (rowHeight * 5), paint);
        }

    }

    /**
     * 畫上方
     *
     * @param canvas
     */
    private void drawTop(Canvas canvas) {

        // The non-classic layouts use drawTopVL for their header.
        drawTopVL(canvas);

    }

    /**
     * 繪製上方五檔標題
     *
     * @param canvas
     */
    private void drawTopV2(Canvas canvas) {


        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setColor(0);

        RectF newRect = new RectF();
        newRect.left = 0;
        newRect.top = nowY;
        newRect.right = width;
        newRect.bottom = nowY + topHeight;

        if (stageMode == 3) {
            paint.setColor(Color.parseColor("#FF090A0B"));
            canvas.drawRect(newRect, paint);
        } else {
            canvas.drawRoundRect(newRect, 5, 5, paint);
        }

        textPaint.setColor(0xffA9A9A9);
        text = message.getProperty("BEST_FIVE_BUY",
                "");

        DrawTextUtility.drawSimpleText(context, halfX * 4 / 5, padding, halfX - 4 * padding, rowHeight,
                canvas, topTextSize, textPaint, text,
                Gravity.RIGHT);

        // 賣
        text = message.getProperty("BEST_FIVE_SELL",
                "");
        DrawTextUtility.drawSimpleText(context, halfX + 4 * padding, padding, halfX + halfX / 5, rowHeight,
                canvas, topTextSize, textPaint, text,
                Gravity.LEFT);

        // 委買第一筆
        textPaint.setColor(0xffFFFF00);
        if (buyVolume != null && buyVolume.length >= 1) {

            text = buyVolume[0];

        } else {
            text = "--";
        }

        DrawTextUtility.drawTextBySTK(context, mItemData, text,
                "SIMPLE_VOLUME", 4 * padding,
                padding, halfX / 5, rowHeight,
                canvas, textSize, Gravity.LEFT, textPaint);

        // 委賣第一筆
        if (sellVolume != null && sellVolume.length >= 1) {

            text = sellVolume[0];

        } else {
            text = "--";
        }

        DrawTextUtility.drawTextBySTK(context, mItemData, text,
                "SIMPLE_VOLUME", halfX + halfX * 4 / 5,
                padding, width - padding * 4, rowHeight,
                canvas, textSize, Gravity.RIGHT, textPaint);

        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Align.LEFT);

            if (buyPrice[0].compareTo(bigHigh) == 0) {

                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(context, padding * 4,
                        rowHeight * 2, halfX / 5,
                        topHeight - padding, canvas, textSize,
                        textPaint, HIGH,
                        Gravity.LEFT);
            } else if (buyPrice[0].compareTo(bigLow) == 0) {

                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(context, padding * 4,
                        rowHeight * 2, halfX / 5,
                        topHeight - padding, canvas, textSize,
                        textPaint, LOW,
                        Gravity.LEFT);
            }

        }

        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Align.RIGHT);
            if (sellPrice[0].compareTo(bigHigh) == 0) {

                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5,
                        rowHeight * 2, width - padding,
                        topHeight - padding, canvas, textSize,
                        textPaint, HIGH,
                        Gravity.RIGHT);
            } else if (sellPrice[0].compareTo(bigLow) == 0) {

                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5,
                        rowHeight * 2, width - padding,
                        topHeight - padding, canvas, textSize,
                        textPaint, LOW,
                        Gravity.RIGHT);
            }

        }

        // 委買價第一筆
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize * 2);
        if (buyPriceText != null && buyPriceText.length >= 1) {

            text = FinanceFormat.formatPrice(context, mItemData,
                    buyPriceText[0]);

        } else {
            text = "--";
        }
        if (buyPrice != null && buyPrice.length >= 1) {

            paint.setColor(getBgColor(buyPrice[0]));
            textPaint.setColor(getTextColor(buyPrice[0]));

        } else {
            paint.setColor(0);
            textPaint.setColor(Color.WHITE);
        }

        left = halfX / 5;

        top = topHeight - 4 * padding;
        right = halfX * 4 / 5;
        bottom = topHeight - 4 * padding;
        canvas.drawRect(halfX / 5, rowHeight, halfX * 4 / 5, topHeight - 4 * padding, paint);


        if (isFraction) {
            if (isVirtual) {
                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , halfX / 5, padding * 4, halfX * 3 / 5,
                        topHeight - 4 * padding - rowHeight, textSize * 2,
                        textPaint, Gravity.CENTER);
            } else {
                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , halfX / 5, rowHeight, halfX * 3 / 5,
                        topHeight - 4 * padding - rowHeight, textSize * 2,
                        textPaint, Gravity.CENTER);
            }

        } else {
            if (isVirtual) {
                DrawTextUtility.drawSimpleText(context, halfX / 5, padding * 4, halfX * 4 / 5,
                        topHeight - 4 * padding, canvas, textSize * 2, textPaint, text,
                        Gravity.CENTER);
            } else {

                DrawTextUtility.drawSimpleText(context, halfX / 5, rowHeight,
                        halfX * 4 / 5, topHeight - 4 * padding, canvas, textSize * 2,
                        textPaint, text, Gravity.CENTER);
            }
        }


        // 外框第一筆
        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(bigDeal) == 0) {

            paint.setColor(Color.YELLOW);
            canvas.drawRect(left, top, right, bottom + 2 * padding, paint);

        }

        // 賣第一筆
        textPaint.setTextSize(textSize * 2);

        if (sellPriceText != null && sellPriceText.length >= 1) {

            text = FinanceFormat.formatPrice(context, mItemData,
                    sellPriceText[0]);

        } else {
            text = "--";
        }
        // 字標準化
        textPaint.getTextBounds(text, 0, text.length(),
                rect);

        if (sellPrice != null && sellPrice.length >= 1) {
            paint.setColor(getBgColor(sellPrice[0]));
            textPaint.setColor(getTextColor(sellPrice[0]));

        } else {
            paint.setColor(0);
            textPaint.setColor(Color.WHITE);
        }
        left = halfX + halfX / 5;
        top = topHeight - 4 * padding;
        right = halfX + halfX * 4 / 5;
        bottom = topHeight - 4 * padding;
        canvas.drawRect(halfX + halfX / 5, rowHeight, halfX + halfX * 4 / 5, topHeight - 4 * padding, paint);

        if (isFraction) {
            if (isVirtual) {
                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , halfX + halfX / 5, padding * 4, halfX * 3 / 5,
                        topHeight - 4 * padding - rowHeight, textSize * 2,
                        textPaint, Gravity.CENTER);
            } else {
                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , halfX + halfX / 5, rowHeight, halfX * 3 / 5,
                        topHeight - 4 * padding - rowHeight, textSize * 2,
                        textPaint, Gravity.CENTER);
            }
        } else {
            if (isVirtual) {
                DrawTextUtility.drawSimpleText(context, halfX + halfX / 5, padding * 4, halfX + halfX * 4 / 5,
                        topHeight - 4 * padding, canvas, textSize * 2, textPaint, text,
                        Gravity.CENTER);
            } else {
                DrawTextUtility.drawSimpleText(context, halfX + halfX / 5, rowHeight,
                        halfX + halfX * 4 / 5, topHeight - 4 * padding, canvas, textSize * 2,
                        textPaint, text, Gravity.CENTER);
            }
        }

        // 外框第一筆
        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(bigDeal) == 0) {

            paint.setColor(Color.YELLOW);
            canvas.drawRect(left, top, right, bottom + 2 * padding, paint);

        }

    }

    /**
     * 繪製上方五檔標題
     *
     * @param canvas
     */
    private void drawTopV3(Canvas canvas) {


        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setColor(0);

        RectF newRect = new RectF();
        newRect.left = 0;
        newRect.top = nowY;
        newRect.right = width;
        newRect.bottom = nowY + topHeight;

        if (stageMode == 3) {
            paint.setColor(Color.parseColor("#FF090A0B"));
            canvas.drawRect(newRect, paint);
        } else {
            canvas.drawRoundRect(newRect, 5, 5, paint);
        }

        textPaint.setColor(0xffA9A9A9);
        text = message.getProperty("BEST_FIVE_BUY",
                "");

        DrawTextUtility.drawSimpleText(context, 0, padding,
                width / 10 - padding * 4, rowHeight,
                canvas, textSize, textPaint, text,
                Gravity.RIGHT);

        // 賣
        text = message.getProperty("BEST_FIVE_SELL",
                "");
        DrawTextUtility.drawSimpleText(context, width - (width / 10),
                padding, width - padding * 4, rowHeight,
                canvas, textSize, textPaint, text,
                Gravity.LEFT);

        // 委買第一筆
        textPaint.setColor(volumeColor);
        if (buyVolume != null && buyVolume.length >= 1) {

            text = buyVolume[0];

        } else {
            text = "--";
        }

        DrawTextUtility.drawTextBySTK(context, mItemData, text,
                "SIMPLE_VOLUME", 2 * padding + highLowWidth,
                (topHeight  - 4 * padding - rowHeight+ 3*padding),
                halfX - ((halfX - highLowWidth) / 2) - 2*padding - rightPadding, (topHeight  - 4 * padding - rowHeight+ 3*padding)+rowHeight,
                canvas, textSize, Gravity.RIGHT, textPaint);

        // 委賣第一筆
        if (sellVolume != null && sellVolume.length >= 1) {

            text = sellVolume[0];

        } else {
            text = "--";
        }

        DrawTextUtility.drawTextBySTK(context, mItemData, text,
                "SIMPLE_VOLUME", halfX + (halfX - highLowWidth )/ 2 + 2*padding,
                topHeight - 4 * padding - rowHeight+ 3*padding, halfX + ((halfX - highLowWidth )/ 2) *2 - 2*padding - rightPadding,
                topHeight - 4 * padding - rowHeight+ 3*padding + rowHeight,
                canvas, textSize, Gravity.RIGHT, textPaint);

        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Align.LEFT);

            if (buyPrice[0].compareTo(bigHigh) == 0) {

                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(context, padding * 4,
                        rowHeight * 2, halfX / 5,
                        topHeight - padding, canvas, textSize,
                        textPaint, HIGH,
                        Gravity.LEFT);
            } else if (buyPrice[0].compareTo(bigLow) == 0) {

                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(context, padding * 4,
                        rowHeight * 2, halfX / 5,
                        topHeight - padding, canvas, textSize,
                        textPaint, LOW,
                        Gravity.LEFT);
            }

        }

        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Align.RIGHT);
            if (sellPrice[0].compareTo(bigHigh) == 0) {

                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5,
                        rowHeight * 2, width - padding,
                        topHeight - padding, canvas, textSize,
                        textPaint, HIGH,
                        Gravity.RIGHT);
            } else if (sellPrice[0].compareTo(bigLow) == 0) {

                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(context, halfX + halfX * 4 / 5,
                        rowHeight * 2, width - padding,
                        topHeight - padding, canvas, textSize,
                        textPaint, LOW,
                        Gravity.RIGHT);
            }

        }

        // 委買價第一筆
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize * 2);
        if (buyPriceText != null && buyPriceText.length >= 1) {

            text = FinanceFormat.formatPrice(context, mItemData,
                    buyPriceText[0]);

        } else {
            text = "--";
        }
        if (buyPrice != null && buyPrice.length >= 1) {

            paint.setColor(getBgColor(buyPrice[0]));
            textPaint.setColor(getTextColor(buyPrice[0]));

        } else {
            paint.setColor(0);
            textPaint.setColor(Color.WHITE);
        }

        left = halfX / 5;

        top = topHeight - 4 * padding - rowHeight + padding;
        right = halfX * 4 / 5;
        bottom = topHeight - 4 * padding - rowHeight + padding;
        canvas.drawRect(halfX / 5, rowHeight, halfX * 4 / 5, topHeight - 4 * padding, paint);


        if (isFraction) {
            top = topHeight - 4 * padding - rowHeight - rowHeight + padding;
            bottom = topHeight - 4 * padding - rowHeight - rowHeight + padding;
            DrawTextUtility.drawFraction(canvas, text, mItemData
                    , halfX / 5, padding, halfX * 3 / 5,
                    topHeight - 4 * padding - rowHeight - rowHeight + padding, textSize * 2,
                    textPaint, Gravity.CENTER);

        } else {

            top = topHeight - 4 * padding - rowHeight + padding;
            bottom = topHeight - 4 * padding - rowHeight + padding;
            DrawTextUtility.drawSimpleText(context, halfX / 5, padding, halfX * 4 / 5,
                    topHeight - 4 * padding - rowHeight + padding, canvas, textSize * 2, textPaint, text,
                    Gravity.CENTER);

        }


        // 外框第一筆
        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(bigDeal) == 0) {

            paint.setColor(Color.YELLOW);
            canvas.drawRect(left, top, right, bottom + 2 * padding, paint);

        }

        // 賣第一筆
        textPaint.setTextSize(textSize * 2);

        if (sellPriceText != null && sellPriceText.length >= 1) {

            text = FinanceFormat.formatPrice(context, mItemData,
                    sellPriceText[0]);

        } else {
            text = "--";
        }
        // 字標準化
        textPaint.getTextBounds(text, 0, text.length(),
                rect);

        if (sellPrice != null && sellPrice.length >= 1) {
            paint.setColor(getBgColor(sellPrice[0]));
            textPaint.setColor(getTextColor(sellPrice[0]));

        } else {
            paint.setColor(0);
            textPaint.setColor(Color.WHITE);
        }
        left = halfX + halfX / 5;
        top = topHeight - 4 * padding - rowHeight + padding;
        right = halfX + halfX * 4 / 5;
        bottom = topHeight - 4 * padding - rowHeight + padding;
        canvas.drawRect(halfX + halfX / 5, padding, halfX + halfX * 4 / 5, topHeight - 4 * padding
                - rowHeight + padding, paint);

        if (isFraction) {
            top = topHeight - 4 * padding - rowHeight - rowHeight + 2 * padding;
            bottom = topHeight - 4 * padding - rowHeight - rowHeight + 2 * padding;
            DrawTextUtility.drawFraction(canvas, text, mItemData
                    , halfX + halfX / 5, padding, halfX * 3 / 5,
                    topHeight - 4 * padding - rowHeight - rowHeight + padding, textSize * 2,
                    textPaint, Gravity.CENTER);


        } else {
            top = topHeight - 4 * padding - rowHeight + 2 * padding;
            bottom = topHeight - 4 * padding - rowHeight + 2 * padding;
            DrawTextUtility.drawSimpleText(context, halfX + halfX / 5, padding, halfX + halfX * 4 / 5,
                    topHeight - 4 * padding - rowHeight + padding, canvas, textSize * 2, textPaint, text,
                    Gravity.CENTER);


        }

        // 外框第一筆
        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(bigDeal) == 0) {

            paint.setColor(Color.YELLOW);
            canvas.drawRect(left, top, right, bottom + 2 * padding, paint);

        }
    }

    /**
     * 繪製上方五檔標題
     *
     * @param canvas
     */
    private void drawTopV0(Canvas canvas) {
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paint.reset();
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setColor(0);

        // The trade tip takes the top half row and moves nowY down, and through onDraw the bar
        // moves with it. The text size call casts the context to Activity, so this path needs the
        // view to sit in an Activity.
        if (isShowTradeTip) {
            textPaint.setColor(Color.YELLOW);
            text = message.getProperty("CLASSIC_BEST_FIVE_NOTICE",
                    "★ 點選以下價格數值可自動帶入價格欄位");

            DrawTextUtility.drawSimpleText(context, 0, nowY,
                    width, nowY + rowHeight / 2,
                    canvas, UICalculator.getRatioWidth((Activity) context, 10), textPaint, text,
                    Gravity.LEFT);

            nowY+=rowHeight/2;
        }

        // The header is split into a red buy half and a blue sell half, each topHeight tall. The
        // labels are centred in the middle two thirds of each half, with built-in fallback texts
        // when the keys are missing.
        RectF firstRect = new RectF();
        firstRect.left = 0;
        firstRect.top = nowY;
        firstRect.right = width / 2;
        firstRect.bottom = nowY + topHeight;
        RectF secondRect = new RectF();
        secondRect.left = width / 2;
        secondRect.top = nowY;
        secondRect.right = width;
        secondRect.bottom = nowY + topHeight;

        paint.setColor(0xff990000);
        canvas.drawRect(firstRect, paint);

        paint.setColor(0xff000099);
        canvas.drawRect(secondRect, paint);

        textPaint.setColor(Color.WHITE);

        text = message.getProperty("CLASSIC_BEST_FIVE_BUY",
                "委  買");
        DrawTextUtility.drawSimpleText(context, width / 6, nowY,
                width / 2 - width / 6, nowY + topHeight,
                canvas, topTextSize, textPaint, text,
                Gravity.CENTER);

        text = message.getProperty("CLASSIC_BEST_FIVE_SELL",
                "委  賣");

        DrawTextUtility.drawSimpleText(context, width / 2 + width / 6,
                nowY, width - width / 6, nowY + topHeight,
                canvas, topTextSize, textPaint, text,
                Gravity.CENTER);

    }

    /**
     * 繪製上方五檔標題
     *
     * @param canvas
     */
    private void drawTopVL(Canvas canvas) {


        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setColor(0);

        // The header strip covers the full width from nowY, with square corners in stageMode 3 and
        // 5 px rounded corners otherwise. The buy label is right-aligned in the left tenth and the
        // sell label sits in the right tenth, with empty fallbacks for missing keys.
        RectF newRect = new RectF();
        newRect.left = 0;
        newRect.top = nowY;
        newRect.right = width;
        newRect.bottom = nowY + topHeight;

        if (stageMode == 3) {
            paint.setColor(Color.parseColor("#FF090A0B"));
            canvas.drawRect(newRect, paint);
        } else {
            paint.setColor(0xff1F1F1F);
            canvas.drawRoundRect(newRect, 5, 5, paint);
        }

        textPaint.setColor(0xffA9A9A9);

        text = message.getProperty("BEST_FIVE_BUY",
                "");
        DrawTextUtility.drawSimpleText(context, 0, padding,
                width / 10 - padding * 4, topHeight, canvas, topTextSize, textPaint,
                text, Gravity.RIGHT);

        // 賣
        text = message.getProperty("BEST_FIVE_SELL",
                "");
        DrawTextUtility.drawSimpleText(context, width - (width / 10),
                padding, width - 4 * padding, topHeight, canvas, topTextSize, textPaint,
                text, Gravity.LEFT);

        textPaint.setColor(volumeColor);
    }

    /**
     * 繪製下方五檔資料
     *
     * @param canvas
     */
    private void drawBodyV0(Canvas canvas) {


        // This local hides the field that holds the view height; inside the loop it is the bottom
        // edge of the current row.
        float height = nowY;
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Each pass draws one level on one row. The left half holds the buy marker, buy volume and
        // buy price; the right half mirrors it around halfX with the sell price, sell volume and
        // sell marker. Row i ends at nowY + (i + 1)·rowHeight + scrollDistance: with nowY 50,
        // rowHeight 50 and no scroll, row 2 ends at 200.
        for (int i = 0; i < bestCount; i++) {

            // 該列底部位置
            height = nowY + i * rowHeight + rowHeight + scrollDistance;

            paint.reset();
            paint.setStyle(Style.FILL_AND_STROKE);

            // The new stock detail layout stripes alternate rows in two dark greys; the classic
            // layout uses black rows with grey separators.
            if (isNewStockDetail) {

                // 視覺化設計
                if (i % 2 == 1) {
                    paint.setColor(0xFF191919);
                } else {
                    paint.setColor(0xFF131313);
                }

            } else {
                // 視覺化設計
                paint.setColor(0xff000000);
            }

            canvas.drawRect(0, nowY + i * rowHeight + scrollDistance, width, nowY + (i + 1) * rowHeight + scrollDistance, paint);

            // A thin grey line is drawn at the bottom of every row except the last, so the last
            // level meets the bar without a line.
            if (!isNewStockDetail && i != bestCount - 1) {
                // 分隔線
                paint.reset();
                paint.setStyle(Style.FILL_AND_STROKE);
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(2);
                canvas.drawRect(0, height - 1, width, height, paint);
            }
            // 委買量
            if (isNewStockDetail) {
                // Volumes are yellow in the new stock detail layout and white in the plain classic
                // one.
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

            // testLong is the width of the volume column and of the price column in each half.
            // Example: at width 640 (padding 2, no rightPadding), if H measures 10 px,
            // highLowWidth is 26 and testLong is 147. The buy volume then spans 30 to 169, the buy
            // price 177 to 316, the sell price 324 to 463, the sell volume 471 to 610 and the sell
            // marker 614 to 636.
            float testLong = (halfX - (highLowWidth)) / 2;
            textPaint.setTextAlign(Align.RIGHT);
            DrawTextUtility.drawTextBySTK(context, mItemData, text,
                    "SIMPLE_VOLUME", padding * 2 + highLowWidth,
                    height - rowHeight + 2 * padding,
                    halfX - testLong - padding * 2 - rightPadding, height - padding * 2, canvas, textSize,
                    Gravity.RIGHT, textPaint);

            // 委賣量
            textPaint.setTextSize(textSize);
            if (sellVolume != null && sellVolume.length > i) {
                text = sellVolume[i];
            } else {
                text = "--";
            }

            DrawTextUtility.drawTextBySTK(context, mItemData, text,
                    "SIMPLE_VOLUME", halfX + testLong + padding * 2,
                    height - rowHeight + padding * 2, halfX + testLong * 2 - padding * 2 - rightPadding,
                    height - padding * 2, canvas, textSize, Gravity.RIGHT,
                    textPaint);

            // A nonzero price equal to the high gets a red H in the marker column; one equal to
            // the low gets a green L. A price equal to both shows H only, because the checks are
            // chained with else.
            if (buyPrice != null && buyPrice.length > i
                    && buyPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Align.LEFT);
                if (buyPrice[i].compareTo(bigHigh) == 0) {

                    textPaint.setColor(Color.RED);
                    DrawTextUtility.drawSimpleText(context, padding * 2,
                            height - rowHeight + padding * 2, highLowWidth
                                    - padding * 2, height - padding * 2, canvas, textSize,
                            textPaint, HIGH,
                            Gravity.CENTER);
                } else if (buyPrice[i].compareTo(bigLow) == 0) {

                    textPaint.setColor(Color.GREEN);
                    DrawTextUtility.drawSimpleText(context, padding * 2,
                            height - rowHeight + padding * 2, highLowWidth
                                    - padding * 2, height - padding * 2, canvas, textSize,
                            textPaint, LOW,
                            Gravity.CENTER);
                }

            }

            textPaint.setTextSize(textSize);
            if (sellPrice != null && sellPrice.length > i
                    && sellPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Align.RIGHT);
                if (sellPrice[i].compareTo(bigHigh) == 0) {

                    textPaint.setColor(Color.RED);
                    DrawTextUtility.drawSimpleText(context, halfX
                                    + testLong * 2,
                            height - rowHeight + padding * 2, width - padding * 2,
                            height - padding * 2, canvas, textSize, textPaint,
                            HIGH, Gravity.CENTER);
                } else if (sellPrice[i].compareTo(bigLow) == 0) {

                    textPaint.setColor(Color.GREEN);

                    DrawTextUtility.drawSimpleText(context, halfX
                                    + testLong * 2,
                            height - rowHeight + padding * 2, width - padding * 2,
                            height - padding * 2, canvas, textSize, textPaint,
                            LOW, Gravity.CENTER);
                }

            }

            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Align.RIGHT);
            if (buyPriceText != null && buyPriceText.length > i) {
                // The first level goes through formatPriceCheckMarketPrice even when there is no
                // price text, so its cell can show a market-price word instead of a number. Deeper
                // levels use plain formatPrice, or -- when the text is missing.
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, buyPriceText[i]);

                } else {
                    text = FinanceFormat.formatPrice(context, mItemData,
                            buyPriceText[i]);

                }

            } else {
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, "--");
                } else {
                    text = "--";
                }
            }

            paint.reset();
            paint.setStyle(Style.FILL_AND_STROKE);
            // The cell fill and the text colour both come from the parsed price. Without a parsed
            // array the cell is transparent and the text is white.
            if (buyPrice != null && buyPrice.length > i) {
                paint.setColor(getBgColor(buyPrice[i]));
                textPaint.setColor(getTextColor(buyPrice[i]));

            } else {
                paint.setColor(0);
                textPaint.setColor(Color.WHITE);
            }

            // 畫格子
            if (text.equals("市價")) {
                // A first-level cell shown as 市價 has its text forced to white, whatever colour
                // getTextColor chose.
                textPaint.setColor(Color.WHITE);
            }
            // left, top, right and bottom form the text box, inset two padding units. The filled
            // cell itself is drawn 3 px in from the row's top and bottom edges.
            left = halfX - testLong + padding * 2;
            top = height - rowHeight + padding * 2;
            right = halfX - padding * 2;
            bottom = height - padding * 2;
            canvas.drawRect(left, height - rowHeight + 3, right, height - 3, paint);


            if (isFraction) {

                // drawFraction takes a width and height rather than right and bottom edges, hence
                // right - left and bottom - top; rightPadding is taken off the width in both
                // branches.
                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , left, top, right - left - rightPadding,
                        bottom - top, textSize,
                        textPaint, Gravity.RIGHT);

            } else {
                DrawTextUtility.drawSimpleText(context, left, top,
                        right - rightPadding, bottom, canvas, textSize, textPaint,
                        text, Gravity.RIGHT);
            }


            textPaint.setTextSize(textSize);
            // The level whose price equals the last deal, and is not zero, gets a 3 px yellow
            // stroke around its cell. paint is reset first so the outline does not pick up the
            // fill colour.
            if (buyPrice != null && buyPrice.length > i
                    && buyPrice[i].compareTo(bigDeal) == 0
                    && buyPrice[i].compareTo(BigDecimal.ZERO) != 0) {
                // 外框
                paint.reset();
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(Color.YELLOW);
                canvas.drawRect(left, height - rowHeight + 3, right, height - 3,
                        paint);

            }

            paint.reset();
            paint.setStyle(Style.FILL_AND_STROKE);

            if (sellPriceText != null && sellPriceText.length > i) {
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, sellPriceText[i]);
                } else {
                    text = FinanceFormat.formatPrice(context, mItemData,
                            sellPriceText[i]);
                }
            } else {
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, "--");
                } else {
                    text = "--";
                }
            }
            if (sellPrice != null && sellPrice.length > i) {
                paint.setColor(getBgColor(sellPrice[i]));
                textPaint.setColor(getTextColor(sellPrice[i]));

            } else {
                paint.setColor(0);
                textPaint.setColor(Color.WHITE);
            }
            if (text.equals("市價")) {
                textPaint.setColor(Color.WHITE);
            }
            // 畫格子
            left = halfX + padding * 2;
            top = height - rowHeight + padding * 2;
            right = halfX + testLong - padding * 2;
            bottom = height - padding * 2;

            canvas.drawRect(left, height - rowHeight + 3, right, height - 3,
                    paint);


            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , left, top, right - left - rightPadding,
                        bottom - top, textSize,
                        textPaint, Gravity.RIGHT);

            } else {
                DrawTextUtility.drawSimpleText(context, left, top,
                        right - rightPadding, bottom, canvas, textSize, textPaint,
                        text, Gravity.RIGHT);
            }

            textPaint.setTextSize(textSize);
            // Same highlight rule as on the buy side; both sides can be outlined when both prices
            // equal the deal.
            if (sellPrice != null && sellPrice.length > i
                    && sellPrice[i].compareTo(bigDeal) == 0
                    && sellPrice[i].compareTo(BigDecimal.ZERO) != 0) {
                // 外框
                paint.reset();
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(Color.YELLOW);
                canvas.drawRect(left, height - rowHeight + 3, right, height - 3,
                        paint);

            }

        }


    }

    /**
     * 繪製下方五檔資料
     *
     * @param canvas
     */
    private void drawBody(Canvas canvas) {

        float height = nowY;

        paint.reset();
        paint.setStyle(Style.FILL_AND_STROKE);
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Dark-theme version of drawBodyV0 with the same columns. It always stripes the rows, uses
        // volumeColor for volumes in showMode 3, and marks the deal level with a yellow strip
        // under its cell instead of an outline.
        for (int i = 0; i < bestCount; i++) {

            // 該列底部位置
            height = nowY + i * rowHeight + rowHeight + scrollDistance;

            // Odd and even rows alternate between two near-black greys, so the rows can be told
            // apart without separator lines.
            if (i % 2 == 1) {
                paint.setColor(0xFF191919);
            } else {
                paint.setColor(0xFF131313);
            }

            canvas.drawRect(0, nowY + i * rowHeight + scrollDistance, width, nowY + (i + 1) * rowHeight + scrollDistance, paint);

            if (CommonInfo.showMode == 3) {
                textPaint.setColor(volumeColor);
            } else {
                textPaint.setColor(Color.YELLOW);
            }

            // 委買量
            textPaint.setTextSize(textSize);
            if (buyVolume != null && buyVolume.length > i) {
                text = buyVolume[i];
            } else {
                text = "--";
            }


            float testLong = (halfX - (highLowWidth)) / 2;
            textPaint.setTextAlign(Align.RIGHT);
            textPaint.getTextBounds(text, 0, text.length(),
                    rect);

            DrawTextUtility.drawTextBySTK(context, mItemData, text,
                    "SIMPLE_VOLUME", padding * 2 + highLowWidth,
                    height - rowHeight + 2 * padding,
                    halfX - testLong - padding * 2 - rightPadding, height - padding * 2, canvas, textSize,
                    Gravity.RIGHT, textPaint);


            // 委賣量
            textPaint.setTextSize(textSize);
            if (sellVolume != null && sellVolume.length > i) {
                text = sellVolume[i];
            } else {
                text = "--";
            }
            // 字標準化
            textPaint.getTextBounds(text, 0, text.length(),
                    rect);
            DrawTextUtility.drawTextBySTK(context, mItemData, text,
                    "SIMPLE_VOLUME", halfX + testLong + padding * 2,
                    height - rowHeight + padding * 2, halfX + testLong * 2 - padding * 2 - rightPadding,
                    height - padding * 2, canvas, textSize, Gravity.RIGHT,
                    textPaint);

            if (buyPrice != null && buyPrice.length > i
                    && buyPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Align.LEFT);

                if (buyPrice[i].compareTo(bigHigh) == 0) {

                    textPaint.setColor(Color.RED);

                    DrawTextUtility.drawSimpleText(context, padding * 2,
                            height - rowHeight + padding * 2, highLowWidth
                                    - padding * 2, height - padding * 2, canvas, textSize,
                            textPaint, HIGH,
                            Gravity.CENTER);
                } else if (buyPrice[i].compareTo(bigLow) == 0) {

                    textPaint.setColor(Color.GREEN);

                    DrawTextUtility.drawSimpleText(context, padding * 2,
                            padding * 2 + (height - rowHeight), highLowWidth
                                    - padding * 2, height - padding * 2, canvas, textSize,
                            textPaint, LOW,
                            Gravity.CENTER);
                }

            }

            textPaint.setTextSize(textSize);
            if (sellPrice != null && sellPrice.length > i
                    && sellPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Align.RIGHT);

                if (sellPrice[i].compareTo(bigHigh) == 0) {

                    textPaint.setColor(Color.RED);

                    DrawTextUtility.drawSimpleText(context, halfX
                                    + testLong * 2,
                            height - rowHeight + padding * 2, width - padding * 2,
                            height - padding * 2, canvas, textSize, textPaint,
                            HIGH, Gravity.CENTER);
                } else if (sellPrice[i].compareTo(bigLow) == 0) {

                    textPaint.setColor(Color.GREEN);

                    DrawTextUtility.drawSimpleText(context, halfX
                                    + testLong * 2,
                            padding * 2 + (height - rowHeight), width - padding * 2,
                            height - padding * 2, canvas, textSize, textPaint,
                            LOW, Gravity.CENTER);
                }

            }


            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Align.RIGHT);
            if (buyPriceText != null && buyPriceText.length > i) {
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, buyPriceText[i]);

                } else {
                    text = FinanceFormat.formatPrice(context, mItemData,
                            buyPriceText[i]);

                }

            } else {
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, "--");
                } else {
                    text = "--";
                }
            }

            if (buyPrice != null && buyPrice.length > i) {
                paint.setColor(getBgColor(buyPrice[i]));
                textPaint.setColor(getTextColor(buyPrice[i]));

            } else {
                paint.setColor(0);
                textPaint.setColor(Color.WHITE);
            }

            // 畫格子
            if (text.equals("市價")) {
                textPaint.setColor(Color.WHITE);
            }
            left = halfX - testLong + padding * 2;
            top = height - rowHeight + padding * 2;
            right = halfX - padding * 2;
            bottom = height - padding * 2;
            // Unlike drawBodyV0, the fill covers exactly the inset text box.
            canvas.drawRect(left, top, right, bottom, paint);


            if (isFraction) {

                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , left, top, right - left - rightPadding,
                        bottom - top, textSize,
                        textPaint, Gravity.RIGHT);


            } else {

                DrawTextUtility.drawSimpleText(context, left, top,
                        right - rightPadding, bottom, canvas, textSize, textPaint,
                        text, Gravity.RIGHT);
            }


            textPaint.setTextSize(textSize);
            if (buyPrice != null && buyPrice.length > i
                    && buyPrice[i].compareTo(bigDeal) == 0
                    && buyPrice[i].compareTo(BigDecimal.ZERO) != 0) {
                // 外框

                paint.setColor(Color.YELLOW);
                // The yellow strip runs from the bottom of the cell down two padding units, inside
                // the row's bottom margin, so it does not spill into the next row.
                canvas.drawRect(left, bottom,
                        right, bottom + padding * 2, paint);

            }

            if (sellPriceText != null && sellPriceText.length > i) {
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, sellPriceText[i]);
                } else {
                    text = FinanceFormat.formatPrice(context, mItemData,
                            sellPriceText[i]);

                }

            } else {
                if (i == 0) {
                    text = FinanceFormat.formatPriceCheckMarketPrice(context,
                            mItemData, "--");
                } else {
                    text = "--";
                }
            }


            if (sellPrice != null && sellPrice.length > i) {
                paint.setColor(getBgColor(sellPrice[i]));
                textPaint.setColor(getTextColor(sellPrice[i]));

            } else {
                paint.setColor(0);
                textPaint.setColor(Color.WHITE);
            }

            // 畫格子
            if (text.equals("市價")) {
                textPaint.setColor(Color.WHITE);
            }
            left = halfX + padding * 2;
            top = height - rowHeight + padding * 2;
            right = halfX + testLong - padding * 2;
            bottom = height - padding * 2;

            canvas.drawRect(left, top, right, bottom, paint);


            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, text, mItemData
                        , left, top, right - left - rightPadding,
                        bottom - top, textSize,
                        textPaint, Gravity.RIGHT);

            } else {

                DrawTextUtility.drawSimpleText(context, left, top,
                        right - rightPadding, bottom, canvas, textSize, textPaint,
                        text, Gravity.RIGHT);
            }

            textPaint.setTextSize(textSize);

            if (sellPrice != null && sellPrice.length > i
                    && sellPrice[i].compareTo(bigDeal) == 0
                    && sellPrice[i].compareTo(BigDecimal.ZERO) != 0) {
                // 外框
                paint.setColor(Color.YELLOW);
                canvas.drawRect(left, bottom,
                        right, bottom + padding * 2, paint);

            }
        }


    }

    /**
     * 繪製攻守戰部分
     *
     * @param canvas
     */
    private void drawBuySellBar(Canvas canvas) {

        paint.reset();

        // The buy share is floored to two decimals before it is scaled to the width. Example: buy
        // 300 and sell 700 give 0.30, so red covers 0 to 192 on a 640 px view; buy 2 of 3 gives
        // 0.66, not 0.67. A zero or missing total skips the division and shows a plain grey bar.
        if (totalVolume != null && totalVolume.compareTo(zero) != 0) {
            float percent = buyTotalVolume
                    .divide(totalVolume, 2, RoundingMode.FLOOR).floatValue()
                    * width;

            paint.setColor(Color.RED);

            canvas.drawRect(0, nowY, percent, nowY + bsHeight,
                    paint);

            // The sell share is drawn in dark green from the split point to the right edge.
            paint.setColor(0xff00661A);

            canvas.drawRect(percent, nowY, width,
                    nowY + bsHeight, paint);

        } else {
            paint.setColor(0xff9D9E9D);
            canvas.drawRect(0, nowY, width, nowY + bsHeight, paint);
        }
    }

    /**
     * 繪製攻守戰部分
     *
     * @param canvas
     */
    private void drawBuySellBarV0(Canvas canvas) {

        paint.reset();

        if (totalVolume != null && totalVolume.compareTo(zero) != 0) {
            float percent = buyTotalVolume
                    .divide(totalVolume, 2, RoundingMode.FLOOR).floatValue()
                    * width;

            paint.setColor(Color.RED);

            // The classic bar is twice bsHeight tall and uses bright green for the sell share; the
            // split follows the same floor rounding as drawBuySellBar.
            canvas.drawRect(0, nowY, percent, nowY + bsHeight * 2,
                    paint);

            paint.setColor(Color.GREEN);

            canvas.drawRect(percent, nowY, width,
                    nowY + bsHeight * 2, paint);

        } else {
            paint.setColor(0xff9D9E9D);
            canvas.drawRect(0, nowY, width, nowY + bsHeight * 2, paint);
        }
    }

    /**
     * 繪製委買委賣總量資料
     *
     * @param canvas
     */
    private void drawTotalVolume(Canvas canvas) {

        paint.reset();
        textPaint.reset();
        if (CommonInfo.showMode != 0) {
            paint.setColor(0xff131313);
        } else {
            paint.setColor(Color.BLACK);
        }

        // Paints the totals row at nowY without moving nowY; onDraw moves the cursor afterwards.
        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        // leng equals testLong in the body, so the totals line up under the level volume columns.
        float leng = (halfX - (highLowWidth)) / 2;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.RIGHT);
        // The original total strings are printed, not the parsed BigDecimals, so text that failed
        // to parse is still shown as received.
        DrawTextUtility.drawTextBySTK(context, mItemData, isOddLotView ? mItemData.oddIntraBuyVolumeTotal : mItemData.buyVolumeTotal,
                "TOTAL_VOLUME", halfX - leng * 2 + padding * 2,
                nowY, halfX - leng - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize,
                Gravity.RIGHT, textPaint);
        DrawTextUtility.drawTextBySTK(context, mItemData, isOddLotView ? mItemData.oddIntraSellVolumeTotal : mItemData.sellVolumeTotal,
                "TOTAL_VOLUME", halfX + leng + padding * 2,
                nowY, halfX + leng * 2 - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize,
                Gravity.RIGHT, textPaint);
        // The gap between the two totals, above the price columns, carries the virtual label only
        // when isVirtual is on and stageMode is not 3; otherwise an empty string is drawn there.
        if (CommonInfo.showMode != 0 || isNewStockDetail) {
            text = (message != null && stageMode != 3 && isVirtual) ? message.getProperty("BEST_FIVE_VIRTUAL", "") : "";
            DrawTextUtility.drawSimpleText(context, halfX - leng + padding * 2,
                    nowY, halfX + leng - padding * 2, nowY + rowHeight,
                    canvas, virtualtextSize, textPaint, text, Gravity.CENTER);
        }

        // Only the classic layout without a virtual area draws a dark divider along the bottom of
        // the totals row.
        if (CommonInfo.showMode == 0 && !isVirtual && !isNewStockDetail) {
            paint.setColor(0xff444444);
            canvas.drawRect(0, nowY + rowHeight - 1, width, nowY + rowHeight, paint);// 底部分隔線
        }
    }

    /**
     * 繪製虛擬區資料
     *
     * @param canvas
     */
    private void drawVirtual(Canvas canvas) {

        paint.reset();
        textPaint.reset();

        paint.setColor(0xff131313);

        // A single dark row holding the four virtual values, painted at nowY.
        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        float leng = (halfX - (highLowWidth)) / 2;

        textPaint.setColor(Color.WHITE);

        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.RIGHT);

        String text2 = "";
        String[] fictitious = mItemData.fictitious;

        // The four fictitious entries are laid out left to right as buy volume (1), buy price (0),
        // sell price (2) and sell volume (3), matching the body columns. A value of exactly "0"
        // shows --. A null array, a missing entry or a formatting failure throws, is caught, and
        // also shows --.
        for (int i = 0; i < 4; i++) {

            try {
                if (fictitious[i].equals("0")) {
                    text2 = "--";
                } else if (i == 1 || i == 3) {
                    //不須要進行PRICE處裡
                    text2 = fictitious[i];
                } else {
                    text2 = FinanceFormat.formatPrice(context,
                            mItemData, fictitious[i]);
                }

            } catch (Exception e) {

                text2 = "--";
            }

            textPaint.setTextSize(textSize);

            if (i == 1) {

                // The virtual volumes use the same colour rule as the body volumes: volumeColor in
                // showMode 3, yellow otherwise.
                textPaint.setColor(CommonInfo.showMode == 3 ? volumeColor : Color.YELLOW);
                DrawTextUtility
                        .drawTextBySTK(context, mItemData, text2,
                                "SIMPLE_VOLUME", halfX -
                                        leng * 2 + padding * 2, nowY,
                                halfX - leng - padding * 2 - rightPadding, nowY + rowHeight, canvas,
                                textSize, Gravity.RIGHT, textPaint);

            } else if (i == 0) {

                // The price colour comes from the parsed virtual price against the reference
                // close; getTextColor returns white for a zero price.
                textPaint.setColor(
                        getTextColor(buyVirtualPrice));
                if (isFraction) {


                    DrawTextUtility.drawFraction(canvas, text2, mItemData
                            , halfX - leng + padding * 2, nowY, leng - padding * 2 - rightPadding,
                            rowHeight, textSize,
                            textPaint, Gravity.RIGHT);

                } else {
                    DrawTextUtility.drawSimpleText(context, halfX -
                                    leng + padding * 2, nowY,
                            halfX - padding * 2 - rightPadding, nowY + rowHeight,
                            canvas, textSize, textPaint, text2,
                            Gravity.RIGHT);
                }

            } else if (i == 2) {

                textPaint.setColor(
                        getTextColor(sellVirtualPrice));
                if (isFraction) {


                    DrawTextUtility.drawFraction(canvas, text2, mItemData
                            , halfX + padding * 2, nowY, leng - rightPadding,
                            rowHeight, textSize,
                            textPaint, Gravity.RIGHT);

                } else {
                    DrawTextUtility.drawSimpleText(context, halfX +
                                    padding * 2, nowY,
                            halfX + leng - padding * 2 - rightPadding, nowY + rowHeight,
                            canvas, textSize, textPaint, text2,
                            Gravity.RIGHT);
                }
            } else if (i == 3) {

                textPaint.setColor(CommonInfo.showMode == 3 ? volumeColor : Color.YELLOW);
                DrawTextUtility
                        .drawTextBySTK(context, mItemData, text2,
                                "SIMPLE_VOLUME", halfX
                                        + leng + padding * 2, nowY,
                                halfX + leng * 2 - padding * 2, nowY + rowHeight, canvas,
                                textSize, Gravity.RIGHT, textPaint);
            }
        }


    }

    /**
     * 繪製虛擬區資料
     *
     * @param canvas
     */
    private void drawVirtualV0(Canvas canvas) {

        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paint.reset();
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setColor(0xff665544);

        // The classic virtual area takes three rows: a brown label row, a red and blue buy and
        // sell header row, and the values row. This method moves nowY down to the last row itself,
        // so the rows onDraw adds afterwards come after all three.
        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        if (message != null && isVirtual) {
            text = message.getProperty("BEST_FIVE_VIRTUAL",
                    "");
        } else {
            text = "";
        }

        textPaint.setColor(Color.WHITE);
        // The label is centred in the middle half of the width, from a quarter to three quarters.
        DrawTextUtility.drawSimpleText(context, halfX - halfX / 2, nowY,
                halfX / 2 + halfX, nowY + rowHeight, canvas, topTextSize, textPaint, text,
                Gravity.CENTER);


        nowY += rowHeight;
        RectF firstRect = new RectF();
        firstRect.left = 0;
        firstRect.top = nowY;
        firstRect.right = width / 2;
        firstRect.bottom = nowY + rowHeight;
        RectF secondRect = new RectF();
        secondRect.left = width / 2;
        secondRect.top = nowY;
        secondRect.right = width;
        secondRect.bottom = nowY + rowHeight;

        paint.setColor(0xff990000);
        canvas.drawRect(firstRect, paint);

        paint.setColor(0xff000099);
        canvas.drawRect(secondRect, paint);

        textPaint.setColor(Color.WHITE);

        text = message.getProperty("CLASSIC_BEST_FIVE_BUY",
                "委  買");
        DrawTextUtility.drawSimpleText(context, width / 6, nowY,
                width / 2 - width / 6, nowY + rowHeight,
                canvas, topTextSize, textPaint, text,
                Gravity.CENTER);

        text = message.getProperty("CLASSIC_BEST_FIVE_SELL",
                "委  賣");
        DrawTextUtility.drawSimpleText(context, width / 2 + width / 6,
                nowY, width - width / 6, nowY + rowHeight,
                canvas, topTextSize, textPaint, text,
                Gravity.CENTER);


        //買賣下面解釋框

        nowY += rowHeight;

        paint.setColor(0xff131313);

        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        float leng = (halfX - (highLowWidth)) / 2;

        textPaint.setColor(Color.WHITE);

        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.RIGHT);

        String text2 = "";
        String[] fictitious = mItemData.fictitious;

        // Same entry mapping and -- fallbacks as drawVirtual; here both volumes are white.
        for (int i = 0; i < 4; i++) {

            try {
                if (fictitious[i].equals("0")) {
                    text2 = "--";
                } else if (i == 1 || i == 3) {
                    //不須要進行PRICE處裡
                    text2 = fictitious[i];
                } else {
                    text2 = FinanceFormat.formatPrice(context,
                            mItemData, fictitious[i]);
                }

            } catch (Exception e) {

                text2 = "--";
            }

            textPaint.setTextSize(textSize);

            if (i == 1) {
                textPaint.setColor(Color.WHITE);
                DrawTextUtility
                        .drawTextBySTK(context, mItemData, text2,
                                "SIMPLE_VOLUME", halfX -
                                        leng * 2 + padding * 2, nowY,
                                halfX - leng - padding * 2 - rightPadding, nowY + rowHeight, canvas,
                                textSize, Gravity.RIGHT, textPaint);

            } else if (i == 0) {

                textPaint.setColor(
                        getTextColor(buyVirtualPrice));
                if (isFraction) {


                    DrawTextUtility.drawFraction(canvas, text2, mItemData
                            , halfX - leng + padding * 2, nowY, leng - padding * 2 - rightPadding,
                            rowHeight, textSize,
                            textPaint, Gravity.RIGHT);

                } else {
                    DrawTextUtility.drawSimpleText(context, halfX -
                                    leng + padding * 2, nowY,
                            halfX - padding * 2 - rightPadding, nowY + rowHeight,
                            canvas, textSize, textPaint, text2,
                            Gravity.RIGHT);
                }

            } else if (i == 2) {

                textPaint.setColor(
                        getTextColor(sellVirtualPrice));
                if (isFraction) {


                    DrawTextUtility.drawFraction(canvas, text2, mItemData
                            , halfX + padding * 2, nowY, leng - rightPadding,
                            rowHeight, textSize,
                            textPaint, Gravity.RIGHT);

                } else {
                    DrawTextUtility.drawSimpleText(context, halfX +
                                    padding * 2, nowY,
                            halfX + leng - padding * 2 - rightPadding, nowY + rowHeight,
                            canvas, textSize, textPaint, text2,
                            Gravity.RIGHT);
                }
            } else if (i == 3) {

                textPaint.setColor(Color.WHITE);
                DrawTextUtility
                        .drawTextBySTK(context, mItemData, text2,
                                "SIMPLE_VOLUME", halfX
                                        + leng + padding * 2, nowY,
                                halfX + leng * 2 - padding * 2, nowY + rowHeight, canvas,
                                textSize, Gravity.RIGHT, textPaint);
            }
        }

    }

    /**
     * 繪製連續筆數與內外盤比
     *
     * @param canvas
     */
    private void drawRateBar(Canvas canvas) {

        // Both source strings are needed. If either is missing, neither the count row nor the
        // ratio row is drawn.
        if (mItemData.insideVolume == null || mItemData.volume == null) {
            return;
        }

        paint.reset();
        textPaint.reset();
        textPaint.setColor(Color.WHITE);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.CENTER);
        // The first row shows the consecutive-count label followed by ioCount, or 0 when ioCount
        // is null or empty.
        DrawTextUtility.drawSimpleText(context, width / 4, nowY,
                width / 2 + width / 4, nowY + rowHeight,
                canvas, textSize, textPaint,
                message.getProperty("CLASSIC_BEST_FIVE_CONTINUES",
                        "連續筆數 :") + (mItemData.ioCount == null || mItemData.ioCount.length() == 0 ? "0" : mItemData.ioCount),
                Gravity.CENTER);

        nowY += rowHeight;
        paint.setTextAlign(Align.LEFT);

        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);

        String text1 = mItemData.insideVolume;
        String text2 = mItemData.volume;
        double insideRatio;
        double insideTota = 0;
        double virsumeTotal = 0;
        // A value of - or an empty string counts as zero. A zero inside volume still gives a
        // ratio, while a zero total volume skips the ratio row below.
        if (mItemData.insideVolume.equals("-") || mItemData.insideVolume.equals("")) {
            text1 = "0";
        } else {
            insideTota = Double.parseDouble(text1);
        }
        if (mItemData.volume.equals("-") || mItemData.volume.equals("")) {
            text2 = "0";
        } else {
            virsumeTotal = Double.parseDouble(text2);
        }

        // Without total volume there is no ratio, so the ratio row is left blank.
        if (virsumeTotal == 0) {
            return;
        }

        // The inside share is truncated to whole percent and the outside share is the rest.
        // Example: inside 333 of 1000 gives 33.3, so 33 and 67.
        insideRatio = insideTota * 100 / virsumeTotal;

        int insidePercent = (int) insideRatio;// 找到前面
        int outsidePercent = 100 - insidePercent;// 找到後面

        // A zero inside share paints the whole row red and a zero outside share paints it all
        // green; only when both are nonzero are two colours shown.
        if (insidePercent == 0) {
            paint.setColor(Color.RED);
            canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
        } else if (outsidePercent == 0) {
            paint.setColor(Color.GREEN);
            canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
        } else {
            paint.setColor(Color.GREEN);
            canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
            paint.setColor(Color.RED);
            // Green fills the row and red is laid over its right part. The arithmetic is integer:
            // at width 640 with 67 outside, 67 * 640 / 100 gives 428, so red starts at 212.
            canvas.drawRect(width - outsidePercent * width / 100, nowY, width, nowY + rowHeight, paint);
        }

        // The ratio label is centred in black over the coloured bar, with the inside percent at
        // the left edge and the outside percent at the right.
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Align.CENTER);
        DrawTextUtility.drawSimpleText(context,
                width / 4, nowY, width / 2 + width / 4, nowY + rowHeight, canvas,
                textSize, textPaint,
                message.getProperty(
                        "BEST_FIVE_INOUT", "內外盤比"), Gravity.CENTER);

        textPaint.setTextAlign(Align.LEFT);
        DrawTextUtility.drawSimpleText(context, 0, nowY, width / 4,
                nowY + rowHeight, canvas, textSize, textPaint,
                insidePercent + "％", Gravity.LEFT);

        textPaint.setTextAlign(Align.RIGHT);
        DrawTextUtility.drawSimpleText(context, width - width / 4,
                nowY, width, nowY + rowHeight, canvas, textSize, textPaint,
                outsidePercent + "％", Gravity.RIGHT);


        // A grey 2 px outline is drawn over the bar's edges last, so the fill does not hide it.
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xff909090);
        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

    }

    /**
     * 漲跌平色
     *
     * @param num
     * @return
     */
    private int getBgColor(BigDecimal num) {

        // 平
        if (num.compareTo(zero) == 0) {
            // A zero price gets no fill. Colour 0 and Color.TRANSPARENT are both fully
            // transparent, so only prices equal to bigUpPrice or bigDownPrice get a visible fill.
            return 0;
        } else if (num.compareTo(bigUpPrice) == 0) {

            // Dark red fill for a price equal to bigUpPrice; dark green for one equal to
            // bigDownPrice below.
            return 0xff930000;
        } else if (num.compareTo(bigDownPrice) == 0) {

            return 0xff007500;
        } else {

            return Color.TRANSPARENT;
        }
    }

    /**
     * 漲跌平色
     *
     * @param num 數字
     * @return 顏色
     */
    private int getTextColor(BigDecimal num) {

        // 平
        if (num == null) {
            // Null, zero and the two filled prices are drawn in white so they read on their fills.
            // Every other price takes its colour from FinanceFormat, by comparison with bigYClose.
            return Color.WHITE;
        }

        if (num.compareTo(zero) == 0) {
            return Color.WHITE;
        } else if (num.compareTo(bigUpPrice) == 0) {

            return Color.WHITE;
        } else if (num.compareTo(bigDownPrice) == 0) {

            return Color.WHITE;
        } else {
            return FinanceFormat.getFinanceColor(bigYClose.doubleValue(),
                    num.doubleValue());
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the GestureDetector. Returning its result matters: onDown returns
        // true, which keeps the rest of the gesture coming to this view.
        return mGesture.onTouchEvent(event);
    }

    /**
     * 雙擊事件
     *
     * @param onDoubleClick
     */
    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        // Double taps on any part of the view call this listener.
        this.onDoubleClick = onDoubleClick;
    }

    /**
     * 設置買賣點擊事件
     *
     * @param onBuySellClick
     */
    public void setOnBuySellClick(OnBuySellClick onBuySellClick) {
        // The listener receives the item, the tapped level index and that level's price text, or
        // null when the price is missing.
        this.onBuySellClick = onBuySellClick;
    }

    /**
     * 設定字體大小
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // Takes effect on the next draw; the view does not invalidate itself. It also sets the
        // width of the H and L marker column.
        this.textSize = textSize;
    }

    /**
     * 設定上方字體大小
     *
     * @param topTextSize
     */
    public void setTopTextSize(float topTextSize) {
        // Size of the header labels, and of the classic virtual-area labels.
        this.topTextSize = topTextSize;
    }

    /**
     * 設定上方title欄高度
     *
     * @param topHeight
     */
    public void setTopHeight(float topHeight) {
        // Used by the non-classic layouts and by touch mapping. The classic layout without new
        // stock detail replaces it with the row height on every draw.
        this.topHeight = topHeight;
    }

    /**
     * 設定是否顯示虛擬區
     *
     * @param isVirtual 是否顯示虛擬區
     */
    public void setVirtual(boolean isVirtual) {
        // Adds or removes the virtual rows; onDraw changes its row divisors to match, so the other
        // rows grow or shrink.
        this.isVirtual = isVirtual;
    }

    public void setNewStockDetail(boolean isNewStockDetail) {
        // Call before setItemData: while it is on, setItemData leaves isShowTenPrice unchanged.
        // onDraw also uses it for striped rows and for its own row split.
        this.isNewStockDetail = isNewStockDetail;
    }

    /**
     * 設定虛擬價格區域字體大小
     *
     * @param size 字體大小
     */
    public void setVirtualTextSize(float size) {

        // Replaces the default set in init; it sizes only the virtual label in the totals row.
        this.virtualtextSize = size;
    }

    /**
     * 設定樣式
     *
     * @param stageMode
     */
    public void setStageMode(int stageMode) {
        // Value 3 gives a square header and blanks the virtual label; other values give a rounded
        // header.
        this.stageMode = stageMode;
    }

    /**
     * 取得樣式
     *
     * @return
     */
    public int getStageMode() {
        return stageMode;
    }

    /**
     * gesture
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {

        /**
         * y is the last touch Y seen, so each scroll step adds only the movement since the
         * previous event. canScroll records whether the gesture started inside the level window.
         */
        private float y;
        private boolean canScroll = false;

        @Override
        public boolean onDown(MotionEvent e) {
            // While the scroller is still in its overscroll bounce, onDown returns false, so the
            // detector reports the down event as unhandled and the new gesture is not taken.
            if (scrollerCompat.isOverScrolled()) {
                return false;
            }
            // Stops a running fling so the finger takes over from the current scrollDistance.
            scrollerCompat.abortAnimation();
            y = e.getY();
            // Scrolling is allowed only when the press starts inside the five-row level window
            // below the header.
            if (y > topHeight && y < topHeight + (rowHeight * 5)) {
                canScroll = true;
            } else {
                canScroll = false;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Classic mode lays out all ten levels, so only the other modes scroll.
            if (canScroll && isShowTenPrice && CommonInfo.showMode != 0) {
                // Adds the finger movement since the last event and clamps the result. With
                // rowHeight 50, scrollDistance stays between -250 and 0.
                scrollDistance += (e2.getY() - y);
                if (scrollDistance > 0) {
                    scrollDistance = 0;
                } else if (scrollDistance < -rowHeight * 5) {
                    scrollDistance = -rowHeight * 5;
                }
                y = e2.getY();
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (canScroll && isShowTenPrice && CommonInfo.showMode != 0) {
                // Starts a fling from the current offset at two thirds of the vertical speed; the
                // int cast applies to velocityY before the multiply. It is held to the same range
                // of minus five rows to zero, with up to 50 px of overscroll, and computeScroll
                // applies the positions frame by frame.
                scrollerCompat.fling(0, (int) scrollDistance, (int) velocityX, (int) velocityY * 2 / 3, 0, 0, (int) (-rowHeight * 5), 0, 0, 50);
                invalidate();

                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleClick != null) {
                onDoubleClick.onClick();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (onBuySellClick != null) {
                float tapX = e.getX(0);
                float tapY = e.getY(0);
                // In showMode 3, rows are matched against fixed bands below the header, without
                // scrollDistance. The first band gives index 0 and the loop covers indices 1 to 4,
                // so only the first five levels respond. The left half is buy and the right half
                // is sell.
                if (CommonInfo.showMode == 3) {
                    if (tapX >= 0 && tapX <= width && tapY >= topHeight && tapY < topHeight + rowHeight) {
                        if (tapX < width / 2) {
                            try {
                                // A null or too-short price array throws here, and the listener is
                                // still called, with a null price.
                                onBuySellClick.clickBuy(mItemData, 0, buyPriceText[0]);
                            } catch (Exception ex) {
                                onBuySellClick.clickBuy(mItemData, 0, null);
                            }
                        } else {
                            try {
                                onBuySellClick.clickSell(mItemData, 0, sellPriceText[0]);
                            } catch (Exception ex) {
                                onBuySellClick.clickSell(mItemData, 0, null);
                            }
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            if (tapX >= 0 && tapX <= width && tapY >= topHeight + (rowHeight * (i + 1)) && tapY < topHeight + (rowHeight * (i + 2))) {
                                if (tapX < width / 2) {
                                    try {
                                        onBuySellClick.clickBuy(mItemData, (i + 1), buyPriceText[i + 1]);
                                    } catch (Exception ex) {
                                        onBuySellClick.clickBuy(mItemData, (i + 1), null);
                                    }
                                } else {
                                    try {
                                        onBuySellClick.clickSell(mItemData, (i + 1), sellPriceText[i + 1]);
                                    } catch (Exception ex) {
                                        onBuySellClick.clickSell(mItemData, (i + 1), null);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Row bands are rebuilt from scrollDistance so that a tap maps to the level
                    // under the finger. With rowHeight 50 and scrollDistance -100 the bands start
                    // at -100, -50, 0, 50 and so on, so a tap 20 px below the header falls in band
                    // 2 and reports level 2.
                    float[] top = new float[bestCount];
                    float[] bottom = new float[bestCount];
                    top[0] = scrollDistance;
                    bottom[0] = top[0] + rowHeight;
                    for (int i = 1; i < bestCount; i++) {
                        top[i] = bottom[i - 1];
                        bottom[i] = top[i] + rowHeight;
                    }
                    // Only taps inside the level rows laid out below the header count: ten in
                    // classic mode, five elsewhere. The left half is buy and the right half is
                    // sell. The index and the price sent to the listener are those of the tapped
                    // row.
                    if (tapX >= 0 && tapX <= width && tapY >= topHeight && tapY < topHeight + (rowHeight * (CommonInfo.showMode == 0 ? 10 : 5))) {
                        // tapY is made relative to the top of the level area so that it matches
                        // the bands.
                        tapY -= topHeight;
                        int row = -1;
                        for (int i = 0; i < bestCount; i++) {
                            if (tapY >= top[i] && tapY < bottom[i]) {
                                row = i;
                                break;
                            }
                        }
                        // row stays -1 when no band contains the tap, and then no callback is
                        // made.
                        if (row >= 0) {
                            if (tapX < width / 2) {
                                try {
                                    onBuySellClick.clickBuy(mItemData, row, buyPriceText[row]);
                                } catch (Exception ex) {
                                    onBuySellClick.clickBuy(mItemData, row, null);
                                }
                            } else {
                                try {
                                    onBuySellClick.clickSell(mItemData, row, sellPriceText[row]);
                                } catch (Exception ex) {
                                    onBuySellClick.clickSell(mItemData, row, null);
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
     * double click事件
     */
    public interface OnDoubleClick {
        /**
         * double click
         */
        void onClick();
    }

    /**
     * 買賣點擊事件
     */
    public interface OnBuySellClick {
        /**
         * click buy
         *
         * @param data  資料
         * @param index 位置
         * @param price 價格
         */
        void clickBuy(STKItem data, int index, String price);

        /**
         * click sell
         *
         * @param data  資料
         * @param index 位置
         * @param price 價格
         */
        void clickSell(STKItem data, int index, String price);
    }

    /**
     * 以fling的方式產生的滑動，在這裡移位
     */
    @Override
    public void computeScroll() {
        // Called by the framework while drawing. While a fling runs, each frame copies the
        // scroller's position into scrollDistance and asks for another draw, which brings the next
        // call; this stops once computeScrollOffset returns false.
        if (scrollerCompat != null && scrollerCompat.computeScrollOffset()) {
            scrollDistance = scrollerCompat.getCurrY();


            invalidate();
        }
    }

    /**
     * 設定是否顯示交易提示
     *
     * @param showTradeTip
     */
    public void setShowTradeTip(boolean showTradeTip) {
        // Affects only the classic layout: it adds a half-row notice above the header and changes
        // the row divisors in onDraw.
        isShowTradeTip = showTradeTip;
    }

    public void setIsOddLotView(boolean isOddLotView) {
        // Read by setItemData and drawTotalVolume. Call setItemData again after changing it so
        // that the levels, prices and totals come from the matching fields.
        this.isOddLotView = isOddLotView;
    }

}
