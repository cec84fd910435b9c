/*
 * Eleven public String fields and no methods; values are stored as text without any checks.
 */
package com.drateto.api.trade.object.stock;

public class TPS3091ResponseItem {
	public String c1;
	public String da1;
	public String da2;
	public String da3;
	public String d91;
	public String d92;
	public String d93;
	public String d94;
	public String d95;
	public String d96;
	public String d98;

}
