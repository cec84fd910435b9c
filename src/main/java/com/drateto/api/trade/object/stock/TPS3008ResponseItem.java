/*
 * Eighteen public String fields and no methods; values are kept as text exactly as assigned, and
 * unset ones stay null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3008ResponseItem {
	public String c1;
	public String d1;
	public String d10;
	public String d2;
	public String d23;
	public String d3;
	public String d33;
	public String d38;
	public String d40;
	public String d45;
	public String d46;
	public String d52;
	public String d55;
	public String d56;
	public String d69;
	public String d70;
	public String d71;
	public String d72;

}
