/*
 * Custom Android view that draws a row of trend sections, each with a time or date label, a
 * coloured trend block and a text label. Item 0 is drawn at the right, and later items step one
 * section to the left. setItem and setFullTrendData store the inputs, and setFrequency turns them
 * into displayItems through getDisplayItems. onDraw lays out the sections and drawBar paints them,
 * while taps set timelinePos and double taps go to a listener. When the list holds one extra item,
 * a slide animation shifts the row by one section, trims the list, and then pulses a border on
 * item 0 with a fade-in followed by a fade-out.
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

public class DiagramTrendTimelineV2 extends View {
    public static boolean DEBUG = false;
    
    private final String TAG = "DiagramTrendTimeline";

    private STKItem stk;
    private GestureDetector mGesture;
    private int width, height;

    private TrendFullItem trendFullItem;

    /**
     * These five colours fill the trend block for lsValue 4 down to 0 in drawBar; lsValue 2 and
     * any value above 4 both use ColorNutral.
     */
    private final int ColorLong = 0xFFAF0000;
    private final int ColorSmallLong = 0xFF570000;
    private final int ColorNutral = 0xFF2C3235;
    private final int ColorSmallShort = 0xFF003B00;
    private final int ColorShort = 0xFF005900;

    private final int ColorContentBackground = 0xFF1A2125;
    private final int ColorBlueFrame = 0xFF0C8BCF;
    private final int ColorTrendSelectedBorder = 0xFFE1E1E1;

    private final int ColorTrendText = 0xFFF2F2F2;
    private final int ColorTimeText = 0xFFA3AEB2;
    private final int ColorTimeSelectedText = 0xFFF2F2F2;
    private final int ColorTimeNoData = 0xFFFFB600;

    private final int ColorBackground = 0xFF2C3235;

    private FadeAnimation animationFadeIn;
    private FadeAnimation animationFadeOut;

    /**
     * These are starting sizes only; onDraw recomputes both from sectionWidth before every drawBar
     * call.
     */
    private float textSizeTime = 7f;
    private float textSizeTrend = 8f;

    /**
     * Besides the number of drawn sections, this count also drives the tap-to-index mapping and
     * the length of the list built in getDisplayItems.
     */
    public int sectionDisplaySize = 5;  // number to display
    private int sectionWidth;
    /**
     * init replaces these pixel defaults with UICalculator ratio values for the current context.
     */
    private int outterPadding = 4;
    private int innerPadding = 3;
    private int sidePadding = 2;
    private int borderWidth = 1;
    /**
     * This many pixels are subtracted from every section's x position while the slide animation
     * runs; it goes from 0 up to one section pitch (sectionWidth + 2 * outterPadding).
     */
    private int animationShift = 0;
    private boolean notSupport = false;
    /**
     * This is the selected section index, counted from the right: 0 is the rightmost section.
     */
    int timelinePos = 0;
    /**
     * This indexes trendInfo in getDisplayItems; values below 6 label sections with updateTime,
     * and 6 or more with updateDate.
     */
    int frequency = 0;

    /**
     * When true, NewItemAnimation.applyTransformation stops changing animationShift.
     */
    boolean isAnimationFinished = true;
    long animationDuration = 300;
    private int fadeInDuration = 600;
    private int fadeOutDuration = 500;
    /**
     * This alpha runs from 0 to 255 and applies to the border around item 0's trend block;
     * FadeAnimation writes it.
     */
    private int fadingAlpha = 0;
    /**
     * This is set while the slide animation runs, so fades hold alpha at 0 and the fade-in does
     * not chain into the fade-out.
     */
    boolean fadeAnimationPause = false;
    private boolean isSimpleMode = false;


    /**
     * During a slide this array holds sectionDisplaySize + 1 items; the end of the slide trims it
     * back.
     */
    private TrendHistoryItem displayItems[]; // data to display, mapping timeline position like this: displayItem[timeline] = modelItem[timeline]

    private Paint paint, borderPaint, timeBlockPaint, textTimePaint, textTrendPaint;
    private final Rect textBounds = new Rect();
    RectF trendRect;
    private int trendBlockTop, trendBlockBottom;
    private int contentBackgroundTop, contentBackgroundBottom;

    private TimelineInterface timelineInterface;
    private OnDoubleClick onDoubleClick;

    public DiagramTrendTimelineV2(Context context) {
        super(context);
        init();
    }

    public DiagramTrendTimelineV2(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public DiagramTrendTimelineV2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        borderPaint = new Paint();
        timeBlockPaint = new Paint();
        textTimePaint = new Paint();
        textTrendPaint = new Paint();

        textTimePaint.setTextSize(textSizeTime);
        textTrendPaint.setTextSize(textSizeTrend);

        outterPadding = UICalculator.getRatioWidth(getContext(), 3);
        innerPadding = UICalculator.getRatioWidth(getContext(), 3);
        sidePadding = UICalculator.getRatioWidth(getContext(), 2);
        // The ratio result is cast to int, so fractional pixels are dropped from the stroke width.
        borderWidth = (int) UICalculator.getRatioWidth(getContext(), 1.5f);

        mGesture = new GestureDetector(getContext(), new CustomGesture());
        // Returning true consumes every event, so the GestureDetector sees whole touch sequences,
        // which it needs to tell single taps from double taps.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGesture.onTouchEvent(motionEvent);
                return true;
            }
        });

        // The end of the fade-in starts the fade-out unless a slide is running, so the border on
        // item 0 brightens once and then dims.
        animationFadeIn = new FadeAnimation(this, fadeInDuration, 0, 1);
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!fadeAnimationPause) {
                    startAnimation(animationFadeOut);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationFadeOut = new FadeAnimation(this, fadeOutDuration, 1, 0);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * A null value clears the drawn list; a non-null value does not rebuild displayItems, which
     * only setFrequency does.
     */
    public void setFullTrendData(TrendFullItem trendFullItem) {
        this.trendFullItem = trendFullItem;
        if (trendFullItem == null) {
            this.displayItems = null;
        }
        invalidate();
    }

    public void setItem(STKItem stkItem) {
        this.stk = stkItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paints are reset every frame so colour and style set by the previous frame do not
        // carry over.
        paint.reset();
        borderPaint.reset();
        width = getWidth();
        height = getHeight();

        drawBackground(canvas);

        if(notSupport) {
            drawNotSupport(canvas);
            return;
        }

        // All four bands are fractions of the view height; the block below sets them again and
        // changes trendBlockBottom.
        contentBackgroundTop = (int) (height * 0.08f);
        contentBackgroundBottom = (int) (height * 0.86f);
        trendBlockTop = (int) (height * 0.50f);
        trendBlockBottom = (int) (height * 0.81f);

        contentBackgroundTop = (int) (height * 0.08f);
        contentBackgroundBottom = (int) (height * 0.86f);
        trendBlockTop = (int) (height * 0.50f);
        // trendBlockBottom is what drawBar uses, so the trend block ends innerPadding above the
        // content background's bottom.
        trendBlockBottom = contentBackgroundBottom - innerPadding;

        if(displayItems == null) {
            // Example: width 500, sidePadding 4, outterPadding 6 and 5 sections give (500 - 8 -
            // 60) / 5 = 86 px after integer division, so time text is 19.78 and trend text 17.2.
            sectionWidth = (width - sidePadding * 2 - outterPadding * sectionDisplaySize * 2) / sectionDisplaySize;
            textSizeTime = sectionWidth * 0.23f;
            textSizeTrend = sectionWidth * 0.20f;

            drawBar(canvas, null);
        } else {
            sectionWidth = (width - sidePadding * 2 - outterPadding * sectionDisplaySize * 2) / sectionDisplaySize;
            textSizeTime = sectionWidth * 0.23f;
            textSizeTrend = sectionWidth * 0.20f;
            drawBar(canvas, displayItems);
        }
    }

    private void drawBackground(Canvas canvas) {
        paint.reset();
        paint.setColor(ColorBackground);
        paint.setStyle(Paint.Style.FILL);
        // Only the top 94% of the height is filled, so the strip below stays unpainted by this
        // view.
        canvas.drawRect(0, 0, width, (int)(height * 0.94f), paint);
    }

    private void drawBar(Canvas canvas, TrendHistoryItem[] items) {
        // The x position of the first drawn item depends on the list length. With a pitch of 98 px
        // and 5 items, item 0 starts at 4 + 6 + 392 = 402. With 6 items, item 0 starts at 500 and
        // slides to 402 as animationShift reaches 98.
        int length = (items == null) ? sectionDisplaySize : items.length;
        // Start at right side
        int startPosition = sidePadding + outterPadding + (sectionWidth + outterPadding * 2) * (length - 1) - animationShift;

        paint.reset();
        borderPaint.reset();
        borderPaint.setStyle(Paint.Style.STROKE);

        textTimePaint.reset();
        textTimePaint.setTextSize(textSizeTime);
        textTimePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTimePaint.setAntiAlias(true);
        textTimePaint.setColor(ColorTimeText);

        textTrendPaint.reset();
        textTrendPaint.setTextSize(textSizeTrend);
        textTrendPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTrendPaint.setAntiAlias(true);
        textTrendPaint.setColor(ColorTrendText);

        // With no data, sectionDisplaySize placeholder sections are drawn, each with a dash in the
        // time and trend rows.
        if(items == null || items.length == 0) {
            paint.setColor(ColorContentBackground);

            for (int i=0 ; i<sectionDisplaySize ; i++) {
                canvas.drawRect(startPosition, contentBackgroundTop, startPosition + sectionWidth, contentBackgroundBottom, paint);
                drawTextCentred(canvas, textTimePaint, "-", startPosition+sectionWidth/2, (contentBackgroundTop + trendBlockTop)/2);
                drawTextCentred(canvas, textTrendPaint, "-", startPosition+sectionWidth/2, ((trendBlockTop+trendBlockBottom)/2f));

                startPosition -= sectionWidth + outterPadding * 2;
            }
        } else {
            for(int i=0 ; i < items.length ; i++) {
                paint.setColor(ColorContentBackground); // Color of block

                canvas.drawRect(startPosition, contentBackgroundTop, startPosition + sectionWidth, contentBackgroundBottom, paint);

                // Draw a triangle up or down the timeline position
                if(i == timelinePos && !isSimpleMode) {
                    paint.setColor(ColorBlueFrame); // Color of block

                    canvas.drawRect(startPosition, contentBackgroundTop, startPosition + sectionWidth, contentBackgroundBottom, paint);

                    Path path = new Path();
                    path.moveTo(startPosition + (sectionWidth * 0.42f), trendBlockBottom);
                    path.lineTo(startPosition + (sectionWidth * 0.58f), trendBlockBottom);
                    path.lineTo(startPosition + (sectionWidth * 0.50f), height-1);
                    path.lineTo(startPosition + (sectionWidth * 0.42F), trendBlockBottom);
                    path.close();
                    canvas.drawPath(path, paint);
                }

                if(i > -1 && i < items.length) {
                    // Draw trend square block
                    String signText = "";

                    // lsValue 0 to 4 picks a colour and a fixed label; any other value gets the
                    // neutral colour and a dash.
                    if (items[i].lsValue == 0) {
                        paint.setColor(ColorShort);
                        signText = "空";
                    } else if (items[i].lsValue == 1) {
                        paint.setColor(ColorSmallShort);
                        signText = "小空";
                    } else if (items[i].lsValue == 2) {
                        paint.setColor(ColorNutral);
                        signText = "中性";
                    } else if (items[i].lsValue == 3) {
                        paint.setColor(ColorSmallLong);
                        signText = "小多";
                    } else if (items[i].lsValue == 4) {
                        paint.setColor(ColorLong);
                        signText = "多";
                    } else {
                        paint.setColor(ColorNutral);
                        signText = "-";
                    }

                    // A negative lsValue draws neither the trend block nor its label, while values
                    // above 4 still draw a neutral block with a dash.
                    if (items[i].lsValue > -1) {
                        canvas.drawRect(startPosition + innerPadding, trendBlockTop, startPosition + sectionWidth - innerPadding, trendBlockBottom, paint); // Trend status block

                        drawTextCentred(canvas, textTrendPaint, signText, startPosition + (sectionWidth / 2), ((trendBlockTop + trendBlockBottom) / 2f));
                    }

                    if (i == timelinePos && !isSimpleMode) {
                        textTimePaint.setColor(ColorTimeSelectedText);
                    } else {
                        textTimePaint.setColor(ColorTimeText);
                    }

                    // An 8-character time such as hh:mm:ss is drawn as hh:mm with its last three
                    // characters dropped; other lengths are drawn unchanged.
                    if (frequency < 6) {
                        if(items[i].updateTime.length() == 8) {
                            drawTextCentred(canvas, textTimePaint, items[i].updateTime.substring(0, items[i].updateTime.length() - 3), startPosition + sectionWidth / 2, (contentBackgroundTop + trendBlockTop) / 2);
                        } else {
                            drawTextCentred(canvas, textTimePaint, items[i].updateTime, startPosition + sectionWidth / 2, (contentBackgroundTop + trendBlockTop) / 2);
                        }
                    } else {
                        // Slice the date start from second piece (Remove year)
                        if(items[i].updateDate.length() == 10) {
                            drawTextCentred(canvas, textTimePaint, items[i].updateDate.substring(5), startPosition + sectionWidth / 2, (contentBackgroundTop + trendBlockTop) / 2);
                        } else {
                            drawTextCentred(canvas, textTimePaint, items[i].updateDate, startPosition + sectionWidth / 2, (contentBackgroundTop + trendBlockTop) / 2);
                        }
                    }

                    // Only item 0 gets the fading border, and only when it has a drawn trend
                    // block; the alpha comes from fadingAlpha.
                    if (i == 0 && items[i].lsValue > -1) {
                        borderPaint.setColor(ColorTrendSelectedBorder);
                        borderPaint.setStrokeWidth(borderWidth);
                        borderPaint.setAlpha(fadingAlpha);
                        canvas.drawRect(startPosition + innerPadding, trendBlockTop, startPosition + sectionWidth - innerPadding, trendBlockBottom, borderPaint); // Trend status block border
                    }

                }

                startPosition -= sectionWidth + outterPadding * 2;
            }
        }
    }



    // Shrink the text size while the measured width exceeds 15% of the view width
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {

        paint.getTextBounds(text, 0, text.length(), textBounds);
        while (textBounds.width() > width * 0.15) {
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }

        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    /**
     * A changed frequency clears both the selection and the drawn list before the new list is
     * built.
     */
    public void setFrequency(int freq) {
        if(this.frequency != freq) {
            timelinePos = 0;
            displayItems = null;
        }
        this.frequency = freq;

        if(trendFullItem == null) {
            return;
        }

        // Any exception while building or checking the list is printed; the view is still
        // invalidated afterwards.
        try {
            displayItems = getDisplayItems();

            // A list longer than sectionDisplaySize only comes from the branch of getDisplayItems
            // that appends the previous last item, and that is what starts the slide.
            if(displayItems.length > sectionDisplaySize) {
                runNewItemAnimation(this, animationDuration);
            }

            invalidate();
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        invalidate();
    }

    Animation newItemAnimation;

    /**
     * The slide animation is created once and reused. Each call pauses the fades, sets the border
     * alpha to 0 and clears the view's current animation before starting the slide.
     */
    public void runNewItemAnimation(View view, long duration){
        if(newItemAnimation == null) {
            newItemAnimation = new NewItemAnimation(view, duration);
            newItemAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationShift = 0;
                    isAnimationFinished = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    isAnimationFinished = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end of the slide, the shift is reset, the extra item is trimmed off,
                    // and the border fade on item 0 begins.
                    isAnimationFinished = true;
                    fadeAnimationPause = false;
                    animationShift = 0;
                    invalidate();

                    // start slicing items after push animation is finished
                    if(displayItems != null && displayItems.length > sectionDisplaySize) {
                        displayItems = Arrays.copyOfRange(displayItems, 0, sectionDisplaySize);
                    }

                    doPushAnimation();
                }
            });
        }

        fadeAnimationPause = true;
        fadingAlpha = 0;
        view.clearAnimation();
        view.startAnimation(newItemAnimation);
    }

    /**
     * Animation for new item come in
     */
    public class NewItemAnimation extends Animation {
        View mView;

        public NewItemAnimation(View view, long duration) {
            this.mView = view;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if(isAnimationFinished) {
                return;
            } else {
                // The shift grows linearly with time: a 98 px pitch at interpolatedTime 0.5 gives
                // 49 px.
                animationShift = (int) ((sectionWidth + outterPadding * 2) * interpolatedTime);
                mView.invalidate();
            }
        }
    }

    public int getTimelineIndex() {
        return timelinePos;
    }



    public static interface TimelineInterface {
        void onTimelineIndexChange(int index);
    }

    public void setTimelineInterface(TimelineInterface timelineInterface) {
        this.timelineInterface = timelineInterface;
    }


    public interface OnDoubleClick {
        void onClick();
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            int x = (int) event.getX();

            if(x > sidePadding && x < width - sidePadding) {
                // The tap's x position is mapped to a section, counted from the right. With width
                // 500 and sidePadding 4, x = 450 gives (446 / 492) * 5 = 4.53, which becomes 4, so
                // the index is 0; x = 10 gives 0, so the index is 4.
                timelinePos = (sectionDisplaySize - 1) - (int) ((float)(x - sidePadding) / (float)(width - sidePadding * 2) * sectionDisplaySize);

                // In simple mode the selection still changes, but the listener is not called.
                if(timelineInterface != null && !isSimpleMode) {
                    timelineInterface.onTimelineIndexChange(timelinePos);
                }
                invalidate();

                return true;
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(onDoubleClick != null) {
                onDoubleClick.onClick();
            }

            return true;
        }
    }

    public TrendHistoryItem[] getDisplayItems() {
        // This returns null when the item or trend data is missing, when their codes differ, or
        // when trendInfo has no entry with history for the current frequency.
        if(stk == null || trendFullItem == null || !this.stk.code.equals(trendFullItem.code) || trendFullItem.trendInfo == null || trendFullItem.trendInfo.length <= frequency || trendFullItem.trendInfo[frequency].trendHistoryItems == null) {
            return null;
        } else if(displayItems != null && displayItems.length > 1 && trendFullItem.trendInfo[frequency].trendHistoryItems.length >= sectionDisplaySize && (!displayItems[1].updateDate.equals(trendFullItem.trendInfo[frequency].trendHistoryItems[1].updateDate) || !displayItems[1].updateTime.equals(trendFullItem.trendInfo[frequency].trendHistoryItems[1].updateTime))) {
            TrendHistoryItem[] trendHistoryItemsWithPreviousItem = new TrendHistoryItem[sectionDisplaySize + 1];

            for(int i=0 ; i<sectionDisplaySize ; i++) {
                trendHistoryItemsWithPreviousItem[i] = trendFullItem.trendInfo[frequency].trendHistoryItems[i];
            }

            trendHistoryItemsWithPreviousItem[0 + sectionDisplaySize] = displayItems[displayItems.length - 1];
            return trendHistoryItemsWithPreviousItem;
        } else {
            // The source array itself is returned, so its length may differ from
            // sectionDisplaySize, and drawBar draws as many sections as it has.
            return trendFullItem.trendInfo[frequency].trendHistoryItems;
        }
    }

    private void drawEmpty(Canvas canvas) {

    }

    private void drawNotSupport(Canvas canvas) {

    }

    public void doPushAnimation() {
        // This starts the fade-in on this view; its listener then chains the fade-out.
        startAnimation(animationFadeIn);
    }

    public void setSimpleMode(boolean isSimpleMode) {
        // Simple mode hides the selection frame and triangle and stops tap callbacks.
        this.isSimpleMode = isSimpleMode;
        invalidate();
    }


    /**
     * The alpha moves linearly from the start value to the end value and is scaled to 0..255. For
     * example, going from 1 to 0 at interpolatedTime 0.25 gives 0.75 * 255 = 191.
     */
    public class FadeAnimation extends Animation {
        View mView;
        float mFromAlpha;
        float mToAlpha;

        public FadeAnimation(View view, long duration, float fromAlpha, float toAlpha) {
            this.mView = view;
            this.mFromAlpha = fromAlpha;
            this.mToAlpha = toAlpha;

            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // While a slide is running, the border alpha stays at 0 and no redraw is requested.
            if(fadeAnimationPause) {
                fadingAlpha = 0;
                return;
            } else {
                fadingAlpha = (int) ((mFromAlpha + (mToAlpha - mFromAlpha) * interpolatedTime) * 0xFF);
                mView.invalidate();
            }
        }
    }
}
