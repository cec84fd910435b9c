/*
 * Sixteen public String fields and no methods; nothing here converts or validates a value or
 * relates one value to another.
 */
package com.drateto.api.trade.object.stock;

public class TPS3012ResponseItem {
	public String c1;
	public String d1;
	public String d10;
	public String d2;
	public String d30;
	public String d36;
	public String d37;
	public String d38;
	public String d42;
	public String d43;
	public String d45;
	public String da5;
	public String da6;
	public String da7;
	public String da8;
	public String da9;
}
