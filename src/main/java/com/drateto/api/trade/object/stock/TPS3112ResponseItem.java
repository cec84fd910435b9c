/*
 * Sixteen public String fields and no methods; values are held as text and are neither checked nor
 * converted here.
 */
package com.drateto.api.trade.object.stock;

public class TPS3112ResponseItem {
	public String c1;
	public String d1;
	public String d10;
	public String d2;
	public String d3;
	public String d31;
	public String d45;
	public String d48;
	public String d49;
	public String d66;
	public String d67;
	public String d68;
	public String d7;
	public String d75;
	public String d76;
	public String da9;
}
