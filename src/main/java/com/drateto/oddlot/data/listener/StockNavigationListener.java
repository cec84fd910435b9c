/*
 * Lets a screen ask its host to switch the shown stock up or down.
 */
package com.drateto.oddlot.data.listener;

public interface StockNavigationListener{
	public void changeUpStock();
	public void changeDownStock();
}
