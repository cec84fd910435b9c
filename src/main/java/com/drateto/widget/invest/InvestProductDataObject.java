/*
 * Holds one investment position's display values, mostly as strings, plus a few numeric totals,
 * and defines the order used when sorting positions. compareTo reads calculateType from the
 * argument, not from this object, so all items in one sort should carry the same calculateType.
 * With "1", positions order by close position date read as a number, largest first. With "0", they
 * order by productId text, ascending. Any other value makes every pair compare equal.
 */
package com.drateto.widget.invest;

import java.io.Serializable;

public class InvestProductDataObject implements Serializable,
		Comparable<InvestProductDataObject> {
	/**
	 * Fixed so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = -7468471985708717766L;
	private String productName;
	private String type;
	private String stockAmount;
	private String currPrice;
	private String costPrice;
	private String profitAndLoss;
	private String profitAndLossRate;
	private String closePositionDate;
	private String closePrice;
	private String productId;
	private String totalCost;
	private String stocksNetValue;
	// "1": sorted by close position date, "0": sorted by product id
	private String calculateType;
	/**
	 * The setter stores the caller's array and the getter returns that same array, so changes made
	 * through either reference show through.
	 */
	private String productName2[];
	private int id;
	private double price;
	private double closedTotalCost;// 平仓总成本
	private double closedNetProfit;// 平仓净利润

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String[] getProductName2() {
		return productName2;
	}

	public void setProductName2(String[] productName2) {
		this.productName2 = productName2;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStockAmount() {
		return stockAmount;
	}

	public void setStockAmount(String stockAmount) {
		this.stockAmount = stockAmount;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getProfitAndLoss() {
		return profitAndLoss;
	}

	public void setProfitAndLoss(String profitAndLoss) {
		this.profitAndLoss = profitAndLoss;
	}

	public String getProfitAndLossRate() {
		return profitAndLossRate;
	}

	public void setProfitAndLossRate(String profitAndLossRate) {
		this.profitAndLossRate = profitAndLossRate;
	}

	public void setClosePositionDate(String closePositionDate) {
		this.closePositionDate = closePositionDate;
	}

	public String getClosePositionDate() {
		return closePositionDate;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public void setStocksNetValue(String stocksNetValue) {
		this.stocksNetValue = stocksNetValue;
	}

	public String getStocksNetValue() {
		return stocksNetValue;
	}

	public void setCalculateType(String calculateType) {
		this.calculateType = calculateType;
	}

	public String getCalculateType() {
		return calculateType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public int compareTo(InvestProductDataObject obj) {
		// The sort mode comes from the argument; a null calculateType on it throws
		// NullPointerException out of the sort.
		if (obj.getCalculateType().equals("1")) {
			// Both dates must parse as long integers. Non-digit text makes Long.valueOf throw
			// NumberFormatException, which ends the sort.
			long positionDate_Obj = Long.valueOf(obj.getClosePositionDate());
			long positionDate_Name = Long.valueOf(this.getClosePositionDate());
			if (positionDate_Name == positionDate_Obj) {
				return 0;
			} else {
				// Larger values sort first: with this 5 and obj 3 the result is -1, so this item
				// comes before obj.
				return (positionDate_Name > positionDate_Obj) ? -1 : 1;
			}
		} else if (obj.getCalculateType().equals("0")) {
			String productName_obj = obj.getProductId();
			// Plain String ordering compares character by character and is case-sensitive, so "10"
			// sorts before "9". A null productId on this object throws.
			return this.getProductId().compareTo(productName_obj);
		} else {
			// Unknown modes report every pair as equal, so a stable sort keeps the input order.
			return 0;
		}
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getClosedTotalCost() {
		return closedTotalCost;
	}

	public void setClosedTotalCost(double closedTotalCost) {
		this.closedTotalCost = closedTotalCost;
	}

	public double getClosedNetProfit() {
		return closedNetProfit;
	}

	public void setClosedNetProfit(double closedNetProfit) {
		this.closedNetProfit = closedNetProfit;
	}
}
