/*
 * Holds one record in twenty-three public String fields and has no methods. Status, error and
 * quantity values are all text, so callers must parse them before comparing or doing arithmetic,
 * and unassigned fields stay null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3005ResponseItem {

	public String orderDate;
	public String orderNumber;
	public String orderTime;
	public String tradeMarket;
	public String stockName;
	public String stockID;
	public String tradingType;
	public String quantity;
	public String quantityType;
	public String dealStockShares;
	public String cancelQuantity;
	public String orderPrice;
	public String priceFlag;
	public String orderType;
	public String dBK;
	public String orderStatus;
	public String statusCode;
	public String errorCode;
	public String errorMessage;
	public String origin;
	public String validateTransactionDate;
	public String dealMeanValue;
	public String changeStatus;
}
