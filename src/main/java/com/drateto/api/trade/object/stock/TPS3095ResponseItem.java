/*
 * Fifteen public String fields and no methods, so no value is parsed or checked here, and unset
 * fields stay null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3095ResponseItem {
	public String c1;
	public String d1;
	public String da0;
	public String d90;
	public String d91;
	public String d92;
	public String d93;
	public String d94;
	public String d95;
	public String d96;
	public String d97;
	public String d98;
	public String d99;
	public String d38;
	public String d45;
}
