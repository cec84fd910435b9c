/*
 * Draws a one-row status strip: up to six labels, each on its own tinted block sized to its text,
 * laid left to right. A gray block then fills the rest of the width, with the reconnect message
 * drawn right-aligned. Setters only store a label or the text size and request no redraw, so new
 * values appear on the next draw. A null or empty label takes no space, and the gray block then
 * starts further left.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.Properties;

/**
 * 網路狀態顯示元件
 */
public class NetworkStatusView extends View {
    /**
     * Loaded once in init; supplies the reconnect text by key.
     */
    protected Properties messageProperties;
    /** API傳進來的Query狀態 */
    private String strQuery;
    /** API傳進來的Push狀態 */
    private String strPush;
    private String strDelayQuery;
    private String strDelayPush;
    private String strTP;
    private String strRD2Smart;
    /** 元件寬 */
    private int width;
    /** 元件高 */
    private int height;
    private Paint paint;
    private Paint bgPaint;
    /** 文字大小 */
    private float textSize;
    /** 字串間距 */
    private int margin = 8;
    /** 背景透明度 */
    private int alpha = 170;
    /**
     * Left edge of the next block during onDraw; reset to 0 on each draw.
     */
    private int tempX;
    /**
     * Width of the block being drawn: margin plus the measured text width.
     */
    private int tempWidth;
    /**
     * Reused bounds rectangle for text measurement, so measuring does not create a new Rect on
     * each frame.
     */
    private Rect rect;

    public NetworkStatusView(Context context) {
        super(context);
        init();
    }

    public NetworkStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetworkStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The default text size of 10 is in raw pixels, as Paint.setTextSize takes pixels, so it is
     * not scaled for screen density.
     */
    private void init() {
        messageProperties = CommonUtility.getMessageProperties(getContext());
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        rect = new Rect();
        // 文字大小預設10
        textSize = 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label is read once into a local, so the null check, the measurement and the drawing
        // for a block all use the same string.
        String strQuery = this.strQuery;
        String strPush = this.strPush;
        String strDelayQuery = this.strDelayQuery;
        String strDelayPush = this.strDelayPush;
        String strTP = this.strTP;
        String strRD2Smart = this.strRD2Smart;

        width = this.getWidth();
        height = this.getHeight();

        tempX = 0;
        // Size, alignment and color are set on every draw because the same paint object is also
        // handed to DrawTextUtility at the end.
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);

        if (strQuery != null && strQuery.length() > 0) {
            paint.getTextBounds(strQuery, 0, strQuery.length(), rect);

            // Example: text bounds 40 px wide give a 48 px block, leaving 4 px on each side of the
            // centered text, and the next block starts 48 px further right.
            tempWidth = margin + rect.width();

            bgPaint.setColor(Color.RED);
            // setAlpha must come after setColor, since setColor replaces the alpha with the
            // color's own, which is opaque for these constants.
            bgPaint.setAlpha(alpha);
            canvas.drawRect(tempX, 0, tempX + tempWidth, height, bgPaint);

            // The baseline sits at half the view height plus half the text bounds height; a 30 px
            // view with 10 px tall text puts it at y 20. Integer division truncates odd values.
            canvas.drawText(strQuery, tempX + tempWidth / 2, height / 2 + rect.height() / 2, paint);

            tempX += tempWidth;
        }

        if (strPush != null && strPush.length() > 0) {
            paint.getTextBounds(strPush, 0, strPush.length(), rect);

            tempWidth = margin + rect.width();

            bgPaint.setColor(Color.rgb(255, 128, 0));
            bgPaint.setAlpha(alpha);
            canvas.drawRect(tempX, 0, tempX + tempWidth, height, bgPaint);

            canvas.drawText(strPush, tempX + tempWidth / 2, height / 2 + rect.height() / 2, paint);

            tempX += tempWidth;
        }
        // Blocks are drawn in the order query, push, TP, delayed query, delayed push, RD2Smart,
        // which differs from the field order.
        if (strTP != null && strTP.length() > 0) {
            paint.getTextBounds(strTP, 0, strTP.length(), rect);

            tempWidth = margin + rect.width();

            bgPaint.setColor(Color.YELLOW);
            bgPaint.setAlpha(alpha);
            canvas.drawRect(tempX, 0, tempX + tempWidth, height, bgPaint);

            canvas.drawText(strTP, tempX + tempWidth / 2, height / 2 + rect.height() / 2, paint);

            tempX += tempWidth;
        }

        if (strDelayQuery != null && strDelayQuery.length() > 0) {
            paint.getTextBounds(strDelayQuery, 0, strDelayQuery.length(), rect);

            tempWidth = margin + rect.width();

            bgPaint.setColor(Color.CYAN);
            bgPaint.setAlpha(alpha);
            canvas.drawRect(tempX, 0, tempX + tempWidth, height, bgPaint);

            canvas.drawText(strDelayQuery, tempX + tempWidth / 2, height / 2 + rect.height() / 2, paint);

            tempX += tempWidth;
        }

        if (strDelayPush != null && strDelayPush.length() > 0) {
            paint.getTextBounds(strDelayPush, 0, strDelayPush.length(), rect);

            tempWidth = margin + rect.width();

            bgPaint.setColor(Color.BLUE);
            bgPaint.setAlpha(alpha);
            canvas.drawRect(tempX, 0, tempX + tempWidth, height, bgPaint);

            canvas.drawText(strDelayPush, tempX + tempWidth / 2, height / 2 + rect.height() / 2, paint);

            tempX += tempWidth;
        }

        if (strRD2Smart != null && strRD2Smart.length() > 0) {
            paint.getTextBounds(strRD2Smart, 0, strRD2Smart.length(), rect);

            tempWidth = margin + rect.width();

            bgPaint.setColor(Color.GREEN);
            bgPaint.setAlpha(alpha);
            canvas.drawRect(tempX, 0, tempX + tempWidth, height, bgPaint);

            canvas.drawText(strRD2Smart, tempX + tempWidth / 2, height / 2 + rect.height() / 2, paint);

            tempX += tempWidth;
        }

        bgPaint.setColor(0xff888888);
        bgPaint.setAlpha(alpha);
        // The gray filler runs from the end of the last block to the full view width.
        canvas.drawRect(tempX, 0, width, height, bgPaint);
        // The reconnect text is placed within the filler's bounds with right gravity.
        DrawTextUtility.drawSimpleText(getContext(), tempX, 0, width, height, canvas, textSize, paint, messageProperties.getProperty("NETWORK_STATUS_WIDGET_RECONNECT"), Gravity.RIGHT);
    }

    /**
     * 設定文字大小
     * 
     * @param textSize
     *            文字大小
     */
    public void setTextSize(float textSize) {
        // Takes effect on the next draw; nothing here requests one.
        this.textSize = textSize;
    }

    /**
     * set strQuery
     * 
     * @param strQuery
     */
    public void setStrQuery(String strQuery) {
        this.strQuery = strQuery;
    }

    /**
     * set strPush
     * 
     * @param strPush
     */
    public void setStrPush(String strPush) {
        this.strPush = strPush;
    }

    public void setStrDelayQuery(String strDelayQuery) {
        this.strDelayQuery = strDelayQuery;
    }

    public void setStrDelayPush(String strDelayPush) {
        this.strDelayPush = strDelayPush;
    }

    public void setStrTP(String strTP) {
        this.strTP = strTP;
    }

    public void setStrRD2Smart(String strRD2Smart) {
        this.strRD2Smart = strRD2Smart;
    }
}
