/*
 * Draws a row of faceNum simple faces, each a filled circle with two eye dots and a mouth arc. The
 * constructor runs init, which fills every field with defaults and creates the three Paint
 * objects. setFaceDetail then overwrites those fields, recomputes radius and center, recolours the
 * same paints and asks for a relayout and redraw. onDraw reads only these fields, so sizes should
 * change through setFaceDetail, which also recomputes the derived radius. Faces sit in slots
 * 2*radius wide, starting from one end of contentTotalWidth.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.utility.UICalculator;

public class FaceWidget extends View {

    private Activity activity;
    /**
     * radius and center are derived from the sizes and are never passed in; center is the vertical
     * centre shared by every face.
     */
    private int faceNum, faceColor, smileColor, contentHeight, contentTotalWidth, radius, center, eachFaceMargin;
    private Paint paint, smileCirclePaint, smileArcPaint;
    private boolean isSmile, isLeftContent;

    // configuration
    private final int DEFAULT_FACE_NUM = 5;
    private final boolean DEFAULT_FACE_IS_SMILE = true;
    private final int DEFAULT_FACE_COLOR = Color.RED;
    private final int DEFAULT_SMILE_COLOR = Color.BLACK;
    private final int DEFAULT_CONTENT_HEIGHT = 48;
    private final int DEFAULT_CONTENT_TOTAL_WIDTH = 150;
    private final boolean DEFAULT_IS_LEFT_CONTENT = false;
    private final int DEFAULT_EACH_FACE_MARGIN = 2;

    public FaceWidget(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // The cast throws ClassCastException unless the view is created with an Activity context,
        // and init needs the activity for scaling.
        activity = (Activity)context;
        init();
    }

    public FaceWidget(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public void setFaceDetail(int faceNum, int faceColor, int smileColor, int contentTotalWidth, int contentHeight, int eachFaceMargin, boolean isSmile, boolean isLeftContent) {
        this.faceNum = faceNum;
        this.faceColor = faceColor;
        this.smileColor = smileColor;
        this.isSmile = isSmile;
        this.contentTotalWidth = contentTotalWidth;
        this.contentHeight = contentHeight;
        // The slot width divides by the larger of faceNum and DEFAULT_FACE_NUM. Radius is half the
        // smaller of slot width and height. For example, width 150 and height 48 give a slot of 30
        // and a radius of 15.
        int eachFaceContentWidth = contentTotalWidth / Math.max(faceNum, DEFAULT_FACE_NUM);
        if (eachFaceContentWidth > contentHeight) {
            radius = contentHeight / 2;
        } else {
            radius = eachFaceContentWidth / 2;
        }
        // Half of contentHeight, e.g. 24 for a height of 48, used as the y of every face.
        center = contentHeight / 2;
        this.isLeftContent = isLeftContent;
        this.eachFaceMargin = eachFaceMargin;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(faceColor);

        smileCirclePaint.setStyle(Paint.Style.FILL);
        smileCirclePaint.setAntiAlias(true);
        smileCirclePaint.setColor(smileColor);

        smileArcPaint.setAntiAlias(true);
        smileArcPaint.setColor(smileColor);
        smileArcPaint.setStyle(Paint.Style.STROKE);

        // Both calls follow any change to sizes or colours; postInvalidate can also be called from
        // a non-UI thread.
        requestLayout();
        postInvalidate();
    }

    private void init() {
        faceNum = DEFAULT_FACE_NUM;
        isSmile = DEFAULT_FACE_IS_SMILE;
        faceColor = DEFAULT_FACE_COLOR;
        smileColor = DEFAULT_SMILE_COLOR;
        // Both default sizes go through UICalculator.getRatioWidth with the activity before use.
        contentTotalWidth = UICalculator.getRatioWidth(activity, DEFAULT_CONTENT_TOTAL_WIDTH);
        contentHeight = UICalculator.getRatioWidth(activity, DEFAULT_CONTENT_HEIGHT);
        // Unlike setFaceDetail, the slot width here always divides by DEFAULT_FACE_NUM, since
        // faceNum still holds that default.
        int eachFaceContentWidth = contentTotalWidth / DEFAULT_FACE_NUM;
        if (eachFaceContentWidth > contentHeight) {
            radius = contentHeight / 2;
        } else {
            radius = eachFaceContentWidth / 2;
        }
        center = contentHeight / 2;
        isLeftContent = DEFAULT_IS_LEFT_CONTENT;
        eachFaceMargin = DEFAULT_EACH_FACE_MARGIN;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(faceColor);

        smileCirclePaint = new Paint();
        smileCirclePaint.setStyle(Paint.Style.FILL);
        smileCirclePaint.setAntiAlias(true);
        smileCirclePaint.setColor(smileColor);

        smileArcPaint = new Paint();
        smileArcPaint.setAntiAlias(true);
        smileArcPaint.setColor(smileColor);
        smileArcPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke width follows the radius with integer division: radius 15 gives 2, and any radius
        // below 6 gives 0, which Paint draws as a hairline.
        smileArcPaint.setStrokeWidth(radius/6);
        // One RectF is reused for every mouth in the loop rather than allocated per face.
        RectF rect = new RectF();
        // When isLeftContent is true, faces are placed from the right end of contentTotalWidth
        // toward the left; otherwise from x = 0 to the right.
        if (isLeftContent) {
            for (int i = 0; i < faceNum; i++) {
                // Centres step 2*radius leftward from contentTotalWidth - radius: width 150 and
                // radius 15 give 135, 105, 75 and so on.
                int push = contentTotalWidth - radius - i * radius * 2;
                // The drawn radius shrinks by eachFaceMargin, so neighbours 2*radius apart leave a
                // gap of twice the margin: radius 15 and margin 2 draw 13 and leave 4.
                canvas.drawCircle(push, center, radius - eachFaceMargin, paint);
                // Eyes sit radius/3 either side of the centre and radius/2 above it, with radius
                // radius/6; for radius 15 and center 24 they are at x ±5, y 17, radius 2.
                canvas.drawCircle(push - radius / 3, center - radius / 2, radius / 6, smileCirclePaint);
                canvas.drawCircle(push + radius / 3, center - radius / 2, radius / 6, smileCirclePaint);
                if (isSmile) {
                    rect.left = push - radius / 2;
                    rect.top = center - radius / 2;
                    rect.right = push + radius / 2;
                    rect.bottom = center + radius / 2;
                    // Android measures angles clockwise from 3 o'clock, so a 180-degree sweep from
                    // 0 traces the lower half of the box, a smile.
                    canvas.drawArc(rect, 0, 180, false, smileArcPaint);
                } else {
                    rect.left = push - radius / 2;
                    rect.top = center;
                    rect.right = push + radius / 2;
                    rect.bottom = center + radius - eachFaceMargin;
                    // Starting at 180 degrees sweeps the top half of a box that begins at the
                    // centre line, giving a frown in the lower part of the face.
                    canvas.drawArc(rect, 180, 180, false, smileArcPaint);
                }
            }
        } else {
            for (int i = 0; i < faceNum; i++) {
                // Mirror of the other branch: centres at radius, 3*radius, 5*radius, e.g. 15, 45,
                // 75 for radius 15.
                int push = radius + i * radius * 2;
                canvas.drawCircle(push, center, radius - eachFaceMargin, paint);
                canvas.drawCircle(push - radius / 3, center - radius / 2, radius / 6, smileCirclePaint);
                canvas.drawCircle(push + radius / 3, center - radius / 2, radius / 6, smileCirclePaint);
                if (isSmile) {
                    rect.left = push - radius / 2;
                    rect.top = center - radius / 2;
                    rect.right = push + radius / 2;
                    rect.bottom = center + radius / 2;
                    canvas.drawArc(rect, 0, 180, false, smileArcPaint);
                } else {
                    rect.left = push - radius / 2;
                    rect.top = center;
                    rect.right = push + radius / 2;
                    rect.bottom = center + radius - eachFaceMargin;
                    canvas.drawArc(rect, 180, 180, false, smileArcPaint);
                }
            }
        }

    }
}
