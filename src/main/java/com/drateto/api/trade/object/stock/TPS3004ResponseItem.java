/*
 * Holds one record in twenty-four public String fields and has no methods. Values such as
 * dealPrice, volume and the tax and charge fields are text, so callers must parse them before any
 * arithmetic.
 */
package com.drateto.api.trade.object.stock;

public class TPS3004ResponseItem {
	public String orderDate;
	public String orderNumber;
	public String tradingType;
	public String stockID;
	public String stockName;
	public String market;
	public String dealPrice;
	public String price;
	public String volume;
	public String orderType;
	public String netIncoming;
	public String profitAndLoss;
	public String earnedInterestRate;
	public String marginTradingAndSellingShortInterest;
	public String marginPrice;
	public String financingPrice;
	public String downPayment;
	public String supplementaryPremium;
	public String collateral;
	/**
	 * D77 and SecuritiesTransactionTax begin with a capital letter, and Java names are
	 * case-sensitive, so any code that finds fields by name must match that case exactly.
	 */
	public String D77;
	public String capitalGainTax;
	public String sellingShortServiceCharge;
	public String SecuritiesTransactionTax;
	public String serviceCharge;
}
