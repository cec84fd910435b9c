/*
 * Draws a ring chart of percentage shares: pie slices start at the top and run clockwise, and a
 * filled center disc shows text supplied through NativeCommonCircleInterface. A title and total
 * are also drawn in the top-left corner. setData parses strings such as "12.5%" into arrPer and
 * invalidates the view. Until data arrives, onDraw draws only a plain white ring. setSelectItem
 * marks one slice, which onDraw outlines in white, and the same index is passed to the center-text
 * callbacks. All geometry comes from the screen size through UICalculator rather than from the
 * view's measured size.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.utility.UICalculator;

public class NativeCommonCircleView extends View {
    private Paint[] arrPaintArc;
    private Context activity;

    private Paint PaintText = null;
    /**
     * Slice shares in percent, in input order; null until setData runs.
     */
    private float[] arrPer;

    private int ScrWidth;
    private int ScrHeight;
    private int select_item = -1;

    private NativeCommonCircleInterface commonCircleInterface;

    String titleName = "";
    String titleValue = "";

    // 選單各項color
    private final int[] color_colume = { 0xFFFFAF00, 0xFF0C8BCF, 0xFFE64D3E, 0xFF7A50A4, 0xFFA9C413, 0xFFFF5608, 0xFFAA204A, 0xFF00C0BA };

    public NativeCommonCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        init();
    }

    public NativeCommonCircleView(Context context) {
        super(context);
        activity = context;
        init();
    }

    public NativeCommonCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = context;
        init();
    }

    /**
     * Builds one fill paint per palette color, each with a small inner blur.
     */
    private void init() {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ScrHeight = (int) UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;
        ScrWidth = (int) UICalculator.getWidth(activity);

        int blur = 2;
        BlurMaskFilter mMask = new BlurMaskFilter((float) blur, BlurMaskFilter.Blur.INNER);

        arrPaintArc = new Paint[color_colume.length];
        for (int i = 0; i < color_colume.length; i++) {
            arrPaintArc[i] = new Paint();
            arrPaintArc[i].setColor(color_colume[i]);
            arrPaintArc[i].setStyle(Paint.Style.FILL);
            arrPaintArc[i].setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
            arrPaintArc[i].setMaskFilter(mMask);
        }

        PaintText = new Paint();
        PaintText.setColor(0xFFFFFFFF);
        PaintText.setTextSize(UICalculator.getRatioWidth(activity, 14));

    }

    @Override
    public void onDraw(Canvas canvas) {
        int backgroundColor = 0xFF111416;
        canvas.drawColor(backgroundColor);

        // 繪圖中心點
        float matrix_x = ScrWidth / 2;
        float matrix_y = ScrHeight / 2;

        float textSize = UICalculator.getRatioWidth(activity, 14);

        // 圓半徑
        float cWidth = ScrHeight * 4 / 10 + textSize / 3;

        float area_left = matrix_x - cWidth;
        float area_top = matrix_y - cWidth;
        float area_right = matrix_x + cWidth;
        float area_bottom = matrix_y + cWidth;

        // Without data, only the outline ring is drawn and the method returns early, before the
        // center disc and titles.
        if (arrPer == null) {
            Path path = new Path();
            path.addCircle(matrix_x, matrix_y, cWidth + 1, Path.Direction.CW);

            Paint cPaint = new Paint();

            cPaint.setAntiAlias(true);
            cPaint.setDither(true);
            cPaint.setColor(0xFFFFFFFF);
            cPaint.setStyle(Paint.Style.STROKE);
            cPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));

            canvas.drawPath(path, cPaint);
            return;
        }
        else {
            RectF oval = new RectF(area_left, area_top, area_right, area_bottom);

            Path path = new Path();
            path.addCircle(matrix_x, matrix_y, cWidth + 1, Path.Direction.CW);

            Paint cPaint = new Paint();

            cPaint.setAntiAlias(true);
            cPaint.setDither(true);
            cPaint.setColor(0xFF000000);
            cPaint.setStyle(Paint.Style.STROKE);
            cPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));

            canvas.drawPath(path, cPaint);

            // On an Android canvas, 270 degrees points straight up and angles grow clockwise, so
            // the first slice starts at 12 o'clock.
            float startAngle = 270;// 起始角度
            float showAngle;// 繪製角度
            int mergevalue = 100;
            for (int i = 0; i < arrPer.length; i++) {
                // Zero, negative or unparsable shares are skipped without moving startAngle; the
                // index still selects the color, so colors stay tied to input positions.
                if (arrPer[i] <= 0) {
                    continue;
                }

                // Shares are not normalized: 25 becomes 90 degrees, and a total under 100 leaves a
                // gap before the start angle. The result is rounded to two decimals.
                showAngle = arrPer[i] / mergevalue * 360;
                showAngle = (float) Math.round(showAngle * 100) / 100;

                canvas.drawArc(oval, startAngle, showAngle, true, arrPaintArc[i % arrPaintArc.length]);

                // The selected slice gets a white frame: an outer arc 6 inside the rim, an inner
                // arc 3 outside the center disc, and radial ticks joining them. Each end is pulled
                // in by 1.2 degrees.
                if (i == select_item) {// outline the selected slice
                    float margin_space1 = 6;
                    float tickstartHigh = 3;
                    
                    float circle_radius = cWidth * 3 / 5;

                    float width = circle_radius + tickstartHigh;

                    float drawangle = 1.20f;

                    float tickstartAngle = startAngle + drawangle;
                    float tickstartX = matrix_x + (float) (width * Math.cos(Math.toRadians(tickstartAngle)));
                    float tickstartY = matrix_y + (float) (width * Math.sin(Math.toRadians(tickstartAngle)));

                    float ticks2tartX = matrix_x + (float) ((cWidth - margin_space1) * Math.cos(Math.toRadians(tickstartAngle)));
                    float ticks2tartY = matrix_y + (float) ((cWidth - margin_space1) * Math.sin(Math.toRadians(tickstartAngle)));

                    float tickendAngle = startAngle + showAngle - drawangle;
                    float tickendX = matrix_x + (float) (width * Math.cos(Math.toRadians(tickendAngle)));
                    float tickendY = matrix_y + (float) (width * Math.sin(Math.toRadians(tickendAngle)));

                    float ticke2ndX = matrix_x + (float) ((cWidth - margin_space1) * Math.cos(Math.toRadians(tickendAngle)));
                    float ticke2ndY = matrix_y + (float) ((cWidth - margin_space1) * Math.sin(Math.toRadians(tickendAngle)));

                    cPaint.reset();
                    cPaint.setAntiAlias(true);
                    cPaint.setDither(true);
                    cPaint.setColor(0xFFFFFFFF);
                    cPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 3));
                    cPaint.setStyle(Paint.Style.STROKE);

                    RectF b = new RectF(area_left + margin_space1, area_top + margin_space1, area_right - margin_space1, area_bottom - margin_space1);
                    RectF a = new RectF(matrix_x - width, matrix_y - width, matrix_x + width, matrix_y + width);

                    Path arcpath = new Path();

                    // Both arcs sweep the slice angle minus the two 1.2-degree insets, so they end
                    // where the radial ticks are drawn.
                    arcpath.addArc(b, tickstartAngle, showAngle - drawangle * 2);
                    arcpath.addArc(a, tickstartAngle, showAngle - drawangle * 2);
                    canvas.drawPath(arcpath, cPaint);

                    cPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 4));
                    arcpath.moveTo(tickstartX, tickstartY);
                    arcpath.lineTo(ticks2tartX, ticks2tartY);
                    canvas.drawPath(arcpath, cPaint);
                    arcpath.moveTo(tickendX, tickendY);
                    arcpath.lineTo(ticke2ndX, ticke2ndY);
                    canvas.drawPath(arcpath, cPaint);
                }

                // The paint is reset after any selection frame so that every slice gets the same
                // black wedge outline, which separates neighboring slices.
                cPaint.reset();
                cPaint.setAntiAlias(true);
                cPaint.setDither(true);
                cPaint.setColor(0xFF000000);
                cPaint.setStyle(Paint.Style.STROKE);

                cPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));

                canvas.drawArc(oval, startAngle, showAngle, true, cPaint);

                // The next slice starts where this one ends, so the slices run on in input order.
                startAngle += showAngle;
            }
        }

        drawBlackCircle(canvas, matrix_x, matrix_y, cWidth);
    }

    /**
     * Covers the inner 3/5 of the pie with a disc in the background color to make the ring. It
     * then draws the center and corner text, changing the shared PaintText and restoring its
     * 14-unit white style at the end for the next frame.
     */
    private void drawBlackCircle(Canvas canvas, float matrix_x, float matrix_y, float cWidth) {

        {
            float circle_radius = cWidth * 3 / 5;
            RectF oval = new RectF(matrix_x - circle_radius, matrix_y - circle_radius, matrix_x + circle_radius, matrix_y + circle_radius);

            Path path = new Path();
            path.addCircle(matrix_x, matrix_y, circle_radius, Path.Direction.CW);

            Paint cPaint = new Paint();

            cPaint.setAntiAlias(true);
            cPaint.setDither(true);
            cPaint.setColor(0xFF111416);
            cPaint.setStyle(Paint.Style.FILL);

            cPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));

            int blur = 1;
            BlurMaskFilter mMask = new BlurMaskFilter((float) blur, BlurMaskFilter.Blur.INNER);
            cPaint.setMaskFilter(mMask);

            canvas.drawPath(path, cPaint);
            canvas.drawArc(oval, 0, 360, true, cPaint);

        }
        String title = "";
        String contant = "";

        int offsetX = (int) (UICalculator.getRatioWidth(activity, 14) * 1.5);

        // The callback receives select_item, which may be -1 when nothing is selected; with no
        // interface set, the text is empty.
        title = commonCircleInterface != null ? commonCircleInterface.getCenterTitle(select_item) : "";

        // The text is left-aligned from a point 1.5 text sizes left of center, and the content
        // line is drawn one text size lower.
        canvas.drawText(title, matrix_x - offsetX, matrix_y, PaintText);


        contant = commonCircleInterface != null ? commonCircleInterface.getCenterContent(select_item) : "";

        canvas.drawText(contant, matrix_x - offsetX, matrix_y + UICalculator.getRatioWidth(activity, 14), PaintText);

        PaintText.setTextSize(UICalculator.getRatioWidth(activity, 10));
        PaintText.setColor(0xFFFFB600);

        canvas.drawText(titleName, ScrWidth / 50, ScrHeight / 200 + UICalculator.getRatioWidth(activity, 10), PaintText);

        PaintText.setTextSize(UICalculator.getRatioWidth(activity, 14));
        PaintText.setColor(0xFFFFFFFF);
        canvas.drawText(titleValue, ScrWidth / 50, ScrHeight / 200 + UICalculator.getRatioWidth(activity, 10) + UICalculator.getRatioWidth(activity, 14), PaintText);
    }

    /**
     * Every "%" is removed before parsing, and any entry that fails to parse becomes 0, so no
     * slice is drawn for it. This version also clears the corner title and total.
     */
    public void setData(String[] x) {

        titleName = "";
        titleValue = "";

        arrPer = new float[x.length];

        for (int i = 0; i < x.length; i++) {
            try {
                arrPer[i] = Float.parseFloat(x[i].replace("%", ""));
            }
            catch (Exception ex) {
                arrPer[i] = 0;
            }
        }
        invalidate();
    }

    /**
     * Works like the single-argument setData but keeps a corner title and total for
     * drawBlackCircle.
     */
    public void setData(String title, String total, String[] x) {

        titleName = title;
        titleValue = total;

        arrPer = new float[x.length];

        for (int i = 0; i < x.length; i++) {
            try {
                arrPer[i] = Float.parseFloat(x[i].replace("%", ""));
            }
            catch (Exception ex) {
                arrPer[i] = 0;
            }
        }
        invalidate();
    }

    /**
     * Nothing is redrawn here; the outline and center text change on the next draw.
     */
    public void setSelectItem(int select) {
        select_item = select;
    }

    public int getSelectItem() {
        return select_item;
    }

    public void setCommonCircleViewInterface(NativeCommonCircleInterface commonCircleViewListener) {
        commonCircleInterface = commonCircleViewListener;
    }

}
