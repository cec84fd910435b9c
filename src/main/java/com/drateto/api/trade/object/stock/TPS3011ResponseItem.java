/*
 * Twenty-two public String fields and no methods. The class only carries values, so any parsing,
 * checking or totalling happens elsewhere, and unset fields are null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3011ResponseItem {
	public String c1;
	public String d1;
	public String d10;
	public String d2;
	public String d3;
	public String d7;
	public String d23;
	public String d31;
	public String d45;
	public String d48;
	public String d49;
	public String d66;
	public String d67;
	public String d68;
	public String d69;
	public String d70;
	public String d71;
	public String d72;
	public String d73;
	public String d74;
	public String d75;
	public String d76;
}
