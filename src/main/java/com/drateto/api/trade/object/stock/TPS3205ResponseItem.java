/*
 * Holds one record in nineteen public String fields and has no methods. quantity, dealQuantity and
 * cancelQuantity are separate stored texts, and nothing here checks that they add up.
 */
package com.drateto.api.trade.object.stock;

public class TPS3205ResponseItem {
	public String dBK;
	public String durationDay;
	public String tradeMarket;
	public String orderDateTime;
	public String orderNumber;
	public String stockName;
	public String stockID;
	public String tradingType;
	public String quantity;
	public String d26;
	public String quantityType;
	public String orderPrice;
	public String dealQuantity;
	public String cancelQuantity;
	public String orderType;
	public String d29;
	public String dealMeanValue;
	public String dBl;
	public String orderTime;
}
