/*
 * A single public String field and no methods; it starts null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3016ResponseItem {
	public String da4;
}
