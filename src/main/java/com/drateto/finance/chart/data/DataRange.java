/*
 * Index span and time bounds of a data series, with an inclusive index check.
 */
package com.drateto.finance.chart.data;

public class DataRange {
	public int start = 0;
	public int end = 0;
	public long maxTime = 0L;
	public long minTime = 0L;

	public boolean contains(int index) {
		if (start <= index && index <= end) {
			return true;
		} else {
			return false;
		}
	}
}
