/*
 * Holder pairing a price with deal and volume figures, some as Double and some as String.
 */
package com.drateto.variable.object;

public class PriceItem {

	public Double deal;

	public String price;

	//成交的股數，表淺的數量
	public String vol;

	public Double volume;

	public PriceItem() {

	}
}
