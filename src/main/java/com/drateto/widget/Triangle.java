/*
 * Draws a triangle pointing up, down, left or right inside a square of side width, anchored at the
 * view's top-left corner, either filled or outlined in the given colour. set only stores the
 * values and does not request a redraw, so a change made after the view is shown appears on the
 * next draw.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class Triangle extends View
{

    /**
     * onDraw compares direction against these values; any other value leaves the path empty, so
     * nothing visible is drawn.
     */
    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    private int width;
    private int direction;
    private int color;
    private boolean isFill;

    public Triangle(Context context)
    {
        super(context);
    }

    /**
     * width is the side of the drawing square in pixels and is independent of the view's measured
     * size.
     */
    public void set(int width, int direction, int color, boolean isFill)
    {
        this.width = width;
        this.direction = direction;
        this.color = color;
        this.isFill = isFill;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        if (true == this.isFill)
            paint.setStyle(Paint.Style.FILL);
        else
            paint.setStyle(Paint.Style.STROKE);

        Path path = new Path();
        if (this.direction == UP)
        {
            // Integer division places the apex; for width 9 the apex is at x = 4.
            path.moveTo(this.width / 2, 0);
            path.lineTo(this.width, this.width);
            path.lineTo(0, this.width);
        }
        else if (DOWN == this.direction)
        {
            path.moveTo(0, 0);
            path.lineTo(this.width, 0);
            path.lineTo(this.width / 2, this.width);
        }
        else if (LEFT == this.direction)
        {
            path.moveTo(0, this.width / 2);
            path.lineTo(this.width, 0);
            path.lineTo(this.width, this.width);
        }
        else if (RIGHT == this.direction)
        {
            path.moveTo(0, 0);
            path.lineTo(this.width, this.width / 2);
            path.lineTo(0, this.width);
        }

        // Closing joins the last point back to the first, so in stroke mode all three sides are
        // outlined.
        path.close();
        canvas.drawPath(path, paint);
    }
}
