package com.drateto.finance.chart;

/**
 * One rectangle of a chart view (main, right value scale, bottom time scale, top value bar):
 * its outer bounds, its paddings and the inner drawing bounds that remain.
 */
public class ChartArea {
	public int left;
	public int top;
	public int width;
	public int height;
	public int innerLeft;
	public int innerTop;
	public int innerWidth;
	public int innerHeight;
	public int leftPadding;
	public int rightPadding;
	public int topPadding;
	public int bottomPadding;
	public boolean visible = true;
}
