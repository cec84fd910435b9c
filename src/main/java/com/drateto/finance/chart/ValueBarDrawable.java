package com.drateto.finance.chart;

import android.graphics.Canvas;

/**
 * Draws a chart view's value bar (the values of its first layer at the cursor) into another view.
 */
public class ValueBarDrawable extends TimeScaleDrawable {

	public ValueBarDrawable(ChartView chartView) {
		super(chartView);
	}

	@Override
	public void draw(Canvas canvas) {
		ChartArea area = buildArea();
		area.innerLeft = 0;
		area.innerWidth = getBounds().width();
		canvas.save();
		canvas.translate(getBounds().left, getBounds().top);
		chartView.drawValueBars(canvas, area);
		canvas.restore();
	}
}
