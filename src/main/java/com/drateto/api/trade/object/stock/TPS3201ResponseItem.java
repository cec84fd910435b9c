/*
 * Holds one record in thirteen public String fields and has no methods. The deal value field is
 * spelled dealvalue, all in lower case, unlike dealValue in TPS3101ResponseItem, and Java names
 * are case-sensitive.
 */
package com.drateto.api.trade.object.stock;

public class TPS3201ResponseItem {
	public String dBl;
	public String tradeMarket;
	public String orderDateTime;
	public String orderNumber;
	public String stockName;
	public String stockID;
	public String tradingType;
	public String dealQuantity;
	public String dealDate;
	public String dealPrice;
	public String dealvalue;
	public String d26;
	public String orderType;
}
