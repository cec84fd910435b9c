package com.drateto.finance.chart;

/**
 * The vertical value window of a chart: the values drawn at the top (max) and bottom (min).
 */
public class ValueRange {
	public double max;
	public double min;
}
