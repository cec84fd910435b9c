/*
 * Holds one record in thirteen public String fields and has no methods. Flags such as
 * shortSellable and percentages such as marginTradingPercentage are stored as text, so callers
 * decide how to read them.
 */
package com.drateto.api.trade.object.stock;

public class TPS3007ResponseItem {
	public String stockId;
	public String stockName;
	public String shortSellable;
	public String dayTradable;
	public String shortSellingPercentage;
	public String marginTradingPercentage;
	public String lastShortSaleCoveringDate;
	public String stopShortingRepayment;
	public String stopFinancingRepayment;
	public String shortSellingAmont;
	public String marginTradingAmount;
	public String stopShortSelling;
	public String stopMarginTrading;

}
