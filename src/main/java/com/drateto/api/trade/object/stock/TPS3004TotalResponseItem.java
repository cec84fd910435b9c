/*
 * Six public String fields and no methods; values are stored as given, with no check and no
 * derivation from one another.
 */
package com.drateto.api.trade.object.stock;

public class TPS3004TotalResponseItem {
	public String totalTradeMoney;
	public String tPay;
	public String askAmount;
	public String bidAmount;
	public String stockDeal;
	public String creditDeal;
}
