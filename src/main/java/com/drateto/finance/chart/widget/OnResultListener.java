package com.drateto.finance.chart.widget;

/**
 * Receives the outcome of a chart dialog: the request it answers and the chosen values
 * (an option id, or a parameter-dialog action: 0 confirm, 1 extend, 2 shrink, 3 revert).
 */
public interface OnResultListener {
	void onResult(int requestCode, int... data);
}
