/*
 * Draws one indicator centred in the view: a downward triangle for DOWN, an upward triangle for
 * UP, or a circle for BALANCE, each in a colour looked up from the skin by key. The centre and
 * size are recomputed from the view's dimensions on every draw. setUpDownType only stores the
 * type, so the new shape appears on the next redraw.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.SkinUtility;

public class UpDownImage extends View
{
    private Paint paint;

    private Path path;

    /**
     * Set to BALANCE in init, so a view that has not been given a type draws the circle.
     */
    private UpDownType upDownType;

    private float centerX, centerY, radius;

    public enum UpDownType
    {
        UP, DOWN, BALANCE
    }

    public UpDownImage(Context context)
    {
        this(context, null);
    }

    public UpDownImage(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UpDownImage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        path = new Path();

        upDownType = UpDownType.BALANCE;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // getWidth() / 2 is integer division before conversion, so a 25 px width gives centerX =
        // 12.0.
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;

        // The radius is a third of the smaller side in integer steps: height 30 gives 60 / 3 = 20,
        // then 20 / 2 = 10, and width 25 gives 50 / 3 = 16, then 8.
        if (this.getWidth() > this.getHeight())
            radius = this.getHeight() * 2 / 3 / 2;
        else
            radius = this.getWidth() * 2 / 3 / 2;

        // The path object is reused, and without a reset each draw would add another triangle to
        // the shapes already in it.
        path.reset();

        if (this.upDownType == UpDownType.DOWN)
        {
            // 跌
            paint.setColor(SkinUtility.getColor(SkinKey.Z12));
            // The triangle is 2 * radius wide and tall, with its point at the bottom centre and
            // its base along the top.
            path.moveTo(centerX, centerY + radius);
            path.lineTo(centerX - radius, centerY - radius);
            path.lineTo(centerX + radius, centerY - radius);
            path.lineTo(centerX, centerY + radius);
            path.close();

            canvas.drawPath(path, paint);
        }
        else if (this.upDownType == UpDownType.UP)
        {
            // 漲
            paint.setColor(SkinUtility.getColor(SkinKey.Z11));
            path.moveTo(centerX, centerY - radius);
            path.lineTo(centerX - radius, centerY + radius);
            path.lineTo(centerX + radius, centerY + radius);
            path.lineTo(centerX, centerY - radius);
            path.close();

            canvas.drawPath(path, paint);
        }
        else
        {
            // 平盤
            paint.setColor(SkinUtility.getColor(SkinKey.Z13));
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    public void setUpDownType(UpDownType type)
    {
        this.upDownType = type;
    }

}
