/*
 * Holds one record in eleven public String fields and has no methods, so dealPrice,
 * dealStockShares and dealValue are text that callers must parse.
 */
package com.drateto.api.trade.object.stock;

public class TPS3101ResponseItem {
	public String tradeMarket;
	public String orderNumber;
	public String stockName;
	public String stockID;
	public String tradingType;
	public String dealPrice;
	public String dealStockShares;
	public String orderDateTime;
	public String d26;
	public String orderType;
	public String dealValue;
}
