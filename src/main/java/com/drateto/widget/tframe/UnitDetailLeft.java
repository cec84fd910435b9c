/*
 * Draws the left-hand table as 50-pixel rows whose columns run right to left from the visible
 * area's right edge. motion_x and motion_y scroll it within clamped ranges. Until data is
 * replaced, it holds twenty references to the same twelve header labels.
 */
package com.drateto.widget.tframe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

public class UnitDetailLeft extends UnitDetail {

	private float visableWidth;
	private float visableHeight;
	/**
	 * Static, so all instances share this origin and each new instance overwrites it.
	 */
	public static float unit_X;
	public static float unit_Y;

	private static final String[] list = { "成交", "漲跌", "幅度", 
			"買進", "賣出", "單量", "總量", "最高", "最低", "開盤", "昨收", "時間" };

	protected float rowWidth;
	private float range_X;
	private float range_Y;
	protected float draw_X;
	protected float draw_Y;
	protected float motion_x;
	protected float motion_y;
	protected List<String[]> data;

	public UnitDetailLeft(float x, float y, float width, float height) {
		unit_X = x;
		unit_Y = y;
		visableWidth = width;
		visableHeight = height;
		data = new ArrayList<String[]>();
		for (int a = 0; a < 20; a++) {
			data.add(list);
		}
	}

	public void move(float x, float y) {
		motion_x += x;
		motion_y += y;
	}

	public void reverse(float x, float y) {
		motion_x -= x;
		motion_y += y;
	}

	public void setRowWidth(float rowWidth) {
		this.rowWidth = rowWidth;
	}

	void drawView(Canvas canvas) {
		canvas.translate(unit_X, unit_Y);
		canvas.clipRect(0, 0, visableWidth, data.size() * 50);
		// Width of the hidden columns, and the most motion_x may reach: 12 columns of 216 in a
		// 432-wide area give 2160. data must hold at least one row, since data.get(0) supplies the
		// column count.
		range_X = (rowWidth * data.get(0).length) - visableWidth;
		checkRange();
		// Starting at the right edge and stepping left before each cell makes column 0 the
		// rightmost. A larger motion_x pulls later columns into view.
		canvas.translate(visableWidth + motion_x, motion_y);

		canvas.clipRect(0 - data.get(0).length * rowWidth, 0,0, data.size() * 50,Region.Op.INTERSECT);

		Paint pp = new Paint();
		for (int y = 0; y < data.size(); y++) {
			String[] rows = data.get(y);
			for (int x = 0; x < rows.length; x++) {
				pp.setColor(Color.BLACK);
				canvas.translate(0-rowWidth, 0);
				draw_X += rowWidth;
				Rect rect = new Rect(0, 0, (int) rowWidth, 50);
				canvas.drawRect(rect, pp);
				pp.setColor(Color.WHITE);
				pp.setTextAlign(Paint.Align.CENTER);
				pp.setTextSize(18);
				canvas.drawText(rows[x], rowWidth / 2, 25, pp);
			}
			// draw_X holds the row's total width, so this returns to the right edge and moves down
			// one row.
			canvas.translate(draw_X, 50);
			draw_X = 0;
			draw_Y += 50;
		}

	}

	private void checkRange() {
		if (motion_x < 0) {
			motion_x = 0;
		} else if (motion_x > range_X) {
			motion_x = range_X;
		}
		
		// Visible height minus content height. With 20 rows (1000) in a 1670-high area this is
		// 670, which is positive, so motion_y stays 0.
		range_Y = 0 - data.size() * 50 + visableHeight;
		if(range_Y>0){
			motion_y = 0;
		}
		else if (motion_y > 0) {
			motion_y = 0;
		} else if (motion_y < range_Y) {
			motion_y = range_Y;
		}
	}

}
