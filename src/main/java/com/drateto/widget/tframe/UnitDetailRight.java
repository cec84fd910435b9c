/*
 * Draws the right-hand table two columns wide, laid out left to right and scrolled by motion_x and
 * motion_y. It starts with twenty references to the twelve header labels and keeps its origin in
 * static fields shared by all instances.
 */
package com.drateto.widget.tframe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.drateto.variable.object.OptionData;
import com.drateto.variable.object.STKItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnitDetailRight extends UnitDetail implements IDataChangeListener{

	private float visableHeight;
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

	public UnitDetailRight(float x, float y, float height) {
		unit_X = x;
		unit_Y = y;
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
		// The visible window is exactly two columns wide. An empty list draws nothing, and this
		// check must come before data.get(0).
		canvas.clipRect(0, 0, (2 * rowWidth), data.size() * 50);
		if (data.isEmpty()) {
			return;
		}
		// With 12 columns this is ten column widths, for example 2160 for a rowWidth of 216.
		range_X = (data.get(0).length * rowWidth - (rowWidth * 2));
		checkRange();
		canvas.translate(motion_x, motion_y);
		canvas.clipRect(0, 0, (data.get(0).length * rowWidth), data.size() * 50,Region.Op.INTERSECT);
		Paint pp = new Paint();
		for (int y = 0; y < data.size(); y++) {
			String[] rows = data.get(y);
			for (int x = 0; x < rows.length; x++) {
				pp.setColor(Color.BLACK);
				// The first cell draws at the current origin and each later cell steps right
				// first. draw_X therefore ends at (columns - 1) times rowWidth, which the
				// translate at the end of the row undoes.
				if(x>0){
					
					canvas.translate(rowWidth, 0);
					draw_X += rowWidth;
				}
				Rect rect = new Rect(0, 0, (int) rowWidth, 50);
				canvas.drawRect(rect, pp);
				pp.setColor(Color.WHITE);
				pp.setTextAlign(Paint.Align.CENTER);
				pp.setTextSize(18);
				canvas.drawText(rows[x], rowWidth / 2, 25, pp);
			}
			canvas.translate(0-draw_X, 50);
			draw_X = 0;
			draw_Y += 50;
		}

	}

	private void checkRange() {
		// Content only slides left: motion_x is kept between -range_X and 0, the mirror of the
		// left table's range of 0 to range_X.
		if(motion_x>0){
			motion_x = 0;
		}
		else if (motion_x < 0-range_X) {
			motion_x = 0-range_X;
		}
		
		// Same vertical clamp as the left table: pinned to 0 when the rows fit, otherwise kept
		// between range_Y and 0.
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

	@Override
	public void setData(OptionData data) {
		LinkedHashMap<String, STKItem> list = data.getOptionList();
		this.data = new ArrayList<String[]>();
		for (Map.Entry<String, STKItem> entry : list.entrySet()) {
			
		}
	}

}
