/*
 * Plain holder of seven public String fields with no methods, so callers must parse prices,
 * quantities and values themselves.
 */
package com.drateto.api.trade.object.stock;

public class TPS3001ResponseItem {
	public String orderType;
	public String stockID;
	public String stockName;
	public String tradingType;
	public String dealPrice;
	public String dealQuantity;
	public String dealValue;
}
