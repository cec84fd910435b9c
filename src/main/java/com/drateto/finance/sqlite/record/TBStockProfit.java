/*
 * Carries one stock holding's profit figures as strings, with a row id and delete/insert/update
 * flags. The figures are product name, id and type, quantity, prices, total cost, calculate type,
 * close date and price, net value, profit and profit rate, and the cost and profit already closed.
 * It implements the same encrypt/decrypt contract as the other records. Here encrypt only copies
 * every value into a new object and decrypt returns this object unchanged, so values come back
 * from either call exactly as given. No field has a starting value, so every string is null until
 * set.
 */
package com.drateto.finance.sqlite.record;

import com.drateto.finance.sqlite.module.DataCrypt;

public class TBStockProfit implements DataCrypt<TBStockProfit> {
    /**
     * Row id; encrypt copies it and the three flags directly into the new object.
     */
    private int id;
    private boolean delete = false;
    private boolean insert = false;
    private boolean update = false;
    // 產品名稱
    private String product_name;
    // 產品ID
    private String product_id;
    // 產品類型
    private String product_type;
    // 庫存量
    private String stock_amount;
    // 價格
    private String price;
    // 現價
    private String current_price;
    // 成本均價
    private String cost_price;
    // 總成本價
    private String total_cost_price;
    // 操作型態
    private String calculate_type;
    // 結 / 平倉日期
    private String close_date;
    // 平倉價
    private String close_price;
    // 淨值
    private String stocks_net_value;
    // 損益
    private String profit;
    // 損益率
    private String profit_rate;
    // 已平倉成本
    private String closed_total_cost;
    // 已平倉損益
    private String closed_netProfit;

    /**
     * Values are returned exactly as stored, including null when never set; this class parses and
     * checks none of them, so callers must convert numbers themselves.
     */
    public String getCalculateType() {
        return calculate_type;
    }

    public void setCalculateType(String calculateType) {
        this.calculate_type = calculateType;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String productName) {
        this.product_name = productName;
    }

    public String getProductID() {
        return product_id;
    }

    public void setProductID(String productID) {
        this.product_id = productID;
    }

    public String getProductType() {
        return product_type;
    }

    public void setProductType(String productType) {
        this.product_type = productType;
    }

    public String getStockAmount() {
        return stock_amount;
    }

    public void setStockAmount(String stockAmount) {
        this.stock_amount = stockAmount;
    }

    public String getCurrentPrice() {
        return current_price;
    }

    public void setCurrentPrice(String currentPrice) {
        this.current_price = currentPrice;
    }

    public String getCostPrice() {
        return cost_price;
    }

    public void setCostPrice(String costPrice) {
        this.cost_price = costPrice;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProfitRate() {
        return profit_rate;
    }

    public void setProfitRate(String profitRate) {
        this.profit_rate = profitRate;
    }

    public String getCloseDate() {
        return close_date;
    }

    public void setCloseDate(String closeDate) {
        this.close_date = closeDate;
    }

    public String getClosePrice() {
        return close_price;
    }

    public void setClosePrice(String closePrice) {
        this.close_price = closePrice;
    }

    public String getTotalCostPrice() {
        return total_cost_price;
    }

    public void setTotalCostPrice(String totalCostPrice) {
        this.total_cost_price = totalCostPrice;
    }

    public String getStocksNetValue() {
        return stocks_net_value;
    }

    public void setStocksNetValue(String stocksNetValue) {
        this.stocks_net_value = stocksNetValue;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getClosedTotalCost() {
        return closed_total_cost;
    }

    public void setClosedTotalCost(String close_total_cost) {
        this.closed_total_cost = close_total_cost;
    }

    public String getClosedNetProfit() {
        return closed_netProfit;
    }

    public void setClosedNetProfit(String closed_netProfit) {
        this.closed_netProfit = closed_netProfit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return this.delete;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isInsert() {
        return this.insert;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return this.update;
    }

    /**
     * Builds a new record with the same id, flags and all sixteen text values, set through the
     * setters without any CryptUtil call. Reassigning the copy's fields does not change this
     * record, though both refer to the same String objects.
     */
    public TBStockProfit encrypt() {
        TBStockProfit item = new TBStockProfit();
        item.id = this.id;
        item.delete = this.delete;
        item.insert = this.insert;
        item.update = this.update;
        item.setCalculateType(this.calculate_type);
        item.setCloseDate(this.close_date);
        item.setClosedNetProfit(this.closed_netProfit);
        item.setClosedTotalCost(this.closed_total_cost);
        item.setClosePrice(this.close_price);
        item.setCostPrice(this.cost_price);
        item.setCurrentPrice(this.current_price);
        item.setPrice(this.price);
        item.setProductID(this.product_id);
        item.setProductName(this.product_name);
        item.setProductType(this.product_type);
        item.setProfit(this.profit);
        item.setProfitRate(this.profit_rate);
        item.setStockAmount(this.stock_amount);
        item.setStocksNetValue(this.stocks_net_value);
        item.setTotalCostPrice(this.total_cost_price);
        return item;
    }

    /**
     * Returns the same object without changes, in line with encrypt leaving values as they are.
     */
    public TBStockProfit decrypt() {
        return this;
    }
}
