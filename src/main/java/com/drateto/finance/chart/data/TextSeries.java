/*
 * Stores time-stamped rows of text cells, columnCount cells per row, in a time array and a
 * parallel row array that grow together. Rows are appended by add, addFromJson or addTime, and
 * only with a time newer than the latest one. The JSON variants read the keys data1 and data2 from
 * columnNames, and updateFromJson later rewrites the cells of an existing row whose time matches.
 * Each append records a DateBreak where the period-dependent slice of the time's digits changes
 * from the previous row. getTime and getCell index the arrays directly, and the shared DataRange
 * holds the first and last times and the last index.
 */
package com.drateto.finance.chart.data;

import com.drateto.finance.chart.ChartData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TextSeries extends ChartData {
	private DataRange range;
	private ArrayList<DateBreak> breaks;
	private int size;
	/**
	 * Key names for JSON input; cell column i is read from entry i + 1, so entry 0 is never used
	 * as a key.
	 */
	private String[] columnNames;
	private long[] times;
	/**
	 * One row per time slot; each row holds columnCount entries, which stay null until filled.
	 */
	private String[][] cells;
	private int columnCount;

	public TextSeries(Frequency periodType, String name, int columnCount) {
		super(periodType);
		range = new DataRange();
		breaks = new ArrayList<DateBreak>();
		size = 0;
		columnNames = new String[] { "date", "data1", "data2" };
		this.columnCount = columnCount;
		times = new long[10];
		cells = new String[10][columnCount];
	}

	/**
	 * capacity is the required total length, not an increment; growth doubles the length plus one,
	 * or jumps to capacity if that is larger. Example: length 10 and capacity 11 give 21 slots;
	 * rows 0..size-1 keep their arrays and the rest get fresh empty rows.
	 */
	private void ensureCapacity(int capacity) {
		if (times.length < capacity) {
			int newCapacity = Math.max(times.length * 2 + 1, capacity);
			long[] newDate = new long[newCapacity];
			System.arraycopy(times, 0, newDate, 0, size);
			times = newDate;
			String[][] newValue = new String[newCapacity][];
			System.arraycopy(cells, 0, newValue, 0, size);
			for (int i = size; i < newCapacity; i++) {
				newValue[i] = new String[columnCount];
			}
			cells = newValue;
		}
	}

	/**
	 * Element 0 of cellValues is skipped and column i takes element i + 1, so the array needs
	 * columnCount + 1 entries; null leaves the row's cells as they were. A time not newer than the
	 * latest one raises an assertion error when assertions are enabled and is otherwise ignored.
	 */
	public void add(long value, String[] cellValues) {
		ensureCapacity(size + 1);
		if (size == 0) {
			range.minTime = value;
		}
		if (range.maxTime < value) {
			range.maxTime = value;
			range.end = size;
			times[size] = value;
			for (int i = 0; i < columnCount; ++i) {
				if (cellValues != null) {
					cells[size][i] = cellValues[i + 1];
				}
			}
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
				if (!preYear.equals(curYear)) {
					breaks.add(new DateBreak(size, value));
				}
			}
			++size;
		} else {
			assert (false);
		}
	}

	/**
	 * Column i is taken from the JSON string under columnNames[i + 1]. A missing key prints the
	 * stack trace and leaves that cell unchanged, and the row is still appended.
	 */
	public void addFromJson(long value, JSONObject jObj) {
		ensureCapacity(size + 1);
		if (size == 0) {
			range.minTime = value;
		}
		if (range.maxTime < value) {
			range.maxTime = value;
			range.end = size;
			times[size] = value;
			for (int i = 0; i < columnCount; ++i) {
				try {
					if (jObj != null)
						cells[size][i] = jObj.getString(columnNames[i + 1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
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
				if (!preYear.equals(curYear)) {
					breaks.add(new DateBreak(size, value));
				}
			}
			++size;
		} else {
			assert (false);
		}
	}

	/**
	 * Appends only the time, leaving the row's cells as they are so updateFromJson can fill them
	 * later.
	 */
	public void addTime(long value) {
		ensureCapacity(size + 1);
		if (size == 0) {
			range.minTime = value;
		}
		if (range.maxTime < value) {
			range.maxTime = value;
			range.end = size;
			times[size] = value;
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
				if (!preYear.equals(curYear)) {
					breaks.add(new DateBreak(size, value));
				}
			}
			++size;
		} else {
			assert (false);
		}
	}

	/**
	 * Acts only when position is below size and the stored time equals date; otherwise the row is
	 * untouched, and an assertion error is raised only if assertions are enabled.
	 */
	public void updateFromJson(int position, long date, JSONObject jObj) {
		if (position < size && times[position] == date) {
			for (int i = 0; i < columnCount; ++i) {
				try {
					cells[position][i] = jObj.getString(columnNames[i + 1]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			assert (false);
		}
	}

	/**
	 * Ignores index and returns the shared range.
	 */
	@Override
	public DataRange getItem(int index) {
		return range;
	}

	/**
	 * No bounds check: an index past the allocated array throws, and one between size and the
	 * capacity returns 0.
	 */
	@Override
	public long getTime(int index) {
		return times[index];
	}

	@Override
	public int getValue(int index) {
		return index;
	}

	@Override
	public int getSize() {
		return 1;
	}

	/**
	 * Row and column are used unchecked; cells never filled are null.
	 */
	public String getCell(int index, int columnIndex) {
		return cells[index][columnIndex];
	}

	@Override
	public int getCount() {
		return 0;
	}

	/**
	 * Returns the live break list, not a copy.
	 */
	@Override
	public ArrayList<DateBreak> getItems() {
		return breaks;
	}

	/**
	 * getLimit and getOffset both report the number of stored rows.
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
