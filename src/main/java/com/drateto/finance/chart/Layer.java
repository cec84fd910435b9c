/*
 * Declares the callbacks a chart layer provides: drawing its plot and value scale in a ChartArea
 * over x and y ranges, handling data setup and changes, measuring its scale width, and supplying a
 * name and text size.
 */
package com.drateto.finance.chart;

import android.graphics.Canvas;

public interface Layer {

	public void onDrawChart(Canvas canvas, ChartArea area, ViewRange rangeX, ValueRange rangeY);
	
	public void onDrawScale(Canvas canvas, ChartArea area, ViewRange rangeX, ValueRange rangeY);

	public void onDataInit(ChartData data);
	
	public void onDataChange(ChartData data, int changedPos);
	
	public void measureValueScale(ChartArea area, ChartArea value, ViewRange rangeX, ValueRange rangeY);
	
	public int measureValueScaleWidth();
	
	public String getName();
	
	public void setDiagramTextSize(int textSize);
}
