/*
 * Seven public String fields and no methods: the six fields of TPS3004TotalResponseItem plus
 * RealizedProfitTotal.
 */
package com.drateto.api.trade.object.stock;

public class TPS3104TotalResponseItem {
	public String totalTradeMoney;
	public String tPay;
	public String askAmount;
	public String bidAmount;
	public String stockDeal;
	public String creditDeal;
	public String RealizedProfitTotal;
}
