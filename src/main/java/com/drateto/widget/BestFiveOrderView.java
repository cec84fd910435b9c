/*
 * Draws a stock's bid/ask order book as a custom Android View and turns taps and drags on it into
 * callbacks and scrolling. setItemData parses the item's string quotes into BigDecimal fields, and
 * onDraw lays the view out from those fields plus flags set through the setters. onDraw picks a
 * row height, then moves a shared nowY cursor down through the level rows, the header, the
 * buy/sell proportion bar, the totals row, the optional virtual row and, in the classic layout,
 * the inside/outside ratio bar. A GestureDetector drives a scrollDistance offset for the ten-level
 * board, with computeScroll feeding fling positions back. setIsOrderPage must come before
 * setTextSize and setTopHeight, and setNewStockDetail before setItemData, because each of those
 * reads the flag at call time.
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

public class BestFiveOrderView extends View {
    private static final String TAG = "BestFiveView";
    /**
     * Gates the Log output of the layout sizes that onDraw computes.
     */
    private boolean DEBUG = false;
    private Context context;
    private Paint paint;
    private Paint shaderPaint;
    private Paint textPaint;
    private LinearGradient linearGradient;
    /**
     * rect is a scratch Rect that getTextBounds overwrites; onDraw uses its width to size the
     * high/low marker column.
     */
    private Rect rect, rect2;
    private int width, height;
    /**
     * Scratch bounds for the current price cell, reused cell after cell; each deal-price highlight
     * reads them, so they must be assigned before the highlight is drawn.
     */
    private float left, top, right, bottom; // 畫區塊
    /**
     * Prices are always compared with compareTo, so scale is ignored: "0" and "0.00" both count as
     * zero here.
     */
    BigDecimal zero = new BigDecimal("0");
    /**
     * Mode 3 paints the header as a flat rectangle instead of a rounded one and leaves the virtual
     * label in the totals row blank.
     */
    private int stageMode = 2;
    /**
     * Number of levels drawn and hit-tested, 5 or 10; setItemData and setShowTenPrice keep it in
     * step with isShowTenPrice.
     */
    private int bestCount = 5;

    /**
     * When set, a virtual-quote row is drawn below the totals and every rowHeight divisor in
     * onDraw grows to make room for it.
     */
    private boolean isVirtual = true;
    private boolean isNewStockDetail;
    private boolean isFraction;//分數類( 認購/售權證 )
    private boolean isShowTenPrice = false;
    private boolean isShowTradeTip = false;

    /**
     * Never null: init assigns an empty STKItem and setItemData ignores a null argument.
     */
    private STKItem mItemData;
    /**
     * The price arrays come in pairs: raw strings for display and BigDecimal copies for
     * comparisons, sharing indices by level, with unparsable entries stored as zero.
     */
    String[] buyPriceText;
    BigDecimal[] buyPrice;
    String[] buyVolume;
    String[] sellPriceText;
    BigDecimal[] sellPrice;
    String[] sellVolume;
    private String text;
    private String text2;
    BigDecimal bigYClose;
    /**
     * Last deal price; a level equal to it gets the highlight mark.
     */
    BigDecimal bigDeal;
    BigDecimal bigUpPrice;
    BigDecimal bigDownPrice;
    BigDecimal bigHigh;
    BigDecimal bigLow;
    /**
     * totalVolume is the sum of the two side totals and is the divisor for the proportion bar.
     */
    BigDecimal buyTotalVolume;
    BigDecimal sellTotalVolume;
    BigDecimal totalVolume;
    /**
     * Parsed from fictitious[0] and fictitious[2]; they only choose the text color of the virtual
     * prices.
     */
    BigDecimal buyVirtualPrice;
    BigDecimal sellVirtualPrice;

    private final static String HIGH = "H";
    private final static String LOW = "L";
    private float textSize;
    private float virtualtextSize;
    private float topTextSize;
    private float padding;
    private float rightPadding;
    private float highLowWidth;
    /**
     * topHeight comes from setTopHeight, except in the classic layout where onDraw makes it equal
     * to rowHeight.
     */
    private float topHeight;    //上方標題列高度
    private float bsHeight;     //外盤百分比高度
    private float rowHeight;    //下方報單列高度
    /**
     * halfX takes width / 2 in int arithmetic before widening, so a 321 px view gives 160; scale
     * is width / 320 in float, so a 640 px view gives 2.0.
     */
    private float halfX, nowY, scale; //half為螢幕的一半, nowY為目前畫的Y軸位置
    /**
     * Default only: init replaces it with the skin color, which colors volumes in mode 3 and in
     * some header variants.
     */
    private int volumeColor = Color.YELLOW;
    private Properties message;
    private ScrollerCompat scrollerCompat;
    private GestureDetector mGesture;
    private OnDoubleClick onDoubleClick;
    private OnBuySellClick onBuySellClick;
    /**
     * Vertical offset of the level rows, kept between 0 and -5 rows; 0 shows levels 1 to 5 and -5
     * rows shows levels 6 to 10.
     */
    private float scrollDistance = 0;

    /**
     * Switches to the order-page layout, which also changes how setTextSize and setTopHeight store
     * their arguments.
     */
    private boolean isOrderPage = false;//是否為下單頁面

    /**
     * All three constructors funnel into init, so views built in code and views inflated from
     * layout XML get the same setup.
     */
    public BestFiveOrderView(Context context) {
        super(context);
        init(context);
    }

    public BestFiveOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BestFiveOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Allocates the paints, scratch rects, gesture detector and scroller once, so onDraw only
     * reconfigures them. textSize stays 0 until setTextSize is called, while virtualtextSize
     * starts from a screen-ratio default.
     */
    private void init(Context context) {
        this.context = context;
        volumeColor = SkinUtility.getColor(SkinKey.A18);
        message = CommonUtility.getMessageProperties(this.context);
        mItemData = new STKItem();
        paint = new Paint();
        textPaint = new Paint();
        shaderPaint = new Paint();
        rect = new Rect();
        rect2 = new Rect();
        mGesture = new GestureDetector(context, new CustomGesture());
        virtualtextSize = UICalculator.getRatioWidth(context, 20);
        scrollerCompat = ScrollerCompat.create(context);
    }

    /**
     * Caches the item's quotes as BigDecimal fields for onDraw and the touch handler, then relies
     * on a later invalidate to redraw. Every scalar parse sits in its own try, so a null or
     * malformed string, which makes the BigDecimal constructor throw, becomes zero; a failure in
     * one field never affects another.
     */
    public void setItemData(STKItem item) {
        if (item != null)
            this.mItemData = item;

        // In new-stock-detail mode the value given to setShowTenPrice is kept; otherwise the
        // market and type of the item decide it.
        if (!isNewStockDetail)
            isShowTenPrice = CommonUtility.isShowTenPrice(getContext(), this.mItemData.marketType, this.mItemData.type);

        bestCount = isShowTenPrice ? 10 : 5;

        buyPriceText = this.mItemData.buyPrice5; // 取得档别
        if (buyPriceText != null) {
            // Array length follows the item's data, not bestCount, so the draw loops check length
            // > i before indexing.
            buyPrice = new BigDecimal[buyPriceText.length]; // 委买档别
            for (int i = 0; i < buyPriceText.length; i++) {
                try {
                    buyPrice[i] = new BigDecimal(buyPriceText[i]); // 取得委买档别
                } catch (Exception ex) {
                    buyPrice[i] = new BigDecimal("0");
                }
            }
        } else {
            buyPrice = null;
        }
        buyVolume = this.mItemData.buyVolume5; // 委买数量
        sellPriceText = this.mItemData.sellPrice5; // 取得档别
        if (sellPriceText != null) {
            sellPrice = new BigDecimal[sellPriceText.length]; // 委卖档别
            for (int i = 0; i < sellPriceText.length; i++) {
                try {
                    sellPrice[i] = new BigDecimal(sellPriceText[i]); // 取得委卖档别
                } catch (Exception ex) {
                    sellPrice[i] = new BigDecimal("0");
                }
            }
        } else {
            sellPrice = null;
        }
        sellVolume = this.mItemData.sellVolume5; // 委卖数量
        try {
            bigYClose = new BigDecimal(this.mItemData.yClose);
        } catch (Exception ex) {
            bigYClose = new BigDecimal("0");
        }
        try {
            bigDeal = new BigDecimal(this.mItemData.deal);
        } catch (Exception ex) {
            bigDeal = new BigDecimal("0");
        }
        try {
            bigUpPrice = new BigDecimal(this.mItemData.upPrice);
        } catch (Exception ex) {
            bigUpPrice = new BigDecimal("0");
        }
        try {
            bigDownPrice = new BigDecimal(this.mItemData.downPrice);
        } catch (Exception ex) {
            bigDownPrice = new BigDecimal("0");
        }
        try {
            bigHigh = new BigDecimal(this.mItemData.hi);
        } catch (Exception ex) {
            bigHigh = new BigDecimal("0");
        }
        try {
            bigLow = new BigDecimal(this.mItemData.low);
        } catch (Exception ex) {
            bigLow = new BigDecimal("0");
        }
        try {
            buyTotalVolume = new BigDecimal(this.mItemData.buyVolumeTotal);
        } catch (Exception ex) {
            buyTotalVolume = new BigDecimal("0");
        }
        try {
            sellTotalVolume = new BigDecimal(this.mItemData.sellVolumeTotal);
        } catch (Exception ex) {
            sellTotalVolume = new BigDecimal("0");
        }

        // Both operands are non-null after the parses above; a zero sum makes the bar methods draw
        // a neutral bar.
        totalVolume = buyTotalVolume.add(sellTotalVolume);

        try {
            // Index 0 is the virtual buy price and index 2 the virtual sell price; a null or short
            // array throws, and the catch turns it into zero.
            buyVirtualPrice = new BigDecimal(this.mItemData.fictitious[0]);
        } catch (Exception ex) {
            buyVirtualPrice = new BigDecimal("0");
        }
        try {
            sellVirtualPrice = new BigDecimal(this.mItemData.fictitious[2]);
        } catch (Exception ex) {
            sellVirtualPrice = new BigDecimal("0");
        }
    }

    /**
     * Lays out and paints the whole view every frame. The level rows are drawn before the header,
     * and the header, bar, totals and virtual rows are painted afterwards, so rows shifted by
     * scrollDistance outside the five-row window are covered by those later bands.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed every frame, so a change in the item's display format takes effect on the
        // next draw.
        isFraction = CommonUtility.isShowFraction(context, mItemData);
        width = getWidth();
        height = getHeight();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        shaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Any non-classic mode gets a fixed dark fill instead of plain black.
        if (CommonInfo.showMode != 0) {
            paint.setColor(0xFF1F1F1F);
            shaderPaint.setColor(0xFF1F1F1F);
        } else {
            paint.setColor(Color.BLACK);
            shaderPaint.setColor(Color.BLACK);
        }
        canvas.drawRect(0, 0, width, height, paint);

        halfX = width / 2;
        scale = (float) width / 320;

        // Only mode 3 assigns rightPadding; in other modes it keeps whatever value it already
        // holds, which starts at 0.
        if (CommonInfo.showMode == 3) {
            rightPadding = scale * 15;
        }

        // Built once from the first frame's scale; later frames reuse that gradient even if the
        // width changes.
        if (linearGradient == null)
            linearGradient = new LinearGradient(0, 0, 0, scale * 5, new int[]{0xFF202020, 0xFF2D2D2D, 0xFF202020}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);

        if (CommonInfo.showMode != 0)
            shaderPaint.setShader(linearGradient);

        // Top strip of 5 * scale px, e.g. 10 px on a 640 px wide view.
        canvas.drawRect(0, 0, width, 5 * scale, CommonInfo.showMode != 0 ? shaderPaint : paint);

        if (DEBUG) {
            Log.i(TAG, "Width:" + width);
            Log.i(TAG, "Height:" + height);
            Log.i(TAG, "Scale:" + String.valueOf(scale));
            Log.i(TAG, "TextSize:" + textSize);
        }

        // Both sizes follow the width-based scale, e.g. 4 px and 2 px at scale 2.
        bsHeight = 2 * scale; //內外盤百分比條高度
        padding = 1 * scale; //內距

        if (isVirtual) { //可用虛擴
            // The classic divisor counts every row stacked down the view: the header, five levels,
            // totals, three virtual rows, the consecutive-count row and the ratio bar make 12, so
            // a 600 px view gets 50 px rows. The trade tip adds half a row (12.5), and ten levels
            // make 17.
            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOrderPage) { //舊版盤面
                if (bestCount == 5) {
                    if (isShowTradeTip)
                        rowHeight = (float) height / 12.5f; //下方報單區塊高度
                    else
                        rowHeight = (float) height / 12; //下方報單區塊高度
                } else {
                    if (isShowTradeTip)
                        rowHeight = (float) height / 17.5f;
                    else
                        rowHeight = (float) height / 17; //下方報單區塊高度
                }
                topHeight = rowHeight; //上方標題列高度
            } else if (isOrderPage) {
                // A five-level order page divides the height under the header into 7 rows, for the
                // five levels, totals and the virtual row; ten levels use 13.
                float divideNum = 7;

                if (isShowTenPrice) {
                    divideNum = 13;
                }
                // topHeight here is the value stored by setTopHeight, which is already two-thirds
                // of the caller's value on the order page.
                rowHeight = (height - bsHeight - topHeight) / divideNum;
            } else {
                // The 7 rows are five levels, totals and the virtual row. For example (400 - 2 -
                // 40) / 7 gives about 51.1 px; ten-level boards still fit only five rows and
                // scroll the rest.
                rowHeight = (height - bsHeight - topHeight) / 7; //下方報單區塊高度
            }
        } else {//無虛擴
            // Without the virtual rows the classic total drops by three: 1 + 5 + 1 + 2 = 9, or 14
            // with ten levels.
            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOrderPage) { //舊版盤面
                if (bestCount == 5) {
                    if (isShowTradeTip)
                        rowHeight = (float) height / 9.5f; //下方報單區塊高度
                    else
                        rowHeight = (float) height / 9; //下方報單區塊高度
                } else {
                    if (isShowTradeTip)
                        rowHeight = (float) height / 14.5f;
                    else
                        rowHeight = (float) height / 14; //下方報單區塊高度
                }
                topHeight = rowHeight; //上方標題列高度
            } else if (isNewStockDetail) {
                if (bestCount == 5) {
                    rowHeight = (height - bsHeight - topHeight) / 6;
                } else {
                    if (isShowTradeTip)
                        rowHeight = (height - bsHeight - topHeight) / 11.5f;
                    else
                        rowHeight = (height - bsHeight - topHeight) / 11;
                } //下方報單區塊高度
            } else if (isOrderPage) {
                // The order page without a virtual row needs five levels plus totals (6), or 11
                // with ten levels.
                float divideNum = 6;

                if (isShowTenPrice) {
                    divideNum = 11;
                }
                rowHeight = (height - bsHeight - topHeight) / divideNum; //下方報單區塊高度
            } else {
                rowHeight = (height - bsHeight - topHeight) / 6; //下方報單區塊高度
            }


        }

        if (DEBUG) {
            Log.i(TAG, "RowHeight:" + rowHeight);
            Log.i(TAG, "BsHeight:" + bsHeight);
            Log.i(TAG, "TopHeight:" + topHeight);
        }

        // textSize must already be set; left at 0, the H measurement and every text call get a
        // zero size.
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(HIGH, 0, 1, rect);
        // The marker column is the width of "H" plus 8 padding units, e.g. 10 px + 8 px = 18 px at
        // scale 1.
        highLowWidth = rect.width() + (padding * 8);
        // The level rows start directly under the header.
        nowY = topHeight;


        if (CommonInfo.showMode == 0 && !isOrderPage) {
            // The classic trade tip takes half a row above the header, so the rows move down by
            // the same half row.
            if (isShowTradeTip)
                nowY += rowHeight / 2;

            drawBodyV0(canvas);
        } else {
            drawBody(canvas);
        }

        // The header is drawn last of the upper bands, from the top of the view, over anything
        // scrolled above the rows.
        nowY = 0;
        if (CommonInfo.showMode == 0 && !isOrderPage) {
            drawTopV0(canvas);
        } else {
            drawTop(canvas);
        }

        // drawTopV0 has already added the tip's half row to nowY, so adding the header and the
        // level rows lands just under the last drawn level.
        if (CommonInfo.showMode == 0 && !isOrderPage) {
            if (bestCount == 5)
                nowY += rowHeight * 5 + topHeight;
            else
                nowY += rowHeight * 10 + topHeight;

            drawBuySellBarV0(canvas);
        } else {
            // Only the order page extends the row block to ten levels; other ten-level boards show
            // five rows and rely on scrolling.
            if (isOrderPage) {
                if (isShowTenPrice)
                    nowY += topHeight + rowHeight * 10;
                else
                    nowY += topHeight + rowHeight * 5;
            } else {
                nowY += topHeight + rowHeight * 5;
            }

            drawBuySellBar(canvas);
        }

        // The totals row sits directly under the proportion bar; the classic bar is drawn twice as
        // tall, so it overlaps the top of this row.
        nowY += bsHeight;
        drawTotalVolume(canvas);

        if (isVirtual) {
            // drawVirtualV0 advances nowY by two more rows itself, so after it returns nowY points
            // at its last row.
            nowY += rowHeight;
            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOrderPage)
                drawVirtualV0(canvas);
            else
                drawVirtual(canvas);
        }

        // paint is reset here because the earlier sections left styles and colors on it.
        paint.reset();
        paint.setColor(Color.BLACK);

        if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOrderPage) {
            nowY += rowHeight;
            drawRateBar(canvas);
        } else {
            // Non-classic layouts get a 1 px rule under the header and a center divider, 2 * scale
            // wide, running down through the visible level rows.
            canvas.drawRect(0, topHeight, width, topHeight + 1, paint);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(2 * scale);

            float rowsHeight = 0;
            if (isOrderPage) {
                if (isShowTenPrice)
                    rowsHeight = (rowHeight * 10);
                else
                    rowsHeight = (rowHeight * 5);
            } else {
                rowsHeight = (rowHeight * 5);
            }

            canvas.drawLine(halfX, 0, halfX, topHeight + rowsHeight, paint);
        }
    }

    /**
     * Delegates to drawTopVL whatever the mode, so non-classic layouts and the order page share
     * one header.
     */
    private void drawTop(Canvas canvas) {
        /* ====繪製最上層索引(委買/委賣)====*/
        if (CommonInfo.showMode == 0 && !isOrderPage) {
            drawTopVL(canvas);
        } else {
            drawTopVL(canvas);
        }
    }

    /**
     * Header variant that shows the first level large: the side labels, the first volumes, an H/L
     * marker for the first prices, and the first prices at double text size in boxes colored by
     * the limit checks. The header fill uses a transparent color unless stageMode is 3, so only
     * mode 3 paints a visible band.
     */
    private void drawTopV2(Canvas canvas) {
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.TRANSPARENT);

        RectF topRectF = new RectF();
        topRectF.left = 0;
        topRectF.top = nowY;
        topRectF.right = width;
        topRectF.bottom = nowY + topHeight;

        if (stageMode == 3) {
            paint.setColor(Color.parseColor("#FF090A0B"));
            canvas.drawRect(topRectF, paint);
        } else
            canvas.drawRoundRect(topRectF, 5.0f, 5.0f, paint);

        //委買
        textPaint.setColor(0xFFA9A9A9);
        text = message.getProperty("BEST_FIVE_BUY", "");
        DrawTextUtility.drawSimpleText(this.context, halfX * 4 / 5, padding, halfX - padding * 4, rowHeight, canvas, topTextSize, textPaint, text, Gravity.RIGHT);
        //委賣
        text = message.getProperty("BEST_FIVE_SELL", "");
        DrawTextUtility.drawSimpleText(this.context, halfX + padding * 4, padding, halfX + halfX / 5, rowHeight, canvas, topTextSize, textPaint, text, Gravity.LEFT);
        //委買量
        textPaint.setColor(Color.YELLOW);
        if (buyVolume != null && buyVolume.length >= 1) {
            text = buyVolume[0];
        } else {
            text = "--";
        }
        DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", padding * 4, padding, halfX / 5, rowHeight, canvas, textSize, Gravity.LEFT, textPaint);
        //委賣量
        if (sellVolume != null && sellVolume.length >= 1) {
            text = sellVolume[0];
        } else {
            text = "--";
        }
        DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", halfX + halfX * 4 / 5, padding, width - padding * 4, rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);

        //委買價
        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            if (buyPrice[0].compareTo(bigHigh) == 0) { //檢查最高價
                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(this.context, padding * 4, rowHeight * 2, halfX / 5, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.LEFT);
            } else if (buyPrice[0].compareTo(bigLow) == 0) { //檢查最低價
                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(this.context, padding * 4, rowHeight * 2, halfX / 5, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.LEFT);
            }
        }

        //委賣價
        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            if (sellPrice[0].compareTo(bigHigh) == 0) { //檢查最高價
                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(this.context, halfX + halfX * 4 / 5, rowHeight * 2, width - padding, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.RIGHT);
            } else if (sellPrice[0].compareTo(bigLow) == 0) { //檢查最低價
                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(this.context, halfX + halfX * 4 / 5, rowHeight * 2, width - padding, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.RIGHT);
            }
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 2);

        //委買證
        if (buyPriceText != null && buyPriceText.length >= 1) {
            text = FinanceFormat.formatPrice(this.context, mItemData, buyPriceText[0]);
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

        // top and bottom are equal, so the deal highlight below becomes a strip padding * 2 tall,
        // e.g. 2 px at scale 1, under the price box.
        left = halfX / 5;
        top = topHeight - padding * 4;
        right = halfX * 4 / 5;
        bottom = topHeight - padding * 4;

        canvas.drawRect(halfX / 5, rowHeight, halfX * 4 / 5, topHeight - padding * 4, paint); //委買證底色

        //當有分數時，將數字與分數分開
        if (isFraction) {
            // With the virtual row the price text starts near the top of the header; without it
            // the text starts one row lower.
            if (isVirtual) {//有虛擴
                DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5, padding * 4, halfX * 3 / 5, topHeight - padding * 4 - rowHeight, textSize * 2, textPaint, Gravity.CENTER);

            } else if (!isVirtual) {//無虛擴
                DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5, rowHeight, halfX * 3 / 5, topHeight - padding * 4 - rowHeight, textSize * 2, textPaint, Gravity.CENTER);

            }
        } else {
            if (isVirtual) {//有虛擴
                DrawTextUtility.drawSimpleText(this.context, halfX / 5, padding * 4, halfX * 4 / 5, topHeight - padding * 4, canvas, textSize * 2, textPaint, text, Gravity.CENTER);
            } else if (!isVirtual) {//無虛擴
                DrawTextUtility.drawSimpleText(this.context, halfX / 5, rowHeight, halfX * 4 / 5, topHeight - padding * 4, canvas, textSize * 2, textPaint, text, Gravity.CENTER);
            }
        }

        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(bigDeal) == 0) {
            paint.setColor(0xFFFFFF00);
            canvas.drawRect(left, top, right, bottom + padding * 2, paint);
        }

        textPaint.setTextSize(textSize * 2);

        //委賣證
        if (sellPriceText != null && sellPriceText.length >= 1) {
            text = FinanceFormat.formatPrice(this.context, mItemData, sellPriceText[0]);
        } else {
            text = "--";
        }
        textPaint.getTextBounds(text, 0, text.length(), rect);
        if (sellPrice != null && sellPrice.length >= 1) {
            paint.setColor(getBgColor(sellPrice[0]));
            textPaint.setColor(getTextColor(sellPrice[0]));
        } else {
            paint.setColor(0);
            textPaint.setColor(Color.WHITE);
        }

        left = halfX + (halfX / 5);
        top = topHeight - padding * 4;
        right = halfX + (halfX * 4 / 5);
        bottom = topHeight - padding * 4;

        canvas.drawRect(halfX + (halfX / 5), rowHeight, halfX + (halfX * 4 / 5), topHeight - padding * 4, paint); //委賣證底色

        //當有分數時，將數字與分數分開
        if (isFraction) {
            if (isVirtual) {//有虛擴
                DrawTextUtility.drawFraction(canvas, text, mItemData, halfX + (halfX / 5), padding * 4, halfX * 3 / 5, topHeight - padding * 4 - rowHeight, textSize * 2, textPaint, Gravity.CENTER);

            } else if (!isVirtual) {//無虛擴
                DrawTextUtility.drawFraction(canvas, text, mItemData, halfX + (halfX / 5), rowHeight, halfX * 3 / 5, topHeight - padding * 4 - rowHeight, textSize * 2, textPaint, Gravity.CENTER);

            }
        } else {
            if (isVirtual) {//有虛擴
                DrawTextUtility.drawSimpleText(this.context, halfX + (halfX / 5), padding * 4, halfX + (halfX * 4 / 5), topHeight - padding * 4, canvas, textSize * 2, textPaint, text, Gravity.CENTER);
            } else if (!isVirtual) {//無虛擴
                DrawTextUtility.drawSimpleText(this.context, halfX + (halfX / 5), rowHeight, halfX + (halfX * 4 / 5), topHeight - padding * 4, canvas, textSize * 2, textPaint, text, Gravity.CENTER);
            }
        }

        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(bigDeal) == 0) {
            paint.setColor(0xFFFFFF00);
            canvas.drawRect(left, top, right, bottom + padding * 2, paint);
        }
    }

    /**
     * Another variant of the large first-level header. Volumes are placed in the same columns the
     * body rows use, and the labels sit in the outer tenths of the width; the deal highlight
     * position shifts by one extra row when the price is drawn as a fraction.
     */
    private void drawTopV3(Canvas canvas) {
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.TRANSPARENT);

        RectF topRectF = new RectF();
        topRectF.left = 0;
        topRectF.top = nowY;
        topRectF.right = width;
        topRectF.bottom = nowY + topHeight;

        if (stageMode == 3) {
            paint.setColor(Color.parseColor("#FF090A0B"));
            canvas.drawRect(topRectF, paint);
        } else
            canvas.drawRoundRect(topRectF, 5.0f, 5.0f, paint);

        //委買
        textPaint.setColor(0xFFA9A9A9);
        text = message.getProperty("BEST_FIVE_BUY", "");
        DrawTextUtility.drawSimpleText(this.context, 0, padding, width / 10 - padding * 4, rowHeight, canvas, textSize, textPaint, text, Gravity.RIGHT);
        //委賣
        text = message.getProperty("BEST_FIVE_SELL", "");
        DrawTextUtility.drawSimpleText(this.context, width - width / 10, padding, width - padding * 4, rowHeight, canvas, textSize, textPaint, text, Gravity.LEFT);
        //委買量
        textPaint.setColor(volumeColor);
        if (buyVolume != null && buyVolume.length >= 1) {
            text = buyVolume[0];
        } else {
            text = "--";
        }

        DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", highLowWidth + padding * 2,
                topHeight - padding * 4 - rowHeight + padding * 3, halfX - rightPadding - padding * 2 - (halfX - highLowWidth) / 2,
                topHeight - padding * 4 - rowHeight + padding * 3 + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);
        //委賣量
        if (sellVolume != null && sellVolume.length >= 1) {
            text = sellVolume[0];
        } else {
            text = "--";
        }

        DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", (halfX + (halfX - highLowWidth) / 2) + padding * 2,
                topHeight - padding * 4 - rowHeight + padding * 3, halfX + ((halfX - highLowWidth) / 2) * 2 - padding * 2 - rightPadding,
                topHeight - padding * 4 - rowHeight + padding * 3 + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);

        //委買價
        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            if (buyPrice[0].compareTo(bigHigh) == 0) { //檢查最高價
                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(this.context, padding * 4, rowHeight * 2, halfX / 5, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.LEFT);
            } else if (buyPrice[0].compareTo(bigLow) == 0) { //檢查最低價
                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(this.context, padding * 4, rowHeight * 2, halfX / 5, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.LEFT);
            }
        }

        //委賣價
        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(zero) != 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            if (sellPrice[0].compareTo(bigHigh) == 0) { //檢查最高價
                textPaint.setColor(Color.RED);
                DrawTextUtility.drawSimpleText(this.context, halfX + halfX * 4 / 5, rowHeight * 2, width - padding, topHeight - padding, canvas, textSize, textPaint, HIGH, Gravity.RIGHT);
            } else if (sellPrice[0].compareTo(bigLow) == 0) { //檢查最低價
                textPaint.setColor(Color.GREEN);
                DrawTextUtility.drawSimpleText(this.context, halfX + halfX * 4 / 5, rowHeight * 2, width - padding, topHeight - padding, canvas, textSize, textPaint, LOW, Gravity.RIGHT);
            }
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 2);

        //委買證
        if (buyPriceText != null && buyPriceText.length >= 1) {
            text = FinanceFormat.formatPrice(this.context, mItemData, buyPriceText[0]);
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
        top = topHeight - padding * 4 - rowHeight + padding;
        right = halfX * 4 / 5;
        bottom = topHeight - padding * 4 - rowHeight + padding;

        canvas.drawRect(halfX / 5, rowHeight, halfX * 4 / 5, topHeight - padding * 4, paint); //委買證底色

        //當有分數時，將數字與分數分開
        if (isFraction) {
            // A fraction is drawn one row higher than plain text, so the highlight strip moves up
            // with it.
            top = topHeight - padding * 4 - rowHeight - rowHeight + padding;
            bottom = topHeight - padding * 4 - rowHeight - rowHeight + padding;
            DrawTextUtility.drawFraction(canvas, text, mItemData, halfX / 5, padding, halfX * 3 / 5, topHeight - padding * 4 - rowHeight - rowHeight + padding, textSize * 2, textPaint, Gravity.CENTER);
        } else {
            top = topHeight - padding * 4 - rowHeight + padding;
            bottom = topHeight - padding * 4 - rowHeight + padding;
            DrawTextUtility.drawSimpleText(this.context, halfX / 5, padding, halfX * 4 / 5, topHeight - padding * 4 - rowHeight + padding, canvas, textSize * 2, textPaint, text, Gravity.CENTER);
        }

        if (buyPrice != null && buyPrice.length > 0 && buyPrice[0].compareTo(bigDeal) == 0) {
            paint.setColor(0xFFFFFF00);
            canvas.drawRect(left, top, right, bottom + padding * 2, paint);
        }

        textPaint.setTextSize(textSize * 2);

        //委賣證
        if (sellPriceText != null && sellPriceText.length >= 1) {
            text = FinanceFormat.formatPrice(this.context, mItemData, sellPriceText[0]);
        } else {
            text = "--";
        }
        textPaint.getTextBounds(text, 0, text.length(), rect);
        if (sellPrice != null && sellPrice.length >= 1) {
            paint.setColor(getBgColor(sellPrice[0]));
            textPaint.setColor(getTextColor(sellPrice[0]));
        } else {
            paint.setColor(0);
            textPaint.setColor(Color.WHITE);
        }

        left = halfX + (halfX / 5);
        top = topHeight - padding * 4 - rowHeight + padding;
        right = halfX + (halfX * 4 / 5);
        bottom = topHeight - padding * 4 - rowHeight + padding;

        canvas.drawRect(halfX + (halfX / 5), padding, halfX + (halfX * 4 / 5), topHeight - padding * 4 - rowHeight + padding, paint); //委賣證底色

        //當有分數時，將數字與分數分開
        if (isFraction) {
            top = topHeight - padding * 4 - rowHeight - rowHeight + padding * 2;
            bottom = topHeight - padding * 4 - rowHeight - rowHeight + padding * 2;
            DrawTextUtility.drawFraction(canvas, text, mItemData, halfX + (halfX / 5), padding, halfX * 3 / 5, topHeight - padding * 4 - rowHeight - rowHeight + padding, textSize * 2, textPaint, Gravity.CENTER);

        } else {
            top = topHeight - padding * 4 - rowHeight + padding * 2;
            bottom = topHeight - padding * 4 - rowHeight + padding * 2;
            DrawTextUtility.drawSimpleText(this.context, halfX + (halfX / 5), padding, halfX + (halfX * 4 / 5), topHeight - padding * 4 - rowHeight + padding, canvas, textSize * 2, textPaint, text, Gravity.CENTER);
        }

        if (sellPrice != null && sellPrice.length > 0 && sellPrice[0].compareTo(bigDeal) == 0) {
            paint.setColor(0xFFFFFF00);
            canvas.drawRect(left, top, right, bottom + padding * 2, paint);
        }
    }

    /**
     * Classic header: an optional half-row tip line, then two filled halves, with the buy and sell
     * labels centered in the middle third of each half.
     */
    private void drawTopV0(Canvas canvas) {
        /* ====繪製最上層索引(委買/委賣)====*/
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.TRANSPARENT);

        // The tip shifts nowY by half a row; onDraw counts on that shift when it places the
        // proportion bar after the header returns.
        if (isShowTradeTip) {
            textPaint.setColor(Color.YELLOW);
            text = message.getProperty("CLASSIC_BEST_FIVE_NOTICE", "★ 點選以下價格數值可自動帶入價格欄位");
            // The cast requires the view to be created with an Activity context; any other Context
            // throws ClassCastException here.
            DrawTextUtility.drawSimpleText(this.context, 0, nowY, width, nowY + rowHeight / 2, canvas, UICalculator.getRatioWidth((Activity) context, 10), textPaint, text, Gravity.LEFT);
            nowY += rowHeight / 2;
        }

        RectF buyRectF = new RectF();
        buyRectF.left = 0;
        buyRectF.top = nowY;
        buyRectF.right = width / 2;
        buyRectF.bottom = nowY + topHeight;
        RectF sellRectF = new RectF();
        sellRectF.left = width / 2;
        sellRectF.top = nowY;
        sellRectF.right = width;
        sellRectF.bottom = nowY + topHeight;
        paint.setColor(0xFF990000);
        canvas.drawRect(buyRectF, paint);
        paint.setColor(0xFF000099);
        canvas.drawRect(sellRectF, paint);

        textPaint.setColor(Color.WHITE);
        text = message.getProperty("CLASSIC_BEST_FIVE_BUY", "委  買");
        // The label box runs from width / 6 to width / 2 - width / 6, e.g. 53 to 107 px on a 320
        // px view.
        DrawTextUtility.drawSimpleText(this.context, width / 6, nowY, width / 2 - width / 6, nowY + topHeight, canvas, topTextSize, textPaint, text, Gravity.CENTER);

        text = message.getProperty("CLASSIC_BEST_FIVE_SELL", "委  賣");
        DrawTextUtility.drawSimpleText(this.context, width / 2 + width / 6, nowY, width - width / 6, nowY + topHeight, canvas, topTextSize, textPaint, text, Gravity.CENTER);
    }

    /**
     * Header for non-classic layouts and the order page: a flat band in stageMode 3, a rounded
     * band otherwise, with the buy label right-aligned in the first tenth of the width and the
     * sell label left-aligned in the last tenth.
     */
    private void drawTopVL(Canvas canvas) {
        /* ====繪製最上層索引(委買/委賣)====*/
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.TRANSPARENT);

        RectF topRectF = new RectF();
        topRectF.left = 0;
        topRectF.top = nowY;
        topRectF.right = width;
        topRectF.bottom = nowY + topHeight;

        if (stageMode == 3) {
            paint.setColor(Color.parseColor("#FF090A0B"));
            canvas.drawRect(topRectF, paint);
        } else {
            paint.setColor(0xFF1F1F1F);
            canvas.drawRoundRect(topRectF, 5.0f, 5.0f, paint);
        }

        //委買
        textPaint.setColor(0xFFA9A9A9);
        text = message.getProperty("BEST_FIVE_BUY", "");
        // On a 320 px view at scale 1 the buy label box ends at 32 - 4 = 28 px.
        DrawTextUtility.drawSimpleText(this.context, 0, padding, width / 10 - padding * 4, topHeight, canvas, topTextSize, textPaint, text, Gravity.RIGHT);
        //委賣
        text = message.getProperty("BEST_FIVE_SELL", "");
        DrawTextUtility.drawSimpleText(this.context, width - width / 10, padding, width - padding * 4, topHeight, canvas, topTextSize, textPaint, text, Gravity.LEFT);
        textPaint.setColor(volumeColor);
    }

    /**
     * Classic level rows. Each row i spans nowY + i * rowHeight, shifted by scrollDistance. Within
     * each half the columns are the marker, the volume and then the price next to the center line.
     * Prices matching the day high or low get H or L, limit prices get a colored box, and the deal
     * price gets an outline.
     */
    private void drawBodyV0(Canvas canvas) {
        float tempNowY = nowY;

        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < bestCount; i++) {
            // For example nowY 50, rowHeight 50, i = 2 and no scroll give a row bottom of 200.
            float rowBottom = nowY + (rowHeight * i) + rowHeight + scrollDistance;

            // New-stock-detail rows alternate two fills by parity; the plain classic board is
            // solid black and uses gray separators instead.
            if (isNewStockDetail)
                paint.setColor(i % 2 == 1 ? 0xFF191919 : 0xFF131313);
            else
                paint.setColor(Color.BLACK);

            canvas.drawRect(0, nowY + (rowHeight * i) + scrollDistance, width, nowY + (rowHeight * (i + 1)) + scrollDistance, paint);

            // The separator is left off the last row so it does not double up with the proportion
            // bar below it.
            if (!isNewStockDetail && i != bestCount - 1) {
                paint.reset();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(Color.GRAY);
                canvas.drawRect(0, rowBottom - padding * 1, width, rowBottom, paint);
            }

            //買入張數
            if (isNewStockDetail)
                textPaint.setColor(Color.YELLOW);
            else
                textPaint.setColor(Color.WHITE);

            textPaint.setTextSize(textSize);
            if (buyVolume != null && buyVolume.length > i) {
                text = buyVolume[i];
            } else {
                text = "--";
            }

            // interval is half of the space left in each half after the marker column. At width
            // 320, scale 1 and an 18 px marker: interval is 71, buy volume spans 20 to 87, buy
            // price 91 to 158, sell price 162 to 229, sell volume 233 to 300 and the sell marker
            // 302 to 318.
            float interval = (halfX - highLowWidth) / 2;
            textPaint.setTextAlign(Paint.Align.RIGHT);
            DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", highLowWidth + padding * 2,
                    rowBottom - rowHeight + padding * 2, halfX - rightPadding - padding * 2 - interval, rowBottom - padding * 2, canvas, textSize, Gravity.RIGHT, textPaint);

            //賣出張數
            textPaint.setTextSize(textSize);
            if (sellVolume != null && sellVolume.length > i) {
                text = sellVolume[i];
            } else {
                text = "--";
            }
            DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", halfX + interval + padding * 2,
                    rowBottom - rowHeight + padding * 2, (halfX + interval * 2) - padding * 2 - rightPadding, rowBottom - padding * 2, canvas, textSize, Gravity.RIGHT, textPaint);

            //委買
            if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                if (buyPrice[i].compareTo(bigHigh) == 0) { //檢查最高價
                    textPaint.setColor(Color.RED);
                    DrawTextUtility.drawSimpleText(this.context, padding * 2, rowBottom - rowHeight + padding * 2, highLowWidth - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, HIGH, Gravity.CENTER);
                } else if (buyPrice[i].compareTo(bigLow) == 0) { //檢查最低價
                    textPaint.setColor(Color.GREEN);
                    DrawTextUtility.drawSimpleText(this.context, padding * 2, rowBottom - rowHeight + padding * 2, highLowWidth - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, LOW, Gravity.CENTER);
                }
            }

            textPaint.setTextSize(textSize);
            //賣出
            if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                if (sellPrice[i].compareTo(bigHigh) == 0) { //檢查最高價
                    textPaint.setColor(Color.RED);
                    DrawTextUtility.drawSimpleText(this.context, halfX + interval * 2, rowBottom - rowHeight + padding * 2, width - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, HIGH, Gravity.CENTER);
                } else if (sellPrice[i].compareTo(bigLow) == 0) { //檢查最低價
                    textPaint.setColor(Color.GREEN);
                    DrawTextUtility.drawSimpleText(this.context, halfX + interval * 2, rowBottom - rowHeight + padding * 2, width - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, LOW, Gravity.CENTER);

                }
            }

            textPaint.setTextSize(textSize);

            textPaint.setTextAlign(Paint.Align.RIGHT);
            if (buyPriceText != null && buyPriceText.length > i) {
                text = FinanceFormat.formatPrice(this.context, mItemData, buyPriceText[i]);
            } else {
                text = "--";
            }

            paint.reset();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            if (buyPrice != null && buyPrice.length > i) {
                paint.setColor(getBgColor(buyPrice[i]));
                textPaint.setColor(getTextColor(buyPrice[i]));
            } else {
                paint.setColor(0);
                textPaint.setColor(Color.WHITE);
            }

            left = halfX - interval + padding * 2;
            top = rowBottom - rowHeight + padding * 2;
            right = halfX - padding * 2;
            bottom = rowBottom - padding * 2;

            // The price box is inset by a fixed 3 px, not by the scaled padding, so its inset does
            // not grow with the view.
            canvas.drawRect(left, rowBottom - rowHeight + 3, right, rowBottom - 3, paint); //委買證底色

            // drawFraction takes a width and height (right - left, bottom - top), while
            // drawSimpleText takes the right and bottom edges.
            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, text, mItemData, left, top, right - left - rightPadding, bottom - top, textSize, textPaint, Gravity.RIGHT);
            } else {
                DrawTextUtility.drawSimpleText(this.context, left, top, right - rightPadding, bottom, canvas, textSize, textPaint, text, Gravity.RIGHT);
            }

            textPaint.setTextSize(textSize);

            //委買證底色如果是成交價則要用其他顏色標示
            if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(bigDeal) == 0 && buyPrice[i].compareTo(BigDecimal.ZERO) != 0) {
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(0xFFFFFF00);//黃色
                canvas.drawRect(left, rowBottom - rowHeight + 3, right, rowBottom - 3, paint);
            }

            paint.reset();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            //委賣證
            if (sellPriceText != null && sellPriceText.length > i) {
                text = FinanceFormat.formatPrice(this.context, mItemData, sellPriceText[i]);
            } else {
                text = "--";
            }

            if (sellPrice != null && sellPrice.length > i) {
                paint.setColor(getBgColor(sellPrice[i]));
                textPaint.setColor(getTextColor(sellPrice[i]));
            } else {
                paint.setColor(0);
                textPaint.setColor(Color.WHITE);
            }

            left = halfX + padding * 2;
            top = rowBottom - rowHeight + padding * 2;
            right = halfX + interval - padding * 2;
            bottom = rowBottom - padding * 2;

            canvas.drawRect(left, rowBottom - rowHeight + 3, right, rowBottom - 3, paint); //委賣證底色

            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, text, mItemData, left, top, right - left - rightPadding, bottom - top, textSize, textPaint, Gravity.RIGHT);
            } else {
                DrawTextUtility.drawSimpleText(this.context, left, top, right - rightPadding, bottom, canvas, textSize, textPaint, text, Gravity.RIGHT);
            }

            textPaint.setTextSize(textSize);

            //委賣證底色如果是成交價則要用其他顏色標示
            if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(bigDeal) == 0 && sellPrice[i].compareTo(BigDecimal.ZERO) != 0) {

                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(0xFFFFFF00);//黃色
                canvas.drawRect(left, rowBottom - rowHeight + 3, right, rowBottom - 3, paint);
            }
        }
    }

    /**
     * Non-classic level rows, with the same column layout as the classic rows but alternating
     * fills. Volume color is the skin color in mode 3 and yellow otherwise. Level 0 goes through
     * the market-price formatter even when it has no price. The deal price is marked with a strip
     * under the box instead of an outline.
     */
    private void drawBody(Canvas canvas) {

        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float tempNowY = nowY;


        for (int i = 0; i < bestCount; i++) {
            float rowBottom = nowY + (rowHeight * i) + rowHeight + scrollDistance;

            paint.setColor(i % 2 == 1 ? 0xFF191919 : 0xFF131313);
            canvas.drawRect(0, nowY + (rowHeight * i) + scrollDistance, width, nowY + (rowHeight * (i + 1)) + scrollDistance, paint);

            if (CommonInfo.showMode == 3)
                textPaint.setColor(volumeColor);
            else
                textPaint.setColor(Color.YELLOW);

            textPaint.setTextSize(textSize);
            if (buyVolume != null && buyVolume.length > i) {
                text = buyVolume[i];
            } else {
                text = "--";
            }

            float interval = (halfX - highLowWidth) / 2;

            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.getTextBounds(text, 0, text.length(), rect);
            //買入張數
            DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", highLowWidth + padding * 2,
                    rowBottom - rowHeight + padding * 2, halfX - rightPadding - padding * 2 - interval, rowBottom - padding * 2, canvas, textSize, Gravity.RIGHT, textPaint);


            textPaint.setTextSize(textSize);
            if (sellVolume != null && sellVolume.length > i) {
                text = sellVolume[i];
            } else {
                text = "--";
            }
            textPaint.getTextBounds(text, 0, text.length(), rect);
            //賣出張數
            DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", halfX + interval + padding * 2,
                    rowBottom - rowHeight + padding * 2, (halfX + interval * 2) - padding * 2 - rightPadding, rowBottom - padding * 2, canvas, textSize, Gravity.RIGHT, textPaint);


            //委買
            if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                if (buyPrice[i].compareTo(bigHigh) == 0) { //檢查最高價
                    textPaint.setColor(Color.RED);
                    DrawTextUtility.drawSimpleText(this.context, padding * 2, rowBottom - rowHeight + padding * 2, highLowWidth - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, HIGH, Gravity.CENTER);
                } else if (buyPrice[i].compareTo(bigLow) == 0) { //檢查最低價
                    textPaint.setColor(Color.GREEN);
                    DrawTextUtility.drawSimpleText(this.context, padding * 2, rowBottom - rowHeight + padding * 2, highLowWidth - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, LOW, Gravity.CENTER);
                }
            }

            textPaint.setTextSize(textSize);
            //賣出
            if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(zero) != 0) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                if (sellPrice[i].compareTo(bigHigh) == 0) { //檢查最高價
                    textPaint.setColor(Color.RED);
                    DrawTextUtility.drawSimpleText(this.context, halfX + interval * 2, rowBottom - rowHeight + padding * 2, width - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, HIGH, Gravity.CENTER);
                } else if (sellPrice[i].compareTo(bigLow) == 0) { //檢查最低價
                    textPaint.setColor(Color.GREEN);
                    DrawTextUtility.drawSimpleText(this.context, halfX + interval * 2, rowBottom - rowHeight + padding * 2, width - padding * 2, rowBottom - padding * 2,
                            canvas, textSize, textPaint, LOW, Gravity.CENTER);
                }
            }

            textPaint.setTextSize(textSize);

            textPaint.setTextAlign(Paint.Align.RIGHT);
            if (buyPriceText != null && buyPriceText.length > i) {
                // The first level can carry a market-order price, so its text goes through the
                // market-price formatter while deeper levels are formatted plainly.
                if (i == 0) {//市價單
                    text = FinanceFormat.formatPriceCheckMarketPrice(this.context, mItemData, buyPriceText[i]);
                } else {
                    text = FinanceFormat.formatPrice(this.context, mItemData, buyPriceText[i]);
                }
            } else {
                if (i == 0) {//市價單
                    // Even without data, level 0 passes "--" through that formatter, so it decides
                    // what an empty first level shows.
                    text = FinanceFormat.formatPriceCheckMarketPrice(this.context, mItemData, "--");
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

            // Market-order text is always white, overriding the color the parsed price chose
            // above.
            if (text.equals("市價"))
                textPaint.setColor(Color.WHITE);

            left = halfX - interval + padding * 2;
            top = rowBottom - rowHeight + padding * 2;
            right = halfX - padding * 2;
            bottom = rowBottom - padding * 2;

            canvas.drawRect(left, top, right, bottom, paint); //委買證底色

            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, text, mItemData, left, top, right - left - rightPadding, bottom - top, textSize, textPaint, Gravity.RIGHT);
            } else {
                DrawTextUtility.drawSimpleText(this.context, left, top, right - rightPadding, bottom, canvas, textSize, textPaint, text, Gravity.RIGHT);
            }

            textPaint.setTextSize(textSize);

            //委買證底色如果是成交價則要用其他顏色標示
            if (buyPrice != null && buyPrice.length > i && buyPrice[i].compareTo(bigDeal) == 0 && buyPrice[i].compareTo(BigDecimal.ZERO) != 0) {
                paint.setColor(0xFFFFFF00);//黃色
                // The mark is a strip padding * 2 tall directly under the price box, e.g. 2 px at
                // scale 1.
                canvas.drawRect(left, bottom, right, bottom + padding * 2, paint);
            }

            //委賣證
            if (sellPriceText != null && sellPriceText.length > i) {
                if (i == 0) {//市價單
                    text = FinanceFormat.formatPriceCheckMarketPrice(this.context, mItemData, sellPriceText[i]);
                } else {
                    text = FinanceFormat.formatPrice(this.context, mItemData, sellPriceText[i]);
                }
            } else {
                if (i == 0) {//市價單
                    text = FinanceFormat.formatPriceCheckMarketPrice(this.context, mItemData, "--");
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

            if (text.equals("市價"))
                textPaint.setColor(Color.WHITE);

            left = halfX + padding * 2;
            top = rowBottom - rowHeight + padding * 2;
            right = halfX + interval - padding * 2;
            bottom = rowBottom - padding * 2;

            canvas.drawRect(left, top, right, bottom, paint); //委賣證底色

            if (isFraction) {
                DrawTextUtility.drawFraction(canvas, text, mItemData, left, top, right - left - rightPadding, bottom - top, textSize, textPaint, Gravity.RIGHT);
            } else {
                DrawTextUtility.drawSimpleText(this.context, left, top, right - rightPadding, bottom, canvas, textSize, textPaint, text, Gravity.RIGHT);
            }

            textPaint.setTextSize(textSize);

            //委賣證底色如果是成交價則要用其他顏色標示
            if (sellPrice != null && sellPrice.length > i && sellPrice[i].compareTo(bigDeal) == 0 && sellPrice[i].compareTo(BigDecimal.ZERO) != 0) {
                paint.setColor(0xFFFFFF00);//黃色
                canvas.drawRect(left, bottom, right, bottom + padding * 2, paint);
            }
        }
    }

    /**
     * Splits the bar by the buy side's share of the total, floored to two decimals. For example
     * 300 of 900 gives 0.33, so on a 320 px view the first fill spans 0 to 105.6 px and the second
     * fills the rest.
     */
    private void drawBuySellBar(Canvas canvas) {

        paint.reset();

        float buyWidth = 0;

        // A zero total would make divide throw ArithmeticException, so a neutral full-width bar is
        // drawn instead.
        if (totalVolume == null || totalVolume.compareTo(zero) == 0) {
            paint.setColor(0xFF9D9E9D);
            canvas.drawRect(0, nowY, width, nowY + bsHeight, paint);
        } else {
            buyWidth = (buyTotalVolume.divide(totalVolume, 2, RoundingMode.FLOOR).floatValue()) * width;
            paint.setColor(0xFFFF0000);
            canvas.drawRect(0, nowY, buyWidth, nowY + bsHeight, paint);
            paint.setColor(0xFF00661A);
            canvas.drawRect(buyWidth, nowY, width, nowY + bsHeight, paint);
        }

    }

    /**
     * Classic version of the proportion bar: the same split, drawn at twice bsHeight with a
     * different color for the sell side.
     */
    private void drawBuySellBarV0(Canvas canvas) {
        paint.reset();

        float buyWidth = 0;

        if (totalVolume == null || totalVolume.compareTo(zero) == 0) {
            paint.setColor(0xFF9D9E9D);
            canvas.drawRect(0, nowY, width, nowY + bsHeight * 2, paint);
        } else {
            buyWidth = (buyTotalVolume.divide(totalVolume, 2, RoundingMode.FLOOR).floatValue()) * width;
            paint.setColor(0xFFFF0000);
            canvas.drawRect(0, nowY, buyWidth, nowY + bsHeight * 2, paint);
            paint.setColor(0xFF00FF00);
            canvas.drawRect(buyWidth, nowY, width, nowY + bsHeight * 2, paint);
        }

    }

    /**
     * Totals row: the raw total strings, not the parsed BigDecimals, are drawn in the same volume
     * columns as the level rows. The center label is shown only outside the classic layout or in
     * new-stock-detail mode, and is blank in stageMode 3 or when the virtual row is off.
     */
    private void drawTotalVolume(Canvas canvas) {
        paint.reset();
        textPaint.reset();
        if (CommonInfo.showMode != 0)
            paint.setColor(0xFF131313);
        else
            paint.setColor(Color.BLACK);
        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        float interval = (halfX - highLowWidth) / 2;

        //委買總量
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // halfX - 2 * interval equals highLowWidth, so this box lines up with the buy volume
        // column of the rows above.
        DrawTextUtility.drawTextBySTK(this.context, mItemData, mItemData.buyVolumeTotal, "TOTAL_VOLUME", halfX - interval * 2 + padding * 2,
                nowY, halfX - interval - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);

        //賣出總量
        DrawTextUtility.drawTextBySTK(this.context, mItemData, mItemData.sellVolumeTotal, "TOTAL_VOLUME", halfX + interval + padding * 2,
                nowY, halfX + interval * 2 - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);

        //////虛擴名稱/////
        if (CommonInfo.showMode != 0 || isNewStockDetail) {
            if (message != null && stageMode != 3 && isVirtual)
                text = message.getProperty("BEST_FIVE_VIRTUAL", "");//盤面虛擴
            else
                text = "";

            DrawTextUtility.drawSimpleText(this.context, halfX - interval + padding * 2, nowY, halfX + interval - padding * 2, nowY + rowHeight, canvas, virtualtextSize, textPaint, text, Gravity.CENTER);
        }

        // The classic board without a virtual row gets a 1 px rule under the totals, since no band
        // follows to separate it.
        if (CommonInfo.showMode == 0 && !isVirtual && !isNewStockDetail && !isOrderPage) {
            paint.setColor(0xFF444444);
            canvas.drawRect(0, nowY + rowHeight - 1, width, nowY + rowHeight, paint);
        }

    }

    /**
     * Virtual row: fictitious entries 0 to 3 are buy price, buy volume, sell price and sell
     * volume, each placed in the matching column of the level rows. "0" shows as "--", prices are
     * formatted and volumes are drawn raw. A null or short array throws inside the try, so each
     * missing slot shows "--".
     */
    private void drawVirtual(Canvas canvas) {
        paint.reset();
        textPaint.reset();
        paint.setColor(0xFF131313);

        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        float interval = (halfX - highLowWidth) / 2;
        textPaint.setColor(Color.WHITE);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String[] fictitious = mItemData.fictitious;


        // Each slot runs the same parse path, and the branches below place it by index.
        for (int i = 0; i < 4; i++) {
            try {
                if (fictitious[i].equals("0")) {
                    text = "--";
                } else if (i != 1 && i != 3) {
                    text = FinanceFormat.formatPrice(this.context, mItemData, fictitious[i]);
                } else {
                    text = fictitious[i];
                }
            } catch (Exception ex) {
                text = "--";
            }

            textPaint.setTextSize(textSize);


            if (i == 1) {//買入張數

                textPaint.setColor(CommonInfo.showMode == 3 ? volumeColor : Color.YELLOW);

                DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", halfX - interval * 2 + padding * 2,
                        nowY, halfX - interval - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);


            } else if (i == 0) { //委買
                // The color comes from the parsed virtual price, while the text comes from the
                // string slot.
                textPaint.setColor(getTextColor(buyVirtualPrice));
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas, text, mItemData, halfX - interval + padding * 2, nowY, interval - padding * 2 - rightPadding, rowHeight, textSize, textPaint, Gravity.RIGHT);
                } else {
                    DrawTextUtility.drawSimpleText(this.context, halfX - interval + padding * 2, nowY, halfX - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, textPaint, text, Gravity.RIGHT);
                }

            } else if (i == 2) {//委賣

                textPaint.setColor(getTextColor(sellVirtualPrice));
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas, text, mItemData, halfX + padding * 2, nowY, interval - rightPadding, rowHeight, textSize, textPaint, Gravity.RIGHT);
                } else {
                    DrawTextUtility.drawSimpleText(this.context, halfX + padding * 2, nowY, halfX + interval - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, textPaint, text, Gravity.RIGHT);
                }

            } else if (i == 3) {//賣出張數

                textPaint.setColor(CommonInfo.showMode == 3 ? volumeColor : Color.YELLOW);
                DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", halfX + interval + padding * 2,
                        nowY, halfX + interval * 2 - padding * 2, nowY + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);
            }
        }
    }

    /**
     * Classic virtual section of three stacked rows: a label band, a buy/sell header band and the
     * values. nowY is advanced twice inside, so the caller's next step starts under the values
     * row.
     */
    private void drawVirtualV0(Canvas canvas) {
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFF665544);

        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        // With virtual off the label is blank, but the band is still painted.
        if (message != null && isVirtual)
            text = message.getProperty("BEST_FIVE_VIRTUAL", "");//盤面虛擴
        else
            text = "";

        textPaint.setColor(Color.WHITE);
        // The label is centered between a quarter and three quarters of the width.
        DrawTextUtility.drawSimpleText(this.context, halfX - halfX / 2, nowY, halfX + halfX / 2, nowY + rowHeight, canvas, topTextSize, textPaint, text, Gravity.CENTER);

        nowY += rowHeight;
        RectF buyRectF = new RectF();
        buyRectF.left = 0;
        buyRectF.top = nowY;
        buyRectF.right = width / 2;
        buyRectF.bottom = nowY + rowHeight;
        RectF sellRectF = new RectF();
        sellRectF.left = width / 2;
        sellRectF.top = nowY;
        sellRectF.right = width;
        sellRectF.bottom = nowY + rowHeight;
        paint.setColor(0xFF990000);
        canvas.drawRect(buyRectF, paint);
        paint.setColor(0xFF000099);
        canvas.drawRect(sellRectF, paint);

        textPaint.setColor(Color.WHITE);
        text = message.getProperty("CLASSIC_BEST_FIVE_BUY", "委  買");
        DrawTextUtility.drawSimpleText(this.context, width / 6, nowY, width / 2 - width / 6, nowY + rowHeight, canvas, topTextSize, textPaint, text, Gravity.CENTER);

        text = message.getProperty("CLASSIC_BEST_FIVE_SELL", "委  賣");
        DrawTextUtility.drawSimpleText(this.context, width / 2 + width / 6, nowY, width - width / 6, nowY + rowHeight, canvas, topTextSize, textPaint, text, Gravity.CENTER);

        nowY += rowHeight;
        paint.setColor(0xFF131313);

        canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);

        float interval = (halfX - highLowWidth) / 2;
        textPaint.setColor(Color.WHITE);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String[] temp = mItemData.fictitious;


        // Same slot meanings as drawVirtual, but the classic layout draws both volumes in white.
        for (int i = 0; i < 4; i++) {
            try {
                if (temp[i].equals("0")) {
                    text = "--";
                } else if (i != 1 && i != 3) {
                    text = FinanceFormat.formatPrice(this.context, mItemData, temp[i]);
                } else {
                    text = temp[i];
                }
            } catch (Exception ex) {
                text = "--";
            }

            textPaint.setTextSize(textSize);


            if (i == 1) {//買入張數
                textPaint.setColor(Color.WHITE);

                DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", halfX - interval * 2 + padding * 2,
                        nowY, halfX - interval - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);


            } else if (i == 0) { //委買
                textPaint.setColor(getTextColor(buyVirtualPrice));
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas, text, mItemData, halfX - interval + padding * 2, nowY, interval - padding * 2 - rightPadding, rowHeight, textSize, textPaint, Gravity.RIGHT);
                } else {
                    DrawTextUtility.drawSimpleText(this.context, halfX - interval + padding * 2, nowY, halfX - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, textPaint, text, Gravity.RIGHT);
                }

            } else if (i == 2) {//委賣
                textPaint.setColor(getTextColor(sellVirtualPrice));
                if (isFraction) {
                    DrawTextUtility.drawFraction(canvas, text, mItemData, halfX + padding * 2, nowY, interval - rightPadding, rowHeight, textSize, textPaint, Gravity.RIGHT);
                } else {
                    DrawTextUtility.drawSimpleText(this.context, halfX + padding * 2, nowY, halfX + interval - padding * 2 - rightPadding, nowY + rowHeight, canvas, textSize, textPaint, text, Gravity.RIGHT);
                }

            } else if (i == 3) {//賣出張數
                textPaint.setColor(Color.WHITE);
                DrawTextUtility.drawTextBySTK(this.context, mItemData, text, "SIMPLE_VOLUME", halfX + interval + padding * 2,
                        nowY, halfX + interval * 2 - padding * 2, nowY + rowHeight, canvas, textSize, Gravity.RIGHT, textPaint);
            }
        }
    }

    /**
     * Classic footer, shown only when both inside volume and total volume are present. It first
     * draws the consecutive-trade count line (an empty or null count shows "0"), then advances
     * nowY and draws the inside/outside ratio bar with its percentages.
     */
    private void drawRateBar(Canvas canvas) {
        //有內外盤數據資料時, 才繪製最下方比例尺
        if (mItemData.insideVolume != null && mItemData.volume != null) {
            paint.reset();
            textPaint.reset();

            textPaint.setColor(Color.WHITE);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            DrawTextUtility.drawSimpleText(this.context, width / 4, nowY, width / 4 + width / 2, nowY + rowHeight, canvas, textSize, textPaint, message.getProperty("CLASSIC_BEST_FIVE_CONTINUES", "連續筆數 :") +
                    ((mItemData.ioCount == null || mItemData.ioCount.length() == 0) ? "0" : mItemData.ioCount), Gravity.CENTER);

            nowY += rowHeight;

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            double insideValue;
            double totalValue;
            try {
                insideValue = Double.parseDouble(mItemData.insideVolume);
                totalValue = Double.parseDouble(mItemData.volume);
            } catch (NumberFormatException ex) {
                // The count line is already drawn, so unparsable volumes leave the footer without
                // a bar.
                return;
            }
            // This guards the division below; a zero total leaves no bar.
            if (totalValue == 0)
                return;
            // Integer truncation: 350 of 1000 gives 35 and 65; 1 of 3 gives 33 inside and 67
            // outside, so the two always add to 100.
            int insidePercent = (int) ((insideValue * 100) / totalValue);
            int outSidePercent = 100 - insidePercent;

            // At 0 or 100 percent one side fills the whole width, so no zero-width segment is
            // drawn.
            if (insidePercent == 0) { //內盤為零
                paint.setColor(0xFFFF0000);
                canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
            } else if (outSidePercent == 0) { //外盤為0
                paint.setColor(0xFF00FF00);
                canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
            } else {
                paint.setColor(0xFF00FF00);
                canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
                paint.setColor(0xFFFF0000);
                // width * outSidePercent / 100 is int arithmetic; with width 320 and 65 percent
                // the right segment starts at 320 - 208 = 112, and it matches the outside percent
                // printed on the right.
                float right = width - width * outSidePercent / 100;
                canvas.drawRect(right, nowY, width, nowY + rowHeight, paint);
            }

            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            DrawTextUtility.drawSimpleText(this.context, width / 4, nowY, width / 4 + width / 2, nowY + rowHeight, canvas, textSize, textPaint, message.getProperty("BEST_FIVE_INOUT", "內外盤比"), Gravity.CENTER);
            textPaint.setTextAlign(Paint.Align.LEFT);
            DrawTextUtility.drawSimpleText(this.context, 0, nowY, width / 4, nowY + rowHeight, canvas, textSize, textPaint, insidePercent + "％", Gravity.LEFT);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            DrawTextUtility.drawSimpleText(this.context, width - width / 4, nowY, width, nowY + rowHeight, canvas, textSize, textPaint, outSidePercent + "％", Gravity.RIGHT);

            // The bar is outlined afterwards so the outline sits on top of both fills.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(0xFF909090);
            canvas.drawRect(0, nowY, width, nowY + rowHeight, paint);
        }
    }

    /**
     * Background for a price box: white for null, transparent for zero, a fixed color for the
     * up-limit price and another for the down-limit price, and transparent otherwise. Zero is
     * checked first, so a missing price never takes a limit color, even when the limits failed to
     * parse as zero.
     */
    private int getBgColor(BigDecimal p) {
        if (p == null)
            return Color.WHITE;

        if (p.compareTo(zero) == 0)
            return Color.TRANSPARENT;
        if (p.compareTo(bigUpPrice) == 0) // 漲停
            return 0xFF930000;
        if (p.compareTo(bigDownPrice) == 0) // 跌停
            return 0xFF007500;
        return Color.TRANSPARENT;
    }

    /**
     * Text for null, zero and limit prices is white, to read on the limit backgrounds that
     * getBgColor paints. Any other price is colored by FinanceFormat from its relation to the
     * previous close.
     */
    private int getTextColor(BigDecimal p) {
        if (p == null)
            return Color.WHITE;

        if (p.compareTo(zero) == 0)
            return Color.WHITE;
        if (p.compareTo(bigUpPrice) == 0) // 漲停
            return Color.WHITE;
        if (p.compareTo(bigDownPrice) == 0) // 跌停
            return Color.WHITE;
        return FinanceFormat.getFinanceColor(bigYClose.doubleValue(), p.doubleValue()); // 依漲跌顯示顏色
    }

    /**
     * All touches go to the gesture detector, and its result is returned; onDown decides whether
     * the rest of the gesture reaches this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    /**
     * Turns gestures into board actions: drags and flings move scrollDistance, a single tap
     * selects a level side, and a double tap fires the double-click listener.
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        /**
         * canScroll is decided once per gesture in onDown; y holds the last touch Y, so each drag
         * step adds only the new movement.
         */
        private boolean canScroll = false;
        private float y;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false from the down event makes the view decline the rest of that gesture
            // while the scroller is over-scrolled.
            if (scrollerCompat.isOverScrolled()) {
                return false;
            }
            // A new touch stops any running fling, so the board settles where the finger lands.
            scrollerCompat.abortAnimation();

            y = e.getY();
            // Only drags that start inside the first five row bands scroll, e.g. 40 < y < 290 for
            // a 40 px header and 50 px rows.
            if (y > topHeight && y < topHeight + rowHeight * 5)
                canScroll = true;
            else
                canScroll = false;

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the ten-level board outside the classic layout and the order page scrolls. With
            // five levels, or where all ten rows are laid out, drags are swallowed but do nothing.
            if (canScroll && isShowTenPrice && CommonInfo.showMode != 0 && !isOrderPage) {

                // Movement since the previous event is added; dragging up makes the offset
                // negative and reveals the deeper levels.
                scrollDistance = scrollDistance + (e2.getY() - y);

                // With 50 px rows the offset stays within -250 to 0, so levels 6 to 10 scroll up
                // into the five visible rows and no further.
                if (scrollDistance > 0)
                    scrollDistance = 0;
                else if (scrollDistance < -rowHeight * 5)
                    scrollDistance = -rowHeight * 5;

                y = e2.getY();

                invalidate();
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (canScroll && isShowTenPrice && CommonInfo.showMode != 0 && !isOrderPage) {
                // Flings start from the truncated current offset, with the Y velocity cut to two
                // thirds (cast before scaling, so 1500.7 gives 1000), bounded between -5 rows and
                // 0 with 50 px of vertical overscroll; computeScroll then drives the animation.
                scrollerCompat.fling(0, (int) scrollDistance, (int) velocityX, (int) velocityY * 2 / 3, 0,
                        0, (int) -(rowHeight * 5), 0, 0, 50);
                invalidate();
            } else
                return super.onFling(e1, e2, velocityX, velocityY);

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleClick != null)
                onDoubleClick.onClick();

            return true;
        }

        /**
         * Confirmed single taps arrive only once the double-tap window has passed, so a double tap
         * never also selects a price. The left half reports a buy and the right half a sell; a
         * null or short price array makes indexing throw, and the callback then gets a null price.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (onBuySellClick != null) {
                float x = e.getX(0);
                float y = e.getY(0);

                // Mode 3 maps fixed bands under the header to levels 0 to 4 and ignores
                // scrollDistance.
                if (CommonInfo.showMode == 3) {
                    if (x >= 0 && x <= width && y >= topHeight && y < topHeight + rowHeight) { //第一檔
                        if (x < width / 2) {
                            try {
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
                        for (int i = 0; i < 4; i++) { //買賣五檔
                            // The band for level i + 1 is the (i + 2)-th row under the header,
                            // e.g. level 3 covers topHeight + 150 to topHeight + 200 with 50 px
                            // rows.
                            if (x >= 0 && x <= width && y >= topHeight + rowHeight * (i + 1) && y < topHeight + rowHeight * (i + 2)) {
                                if (x < width / 2) {
                                    try {
                                        onBuySellClick.clickBuy(mItemData, i + 1, buyPriceText[i + 1]);
                                    } catch (Exception ex) {
                                        onBuySellClick.clickBuy(mItemData, i + 1, null);
                                    }
                                } else {
                                    try {
                                        onBuySellClick.clickSell(mItemData, i + 1, sellPriceText[i + 1]);
                                    } catch (Exception ex) {
                                        onBuySellClick.clickSell(mItemData, i + 1, null);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Row bounds are measured from the top of the body and shifted by
                    // scrollDistance, the same offset drawBody uses, so taps follow the scrolled
                    // rows.
                    float[] top = new float[bestCount];
                    float[] bottom = new float[bestCount];
                    top[0] = scrollDistance;
                    bottom[0] = top[0] + rowHeight;

                    for (int i = 1; i < bestCount; i++) {
                        top[i] = bottom[i - 1];
                        bottom[i] = top[i] + rowHeight;
                    }

                    // The tap window spans the level rows laid out below the header: ten in the
                    // classic layout and on the order page, five elsewhere, plus half a row when
                    // the trade tip is shown. With five levels, taps on rows 6 to 10 match no
                    // bound and leave position at -1, so no callback fires.
                    if (x >= 0 && x <= width && y >= topHeight + (isShowTradeTip ? (rowHeight / 2) : 0) && y < topHeight + rowHeight * ((CommonInfo.showMode == 0 || isOrderPage) ? 10 : 5) + (isShowTradeTip ? (rowHeight / 2) : 0)) {
                        // Example: scrollDistance -100, 50 px rows and a tap 30 px into the body.
                        // Rows 0 and 1 lie at -100 to -50 and -50 to 0, so position is 2: the
                        // first visible row is the third level.
                        float displayY = y - topHeight - (isShowTradeTip ? (rowHeight / 2) : 0);
                        int position = -1;

                        for (int i = 0; i < bestCount; i++) { //買賣五檔
                            if (displayY >= top[i] && displayY < bottom[i]) {
                                position = i;
                                break;
                            }
                        }

                        if (position >= 0) {
                            if (x < width / 2) {
                                try {
                                    onBuySellClick.clickBuy(mItemData, position, buyPriceText[position]);
                                } catch (Exception ex) {
                                    onBuySellClick.clickBuy(mItemData, position, null);
                                }
                            } else {
                                try {
                                    onBuySellClick.clickSell(mItemData, position, sellPriceText[position]);
                                } catch (Exception ex) {
                                    onBuySellClick.clickSell(mItemData, position, null);
                                }
                            }
                        }
                    }
                }
            }

            return true;
        }
    }

    public void setOnDoubleClick(OnDoubleClick listener) {
        onDoubleClick = listener;
    }

    public void setOnBuySellClick(OnBuySellClick listener) {
        onBuySellClick = listener;
    }

    /**
     * On the order page the argument is ignored and a fixed screen-ratio size is used, so
     * isOrderPage must be set first.
     */
    public void setTextSize(float size) {
        if (isOrderPage)
            this.textSize = UICalculator.getRatioWidth(context, 18);
        else
            this.textSize = size;
    }

    public void setTopTextSize(float size) {
        topTextSize = size;
    }

    /**
     * On the order page two-thirds is stored, e.g. 60 becomes 40. In the classic layout onDraw
     * replaces the value with rowHeight.
     */
    public void setTopHeight(float height) {
        if (isOrderPage)
            this.topHeight = height / 3f * 2f;
        else
            this.topHeight = height;
    }

    /**
     * Changes the rowHeight divisors and whether the virtual row is drawn on the next frame.
     */
    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setNewStockDetail(boolean isDetail) {
        this.isNewStockDetail = isDetail;
    }

    public void setVirtualTextSize(float size) {
        this.virtualtextSize = size;
    }

    public void setStageMode(int mode) {
        stageMode = mode;
    }

    public int getStageMode() {
        return stageMode;
    }

    /**
     * Called by the framework during drawing: while a fling runs, each step copies the scroller's
     * Y into scrollDistance and requests another frame.
     */
    @Override
    public void computeScroll() {
        if (scrollerCompat != null && scrollerCompat.computeScrollOffset()) {
            scrollDistance = scrollerCompat.getCurrY();
            invalidate();
        }
    }

    public interface OnDoubleClick {
        void onClick();
    }

    /**
     * position is the zero-based level index; price is the level's raw price string, or null when
     * it is missing.
     */
    public interface OnBuySellClick {
        void clickBuy(STKItem item, int position, String price);

        void clickSell(STKItem item, int position, String price);
    }

    /**
     * In the classic layout the tip adds half a row above the header, changes the row divisors and
     * shifts the tap window down by half a row.
     */
    public void setShowTradeTip(boolean isShow) {
        isShowTradeTip = isShow;
    }

    /**
     * setItemData recomputes isShowTenPrice unless new-stock-detail mode is on, so outside that
     * mode this value lasts only until the next setItemData.
     */
    public void setShowTenPrice(boolean isShowTenPrice) {
        this.isShowTenPrice = isShowTenPrice;
        this.bestCount = isShowTenPrice ? 10 : 5;
    }

    /**
     * Read at draw time and by setTextSize and setTopHeight, so call this before those setters.
     */
    public void setIsOrderPage(boolean isOrderPage) {
        this.isOrderPage = isOrderPage;
    }
}
