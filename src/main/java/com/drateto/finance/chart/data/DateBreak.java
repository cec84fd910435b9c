/*
 * Pairs an item index with the time where a date break starts.
 */
package com.drateto.finance.chart.data;

public class DateBreak {
	public DateBreak(int addr, long date) {
		index = addr;
		time = date;
	}

	public int index;
	public long time;
}
