/*
 * Twelve public String fields and no methods; no value here is parsed, checked or derived.
 */
package com.drateto.api.trade.object.stock;

public class TPS3010ResponseItem {
	public String c1;
	public String d1;
	public String d10;
	public String d2;
	public String d3;
	public String d31;
	public String d33;
	public String d46;
	public String d47;
	public String d75;
	public String d76;
	public String d89;
}
