/*
 * Stores price bars (time, open, high, low, close, volume) in six parallel arrays that grow
 * together. It appends only bars newer than the latest one, and refreshes the latest bar in place
 * when the same time arrives again. Each append compares a period-dependent slice of the time's
 * decimal digits with the previous bar's and records a DateBreak where they differ. Indexed
 * getters return a neutral value for out-of-range indexes, and the format methods render prices
 * with a DecimalFormat that setDecimals can replace. The shared DataRange tracks the first and
 * last times and the last index, and getLimit and getOffset both report the bar count.
 */
package com.drateto.finance.chart.data;

import com.drateto.finance.chart.ChartData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OhlcSeries extends ChartData {
	/**
	 * Single range object handed out by every getItem call; end is the index of the newest bar.
	 */
	private DataRange range;
	/**
	 * Index and time of each bar whose compared date digits differ from the previous bar's, in
	 * append order.
	 */
	private ArrayList<DateBreak> breaks;
	/**
	 * Number of stored bars; every array has more than size slots, and slots from size on are
	 * unused.
	 */
	private int size;
	private long[] times;
	private double[] opens;
	private double[] highs;
	private double[] lows;
	private double[] closes;
	private long[] volumes;
	/**
	 * Chosen from the period code: true for codes 2 and 3, giving month/day labels in formatTime,
	 * false for 0 and 1, giving hour:minute.
	 */
	private boolean isDaily;
	public String title;
	private DecimalFormat formatter;
	private int decimals;

	public OhlcSeries(Frequency periodType, String name, int digits) {
		super(periodType);
		range = new DataRange();
		breaks = new ArrayList<DateBreak>();
		size = 0;
		// The default pattern drops trailing zeros and shows at most digits fraction digits, so
		// 1.50 prints as 1.5; setDecimals replaces it with a fixed-width pattern.
		formatter = new DecimalFormat("#.##");
		formatter.setMaximumFractionDigits(digits);
		decimals = 2;
		times = new long[10];
		opens = new double[10];
		highs = new double[10];
		lows = new double[10];
		closes = new double[10];
		volumes = new long[10];
		switch (this.periodType) {
		case 2:
		case 3:
			new SimpleDateFormat("MM/dd");
			isDaily = true;
			break;
		case 0:
		case 1:
			new SimpleDateFormat("HH:mm");
			isDaily = false;
			break;
		default:
			assert (false);
			break;
		}
	}

	/**
	 * Grows all six arrays to one common length when size plus capacity reaches the current
	 * length, so a spare slot always remains. Example: length 10, size 9 and capacity 1 give 10,
	 * which triggers growth to max(22, 10) = 22 with the first 9 entries copied.
	 */
	private void ensureCapacity(int capacity) {
		int newCapacity = size + capacity;
		if (newCapacity >= times.length) {
			newCapacity = Math.max((times.length + 1) * 2, newCapacity);
			long[] newDate = new long[newCapacity];
			System.arraycopy(times, 0, newDate, 0, size);
			times = newDate;
			double[] newOpen = new double[newCapacity];
			System.arraycopy(opens, 0, newOpen, 0, size);
			opens = newOpen;
			double[] newHigh = new double[newCapacity];
			System.arraycopy(highs, 0, newHigh, 0, size);
			highs = newHigh;
			double[] newLow = new double[newCapacity];
			System.arraycopy(lows, 0, newLow, 0, size);
			lows = newLow;
			double[] newClose = new double[newCapacity];
			System.arraycopy(closes, 0, newClose, 0, size);
			closes = newClose;
			long[] newVolume = new long[newCapacity];
			System.arraycopy(volumes, 0, newVolume, 0, size);
			volumes = newVolume;
		}
	}

	/**
	 * Appends a bar when date is newer than every stored one. When date equals the newest time and
	 * volume is not lower than the stored volume, the newest bar is overwritten instead. Any other
	 * call leaves the series unchanged.
	 */
	public void add(long date, double open, double high, double low, double close, long volume) {
		ensureCapacity(1);
		// The first call fixes the start time of the range.
		if (size == 0) {
			range.minTime = date;
		}
		if (range.maxTime == date && volume >= volumes[size - 1]) {
			opens[size - 1] = open;
			highs[size - 1] = high;
			lows[size - 1] = low;
			closes[size - 1] = close;
			volumes[size - 1] = volume;
		}
		// range.end and the new slot both use size before it is incremented, so end points at the
		// bar just written.
		if (range.maxTime < date) {
			range.maxTime = date;
			range.end = size;
			times[size] = date;
			opens[size] = open;
			highs[size] = high;
			lows[size] = low;
			closes[size] = close;
			volumes[size] = volume;
			if (size > 0) {
				String preDate = String.valueOf(times[size - 1]);
				String curDate = String.valueOf(times[size]);
				String preYear = "-1";
				String curYear = "-1";
				// a break is recorded where the date field matching the period type changes
				switch (periodType) {
				case 0:
					preYear = preDate.substring(8, 10);
					curYear = curDate.substring(8, 10);
					break;
				case 1:
					preYear = preDate.substring(6, 8);
					curYear = curDate.substring(6, 8);
					break;
				case 2:
					preYear = preDate.substring(4, 6);
					curYear = curDate.substring(4, 6);
					break;
				case 3:
					preYear = preDate.substring(0, 4);
					curYear = curDate.substring(0, 4);
					break;
				}
				// Example for code 2: previous digits 11112233 and current 11114433 compare 22
				// with 44, so a break is recorded at the new index.
				if (!preYear.equals(curYear)) {
					breaks.add(new DateBreak(size, date));
				}
			}
			++size;
		}
	}

	/**
	 * Ignores index and returns the shared range object, which later add calls keep updating.
	 */
	@Override
	public DataRange getItem(int index) {
		return range;
	}

	@Override
	public long getTime(int index) {
		if (index < 0 || index >= size) {
			return 0L;
		} else {
			return times[index];
		}
	}

	/**
	 * An index outside 0..size-1 yields 0.0; the other numeric getters follow the same rule.
	 */
	public double getHigh(int index) {
		if (index < 0 || index >= size) {
			return 0.0;
		} else {
			return highs[index];
		}
	}

	/**
	 * Out-of-range indexes yield the placeholder "--" instead of a formatted price, as do the
	 * other format methods.
	 */
	public String formatHigh(int index) {
		if (index < 0 || index >= size) {
			return "--";
		} else {
			return formatter.format(highs[index]);
		}
	}

	public double getLow(int index) {
		if (index < 0 || index >= size) {
			return 0.0;
		} else {
			return lows[index];
		}
	}

	public String formatLow(int index) {
		if (index < 0 || index >= size) {
			return "--";
		} else {
			return formatter.format(lows[index]);
		}
	}

	public double getClose(int index) {
		if (index < 0 || index >= size) {
			return 0.0;
		} else {
			return closes[index];
		}
	}

	public String formatClose(int index) {
		if (index < 0 || index >= size) {
			return "--";
		} else {
			return formatter.format(closes[index]);
		}
	}

	public double getOpen(int index) {
		if (index < 0 || index >= size) {
			return 0.0;
		} else {
			return opens[index];
		}
	}

	public String formatOpen(int index) {
		if (index < 0 || index >= size) {
			return "--";
		} else {
			return formatter.format(opens[index]);
		}
	}

	/**
	 * Pads an 8-digit time with four zeros so the 12-character slices below work. For example,
	 * 12345678 becomes 123456780000, which prints as 56/78 for a daily series and 00:00 otherwise.
	 */
	public String formatTime(int index) {
		if (index < 0 || index >= size) {
			return "";
		}
		String date = String.valueOf(times[index]);
		if (date.length() == 8) {
			date += "0000";
		}
		if (isDaily) {
			return date.substring(4, 6) + "/" + date.substring(6, 8);
		} else {
			return date.substring(8, 10) + ":" + date.substring(10, 12);
		}
	}

	public long getVolume(int index) {
		if (index < 0 || index >= size) {
			return 0L;
		} else {
			return volumes[index];
		}
	}

	/**
	 * Replaces the formatter with a fixed pattern of d fraction digits for d from 0 to 6, which
	 * keeps trailing zeros (1.5 prints as 1.50 for d = 2); any other d falls back to two digits.
	 */
	public void setDecimals(int d) {
		decimals = d;
		if (decimals == 0) {
			formatter = new DecimalFormat("0");
		} else if (decimals == 1) {
			formatter = new DecimalFormat("0.0");
		} else if (decimals == 2) {
			formatter = new DecimalFormat("0.00");
		} else if (decimals == 3) {
			formatter = new DecimalFormat("0.000");
		} else if (decimals == 4) {
			formatter = new DecimalFormat("0.0000");
		} else if (decimals == 5) {
			formatter = new DecimalFormat("0.00000");
		} else if (decimals == 6) {
			formatter = new DecimalFormat("0.000000");
		} else {
			formatter = new DecimalFormat("0.00");
		}
	}

	@Override
	public int getValue(int index) {
		return index;
	}

	@Override
	public int getSize() {
		return 1;
	}

	@Override
	public int getCount() {
		return 0;
	}

	/**
	 * Returns the live break list, not a copy, so later add calls show up in it.
	 */
	@Override
	public ArrayList<DateBreak> getItems() {
		return breaks;
	}

	/**
	 * getLimit and getOffset both report the number of stored bars.
	 */
	@Override
	public int getLimit() {
		return size;
	}

	@Override
	public int getOffset() {
		return size;
	}

}
