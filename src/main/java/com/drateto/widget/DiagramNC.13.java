package com.drateto.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;

/**
 * Intraday chart view. When there is no data, drawEmpty lays out a placeholder grid and time axis.
 * Touch handling drives an optional query price line.
 */
public class DiagramNC extends View
{
    public static boolean DEBUG;

    private boolean isNormalDiagramNC;
    private GestureDetector mGesture;
    private NCData ncData;
    private STKItem stk;

    private int timeHeight;
    private int timeWidth;

    private int distancePrice;

    private float fakeTop;
    private float fakeBottom;

    private Vertex prepriceLineBox;
    private int timeTextColor;

    private boolean isShowPrice;
    private boolean mIsOpenPriceLine;
    private boolean mIsMove;
    private float mQueryPriceLinePosition;
    private Paint paint;
    private Paint textPaint;
    private float textSize;
    private FractionRect fractionRect;
    private boolean isFraction;
    private int priceHeight;
    private int priceWidth;
    private float pixel;
    private int mpadding;

    private float FingerdownX;
    private float FingermoveX;
    private Rect bounds;

    private float textThickness;
    private Vertex vertexVolume;
    private Vertex vertexPrice;

    public enum VolumeType {
        VOLUME_IN, VOLUME_OUT
    }
    private int frameColor;
    private OnLongClick onLongClick;

    private boolean isShowMaxMin;
    private DiagramNC.VolumeType volumeType;
    private OnViewMove onViewMove;

    /**
     * Callback fired on ACTION_UP inside prepriceLineBox, but only when the view is not in normal
     * mode.
     */
    public interface OnLongClick
    {
        void onLongClick(View widget);
    }

    /**
     * Receives mIsMove after the price line is closed by ACTION_OUTSIDE or ACTION_CANCEL.
     */
    public interface OnViewMove
    {
        void onMove(boolean isMove);
    }

    /**
     * Draws the frame, reference lines and hour labels without data. Price text size is measured
     * before any drawing, because the yClose label placement depends on it.
     */
    private void drawEmpty(Canvas canvas)
    {
        // 計算價格文字寬高, 只用昨收計算
        if(stk != null && stk.yClose != null && stk.marketType != null)
        {
            // With prices hidden, a single "0" sets the metrics, so the gutter stays minimal.
            if(false == isShowPrice())
            {
                this.textPaint.setTextSize(this.textSize);
                this.textPaint.getTextBounds("0", 0, 1, this.bounds);
                this.priceWidth = this.bounds.width();
                this.priceHeight = this.bounds.height();
            }
            else
            {
                // Fraction prices are measured through fractionRect, not through bounds, so the
                // width matches what drawFraction renders.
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

        String text = "00";
        this.textPaint.getTextBounds(text, 0, text.length(), this.bounds);
        this.timeWidth = this.bounds.width();
        // timeHeight is 0 when time is hidden. Labels placed at bottom + timeHeight + mpadding
        // then sit at bottom + mpadding.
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
                // textY is the vertical middle of the price area. The yClose label is centred on
                // it and right-aligned, distancePrice to the left of the price box.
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
                    // The right edge is extended by 2 past topLeftX - increment so right-aligned
                    // text is not clipped.
                    DrawTextUtility.drawSimpleText(this.getContext(), this.vertexPrice.topLeftX - increment - this.priceWidth, textY - this.priceHeight / 2, this.vertexPrice.topLeftX - increment + 2, textY + this.priceHeight / 2, canvas, this.textSize, this.textPaint, FinanceFormat.formatPrice(this.getContext(), stk, stk.yClose), Gravity.RIGHT);
                }
            }

            //Volume 橫線
            if(this.volumeType == VolumeType.VOLUME_OUT)
            {
                // The volume line is drawn with volume outside the price area, and only when
                // ncData is null or asks for volume.
                if((null != this.ncData && true == this.ncData.isNeedDrawVolume)
                        || null == this.ncData)
                {
                    if(true == this.isShowPrice())
                    {
                        this.drawVolumeHorizontalLine(canvas);
                    }
                }
            }
            // A quarter of the price height. For top 0 and bottom 200 it gives 50, so lines fall
            // at 50, 100 and 150.
            float spaceReference = (this.vertexPrice.bottomLeftY - this.vertexPrice.topLeftY) / 2 / 2;
            float startY = this.vertexPrice.topLeftY;


            for(int count = 0; count < 1; ++count)
            {
                startY += spaceReference;
                canvas.drawLine(this.vertexPrice.topLeftX, startY, this.vertexPrice.topRightX, startY, this.paint);
            }
            // The middle line gets its own colour. paint is reset to frameColor right after, and
            // the lines drawn later rely on that order.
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
            // The placeholder axis is drawn only when there is no data or rangeCount is 0.
            // Otherwise drawTimeLine handles the axis.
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
                            // The baseline sits under the volume area when it is drawn, otherwise
                            // under fakeBottom.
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


                // The width is split into 270 steps. For a 540 px width, pixel is 2.
                this.pixel = (this.vertexPrice.bottomRightX - this.vertexPrice.bottomLeftX) / 270.0F;
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                this.textPaint.setColor(this.timeTextColor);

                // Labels 10 to 13 are drawn here. "09" is drawn separately at the left edge.
                for(int hour = 10, column = 0; column < 4; ++hour, ++column)
                {
                    float endY = -1;
                    float y2 = -1;
                    // Hour 10 lands 60 steps in. With pixel 2 that is left + 120, and hour 13 is
                    // left + 480.
                    float timeX = this.vertexPrice.bottomLeftX + (hour - 9) * 60 * this.pixel;
                    if(this.volumeType == VolumeType.VOLUME_OUT)
                    {
                        if((null != this.ncData && true == this.ncData.isNeedDrawVolume)
                                || null == this.ncData)
                        {
                            if(true == this.isShowPrice())
                            {
                                endY = this.vertexVolume.bottomLeftY;
                                // Vertical grid lines run from fakeTop down to the same bottom the
                                // label is placed under.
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
        // With no close data, every event goes straight to the gesture detector and the price line
        // logic is bypassed.
        if(this.ncData == null||this.ncData.close == null || this.ncData.close.size() == 0)
        {
            return this.mGesture.onTouchEvent(event);
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                // While the price line is open, dragging follows the first pointer's x and
                // consumes the event.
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
                // Finger positions are cleared on every ACTION_UP, whether or not the hit test
                // below passes.
                FingerdownX = 0;
                FingermoveX = 0;
                // The hit test is strict on all sides: x between bottomLeftX and bottomRightX, and
                // y between topRightY and bottomRightY.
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
                        // Outside normal mode, a release inside the box is reported as a long
                        // click.
                        if(null != onLongClick)
                        {
                            onLongClick.onLongClick(DiagramNC.this);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                if(mIsOpenPriceLine)
                {
                    // Closing happens before computing mIsMove, so mIsMove is always true when the
                    // listener is told.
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
        // Every event not consumed above still reaches the gesture detector.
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
}
