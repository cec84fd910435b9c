/*
 * Carries one public String field and no logic; until it is set, it is null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3017ResponseItem {
	public String d66;
}
