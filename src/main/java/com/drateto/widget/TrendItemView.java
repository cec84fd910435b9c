/*
 * Draws one trend indicator tile. It always paints a dark background. When an item has been
 * supplied, it also draws an inner framed block with a centred name line, a value line with an
 * optional status icon, and a coloured description line. setTrendTechItem stores the item and
 * requests a redraw. onDraw recomputes width, height and the three text sizes from the current
 * view size on every pass. The two text helpers read the width field, so they rely on onDraw
 * having set it first. The shared paint and textBounds objects are reused by each drawing step.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.object.smarttrend.TrendTechItem;
import com.drateto.variable.utility.UICalculator;

public class TrendItemView extends View
{

    public static boolean DEBUG = false;

    private final String TAG = "TrendItemView";

    private TrendTechItem trendTechItem;

    private Paint paint, textNamePaint, textValuePaint, textDescriptionPaint;

    private final int ColorNameText = 0xffA3AEB2;
    private final int ColorValueText = 0xffE1E1E1;
    private final int ColorNoDataText = 0xffFFB600;
    /**
     * Indexed by the item's lsformulaFlag, which selects red, grey or green for entries 0, 1 and
     * 2; index 1 is the fallback when the flag falls outside 0..2.
     */
    private final int[] ColorDescriptionText = new int[]{0xffFF0000, 0xffA3AEB2, 0xff00C800};
    /**
     * Uses the same indexing as the description colours, but colours the inner block's border.
     */
    private final int[] ColorBlockBorder = new int[]{0xff892B00, 0xff777E81, 0xff005900};
    private final int ColorBackground = 0xff1A2125;
    private final int ColorInnerBlock = 0xff090A0B;

    /**
     * These three sizes are only starting values, because onDraw replaces them from the view size
     * before any text is drawn.
     */
    private float textSizeName = 6;

    private float textSizeValue = 7;

    private float textSizeDescription = 8;

    private int width, height;

    /**
     * Both this and padding are replaced in init by values scaled through
     * UICalculator.getRatioWidth, so the literals here are never used for drawing.
     */
    private float borderWidth = 1f;

    private int padding = 3;

    private int BorderWidth = 2;

    private boolean notSupport;

    /**
     * Measurement buffer shared by both text helpers; each call overwrites it, so its contents are
     * valid only right after a getTextBounds call.
     */
    private final Rect textBounds = new Rect();

    RectF trendRect;

    public TrendItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public TrendItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TrendItemView(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        paint = new Paint();
        textNamePaint = new Paint();
        textValuePaint = new Paint();
        textDescriptionPaint = new Paint();
        textNamePaint.setColor(ColorNameText);
        textValuePaint.setColor(ColorValueText);

        padding = UICalculator.getRatioWidth(getContext(), 3);

        borderWidth = UICalculator.getRatioWidth(getContext(), 1);
    }

    public void setTrendTechItem(TrendTechItem trendTechItem)
    {
        this.trendTechItem = trendTechItem;
        try
        {
            invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.reset();

        // Cached into fields because drawBackground and the text-fitting helpers read width and
        // height rather than querying the view again.
        width = getWidth();
        height = getHeight();

        drawBackground(canvas);


        // Each size is the smaller of a share of the inner width and a share of the height, so the
        // tighter dimension wins; with width 100, height 40 and padding 3 the name size is
        // min(13.16, 10) = 10, the value size min(15.98, 13.33) = 13.33 and the description size
        // min(13.16, 13.33) = 13.16.
        textSizeName = Math.min((width - padding * 2) * 0.14f, height / 4f);
        textSizeValue = Math.min((width - padding * 2) * 0.17f, height / 3f);
        textSizeDescription = Math.min((width - padding * 2) * 0.14f, height / 3f);

        // Set on every pass because the helpers shrink a paint's size in place when text is too
        // wide, and this restores the computed size before the next fit.
        textNamePaint.setTextSize(textSizeName);
        textValuePaint.setTextSize(textSizeValue);
        textDescriptionPaint.setTextSize(textSizeDescription);

        // In both of these branches only the background drawn above remains visible, since
        // drawNotSupport and drawEmpty draw nothing.
        if (notSupport)
        {
            drawNotSupport(canvas);
        }
        else if (trendTechItem == null)
        {
            drawEmpty(canvas);
        }
        else
        {
            // name row above block2Top, value row up to block3Top, description row up to block3Bottom
            int block2Top = (int) (padding + (height - padding * 2) * 0.3f);
            // With height 100 and padding 3 the inner height is 94, so block2Top = 31 (3 + 28.2
            // truncated), block3Top = 64 (3 + 61.1 truncated) and block3Bottom = 97.
            int block3Top = (int) (padding + (height - padding * 2) * 0.65f);
            int block3Bottom = height - padding;

            paint.reset();
            paint.setColor(ColorInnerBlock);
            paint.setStyle(Paint.Style.FILL);
            // The fill goes first so that the border stroked over the same rectangle stays visible
            // on top of it.
            canvas.drawRect(padding, block2Top, width - padding, block3Bottom, paint);

            try
            {
                // A flag outside 0..2, negative included, throws here and falls back to the grey
                // border at index 1.
                paint.setColor(ColorBlockBorder[trendTechItem.lsformulaFlag]);
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                e.printStackTrace();
                paint.setColor(ColorBlockBorder[1]);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);

            canvas.drawRect(padding, block2Top, width - padding, block3Bottom, paint);

            textNamePaint.setTextSize(textSizeName);
            if (trendTechItem.typeNameStr != null && trendTechItem.typeNameStr.length() > 0)
            {
                // The name is centred in the band between the top padding and block2Top; with the
                // numbers above that is y = (31 + 3) / 2 = 17.
                drawTextCentred(canvas, textNamePaint, trendTechItem.typeNameStr, width / 2f,
                        (block2Top + padding) / 2f);
            }

            // The branch depends on typeNameStr, not on value; a null value still takes this path
            // and the helper draws "-" in its place.
            if (trendTechItem.typeNameStr != null)
            {
                textValuePaint.setTextSize(textSizeValue);
                // The colour is set again on each pass because the no-data branch below leaves
                // this paint in the no-data colour.
                textValuePaint.setColor(ColorValueText);
                drawTextCentredWithIcon(canvas, textValuePaint, trendTechItem.value, width / 2f,
                        (block2Top + block3Top) / 2f, trendTechItem.flagStatus);
            }
            else
            {
                textValuePaint.setTextSize(textSizeValue);
                textValuePaint.setColor(ColorNoDataText);
                // Flag -1 matches none of the icon cases, so only the dash is drawn.
                drawTextCentredWithIcon(canvas, textValuePaint, "-", width / 2f,
                        (block2Top + block3Top) / 2f, -1);
            }

            if (trendTechItem.result != null && trendTechItem.result.length() > 0)
            {
                textDescriptionPaint.setTextSize(textSizeDescription);
                // Uses the same range check as the border, so an out-of-range flag gives grey
                // text.
                textDescriptionPaint.setColor(trendTechItem.lsformulaFlag >= 0
                        && trendTechItem.lsformulaFlag < ColorDescriptionText.length
                        ? ColorDescriptionText[trendTechItem.lsformulaFlag] : ColorDescriptionText[1]);
                drawTextCentred(canvas, textDescriptionPaint, trendTechItem.result, width / 2f,
                        (block3Top + block3Bottom) / 2f);
            }
        }
    }

    private void drawEmpty(Canvas canvas)
    {
    }

    private void drawNotSupport(Canvas canvas)
    {
    }

    private void drawBackground(Canvas canvas)
    {
        paint.reset();
        paint.setColor(ColorBackground);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Returning false without calling super means this view never consumes a touch, and the
        // event is left for its parent.
        return false;
    }

    /**
     * Places text so that the centre of its measured bounds sits on (cx, cy), which sets both the
     * left edge and the baseline. The size drops 1 px per step while the text is wider than 90% of
     * the view, and the reduced size stays on the paint until onDraw sets it again.
     */
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy)
    {
        // shrink the text until it fits within 90% of the view width
        paint.getTextBounds(text, 0, text.length(), textBounds);
        while (textBounds.width() > width * 0.90)
        {
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }

        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    /**
     * Fits the text within 65% of the width, leaving room for an icon on its right. yellowFlag
     * values 0 to 4 each pick one drawable; any other value draws no icon. Null becomes "-", and
     * "-" or empty text takes the dash branch without an icon.
     */
    public void drawTextCentredWithIcon(Canvas canvas, Paint paint, String text, float cx, float cy, int yellowFlag)
    {
        if (text == null)
            text = "-";
        paint.getTextBounds(text, 0, text.length(), textBounds);
        while (textBounds.width() > width * 0.65)
        {
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }

        if (text != null && text.length() > 0 && !text.equals("-"))
        {
            canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
            Drawable drawable = null;
            if (yellowFlag == 0)
                drawable = getResources().getDrawable(R.drawable.bk_icon_trend_red);
            else if (yellowFlag == 1)
                drawable = getResources().getDrawable(R.drawable.bk_icon_trend_yellow);
            else if (yellowFlag == 2)
                drawable = getResources().getDrawable(R.drawable.bk_icon_trend_green);
            else if (yellowFlag == 3)
                drawable = getResources().getDrawable(R.drawable.bk_icon_trend_support);
            else if (yellowFlag == 4)
                drawable = getResources().getDrawable(R.drawable.bk_icon_trend_pressure);
            // The icon box is range wide and 2 * range tall, centred vertically on cy; for a 150
            // px wide view range is 10, giving a 10 by 20 box.
            int range = width / 15;

            if (drawable != null)
            {
                // The left edge is offset from cx by the measured bounds' centre plus a
                // ratio-scaled gap of 2, which puts the icon to the right of the centred text.
                drawable.setBounds((int) (cx + textBounds.exactCenterX() + UICalculator.getRatioWidth(getContext(), 2)), (int) (cy - range),
                        (int) (cx + textBounds.exactCenterX() + range + UICalculator.getRatioWidth(getContext(), 2)), (int) (cy + range));
                drawable.draw(canvas);
            }
        }
        else
        {
            canvas.drawText("-", cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
        }
    }
}
