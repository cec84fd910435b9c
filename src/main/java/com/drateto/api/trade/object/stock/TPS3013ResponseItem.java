/*
 * Three public String fields and no methods; each one starts null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3013ResponseItem {
	public String daa;
	public String dab;
	public String d33;
}
