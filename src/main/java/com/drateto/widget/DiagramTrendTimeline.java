/*
 * Draws a horizontal trend timeline: each history item gets a coloured bar whose height band and
 * label encode its lsValue, with a time or date box below it, and the selected slot is marked by a
 * blue box and a downward pointer. Callers store a stock with setItem and data with
 * setFullTrendData, then call setFrequency, which picks one trendInfo entry through
 * getDisplayItems. onDraw then sizes the slots and runs drawBar and drawText over the same
 * right-to-left slot layout. When getDisplayItems yields one item more than sectionDisplaySize,
 * NewItemAnimation slides the bars one slot left, and the extra item is dropped at the end.
 * Meanwhile two FadeAnimation objects chain into each other to pulse the selection border, and the
 * slide pauses them.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.smarttrend.TrendFullItem;
import com.drateto.variable.object.smarttrend.TrendHistoryItem;
import com.drateto.variable.utility.UICalculator;

import java.util.Arrays;

/**
 * 走勢時間軸
 */

public class DiagramTrendTimeline extends View {
    public static boolean DEBUG = false;
    private final String TAG = "DiagramTrendTimeline";
    /**
     * Source for getDisplayItems; holding a non-null value here does not rebuild displayItems
     * until setFrequency runs.
     */
    private TrendFullItem trendFullItem;
    private Paint paint;
    private Paint borderPaint;
    private Paint timeBlockPaint;
    private Paint textTrendPaint;
    private Paint textTimePaint;
    private GestureDetector mGesture;
    private OnDoubleClick onDoubleClick;
    private int width;
    private int height;
    /**
     * Bar fills from long to short: lsValue 4 uses ColorLong, 3 ColorSmallLong, 2 and any other
     * value ColorNutral, 1 ColorSmallShort, 0 ColorShort.
     */
    private final int ColorLong = 0xffaf0000;
    private final int ColorSmallLong = 0xff570000;
    private final int ColorNutral = 0xff2c3235;
    private final int ColorSmallShort = 0xff003b00;
    private final int ColorShort = 0xff005900;
    private final int ColorBlueFrame = 0xff0c8bcf;
    private final int ColorTrendSelectedBorder = 0xffe1e1e1;
    private final int ColorTrendText = 0xffa3aeb2;
    private final int ColorTimeText = 0xffF2F2F2;
    private final int ColorTimeSelectedText = 0xffF2F2F2;
    private final int ColorTimeNoData = 0xffffb600;
    private final int ColorTimeBackgroundText = 0xff1a2125;
    private final int ColorTimeBackgroundSelectedText = 0xff777e81;
    private final int ColorBackground = 0xff121416;
    private float textSizeTime = 7;                     // 走勢時間字 大小
    private float textSizeTrend = 8;                    // 走勢字 大小
    /**
     * Number of visible slots; it drives the slot width in onDraw, the tap-to-slot mapping and the
     * size of the array getDisplayItems builds.
     */
    public int sectionDisplaySize = 5;                  // 間格數 ( default = 5個間格 )
    /**
     * Newest item first: index 0 is drawn in the rightmost slot and higher indices move leftwards;
     * null means the placeholder layout.
     */
    private TrendHistoryItem[] displayItems;
    private int padding = 3;					        // 區塊和區塊之間的padding
    private int sidePadding = 2;                        // 左右兩側的padding
    private int sectionWidth;                           // 區塊寬
    private int frameWidth = 2;                         // 圖的邊框寬
    private int borderWidth = 1;                        // 選取框線寬
    /**
     * Pixels the bars, separators and texts are pushed leftwards during the slide; only the
     * onClickRight coordinate uses it, so the selection border and highlight stay on the final
     * slots.
     */
    private int animationShift = 0;                     // 動畫位移距離
    private int seperatorWidth = 2;                     // 分隔線寬
    private boolean notSupport = false;
    private TimelineInterface timelineInterface;
    /**
     * Selected slot counted from the right: 0 is the rightmost, sectionDisplaySize - 1 the
     * leftmost.
     */
    int timelinePos = 0;
    /**
     * Index into trendFullItem.trendInfo; values below 3 show updateTime in the time box, others
     * show updateDate.
     */
    int frequency = 0;
    /**
     * Guards NewItemAnimation.applyTransformation so that no shift is applied unless the slide
     * listener has reported a start.
     */
    boolean isAnimationFinished = true;
    long animationDuration = 300;                                   // 動畫持續時間
    private int fadeInDuration = 600;                               // 漸變動畫持續時間
    private int fadeOutDuration = 500;                              // 漸變動畫持續時間
    /**
     * Receives the new timelinePos after each confirmed single tap.
     */
    public interface TimelineInterface {
        public void onTimelineIndexChange(int index);
    }

    private STKItem stk;
    private final Rect textBounds = new Rect();

    public DiagramTrendTimeline(Context context) {
        super(context);
        init();
    }

    public DiagramTrendTimeline(Context context, AttributeSet attrs) { 
        super(context, attrs);
        init();
    }

    public DiagramTrendTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds the paints, scales the paddings to the screen, routes touches to the gesture detector
     * and starts the fade loop at once.
     */
    private void init() {
        paint = new Paint();
        borderPaint = new Paint();
        timeBlockPaint = new Paint();
        textTrendPaint = new Paint();
        textTimePaint = new Paint();
        textTrendPaint.setTextSize(textSizeTrend);
        textTimePaint.setTextSize(textSizeTime);
        // These scaled values replace the field defaults, so every layout sum in onDraw, drawBar
        // and drawText uses screen-dependent paddings.
        padding = UICalculator.getRatioWidth(getContext(), 4);
        sidePadding = UICalculator.getRatioWidth(getContext(), 2);
        frameWidth = UICalculator.getRatioWidth(getContext(), 2);   // 圖的邊框寬
        borderWidth = UICalculator.getRatioWidth(getContext(), 1);  // 選取框線寬
        mGesture = new GestureDetector(getContext(), new CustomGesture());
        // Returning true claims every touch for this view, so the gesture detector sees the full
        // down/up sequence that it needs to tell single taps from double taps.
        this.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGesture.onTouchEvent(event);
                return true;
            }
        });

        // Fade-in and fade-out restart each other from their end callbacks unless
        // fadeAnimationPause is set, which gives an endless pulse of the border alpha.
        animationFadeIn = new FadeAnimation(this, fadeInDuration, 0f, 1f);
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!fadeAnimationPause)
                    startAnimation(animationFadeOut);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
        animationFadeOut = new FadeAnimation(this, fadeOutDuration, 1f, 0f);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!fadeAnimationPause)
                    startAnimation(animationFadeIn);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
        startAnimation(animationFadeIn);
    }

    /**
     * A null item clears displayItems so the next draw shows placeholders; a non-null item only
     * triggers a redraw of the current displayItems.
     */
    public void setFullTrendData(TrendFullItem item) {
        this.trendFullItem = item;
        if (this.trendFullItem == null) {   // no trend data
            displayItems = null;
        }
        invalidate();
    }

    /**
     * The stock code must equal trendFullItem.code or getDisplayItems returns null; no redraw
     * happens here.
     */
    public void setItem(STKItem stk) {
        this.stk = stk;
    }
    /**
     * Recomputes the slot width from the current view width on every draw, then paints the
     * background and draws bars before texts so labels sit on top of the bars.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        borderPaint.reset();
        width = getWidth();
        height = getHeight();
        drawBackground(canvas);
        // Both branches compute the same geometry; they differ only in whether drawBar and
        // drawText get the data array or null.
        if (notSupport) {
            drawNotSupport(canvas);
        } else {
            if (displayItems == null) {
                // The paddings add 2*padding per slot, one separator between each pair of slots
                // and a side padding at each end; with width 500, padding 4, sidePadding 2,
                // separator 2 and 5 slots, paddingAll is 40 + 8 + 4 = 52 and sectionWidth is 448 /
                // 5 = 89.
                int paddingAll = (2 * padding * sectionDisplaySize) + (seperatorWidth * (sectionDisplaySize - 1)) + (2 * sidePadding);
                sectionWidth = (width - paddingAll) / sectionDisplaySize;
                textSizeTrend = sectionWidth * 0.16f;
                textSizeTrend = sectionWidth * 0.22f;
                textSizeTime = sectionWidth * 0.23f;
                this.drawBar(canvas, null);
                this.drawText(canvas, null);
            } else {
                int paddingAll = (2 * padding * sectionDisplaySize) + (seperatorWidth * (sectionDisplaySize - 1)) + (2 * sidePadding);
                sectionWidth = (width - paddingAll) / sectionDisplaySize;
                textSizeTrend = sectionWidth * 0.16f;
                textSizeTrend = sectionWidth * 0.22f;
                textSizeTime = sectionWidth * 0.23f;
                this.drawBar(canvas, displayItems);
                this.drawText(canvas, displayItems);
            }
        }
    }
    private void drawNotSupport(Canvas canvas) {

    }

    private void drawEmpty(Canvas canvas) {

    }

    /**
     * Fills the whole view so earlier frames of the sliding animation do not remain visible.
     */
    private void drawBackground(Canvas canvas) {
        paint.reset();
        paint.setColor(ColorBackground);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
    }

    /**
     * Lays out slots from the right: the first item drawn is placed at the rightmost slot, then
     * each step moves one slot left by sectionWidth + 2*padding + separator width.
     */
    private void drawBar(Canvas canvas, TrendHistoryItem[] displayItems) {
        float leftRatio = 0.08f;
        float rightRatio = 0.64f;
        float timeLeftRatio = 0.68f;
        float timeRightRatio = 0.92f;
        // Vertical bands are fractions of height: bars live between 8% and 64%, the time box
        // between 68% and 92%, and the pointer reaches down to the bottom edge.
        int left = (int) (height * leftRatio);
        int right = (int) (height * rightRatio);
        int timeLeft = (int) (height * timeLeftRatio);
        int timeRight = (int) (height * timeRightRatio);
        // With the onDraw example, one step is 89 + 8 + 2 = 99, so with 5 items the first slot
        // starts at 6 + 99 * 4 = 402; with 6 items it starts at 501, just past the right edge.
        int onClickLeft = sidePadding + padding;
        int onClickRight = sidePadding + padding;
        onClickLeft += ((sectionWidth + (2 * padding) + seperatorWidth)) * ((displayItems == null ? sectionDisplaySize : displayItems.length) - 1);
        onClickRight += ((sectionWidth + (2 * padding) + seperatorWidth)) * ((displayItems == null ? sectionDisplaySize : displayItems.length) - 1);
        // Only the drawing position is shifted; onClickLeft keeps the final position used by the
        // border and the highlight.
        onClickRight -= animationShift;
        paint.reset();
        borderPaint.reset();
        borderPaint.setStyle(Paint.Style.STROKE);

        // default layout
        if (displayItems == null || displayItems.length == 0) {
            // Trend block
            paint.setColor(ColorNutral);
            // Placeholder layout: for each slot it draws a separator to the right of the slot and
            // a grey time box, and it highlights the first, rightmost slot.
            for (int i = 0; i < sectionDisplaySize; i++) {
                if (i < sectionDisplaySize) {   // parting line
                    paint.setColor(ColorNutral);
                    canvas.drawRect(onClickLeft + sectionWidth + padding,
                            left,
                            onClickLeft + sectionWidth + padding + seperatorWidth,
                            right,
                            paint);
                }
                timeBlockPaint.setColor(ColorTimeBackgroundText);
                canvas.drawRect(onClickLeft,
                        timeLeft,
                        onClickLeft + sectionWidth,
                        timeRight,
                        timeBlockPaint);
                if (i == 0) {   // highlight current time
                    timeBlockPaint.setColor(ColorBlueFrame);
                    canvas.drawRect(onClickLeft,
                            timeLeft,
                            onClickLeft + sectionWidth,
                            timeRight,
                            timeBlockPaint);
                    // A thin triangle from the bottom of the time box to height - 1, centred
                    // between 45% and 55% of the slot width, points down from the selected box.
                    Path path = new Path();
                    path.moveTo(onClickLeft + (sectionWidth * 0.45f), timeRight);
                    path.lineTo(onClickLeft + (sectionWidth * 0.55f), timeRight);
                    path.lineTo(onClickLeft + sectionWidth * 0.5f, height - 1);
                    path.lineTo(onClickLeft + (sectionWidth * 0.45f), timeRight);
                    path.close();
                    canvas.drawPath(path, timeBlockPaint);
                }
                onClickLeft -= (sectionWidth + (2 * padding) + seperatorWidth);
            }
        } else {
            // Each bar is a third of the bar band, and the free space is cut into four offsets;
            // with height 100 the band is 8..64, barHeight is 18 and offSet is (56 - 18) / 4 = 9,
            // so lsValue 4 starts at 8 and lsValue 0 at 44.
            float barPer = ((float) 1 / (float) 3);
            int barHeight = (int) ((right - left) * barPer);
            int offSet = (int) (((((float) right - (float) left) - (float) barHeight)) / 4);
            int currentTime = -1;

            // type is the slot index an item will occupy after the slide: with 6 items it starts
            // at -1, so item 1 maps to slot 0 and the trailing extra item needs no match.
            int type = 0;
            if (displayItems.length > sectionDisplaySize) {
                type = sectionDisplaySize - displayItems.length;
            }

            for (int i = 0; i < displayItems.length; i++) {
                if ((i > -1) && (i < displayItems.length)) {
                    // Trend block color
                    int barTop = left;
                    // Higher lsValue means a higher bar; values outside 0..4 fall back to the
                    // neutral colour in the middle band, and negative values draw no bar at all.
                    if (displayItems[i].lsValue == 0) {
                        paint.setColor(ColorShort);
                        barTop += offSet * 4;
                    } else if (displayItems[i].lsValue == 1) {
                        paint.setColor(ColorSmallShort);
                        barTop += offSet * 3;
                    } else if (displayItems[i].lsValue == 2) {
                        paint.setColor(ColorNutral);
                        barTop += offSet * 2;
                    } else if (displayItems[i].lsValue == 3) {
                        paint.setColor(ColorSmallLong);
                        barTop += offSet * 1;
                    } else if (displayItems[i].lsValue == 4) {
                        paint.setColor(ColorLong);
                        barTop += offSet * 0;
                    } else {
                        paint.setColor(ColorNutral);
                        barTop += offSet * 2;
                    }
                    // Block Trend
                    if (displayItems[i].lsValue > -1)
                        canvas.drawRect(onClickRight,
                                barTop,
                                onClickRight + sectionWidth,
                                barTop + barHeight,
                                paint);
                    // Selected border
                    if ((i == displayItems.length - sectionDisplaySize)
                            && (displayItems[i].lsValue > -1)) {
                        // The border is drawn for item length - sectionDisplaySize at the
                        // unshifted position, which is the rightmost slot; with fewer items than
                        // slots no index matches and no border is drawn, and its alpha comes from
                        // the fade loop.
                        borderPaint.setColor(ColorTrendSelectedBorder);
                        borderPaint.setStrokeWidth(borderWidth);
                        borderPaint.setAlpha(fadingAlpha);
                        canvas.drawRect(onClickLeft,
                                barTop,
                                onClickLeft + sectionWidth,
                                barTop + barHeight,
                                borderPaint);
                    }
                }
                // Separators are drawn only for the first sectionDisplaySize items, so the extra
                // trailing item in a 6-item slide gets none.
                if (i < sectionDisplaySize) {   // parting line
                    paint.setColor(ColorNutral);
                    canvas.drawRect(onClickRight + sectionWidth + padding,
                            left,
                            onClickRight + sectionWidth + padding + seperatorWidth,
                            right,
                            paint);
                }

                timeBlockPaint.setColor(ColorTimeBackgroundText);
                canvas.drawRect(onClickRight,
                        timeLeft,
                        onClickRight + sectionWidth,
                        timeRight,
                        timeBlockPaint);
                // Only the position is recorded here; the blue box is drawn after the loop so no
                // later grey time box can cover it.
                if (timelinePos == type) {   // highlight current time
                    currentTime = onClickLeft;
                }
                // The step matches the one used to compute the starting position, so both
                // coordinates stay aligned with the slot grid.
                onClickLeft -= (sectionWidth + (2 * padding));
                onClickRight -= (sectionWidth + (2 * padding));
                onClickLeft -= seperatorWidth;
                onClickRight -= seperatorWidth;
                type++;
            }
            // A recorded position of 0 or less is treated as no match, so no highlight is drawn
            // when timelinePos fits no item.
            if (currentTime > 0) {  // highlight current time
                timeBlockPaint.setColor(ColorBlueFrame);
                canvas.drawRect(currentTime,
                        timeLeft,
                        currentTime + sectionWidth,
                        timeRight,
                        timeBlockPaint);
                Path path = new Path();
                path.moveTo(currentTime + (sectionWidth * 0.45f), timeRight);
                path.lineTo(currentTime + (sectionWidth * 0.55f), timeRight);
                path.lineTo(currentTime + sectionWidth * 0.5f, height - 1);
                path.lineTo(currentTime + (sectionWidth * 0.45f), timeRight);
                path.close();
                canvas.drawPath(path, timeBlockPaint);
            }
        }
    }

    /**
     * Repeats drawBar's geometry exactly so each label lands on the centre of its bar and time
     * box; any layout change must be made in both methods.
     */
    private void drawText(Canvas canvas, TrendHistoryItem[] displayItems) {
        float leftRatio = 0.08f;
        float rightRatio = 0.64f;
        float timeLeftRatio = 0.68f;
        float timeRightRatio = 0.92f;
        int left = (int) (height * leftRatio);
        int right = (int) (height * rightRatio);
        int timeLeft = (int) (height * timeLeftRatio);
        int timeRight = (int) (height * timeRightRatio);
        int onClickLeft = sidePadding + padding;
        int onClickRight = sidePadding + padding;
        onClickLeft += ((sectionWidth + (2 * padding) + seperatorWidth)) * ((displayItems == null ? sectionDisplaySize : displayItems.length) - 1);
        onClickRight += ((sectionWidth + (2 * padding) + seperatorWidth)) * ((displayItems == null ? sectionDisplaySize : displayItems.length) - 1);
        onClickRight -= animationShift;
        float barPer = ((float) 1 / (float) 3);
        int barHeight = (int) ((right - left) * barPer);
        int offSet = (int) (((((float) right - (float) left) - (float) barHeight)) / 4);
        // reset clears the text size that drawTextCentred may have shrunk on the previous frame,
        // so sizes are set again from the onDraw values.
        textTrendPaint.reset();
        textTrendPaint.setTextSize(textSizeTrend);
        textTrendPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTrendPaint.setAntiAlias(true);
        textTrendPaint.setColor(ColorTrendText);

        textTimePaint.reset();
        textTimePaint.setTextSize(textSizeTime);
        textTimePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTimePaint.setAntiAlias(true);
        textTimePaint.setColor(ColorTimeText);

        // default layout
        if (displayItems == null || displayItems.length == 0) {
            paint.setColor(ColorNutral);
            for (int i = 0; i < sectionDisplaySize; i++) {
                if (i == sectionDisplaySize - 1) {
                    textTimePaint.setColor(ColorTimeSelectedText);
                } else {
                    textTimePaint.setColor(ColorTimeText);
                }
                // Time text
                drawTextCentred(canvas,
                        textTimePaint,
                        "-",
                        onClickLeft + sectionWidth / 2,
                        (timeLeft + timeRight) / 2);

                onClickLeft -= (sectionWidth + (2 * padding) + seperatorWidth);
            }
        } else {
            // Same slot mapping as in drawBar, so the highlighted time text matches the blue box.
            int type = 0;
            if (displayItems.length > sectionDisplaySize) {
                type = sectionDisplaySize - displayItems.length;
            }
            for (int i = 0; i < displayItems.length; i++) {
                if ((i > -1) && (i < displayItems.length)) {
                    // Trend label and position
                    int barTop = left;
                    // Label and vertical position follow the same lsValue rules as the bar colour,
                    // so the text is centred on its bar; unknown values show "-" in the middle
                    // band.
                    String trendLabel;
                    if (displayItems[i].lsValue == 0) {
                        barTop += offSet * 4;
                        trendLabel = "空";
                    } else if (displayItems[i].lsValue == 1) {
                        barTop += offSet * 3;
                        trendLabel = "小空";
                    } else if (displayItems[i].lsValue == 2) {
                        barTop += offSet * 2;
                        trendLabel = "中性";
                    } else if (displayItems[i].lsValue == 3) {
                        barTop += offSet * 1;
                        trendLabel = "小多";
                    } else if (displayItems[i].lsValue == 4) {
                        barTop += offSet * 0;
                        trendLabel = "多";
                    } else {
                        barTop += offSet * 2;
                        trendLabel = "-";
                    }
                    // Trend text
                    textTrendPaint.setTextSize(textSizeTrend);
                    // The trend text follows onClickRight, so it slides together with its bar.
                    drawTextCentred(canvas,
                            textTrendPaint,
                            trendLabel,
                            onClickRight + sectionWidth / 2,
                            barTop + barHeight / 2);
                    // Both colours are currently the same value, so the selected time text looks
                    // the same as the others.
                    if (timelinePos == type) {
                        textTimePaint.setColor(ColorTimeSelectedText);
                    } else {
                        textTimePaint.setColor(ColorTimeText);
                    }
                    // Time text
                    textTimePaint.setTextSize(textSizeTime);
                    // An updateTime of exactly 8 characters loses its last three, keeping the
                    // first five; any other length is shown unchanged.
                    if (frequency < 3) {    // min~60min
                        if (displayItems[i].updateTime.length() == 8) {
                            drawTextCentred(canvas,
                                    textTimePaint,
                                    displayItems[i].updateTime.substring(0, displayItems[i].updateTime.length() - 3),
                                    onClickRight + sectionWidth / 2,
                                    (timeLeft + timeRight) / 2);
                        } else {
                            drawTextCentred(canvas,
                                    textTimePaint,
                                    displayItems[i].updateTime,
                                    onClickRight + sectionWidth / 2,
                                    (timeLeft + timeRight) / 2);
                        }

                    } else {    // D, W, M
                        // An updateDate of exactly 10 characters is shown from index 5 on,
                        // dropping its first five characters; other lengths are shown in full.
                        if (displayItems[i].updateDate.length() == 10) {
                            drawTextCentred(canvas,
                                    textTimePaint,
                                    displayItems[i].updateDate.substring(5),
                                    onClickRight + sectionWidth / 2,
                                    (timeLeft + timeRight) / 2);
                        } else {
                            drawTextCentred(canvas,
                                    textTimePaint,
                                    displayItems[i].updateDate,
                                    onClickRight + sectionWidth / 2,
                                    (timeLeft + timeRight) / 2);
                        }

                    }
                }

                onClickLeft -= (sectionWidth + (2 * padding));
                onClickRight -= (sectionWidth + (2 * padding));
                onClickLeft -= seperatorWidth;
                onClickRight -= seperatorWidth;
                type++;
            }
        }
    }

    /**
     * Shrinks the paint one unit at a time until the text is no wider than 15% of the view, then
     * offsets by the bounds' exact centre so the glyph box, not the baseline, is centred on the
     * point; the shrink changes the caller's paint size.
     */
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float centreX, float centreY) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        while (textBounds.width() > (width * 0.15)) {
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }
        canvas.drawText(text, centreX - textBounds.exactCenterX(), centreY - textBounds.exactCenterY(), paint);
    }

    /**
     * Changing frequency resets the selection and clears displayItems first, so getDisplayItems
     * cannot compare against the old frequency's items and report a false new item.
     */
    public void setFrequency(int frequency) {
        // 時間軸變更卻沒回到default, 需回復預設值
        if (this.frequency != frequency) {
            timelinePos = 0;
            displayItems = null;
        }
        this.frequency = frequency;
        // Without data the reset still stands, and the view keeps its old frame until something
        // else redraws it.
        if (null == this.trendFullItem)
            return;
        // Any exception from building or sizing the items is printed and skipped, and the view is
        // still invalidated below.
        try {
            displayItems = this.getDisplayItems();
            // An array longer than the slot count means getDisplayItems added the previous
            // trailing item, so the slide animation is run to bring the new item in from the
            // right.
            if (displayItems.length > sectionDisplaySize) {
                this.runNewItemAnimation(this, animationDuration);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.invalidate();
    }

    /**
     * Created once on first use and reused for every later slide, together with its listener.
     */
    Animation newItemAnimation;
    /**
     * Pauses the border pulse, runs the one-slot slide, then trims the extra item and restarts the
     * pulse.
     */
    public void runNewItemAnimation(View view, long duration) {
        if (newItemAnimation == null) {
            newItemAnimation = new NewItemAnimation(view, duration);
            newItemAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Starts from an unshifted layout and enables applyTransformation.
                    animationShift = 0;
                    isAnimationFinished = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    isAnimationFinished = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Order matters: the shift goes back to 0 in the same step as the array is
                    // trimmed, so the remaining items keep their on-screen places while the
                    // outgoing item vanishes.
                    isAnimationFinished = true;
                    fadeAnimationPause = false;
                    animationShift = 0;
                    invalidate();

                    // Total item count > display section, drop the extra trailing item
                    if (displayItems != null && displayItems.length > sectionDisplaySize) {
                        // Keeps the first sectionDisplaySize items, dropping the old item that
                        // slid off to the left.
                        displayItems = Arrays.copyOfRange(displayItems, 0, sectionDisplaySize);
                    }
                    startAnimation(animationFadeIn);
                }
            });
        }
        // The pause flag is set before clearAnimation, so any fade end callback that runs during
        // the cancel sees it and does not chain the next fade over the slide.
        fadeAnimationPause = true;
        fadingAlpha = 0;
        view.clearAnimation();
        view.startAnimation(newItemAnimation);
    }

    /**
     * Maps a confirmed single tap to a slot and a double tap to the optional callback.
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float clickX = (int) e.getX();
            if ((clickX > sidePadding) && (clickX < (width - sidePadding))) {
                // The inner width is split into sectionDisplaySize equal parts and counted from
                // the right; with width 500 and sidePadding 2, x = 450 gives (448 / 496) * 5 =
                // 4.5, truncated to 4, so timelinePos = 0, and x = 50 gives 0, so timelinePos = 4.
                timelinePos = (sectionDisplaySize - 1) - (int)((clickX - sidePadding) / (width - (2 * sidePadding)) * sectionDisplaySize);
                // timelineInterface is called without a null check, so it must be set through
                // setTimelineInterface before taps reach this view.
                timelineInterface.onTimelineIndexChange(timelinePos);
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleClick != null)
                onDoubleClick.onClick();
            return true;
        }
    }

    public interface OnDoubleClick {
        public void onClick();
    }

    public int getTimelineIndex() {
        return timelinePos;
    }

    public void setTimelineInterface(TimelineInterface timelineInterface) {
        this.timelineInterface = timelineInterface;
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    /**
     * Returns null when the stock, the data, the matching code, the frequency entry or its history
     * list is missing; otherwise it returns either the history list or a list with one extra item.
     */
    public TrendHistoryItem[] getDisplayItems() {
        // Data exist check
        if (null == stk || null == trendFullItem ||
                !stk.code.equals(trendFullItem.code) ||
                null == trendFullItem.trendInfo ||
                trendFullItem.trendInfo.length <= frequency ||
                null == trendFullItem.trendInfo[frequency].trendHistoryItems) {
            // Returning null here makes the draws fall back to the placeholder layout.
            return null;
        } else if (null != displayItems && displayItems.length > 1 &&
                trendFullItem.trendInfo[frequency].trendHistoryItems.length >= sectionDisplaySize &&
                (!this.displayItems[1].updateDate.equals(trendFullItem.trendInfo[frequency].trendHistoryItems[1].updateDate) ||
                        !this.displayItems[1].updateTime.equals(trendFullItem.trendInfo[frequency].trendHistoryItems[1].updateTime))) {  // New item exist
            // A new item is detected when element 1 of the shown list differs in date or time from
            // element 1 of the fresh history, that is, when the items moved by one.
            TrendHistoryItem[] sectionItems = new TrendHistoryItem[sectionDisplaySize + 1];

            for (int i = 0; i < sectionDisplaySize; i++) {
                sectionItems[i] = trendFullItem.trendInfo[frequency].trendHistoryItems[i];
            }
            // The extra last element is the previous list's oldest item, which the slide moves out
            // on the left.
            sectionItems[sectionDisplaySize] = displayItems[displayItems.length - 1];

            return sectionItems;
        } else {  // No new item, check info, ex: trend, updateTime
            // Returns the history array itself, so later trimming by copyOfRange replaces
            // displayItems with a new array instead of changing this one.
            return trendFullItem.trendInfo[frequency].trendHistoryItems;
        }
    }

    /**
     * Drives the slide: the shift grows from 0 to one full slot step over the given duration.
     */
    public class NewItemAnimation extends Animation {
        View mView;

        public NewItemAnimation(View view, long duration) {
            mView = view;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Shift the sections by one slot over the animation
            if (isAnimationFinished) {
                // Once the end listener has marked the slide finished, further frames leave
                // animationShift at 0.
                return;
            }
            // With a step of 99 pixels, interpolatedTime 0.5 gives a shift of 49, moving every bar
            // half a slot to the left.
            animationShift = (int) ((sectionWidth + (2 * padding) + seperatorWidth) * interpolatedTime);
            mView.invalidate();
        }
    }
    /**
     * Moves fadingAlpha between two levels for the selection border and redraws the view each
     * frame.
     */
    public class FadeAnimation extends Animation {
        View mView;
        float mFromAlpha;
        float mToAlpha;

        public FadeAnimation(View view, long duration, float fromAlpha, float toAlpha) {
            mView = view;
            mFromAlpha = fromAlpha;
            mToAlpha = toAlpha;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Fade the selected border alpha
            if (fadeAnimationPause) {
                fadingAlpha = 0;
            } else {
                // Maps the progress to 0..255; the fade-in goes 0 to 255 over 600 ms and the
                // fade-out 255 to 0 over 500 ms.
                fadingAlpha = (int) ((mFromAlpha + ((mToAlpha - mFromAlpha) * interpolatedTime)) * 255);
                mView.invalidate();
            }
        }
    }

    /**
     * Alpha for the selection border, written by FadeAnimation and forced to 0 while the slide
     * runs.
     */
    private int fadingAlpha = 0;
    /**
     * True during the slide; it stops both fade listeners from chaining and holds the border alpha
     * at 0.
     */
    boolean fadeAnimationPause = false;
    private FadeAnimation animationFadeIn;
    private FadeAnimation animationFadeOut;
    RectF trendRect;
}
