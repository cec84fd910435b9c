/*
 * Static helpers for finance widgets. One builds a vertical sort indicator from two yellow
 * Triangle views, and the other strokes a dashed straight line on a canvas. Neither keeps state
 * between calls.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;
import android.widget.LinearLayout;

public class FinanceView {

    public static final int TRIANGLE_INIT = 0;

    public static final int TRIANGLE_UP = 1;

    public static final int TRIANGLE_DOWN = 2;
    
    public static View getSortTriangleView(Context context, int type,
            int triangleWidth) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both sizes come from triangleWidth by integer division. A width of 150 gives a 6 px
        // margin and 25 px triangles, so the column is 2 × (25 + 6 + 6) = 74 px tall.
        int padding = triangleWidth / 25;
        int width = triangleWidth / 6;
        
        Triangle topTriangle = new Triangle(context);
        topTriangle.set(width, 0, Color.YELLOW, true);
        // TRIANGLE_DOWN hides the top triangle and TRIANGLE_UP the bottom one; any other type,
        // such as TRIANGLE_INIT, shows both. INVISIBLE keeps the space, so the layout size never
        // depends on type.
        if (type == TRIANGLE_DOWN) {
            topTriangle.setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                width);
        params.setMargins(0, padding, 0, padding);
        layout.addView(topTriangle, params);
        
        Triangle buttomTriangle = new Triangle(context);
        buttomTriangle.set(width, 1, Color.YELLOW, true);
        if (type == TRIANGLE_UP) {
            buttomTriangle.setVisibility(View.INVISIBLE);
        }
        params = new LinearLayout.LayoutParams(width,
                width);
        params.setMargins(0, padding, 0, padding);
        layout.addView(buttomTriangle, params);
        
        return layout;
    }
    
    
    public static void  drawDashLine(Canvas canvas,int color, int startX, int startY, int endX, int endY) {   
        // A new Paint is built on each call. The dash pattern is 5 drawn, 5 gap, with a phase of
        // 1.
        Paint paint = new Paint();   
        paint.setStyle(Paint.Style.STROKE);   
        paint.setColor(color);   
        Path path = new Path();   
        path.moveTo(startX, startY);   
        path.lineTo(endX, endY);   
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);   
        paint.setPathEffect(effects);   
        canvas.drawPath(path, paint);   
    } 

}
