/*
 * One public String field, t75, as in TPS3010TotalResponseItem; it is null until set.
 */
package com.drateto.api.trade.object.stock;

public class TPS3112TotalResponseItem {
	public String t75;
}
