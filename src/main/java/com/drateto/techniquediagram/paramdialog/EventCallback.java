package com.drateto.techniquediagram.paramdialog;

/**
 * Told when a background job of the chart settings (identified by id) has finished.
 */
public interface EventCallback {
	void onComplete(int id);
}
