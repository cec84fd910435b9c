/*
 * Holds one investment position's figures for serialization. Most values are kept as strings,
 * while price, closed total cost and closed net profit are doubles. Its natural ordering, used
 * when sorting these objects, depends on the calculate type of the object it is compared against.
 * Type "1" sorts by close-position date, newest first, and type "0" sorts by product id ascending.
 */
package com.drateto.finance.sqlite.record;

import java.io.Serializable;

public class InvestProductDataObject implements Serializable, Comparable<InvestProductDataObject> {
    /**
     * Fixed serialization id; changing it stops objects serialized under the current id from being
     * read back.
     */
    private static final long serialVersionUID = -7468471985708717766L;
    private String stocksNetValue;
    private double price;
    private double closedNetProfit;
    private double closedTotalCost;
    private String productName;
    private String type;
    private String stockAmount;
    private String totalCost;
    private String currPrice;
    private String costPrice;
    private String profitAndLoss;
    private String profitAndLossRate;
    private String calculateType;
    private String closePrice;
    private String closePositionDate;
    private String productId;
    private int id;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setStockAmount(String stock) {
        this.stockAmount = stock;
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
        return this.closePositionDate;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public String getClosePrice() {
        return this.closePrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getTotalCost() {
        return this.totalCost;
    }

    public void setStocksNetValue(String stocksNetValue) {
        this.stocksNetValue = stocksNetValue;
    }

    public String getStocksNetValue() {
        return this.stocksNetValue;
    }

    /**
     * The calculate type picks the ordering rule in compareTo; only "1" and "0" are recognised
     * there, and the value must not be null on the object passed in.
     */
    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

    public String getCalculateType() {
        return this.calculateType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * The rule is chosen from the other object's calculate type only, not this one's. Any type
     * other than "1" or "0" returns 0, so the sort leaves such items in no defined order relative
     * to each other.
     */
    @Override
    public int compareTo(InvestProductDataObject another) {
        if (another.getCalculateType().equals("1")) {
            // Both close-position dates are parsed as long; a null or non-numeric date throws
            // NumberFormatException. For example, this 20200105 against another 20200101 gives
            // code > anotherCode, so -1 and this sorts first, which makes the list descending.
            long anotherCode = Long.valueOf(another.getClosePositionDate());
            long code = Long.valueOf(getClosePositionDate());
            if (code == anotherCode) {
                return 0;
            } else {
                return (code > anotherCode) ? -1 : 1;
            }
        } else if (another.getCalculateType().equals("0")) {
            String anotherCode = another.getProductId();
            // Plain String ordering compares character by character, so "10" sorts before "9".
            return getProductId().compareTo(anotherCode);
        } else {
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
