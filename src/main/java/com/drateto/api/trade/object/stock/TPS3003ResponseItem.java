/*
 * Holds one record in twenty-one public String fields and has no methods, so number-like values
 * such as totalCost, lastPrice and unrealizedProfitRatio stay as text until a caller parses them.
 * Nothing here checks or converts any value, and a field that is never assigned stays null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3003ResponseItem {
	public String accountID;
	public String branchID;
	public String orderType;
	public String stockID;
	public String stockName;
	public String totalCost;
	public String perUnitsShares;
	public String lastStockShare;
	public String marketType;
	public String lastPrice;
	public String d4;
	public String reversible;
	public String d50;
	public String dealMeanValue;
	public String profitBalancePrice;
	public String marketPrice;
	public String marketValue;
	public String unrealizedProfitSubtotal;
	public String unrealizedProfitRatio;
	public String adjustingShares;
	public String availbleStockShares;
}
