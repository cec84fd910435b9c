/*
 * A single public String field and nothing else; it is null until set.
 */
package com.drateto.api.trade.object.stock;

public class TPS3010TotalResponseItem {
	public String t75;
}
