/*
 * Single-line TextView that scrolls its content horizontally with a linear Scroller. Call
 * setContent first, because startMarquee and renewAndRun copy content into the text. startMarquee
 * posts STAND_BY; the handler sets the text, and GO_AHEAD one second later runs firstScrolling
 * from the normal position. After that, computeScroll starts a new keepScrolling pass whenever the
 * Scroller finishes, so scrolling loops. renewAndRun sets the text and jumps straight to a
 * keepScrolling pass.
 */
package com.drateto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    private Scroller scroller;

    /**
     * Milliseconds of Scroller duration per pixel of movement.
     */
    private int speed = 10;
    // 控制速度
    public int duration = 100 * 6000;

    private String content = "";
    // 字幕内容

    private boolean isFirstRun = true;
    // 是否第一次执行

    // 定义Handler的歩骤
    private final int STAND_BY = 9001;
    private final int GO_AHEAD = 9002;
    private final int RENEW_AND_RUN = 9003;
    private final int STOP_IT = 9004;

    public MarqueeTextView(Context context) {
        super(context);
        initScroller(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    /**
     * TextView 初始化設定
     */
    private void initScroller(Context context) {
        setSingleLine();
        setEllipsize(null);
        // Initial value from the text and width at construction. Each scroll recomputes it when
        // it starts.
        duration = (calMaxMovement() * speed);
        scroller = new Scroller(context, new LinearInterpolator());
        // TextView's computeScroll advances the Scroller set here and scrolls the view to its
        // current offset.
        setScroller(scroller);
    }

    /**
     * 滚动控制
     */
    @Override
    public void computeScroll() {

        super.computeScroll();

        // computeScroll can be called from the super constructor before initScroller has assigned
        // the scroller.
        if (scroller == null)
            return;

        // 啟動
        if (scroller.isFinished() && (!isFirstRun)) {
            // Only after firstScrolling has cleared isFirstRun; until then a finished Scroller
            // does not restart anything.
            keepScrolling();
        }
    }

    public void startMarquee() {
        // 使用 marqueeHandler 來控制開始
        marqueeHandler.sendEmptyMessage(STAND_BY);
    }

    private void preparedMarquee() {
        // 1 秒後開始動畫
        String maqueeContent = content;
        setText(maqueeContent);
        marqueeHandler.sendEmptyMessageDelayed(GO_AHEAD, 1000);
    }

    private void firstScrolling() {
        isFirstRun = false;
        // 以 scroller 控制滾動
        int movement = calMaxMovement();
        // With text 200 px wide in a 300 px view, movement is 500 and duration is 5000 ms.
        duration = movement * speed;
        scroller.startScroll(0, 0, movement, 0, duration);
        invalidate();
    }

    public void renewAndRun() {
        // 直接開始動畫
        String maqueeContent = content;
        setText(maqueeContent);
        marqueeHandler.sendEmptyMessage(RENEW_AND_RUN);
    }

    private void keepScrolling() {
        // 以 scroller 控制滾動,從右邊界外開始
        int movement = calMaxMovement();
        duration = movement * speed;
        // Starting scrollX at -width places the text start at the right edge, and the pass ends at
        // scrollX equal to the text width, with the text fully past the left edge.
        scroller.startScroll(0 - getWidth(), 0, movement, 0, duration);
        invalidate();
    }

    // Marquee 動畫 Handler
    @SuppressLint("HandlerLeak")
    private Handler marqueeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case STAND_BY:
                    preparedMarquee();
                    break;

                case GO_AHEAD:
                    firstScrolling();
                    break;

                case RENEW_AND_RUN:
                    keepScrolling();
                    break;
            }
        }
    };

    /**
     * 剛好在right edge外部
     */
    private int calMaxMovement() {
        TextPaint textPaint = getPaint();
        Rect paintRect = new Rect();
        String fullText = getText().toString();
        textPaint.getTextBounds(fullText, 0, fullText.length(), paintRect);
        // getWidth is 0 before layout, so the value computed during construction covers only the
        // text width.
        return paintRect.width() + getWidth();
    }

    public int getSpeed() {
        return speed;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
