/*
 * Holds one record in thirty-six public String fields and has no methods. Amounts such as fee,
 * marketValue and the interest and refund fields are text, so callers must parse them before any
 * arithmetic, and unassigned fields stay null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3103ResponseItem {
	public String orderDateTime;
	public String dealDate;
	public String orderNumber;
	public String stockID;
	public String stockName;
	public String dealPrice;
	public String fee;
	public String texfee;
	public String stockShares;
	public String marketPrice;
	/**
	 * marketValue is stored, not derived: nothing here multiplies stockShares by marketPrice, so
	 * the three values can disagree if they are set separately.
	 */
	public String marketValue;
	public String unrealizedProfit;
	public String d43;
	public String sharedVolume;
	public String modifyVolumes;
	public String marketType;
	public String orderType;
	public String d4;
	public String singalRatio;
	public String marginPrice;
	public String financingPrice;
	public String downPayment;
	public String collateral;
	public String unrealizedIncome;
	public String profitBalancePrice;
	public String estimateInterst;
	public String costInventory;
	public String carryforwardsValue;
	public String lastSingleRatio;
	public String remainderMarginTrading;
	public String reminderShortSelling;
	public String unrealizedMarginTradingInterest;
	public String unrealizedSecurityInterest;
	public String unrealizedSecurityDepositInterest;
	public String refundmentMarginTrading;
	public String refundmentShortSelling;
}
