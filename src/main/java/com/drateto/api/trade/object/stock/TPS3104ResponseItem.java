/*
 * Holds one record in twenty-three public String fields and has no methods. The field list matches
 * TPS3004ResponseItem except that D77 is absent, so the two types are not interchangeable field
 * for field.
 */
package com.drateto.api.trade.object.stock;

public class TPS3104ResponseItem {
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
	public String capitalGainTax;
	public String sellingShortServiceCharge;
	public String SecuritiesTransactionTax;
	public String serviceCharge;
}
