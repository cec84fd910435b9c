/*
 * Draws one shape centered in the view: a circle of the given radius, or a triangle drawn by
 * GraphUtility pointing in one of four directions. Type, direction, radius and color are set
 * through the fields or setters. None of the setters calls invalidate, so changes appear on the
 * next draw.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.widget.utility.GraphUtility;

public class GraphView extends View {
	public static int TYPE_NONE = 0;
	public static int TYPE_CIRCLE = 1;
	public static int TYPE_TRIANGLE = 2;

	public static int DIRECTION_TRIANGLE_UP = 1;
	public static int DIRECTION_TRIANGLE_DOWN = 2;
	public static int DIRECTION_TRIANGLE_LEFT = 3;
	public static int DIRECTION_TRIANGLE_RIGHT = 4;

	public Paint paint;
	/**
	 * By default a circle is drawn; TYPE_NONE and any other unrecognized type draw nothing.
	 */
	public int type = TYPE_CIRCLE;
	public int direction = DIRECTION_TRIANGLE_DOWN;
	public float radius = 10;

	public GraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GraphView(Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor calls this, so paint exists before setColor is used.
	 */
	public void init() {
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (type == TYPE_CIRCLE) {
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
		} else if (type == TYPE_TRIANGLE) {
			// Each direction constant is passed to GraphUtility as the matching literal 1 to 4;
			// any other direction draws nothing.
			if (direction == DIRECTION_TRIANGLE_UP) {
				GraphUtility.drawTriangle(getWidth() / 2, getHeight() / 2,
						radius, 1, paint, canvas);
			} else if (direction == DIRECTION_TRIANGLE_DOWN) {
				GraphUtility.drawTriangle(getWidth() / 2, getHeight() / 2,
						radius, 2, paint, canvas);
			} else if (direction == DIRECTION_TRIANGLE_LEFT) {
				GraphUtility.drawTriangle(getWidth() / 2, getHeight() / 2,
						radius, 3, paint, canvas);
			} else if (direction == DIRECTION_TRIANGLE_RIGHT) {
				GraphUtility.drawTriangle(getWidth() / 2, getHeight() / 2,
						radius, 4, paint, canvas);
			}
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

}
