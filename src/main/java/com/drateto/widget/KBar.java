/*
 * Custom View that draws a single candlestick from open, traded price, high, low, previous close
 * and the upper and lower limit prices. setData stores the values, parsing strings where needed,
 * and invalidates. onDraw maps each price to a y coordinate measured from the vertical centre,
 * which stands for the previous close. When both limits are positive, the scale spans up minus
 * down. Otherwise a symmetric virtual range around the previous close is derived from the larger
 * of the high or low excursion plus a quarter, and cached in the virtual fields. The colour
 * follows price against open using skin colours, or -1 (white) when they are equal.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

/**
 * 增加一個KBar的Views元件
 * 方便做即時更新的動作
 */
public class KBar extends View {

    /**
     * One paint shared by every draw; its colour is reset at the start of each onDraw that draws
     * anything.
     */
    private Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero stands for a missing or unparseable value; onDraw draws nothing unless open, price,
     * high and low are all nonzero.
     */
    private float open = 0;
    private float price = 0;
    private float high = 0;
    private float low = 0;
    private float yclose = 0;
    private float up = 0;
    private float down = 0;

    /**
     * Cached virtual scale, kept between draws and rebuilt as the existing comment below
     * describes.
     */
    private float virtualUp = 0;
    private float virtualDown = 0;
    private float virtualHigh = 0;
    private float virtualLow = 0;

    public KBar(Context context) {
        this(context, null);
    }

    public KBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        myPaint.setStyle(Paint.Style.FILL);
        myPaint.setStrokeWidth(1);
    }

    public KBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        myPaint.setStyle(Paint.Style.FILL);
        myPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        int middleWidth = width / 2;
        int middleHeight = height / 2;

        float diffHStoYC = 0;
        float diffStoYC = 0;

        if (open != 0 && price != 0 && high != 0 && low != 0) {
            if (yclose == 0) {
                // This overwrites the stored previous close with open, and it stays that way until
                // the next setData. It also means the later divisions by yclose never divide by
                // zero, since open is nonzero here.
                yclose = open;
            }
            if (price > open) {
                myPaint.setColor(SkinUtility.getColor(SkinKey.A00));
            } else if (price < open) {
                myPaint.setColor(SkinUtility.getColor(SkinKey.A01));
            } else {
                myPaint.setColor(-1);
            }

            if (up > 0 && down > 0) {
                float diffUPtoDO = up - down;

                // y = middleHeight - ((v - yclose) / (up - down)) * height. With height 100,
                // yclose 100, up 110 and down 90, a high of 105 maps to 50 - (5/20)*100 = 25, and
                // a value at the limit 110 maps to 0, the top edge.
                float tmpO = middleHeight - (((open - yclose) / diffUPtoDO) * height);
                float tmpH = middleHeight - (((high - yclose) / diffUPtoDO) * height);
                float tmpL = middleHeight - (((low - yclose) / diffUPtoDO) * height);
                float tmpC = middleHeight - (((price - yclose) / diffUPtoDO) * height);

                // A wick of zero length is still drawn one pixel tall.
                if (Math.abs(tmpH - tmpL) == 0)
                    canvas.drawLine(middleWidth, tmpH, middleWidth, tmpH + 1, myPaint);
                else
                    canvas.drawLine(middleWidth, tmpH, middleWidth, tmpL, myPaint);

                if (tmpO > tmpC) {
                    // The body runs from the smaller y to the larger one; the half-width (width -
                    // 2) / 2 uses integer division, so width 11 gives 4 and the body spans x 1 to
                    // 9.
                    canvas.drawRect(middleWidth - (width - 2) / 2, tmpC, middleWidth + (width - 2) / 2, tmpO, myPaint);
                } else if (tmpO < tmpC) {
                    canvas.drawRect(middleWidth - (width - 2) / 2, tmpO, middleWidth + (width - 2) / 2, tmpC, myPaint);
                } else {
                    // Open equal to close draws a horizontal line instead of a body.
                    canvas.drawLine(middleWidth - (width - 2) / 2, tmpC, middleWidth + (width - 2) / 2, tmpC, myPaint);
                }
            } else {
                // Without limit prices a virtual range is used. It is rebuilt after each setData
                // and when high or low moves past the stored extremes. virtualHigh starts at 0 and
                // setData resets it, so the first draw always builds it.
                if (high > virtualHigh || low < virtualLow) {
                    // The larger excursion from the previous close sets the range. For yclose 100,
                    // high 104 and low 98: 4 > 2, avgPercent 0.04, plus a quarter gives 0.05, so
                    // virtualUp is 105 and virtualDown is 95.
                    if (high - yclose > (yclose - low)) {
                        diffHStoYC = high - yclose;

                        float avgPercent = (diffHStoYC / yclose);
                        float tmpAvgPercent = avgPercent + (avgPercent / 4);
                        virtualUp = yclose + (yclose * tmpAvgPercent);
                        virtualDown = yclose - (yclose * tmpAvgPercent);
                        virtualHigh = high;
                        virtualLow = low;
                    } else {
                        diffStoYC = yclose - low;

                        float avgPercent = (diffStoYC / yclose);
                        float tmpAvgPercent = avgPercent + (avgPercent / 4);
                        virtualUp = yclose + (yclose * tmpAvgPercent);
                        virtualDown = yclose - (yclose * tmpAvgPercent);
                        virtualHigh = high;
                        virtualLow = low;
                    }
                }
                float diffUPtoDO = virtualUp - virtualDown;
                // A zero range means every value equals yclose; any nonzero divisor keeps them centred.
                if (diffUPtoDO == 0) {
                    diffUPtoDO = 1;
                }
                float tmpO = middleHeight - (((open - yclose) / diffUPtoDO) * height);
                // The wick uses the stored extremes captured when the range was built, not the
                // current high and low.
                float tmpH = middleHeight - (((virtualHigh - yclose) / diffUPtoDO) * height);
                float tmpL = middleHeight - (((virtualLow - yclose) / diffUPtoDO) * height);
                float tmpC = middleHeight - (((price - yclose) / diffUPtoDO) * height);

                // Under one pixel, rather than exactly zero, counts as a flat wick here.
                if (Math.abs(tmpH - tmpL) < 1) {
                    canvas.drawLine(middleWidth, tmpH, middleWidth, tmpH + 1, myPaint);
                } else {
                    canvas.drawLine(middleWidth, tmpH, middleWidth, tmpL, myPaint);
                }

                if (tmpO > tmpC) {
                    canvas.drawRect(middleWidth - (width - 2) / 2, tmpC, middleWidth + (width - 2) / 2, tmpO, myPaint);
                } else if (tmpO < tmpC) {
                    canvas.drawRect(middleWidth - (width - 2) / 2, tmpO, middleWidth + (width - 2) / 2, tmpC, myPaint);
                } else {
                    canvas.drawLine(middleWidth - (width - 2) / 2, tmpC, middleWidth + (width - 2) / 2, tmpC, myPaint);
                }
            }
        }
    }

    /**
     * @param open   開盤價
     * @param price  成交價
     * @param high   最高價
     * @param low    最低價
     * @param yclose 昨收價
     * @param up     漲停價
     * @param down   跌停價
     */
    public void setData(String open, String price, String high, String low, String yclose, String up, String down) {
        // Each field is parsed on its own; null, empty or non-numeric text sets just that field to
        // 0.
        try {
            this.open = Float.parseFloat(open);
        } catch (Exception e) {
            this.open = 0;
        }
        try {
            this.price = Float.parseFloat(price);
        } catch (Exception e) {
            this.price = 0;
        }
        try {
            this.high = Float.parseFloat(high);
        } catch (Exception e) {
            this.high = 0;
        }
        try {
            this.low = Float.parseFloat(low);
        } catch (Exception e) {
            this.low = 0;
        }
        try {
            this.yclose = Float.parseFloat(yclose);
        } catch (Exception e) {
            this.yclose = 0;
        }
        try {
            this.up = Float.parseFloat(up);
        } catch (Exception e) {
            this.up = 0;
        }
        try {
            this.down = Float.parseFloat(down);
        } catch (Exception e) {
            this.down = 0;
        }
        this.virtualHigh = 0;
        invalidate();
    }

    /**
     * @param open   開盤價
     * @param price  成交價
     * @param high   最高價
     * @param low    最低價
     * @param yclose 昨收價
     * @param up     漲停價
     * @param down   跌停價
     */
    public void setData(float open, float price, float high, float low, float yclose, float up, float down) {
        // Same as the string overload, without parsing.
        this.open = open;
        this.price = price;
        this.high = high;
        this.low = low;
        this.yclose = yclose;
        this.up = up;
        this.down = down;
        this.virtualHigh = 0;
        invalidate();
    }
}
