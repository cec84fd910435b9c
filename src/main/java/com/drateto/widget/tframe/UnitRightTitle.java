/*
 * Draws the same twelve column titles as a header row laid out left to right, showing two cells at
 * a time and scrolled by a non-positive offset that move and reverse change and drawView clamps.
 * The canvas is left one row lower after drawing.
 */
package com.drateto.widget.tframe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class UnitRightTitle {
	private final static String list[] = { "成交", "漲跌", "幅度", "買進", "賣出", "單量", "總量", "最高", "最低", "開盤", "昨收", "時間" };
	private float range_X;
	public static float unit_X = 0;
	public static float unit_Y = 0;
	protected float rowWidth;
	protected float draw_X;
	protected float draw_Y;
	protected float motion_x;

	public UnitRightTitle(float unit_X, float unit_Y) {
		this.unit_X = unit_X;
		this.unit_Y = unit_Y;
	}

	public void move(float x) {
		motion_x = motion_x + x;
	}

	public void reverse(float x) {
		motion_x = motion_x - x;
	}

	public void setRowWidth(float width) {
		this.rowWidth = width;
	}

	void drawView(Canvas canvas) {
		canvas.translate(unit_X, unit_Y);
		canvas.clipRect(0, 0, rowWidth * 2, 50);

		// With rowWidth 100 the strip is 1200 wide and the window 200, so range_X is 1000 and
		// motion_x stays in -1000..0; at -1000 only list[10] and list[11] show.
		range_X = rowWidth * list.length - rowWidth * 2;
		checkRange();

		canvas.translate(motion_x, 0);
		canvas.clipRect(0, 0, rowWidth * list.length, 50, Region.Op.INTERSECT);

		Rect rect;
		Paint paint = new Paint();
		boolean first = true;
		for (int i = 0; i < list.length; i++) {
			paint.setColor(Color.BLUE);
			if (first) {
				first = false;
			} else {
				// Cells step right after the first; draw_X sums the steps so they can be undone
				// below.
				canvas.translate(rowWidth, 0);
				draw_X = draw_X + rowWidth;
			}
			rect = new Rect(0, 0, (int)rowWidth, 50);
			canvas.drawRect(rect, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(18);
			canvas.drawText(list[i], rowWidth/2, 25,	paint);
		}
		// Undoes the rightward steps and moves down one row, then resets draw_X for the next
		// frame.
		canvas.translate(0 - draw_X, 50);
		draw_X = 0;
		draw_Y = draw_Y + 50;
	}

	private void checkRange() {
		if (motion_x > 0) {
			motion_x = 0;
		}
		else if(motion_x < 0 - range_X) {
			motion_x = 0 - range_X;
		}
	}

}
