package com.drateto.widget;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

public class DiagramNC extends View {

    /**
     * PRICE_HIGH_LOW turns off the in-bounds clamping of the high and low labels even when
     * mIsRealUpDown is set.
     */
    public enum PriceType {
        PRICE_HIGH_LOW,
        PRICE_UP_DOWN
    }

    /**
     * 盤中零股盤有兩種狀態
     */
    public enum OddViewType {
        ODD_FULL,   //盤中零股完整
        ODD_SMALL   //盤中零股縮小
    }

    private STKItem stk;
    private NCData ncData;
    private FractionRect fractionRect;
    private boolean isFraction;
    private int width, height; //nc原始寬跟高
    private int priceHeight;
    private boolean hasCalculateValue;

    private float fakeTop;

    private String minPriceText;
    private String maxPriceText;

    private float minPriceX;
    private float minPriceY;
    private float maxPriceX;
    private float maxPriceY;

    private float realmaxPriceY;
    private float realminPriceY;
    private Vertex vertexPrice;
    private float HiLowtextSize;
    private float textSize;
    private Paint textPaint;
    private Rect bounds;
    private boolean isOddView;
    private boolean isShowSpread; //在盤中零股畫面下，目前線圖是否要秀出試搓
    private boolean isShowOddViewMainDeal; //在盤中零股畫面下，目前線圖是否要秀出整股的成交
    private PriceType priceType;
    private OddViewType oddViewType;

    /**
     * 最高最低字型的顏色
     */
    private int HighestPriceFontColor;
    private int LowestPriceFontColor;

    private int extend_center_color ;
    private int extend_up_color ;
    private int extend_down_color ;

    private boolean mIsOpenPriceLine; //價線可否
    private boolean mIsDrawMaxPrice;
    private boolean mIsDrawMinPrice;
    private boolean mIsRealUpDown;

    private int frameColor;
    private int bgColor;


    /**
     * 最高最低價延伸線的粗細
     */
    private float textThickness;

    private boolean isShowPrice;
    private boolean isShowRange;

    /**
     * 顯示的線數
     */
    private int priceRangeCount;

    private void drawMaxMinPrice(Canvas canvas) {
        // textPaint is shared across draws. Resetting clears the earlier color and size before the
        // size for this pass is chosen.
        textPaint.reset();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (isOddView && oddViewType == OddViewType.ODD_SMALL) {
            // The reduced odd-lot view uses a label 2 ratio-scaled units smaller than
            // HiLowtextSize.
            textPaint.setTextSize(HiLowtextSize  - UICalculator.getRatioWidthInt(getContext(), 2));
        }else {
            textPaint.setTextSize(HiLowtextSize);
        }
        // In the full odd-lot view with an overlay, all three extension lines share one color.
        // Otherwise centre, up and down each get their own ARGB color.
        if (isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread)) {
            extend_center_color = -8946047;
            extend_up_color = -8946047;
            extend_down_color = -8946047;
        } else {
            extend_center_color = -256;
            extend_up_color = -65536;
            extend_down_color = -16711936;
        }

        // The reference price is the previous close, or the open when the close is null or "-".
        // With neither, the method returns before drawing anything. Any other non-numeric text
        // makes Float.parseFloat throw NumberFormatException.
        float yClose = 0f;
        if (stk.yClose != null && !stk.yClose.equals("-")) {
            yClose = Float.parseFloat(stk.yClose);
        } else if (stk.open != null && !stk.open.equals("-")){
            yClose = Float.parseFloat(stk.open);
        } else {
            return;
        }

        mIsDrawMaxPrice = false;
        mIsDrawMinPrice = false;

        Paint localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(textThickness);

        this.textPaint.setColor(HighestPriceFontColor);

        //最高價=最低價時，依與昨收的比較決定文字位置
        boolean maxUp = false;
        boolean maxCenter = false;
        boolean maxDown = false;

        // The flags are set only when the high equals the low, by exact float comparison. Above
        // the previous close sets maxDown, below sets maxUp, equal sets maxCenter. They decide
        // where the labels go so the two prices do not overlap.
        if (ncData.maxPrice == ncData.minPrice) {
            if (ncData.maxPrice == yClose) {
                maxCenter = true;
            } else if (ncData.maxPrice < yClose) {
                maxUp = true;
            } else {
                maxDown = true;
            }
        }


        // The vertical midpoint of the price area, used to split extension lines into up and down
        // parts.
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

                // This shrinks the measuring size by 1 until the integer part fits, using integer
                // division. For example, integerHeight 30 needs priceHeight of at least 40. The
                // width and height kept are those of the last, smallest measurement.
                while (priceHeight < fractionRect.integerHeight * 4 / 3 ) {
                    textSize -= 1f;
                    DrawTextUtility.calculateFractionSize(FinanceFormat.formatPrice(getContext(), stk, this.maxPriceText),
                            stk, textSize, this.textPaint, fractionRect, null);
                    width = fractionRect.width;
                    height = fractionRect.height;
                }

                // The x is captured before maxPriceX is shifted for alignment. The extension line
                // stays at the price's own x while the label moves.
                float lineX = this.maxPriceX;
                int alignment;
                if (this.maxPriceX - width / 2 < vertexPrice.topLeftX) {
                   //畫在圖的左邊
                    alignment = Gravity.LEFT;
                } else if (this.maxPriceX + width / 2 > vertexPrice.topRightX) {
                   //畫在圖的右邊
                    alignment = Gravity.RIGHT;
                    // A label on the right edge is moved a full width left so it ends at the
                    // price's x.
                    this.maxPriceX = this.maxPriceX - width;
                } else {
                    //畫在圖的中間
                   alignment = Gravity.CENTER;
                    this.maxPriceX = this.maxPriceX - width / 2;
                }

                //價位與文字位置不同時畫延伸線
                if (maxPriceY != realmaxPriceY) {
                    if (maxPriceY <= centery && realmaxPriceY < centery) {
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, localPaint);
                    } else if (maxPriceY > centery && realmaxPriceY < centery) {
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, centery, lineX, realmaxPriceY, localPaint);
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, centery, localPaint);
                    } else {
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, localPaint);
                    }
                }

                // Only when priceType is not PRICE_HIGH_LOW and mIsRealUpDown is set is the label
                // kept inside the plot's vertical bounds. Otherwise it is offset by the
                // equal-price flags with a 5-pixel gap.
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
                // The bounds rect is shared and overwritten by each measurement.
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
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, localPaint);
                    } else if (maxPriceY > centery && realmaxPriceY < centery) {
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, centery, lineX, realmaxPriceY, localPaint);
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, centery, localPaint);
                    } else {
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, maxPriceY, lineX, realmaxPriceY, localPaint);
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

                // In the full odd-lot view showing whole-lot deals or the spread, only the
                // extension lines are drawn and the text is left out.
                if (!(isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread))) {
                    canvas.drawText(text, this.maxPriceX, this.realmaxPriceY, this.textPaint);
                }
            }
        }
        if (this.minPriceText != null) {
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
                    // Unlike the high label, a right-aligned low label is placed against the
                    // plot's right edge rather than relative to its own x.
                    this.minPriceX = vertexPrice.topRightX - width;
                } else {
                    //畫在圖的中間
                    alignment = Gravity.CENTER;
                    this.minPriceX = this.minPriceX - width / 2;
                }

                //價位與文字位置不同時畫延伸線
                if (minPriceY != realminPriceY) {
                    if (minPriceY < centery && realminPriceY <= centery) {
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, localPaint);
                    } else if (minPriceY < centery && realminPriceY > centery) {
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, centery, localPaint);
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, centery, lineX, realminPriceY, localPaint);
                    } else {
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, localPaint);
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
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, localPaint);
                    } else if (minPriceY < centery && realminPriceY > centery) {
                        localPaint.setColor(extend_up_color);
                        canvas.drawLine(lineX, minPriceY, lineX, centery, localPaint);
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, centery, lineX, realminPriceY, localPaint);
                    } else {
                        localPaint.setColor(extend_down_color);
                        canvas.drawLine(lineX, minPriceY, lineX, realminPriceY, localPaint);
                    }
                }

                if (priceType != PriceType.PRICE_HIGH_LOW && mIsRealUpDown) {
                    if (maxDown) { //最高價=最低價的就要畫在下面
                        // The two ifs are independent. After this shift, the chain below still
                        // runs and may add another height or pin the label to the bottom.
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
                    // drawText takes the baseline as y. Adding the text height puts the top of the
                    // label at the price level, below the line.
                    this.realminPriceY = realminPriceY + height;
                }

                if (!(isOddView && oddViewType == OddViewType.ODD_FULL && (isShowOddViewMainDeal || isShowSpread))) {
                    canvas.drawText(text, this.minPriceX, this.realminPriceY, this.textPaint);
                }
            }
        }


    }




    /**
     * This only stores the flag. The change shows on the next draw.
     */
    public void setShowRange(boolean isShowRange) {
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
        isShowOddViewMainDeal = showOddViewMainDeal;
        // Clearing hasCalculateValue makes the cached layout values be worked out again on the
        // next pass. setShowSpread leaves the flag as it is.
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

    /**
     * This always returns true.
     */
    public boolean getIsShowTime() {
        return true;
    }

}
