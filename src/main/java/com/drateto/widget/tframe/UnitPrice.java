/*
 * Draws a strike-price column: a titled header cell at the unit origin, then one 50-pixel row per
 * entry of priceList below it, scrolled vertically inside a clipped area. move adds to a vertical
 * offset that checkRange clamps on each draw, and setData or setPriceList replace the rows.
 * priceList must be set and width given before drawView runs, since both size the clip and the
 * cells.
 */
package com.drateto.widget.tframe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.drateto.variable.object.OptionData;

public class UnitPrice extends TFrameUnit implements IDataChangeListener{
	private float motion_Y;
	private int height = 50;
	private float width;
	private String[] priceList;
	private float draw_X;
	private float draw_Y;
	private Paint paint;
	private float visableHeight;
	private float range_Y;
	private Rect rect;
	
	public UnitPrice() {

	}

	public UnitPrice(float unit_X, float unit_Y,float visableHeight) {
		super();
		this.unit_X = unit_X;
		this.unit_Y = unit_Y;
		this.draw_X = unit_X;
		this.draw_Y = unit_Y;
		this.visableHeight = visableHeight;
	}
	
	
	public String[] getPriceList() {
		return priceList;
	}

	public void setPriceList(String[] priceList) {
		this.priceList = priceList;
	}
	
	public void move(float y) {
		motion_Y = motion_Y + y;
	}
	
    /**
     * Uses the paint field, so drawView creates the Paint before calling this.
     */
    private void drawTitle(Canvas canvas) {
    	canvas.save();
    	canvas.translate(unit_X, unit_Y);
    	paint.setAntiAlias(true);
    	
    	paint.setColor(Color.BLUE);
		rect = new Rect(0, 0, (int)width, height);
		canvas.drawRect(rect, paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18);
		canvas.drawText("履約價", width / 2, height / 2,	paint);
    	canvas.restore();
    }

	@Override
	void drawView(Canvas canvas) {
		paint = new Paint();
		drawTitle(canvas);

		canvas.save();
		// Rows start one header height (50) below the origin so they never cover the title.
		canvas.translate(unit_X, unit_Y + 50);
		canvas.clipRect(0, 0, width * 2, priceList.length * 50);
		checkRange();
		canvas.translate(0, motion_Y);
		canvas.clipRect(0, 0, width, priceList.length * 50, Region.Op.INTERSECT);

		boolean first = true;
		for (String price : priceList) {
			System.err.println("Devon test price x: " + draw_X + ", y: "+ draw_Y);
			if (first) {
				first = false;
			} else {
				// The first row is drawn at the current origin; every later row moves down one
				// height first.
				canvas.translate(0, height);
				draw_Y = draw_Y + (float) height;
			}
			paint.setAntiAlias(true);
			paint.setColor(Color.BLUE);
			rect = new Rect(0, 0, (int)width, height);
			canvas.drawRect(rect, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(18);
			canvas.drawText(price, width / 2, height / 2,	paint);
		}
		canvas.restore();
	}

	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * rect is only assigned in drawView and holds local cell coordinates (0..width, 0..height), so
	 * this needs a prior draw and tests points in that frame.
	 */
	public boolean contains(int x, int y) {

		return rect.contains(x, y);
	}

	public void offset(int x, int y) {
		// Sets the origin to x, y outright rather than adding to it.
		unit_X = x;
		unit_Y = y;
	}
	
	private void checkRange() {
		// range_Y is visible height minus column height: 10 rows with visableHeight 300 give 300 -
		// 500 = -200, so motion_Y is kept in -200..0; when all rows fit, range_Y is positive and
		// scrolling is pinned at 0.
		this.range_Y = 0 - priceList.length * 50 + visableHeight;
		
		if(range_Y > 0){
			motion_Y = 0;
		}else if (motion_Y > 0) {
			motion_Y = 0;
		}else{
			if (motion_Y < range_Y) {
				motion_Y = range_Y;
			}	
		}
	}

	@Override
	public void setData(OptionData data) {
		priceList = data.getExercisePriceList();
	}
}
