/*
 * Abstract base for a chart series: subclasses supply the item count, offset, limit, size and
 * per-index values, times and ranges, while this class keeps an enabled flag, on by default, and a
 * coarse period type set once from the constructor's frequency.
 */
package com.drateto.finance.chart;

import com.drateto.finance.chart.data.DataRange;
import com.drateto.finance.chart.data.DateBreak;

import java.util.ArrayList;

public abstract class ChartData {
	public enum Frequency {
		Day(5), FiveMinute(1), HalfHour(3), Hour(4), Minute(0), Month(7), QuarterHour(2), Week(6), ThreeMinute(8);
		private int id;
		Frequency(int id) {
			this.id = id;
		}

	}
	private boolean enabled = true;
	protected int periodType = 0;
	public ChartData(Frequency f) {
		// Minute, three-minute and five-minute map to 0; quarter hour, half hour and hour to 1;
		// day and week to 2; month to 3.
		switch (f) {
			case Minute:
				periodType = 0;
				break;
			case FiveMinute:
				periodType = 0;
				break;
			case ThreeMinute:
				periodType = 0;
				break;
			case QuarterHour:
				periodType = 1;
				break;
			case HalfHour:
				periodType = 1;
				break;
			case Hour:
				periodType = 1;
				break;
			case Day:
				periodType = 2;
				break;
			case Week:
				periodType = 2;
				break;
			case Month:
				periodType = 3;
				break;
		}
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean getEnabled() {
		return enabled;
	}
	public int getPeriodType() {
		return periodType;
	}
	public abstract int getCount();
	public abstract int getOffset();
	public abstract int getLimit();
	public abstract int getSize();
	public abstract DataRange getItem(int i);
	public abstract int getValue(int i);
	public abstract long getTime(int i);
	public abstract ArrayList<DateBreak> getItems();
}
