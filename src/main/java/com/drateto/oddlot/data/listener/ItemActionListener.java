/*
 * Receives an action on a stock item with a text, an integer value and two extra strings.
 */
package com.drateto.oddlot.data.listener;

import com.drateto.variable.object.STKItem;

public interface ItemActionListener {

	void onItemAction(String text, int value, STKItem item, String firstText, String secondText);
}
