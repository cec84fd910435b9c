/*
 * Draws a 50-pixel-high row of twelve column titles that scrolls sideways inside a clipped window,
 * laid out right to left from the window's right edge; move and reverse change a scroll offset
 * that drawView clamps before drawing.
 */
package com.drateto.widget.tframe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

public class UnitLeftTitle {
	private final static String list[] = { "成交", "漲跌", "幅度", "買進", "賣出", "單量", "總量", "最高", "最低", "開盤", "昨收", "時間" };
	private float range_X;
	public static float unit_X = 0;
	public static float unit_Y = 0;
	protected float rowWidth;
	private float visableWidth;
	protected float draw_X;
	protected float draw_Y;
	protected float motion_x;

	public UnitLeftTitle(float unit_X, float unit_Y, float visableWidth) {
		this.unit_X = unit_X;
		this.unit_Y = unit_Y;
		this.visableWidth = visableWidth;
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
		// 在沒任何動作下要顯示的起始位置
		canvas.translate(unit_X, unit_Y);
		canvas.clipRect(0, 0, visableWidth, 50);

		// With rowWidth 100 and visableWidth 300 the strip is 1200 wide, so motion_x stays in
		// 0..900: at 0 the window shows list[0] to list[2], at 900 list[9] to list[11].
		range_X = rowWidth * list.length - visableWidth;
		checkRange();

		canvas.translate(visableWidth + motion_x, 0);
		canvas.clipRect(0 - list.length * rowWidth, 0, 0, 50, Region.Op.INTERSECT);

		Rect rect;
		Paint paint = new Paint();
		for (int i = 0; i < list.length; i++) {
			paint.setColor(Color.BLUE);
			// Each cell goes one rowWidth further left, so list[0] ends up rightmost; draw_X sums
			// these shifts.
			canvas.translate(0 - rowWidth, 0);
			draw_X = draw_X + rowWidth;
			rect = new Rect(0, 0, (int)rowWidth, 50);
			canvas.drawRect(rect, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(18);
			canvas.drawText(list[i], rowWidth/2, 25,	paint);
		}
		// Undoes the leftward shifts and drops one row; draw_X is reset so the next frame's sum
		// starts at zero.
		canvas.translate(draw_X, 50);
		draw_X = 0;
		draw_Y = draw_Y + 50;
	}

	private void checkRange() {
		if (motion_x < 0) {
			motion_x = 0;
		}
		else if(motion_x > range_X) {
			motion_x = range_X;
		}
	}

}
