package com.drateto.widget.utility;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 繪製簡單圖形.
 */
public class GraphUtility {

    /**
     * Draws a filled triangle centred on (centerX, centerY) whose corners lie radius pixels from
     * the centre, pointing up (1), down (2), left (3) or right (4). Other directions draw
     * nothing. The paint's colour is used; its style is set to fill while drawing.
     */
    public static void drawTriangle(float centerX, float centerY, float radius, int direction, Paint paint, Canvas canvas) {
        Path path = new Path();
        switch (direction) {
            case 1:
                path.moveTo(centerX, centerY - radius);
                path.lineTo(centerX + radius, centerY + radius);
                path.lineTo(centerX - radius, centerY + radius);
                break;
            case 2:
                path.moveTo(centerX, centerY + radius);
                path.lineTo(centerX - radius, centerY - radius);
                path.lineTo(centerX + radius, centerY - radius);
                break;
            case 3:
                path.moveTo(centerX - radius, centerY);
                path.lineTo(centerX + radius, centerY - radius);
                path.lineTo(centerX + radius, centerY + radius);
                break;
            case 4:
                path.moveTo(centerX + radius, centerY);
                path.lineTo(centerX - radius, centerY + radius);
                path.lineTo(centerX - radius, centerY - radius);
                break;
            default:
                return;
        }
        path.close();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        paint.setStyle(style);
    }
}
