/*
 * Draws a compact trend strip as a custom Android view: six columns, each with an interval label
 * in the upper half and a colored bar with a trend word in the lower half. Data arrives through
 * setSmallTrendData, which triggers a redraw. onDraw paints the background, recomputes barWidth
 * and textSize from the current size, then picks one path: a placeholder when the data or either
 * array is null, a "not provided" panel when noData is set, an error message when an array is
 * empty, or bars followed by text. The width, height, barWidth and textSize fields are written in
 * onDraw and read by every drawing helper, so the helpers only work after onDraw has set them.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallTrendData;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

public class DiagramSmallTrend extends View {

    private final String TAG = "DiagramSmallTrend";
    private Paint paint;
    private Paint textTitlePaint, textTrendPaint;

    private SmallTrendData smallTrendData;
    private STKItem stk;

    /**
     * Bar fill colors for trend values 0 to 4. drawBar maps 0 to ColorShort, 1 to ColorSmallShort,
     * 2 to ColorNutral, 3 to ColorSmallLong and 4 to ColorLong, and any other value falls back to
     * ColorNutral.
     */
    private final int ColorLong = 0xFFAF0000;
    private final int ColorSmallLong = 0xFF570000;
    private final int ColorNutral = 0xFF2C3235;
    private final int ColorSmallShort = 0xFF003B00;
    private final int ColorShort = 0xFF005900;

    private final int ColorTitle = 0xFFA3AEB2;
    private final int ColorTrend = 0xFFFFFFFF;
    private final int ColorBackground = 0xFF000000;


    /**
     * These are cached from getWidth and getHeight at the start of each onDraw, so they reflect
     * the size at the last draw.
     */
    private int width, height;
    /**
     * Holds the pixel width of one column, recomputed in every onDraw branch except the
     * empty-array error path. Columns are separated by padding, and each column's x position
     * advances by barWidth + padding.
     */
    private int barWidth;
    private int startIndex;

    private int timeTextColor;

    // indexes into SmallTrendData.intervalName / intervalValue that are shown, left to right
    public static int[] trendImplShowList = {2, 3, 4, 5, 6, 7};

    public static boolean DEBUG = false;
    /**
     * Starts at 7 but is replaced in onDraw by min(barWidth * 0.4, height * 0.15). For example,
     * width 300, height 60 and padding 2 give barWidth 47, hence min(18.8, 9) = 9.
     */
    private float textSize = 7;

    /**
     * The value 2 is only used until init replaces it with a screen-ratio width from UICalculator.
     */
    private int padding = 2;
    /**
     * These labels are drawn by drawNotSupport in place of data. There are six, matching the
     * length of trendImplShowList.
     */
    private String[] defaultInterval = {"5分", "15分", "30分", "60分", "日", "週"};
    /**
     * A scratch rectangle that every drawTextCentred call overwrites.
     */
    private final Rect textBounds = new Rect();

    public DiagramSmallTrend(Context context) {
        super(context);
        init();
    }

    public DiagramSmallTrend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagramSmallTrend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Each constructor calls this method. The text sizes set here are replaced before any drawn
     * text except the empty-array error message, which uses textTitlePaint as earlier draws left
     * it.
     */
    private void init() {
        paint = new Paint();
        textTitlePaint = new Paint();
        textTrendPaint = new Paint();
        timeTextColor = SkinUtility.getColor(SkinKey.Z06);

        textTitlePaint.setTextSize(textSize);
        textTrendPaint.setTextSize(textSize);


        padding = UICalculator.getRatioWidth(getContext(), 2);
    }

    /**
     * A null argument is stored but does not call invalidate, so the view keeps its last frame
     * until something else redraws it.
     */
    public void setSmallTrendData(SmallTrendData data) {
        smallTrendData = data;
        if (smallTrendData == null)
            return;

        try {
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItem(STKItem i) {
        stk = i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared paint is reset here because drawBar and drawNotSupport leave colors on it
        // from the previous frame.
        paint.reset();
        width = getWidth();
        height = getHeight();

        drawBackground(canvas);

        if (smallTrendData == null || smallTrendData.intervalValue == null || smallTrendData.intervalName == null) {
            int maxInterval = trendImplShowList.length;
            int remainPadding = padding * (maxInterval + 1);
            // This reserves one padding gap on each side of every column (count + 1 gaps) plus one
            // pixel, then divides with integer arithmetic. For example, (300 - 2*7 - 1) / 6 = 47,
            // leaving the remainder unused at the right edge.
            barWidth = (width - remainPadding - 1) / maxInterval;

            float maxTextSize = barWidth * 0.4f;
            float heightTextSize =  height* 0.15f;

            textSize = Math.min(maxTextSize, heightTextSize);

            drawEmpty(canvas);
            return;
        } else if (smallTrendData.noData) {
            barWidth = (width - padding * (trendImplShowList.length + 1) - 1) / trendImplShowList.length;
            textSize = Math.min(barWidth * 0.4f, height * 0.15f);
            drawNotSupport(canvas);
            return;
        } else {
            // This path does not recompute textSize or reset textTitlePaint, so the message's size
            // and color are whatever the previous draw left.
            if (smallTrendData.intervalValue.length == 0 || smallTrendData.intervalName.length == 0) {
                String exceptionStr = "資料異常(無資料)";
                drawTextCentred(canvas, textTitlePaint, exceptionStr, width / 2, height / 2);
                return;
            } else {
                int maxInterval = trendImplShowList.length;
                int remainPadding = padding * (maxInterval + 1);
                barWidth = (width - remainPadding - 1) / maxInterval;

                float maxTextSize = barWidth * 0.4f;
                float heightTextSize = height* 0.15f;

                textSize = Math.min(maxTextSize, heightTextSize);
            }
        }

        // Bars are drawn before text so the trend words sit on top of the colored bars in the
        // lower half.
        drawBar(canvas, smallTrendData);
        drawText(canvas, smallTrendData);
    }

    private void drawBackground(Canvas canvas) {
        paint.reset();

        paint.setColor(ColorBackground);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
    }

    /**
     * Each bar spans from height / 2 down to height - padding - 1. With height 60 and padding 2,
     * that is 30 to 57.
     */
    private void drawBar(Canvas canvas, SmallTrendData trendData) {
        int x = padding;
        int bTop = height / 2;
        int bBottom = height - padding - 1;

        paint.reset();
        if (trendData != null && trendData.intervalValue != null)
        {
            try {
                // The indexes come from trendImplShowList, so intervalValue must have at least
                // eight entries. A shorter array throws inside the loop, leaving the bars already
                // drawn and overlaying the index-error message.
                for (int i : trendImplShowList) {

                    if (trendData.intervalValue[i] == 0) {
                        paint.setColor(ColorShort);
                    } else if (trendData.intervalValue[i] == 1) {
                        paint.setColor(ColorSmallShort);
                    } else if (trendData.intervalValue[i] == 2) {
                        paint.setColor(ColorNutral);
                    } else if (trendData.intervalValue[i] == 3) {
                        paint.setColor(ColorSmallLong);
                    } else if (trendData.intervalValue[i] == 4) {
                        paint.setColor(ColorLong);
                    } else {
                        paint.setColor(ColorNutral);
                    }
                    canvas.drawRect(x, bTop, x + barWidth, bBottom, paint);
                    x += (barWidth + padding);
                }
            } catch (Exception e) {
                String exceptionStr = "資料異常(Index錯誤)";
                drawTextCentred(canvas, textTitlePaint, exceptionStr, width/2, height/2);
            }
        }
        else
        {
            paint.setColor(ColorNutral);
            for (int i = 0; i < trendImplShowList.length; i++) {
                canvas.drawRect(x, bTop, x + barWidth, bBottom, paint);
                x += (barWidth + padding);
            }
        }
    }

    /**
     * Both text paints are reset and rebuilt on every call because drawEmpty and drawNotSupport
     * reset and restyle textTitlePaint too.
     */
    private void drawText(Canvas canvas, SmallTrendData trendData) {
        int x = padding;
        int upTextTop = 0;
        int upTextBottom = height / 2;
        int downTextTop = height / 2;
        int downTextBottom = height - padding - 1;
        textTitlePaint.reset();
        textTitlePaint.setTextSize(textSize);
        textTitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTitlePaint.setAntiAlias(true);
        textTitlePaint.setColor(ColorTitle);

        textTrendPaint.reset();
        textTrendPaint.setTextSize(textSize);
        textTrendPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTrendPaint.setAntiAlias(true);
        textTrendPaint.setColor(ColorTrend);

        // Here each column gets a dash above and below. The loop runs a fixed six times, the same
        // count as trendImplShowList.
        if (trendData == null || trendData.intervalName == null || trendData.intervalValue == null) {
            paint.setColor(ColorNutral);
            for (int i = 0; i < 6; i++) {

                drawTextCentred(canvas, textTitlePaint, "-", x + barWidth / 2, (upTextTop + upTextBottom) / 2);
                drawTextCentred(canvas, textTrendPaint, "-", x + barWidth / 2, (downTextTop + downTextBottom) / 2);
                x += barWidth + padding;
            }

            return;
        }

        try {

            for (int i : trendImplShowList) {
                // A null name skips the whole column, including its trend word, but still advances
                // x so the later columns stay aligned with their bars.
                if (trendData.intervalName[i] == null) {
                    x += barWidth + padding;
                    continue;
                }

                // A name ending in 分 is split into its prefix and the suffix, drawn on two stacked
                // lines centered around the upper-half midpoint.
                if (trendData.intervalName[i].endsWith("分")) {
                    String trendName = trendData.intervalName[i];

                    String showTime[] = new String[2];
                    String prefix = trendName.substring(0, trendName.length() - 1);
                    showTime[0] = prefix;
                    showTime[1] = "分";

                    int offset = upTextTop + upTextBottom;
                    // Here offset / 2 is integer division before the float conversion, so an odd
                    // sum loses its half pixel. With height 60, the center is 15, and two lines at
                    // textSize 9 start at 15 - 4.5 = 10.5, then 19.5.
                    float translate = offset / 2;
                    translate = translate - ((textSize * (showTime.length - 1)) * 0.5f);

                    for (int j = 0; j < showTime.length; j++) {
                        drawTextCentred(canvas, textTitlePaint, showTime[j], x + (barWidth / 2), translate);
                        translate = translate + textSize;
                    }
                } else {
                    drawTextCentred(canvas, textTitlePaint, trendData.intervalName[i], x + barWidth / 2, (upTextTop + upTextBottom) / 2);
                }

                String character = "";
                if (trendData.intervalValue[i] == 0) {
                    character = "空";
                } else if (trendData.intervalValue[i] == 1) {
                    character = "小空";
                    paint.setColor(ColorSmallShort);
                } else if (trendData.intervalValue[i] == 2) {
                    character = "中性";
                    paint.setColor(ColorNutral);
                } else if (trendData.intervalValue[i] == 3) {
                    character = "小多";
                    paint.setColor(ColorSmallLong);
                } else if (trendData.intervalValue[i] == 4) {
                    character = "多";
                    paint.setColor(ColorLong);
                } else {
                    character = "-";
                    paint.setColor(ColorNutral);
                }

                // Words longer than one character are drawn vertically, one character per line,
                // centered on the lower half. With height 60 and padding 2, the center is (30 +
                // 57) / 2 = 43, so two characters land at 38.5 and 47.5.
                if (character.length() > 1) {
                    int offset = downTextTop + downTextBottom;
                    float translate = offset / 2;
                    translate = translate - ((textSize * (character.length() - 1)) * 0.5f);
                    for (int j = 0; j < character.length(); j++) {
                        drawTextCentred(canvas, textTrendPaint, character.substring(j, j + 1), x + barWidth / 2, translate);
                        translate = translate + textSize;
                    }

                } else {
                    drawTextCentred(canvas, textTrendPaint, character, x + barWidth / 2, (downTextTop + downTextBottom) / 2);
                }

                x += (barWidth + padding);
            }
        }
        catch (Exception e)
        {


        }
    }

    /**
     * Styles textTitlePaint from the current textSize and centers an empty string in the view.
     */
    private void drawEmpty(Canvas canvas) {
        textTitlePaint.reset();
        textTitlePaint.setTextSize(textSize);
        textTitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTitlePaint.setAntiAlias(true);
        textTitlePaint.setColor(ColorTitle);
        drawTextCentred(canvas, textTitlePaint, "",  width / 2f, height / 2f);
    }

    /**
     * Draws the defaultInterval labels in the upper half using the same two-line split as
     * drawText. It then covers the whole lower band with one dark panel instead of per-column bars
     * and centers the message at three quarters of the height.
     */
    private void drawNotSupport(Canvas canvas) {
        int x = padding;
        int bTop = height / 2;
        int bBottom = height - padding - 1;
        int upTextTop = 0;
        int upTextBottom = height / 2;
        textTitlePaint.reset();
        textTitlePaint.setTextSize(textSize);
        textTitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTitlePaint.setAntiAlias(true);
        textTitlePaint.setColor(ColorTitle);
        for (int i = 0; i < defaultInterval.length; i++) {
            if (defaultInterval[i].endsWith("分")) {
                String showTime[] = new String[2];
                String trendName = defaultInterval[i];
                String prefix = trendName.substring(0, trendName.length() - 1);
                showTime[0] = prefix;
                showTime[1] = "分";

                int offset = upTextTop + upTextBottom;
                float translate = offset / 2;
                translate = translate - ((textSize * (showTime.length - 1)) * 0.5f);

                for (int j = 0; j < showTime.length; j++) {
                    drawTextCentred(canvas, textTitlePaint, showTime[j], x + barWidth / 2, translate);
                    translate = translate + textSize;
                }
            } else {
                drawTextCentred(canvas, textTitlePaint, defaultInterval[i], x + barWidth / 2, (upTextTop + upTextBottom) / 2);
            }
            x += barWidth + padding;
        }

        paint.setColor(0xFF1A2125);
        canvas.drawRect(padding, bTop, width - padding, bBottom, paint);
        drawTextCentred(canvas, textTitlePaint, "尚未提供", width / 2f, (float) height * 3 / 4);
    }

    /**
     * getTextBounds gives the glyph box relative to the drawing origin, so subtracting its exact
     * center places the box's center at (cx, cy). Vertical position therefore follows each
     * string's actual glyph height rather than the font's line metrics.
     */
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }
}
