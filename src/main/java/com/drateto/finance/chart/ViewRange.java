package com.drateto.finance.chart;

/**
 * The horizontal window of a chart: first and last visible bar, the width of one bar in pixels,
 * the pixel offset of the first bar and the selected (cursor) bar, -1 when nothing is selected.
 */
public class ViewRange {
	public int startIndex = 0;
	public int endIndex = 0;
	public int barWidth = 0;
	public int offset = 0;
	public int cursorIndex = -1;

	public int getSelectedIndex() {
		return cursorIndex;
	}

	public void setSelectedIndex(int index) {
		cursorIndex = index;
	}

	public boolean hasCursor() {
		return cursorIndex != -1;
	}
}
