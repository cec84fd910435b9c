/*
 * Seven public String fields and no methods; values are held as text, and unset ones are null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3011TotalResponseItem {
	public String sMoney;
	public String tMoney;
	public String bMoney;
	public String tMake;
	public String tPay;
	public String m01;
	public String m02;
}
