/*
 * Holds one trade detail row parsed from a string array. SortTradeDetail orders rows by the serial
 * number.
 */
package com.solnelio.stockgod;

public class TradeDetailWrapper {
    private int sn;
    private String time;
    private float tradePrice;
    private float buyPrice;
    private float sellPrice;
    private int tradeAmount;

    public int GetSN() {
        return sn;
    }

    public String GetTime() {
        return time;
    }
    public float GetTradePrice() {
        return tradePrice;
    }
    public float GetBuyPrice() {
        return buyPrice;
    }
    public float GetSellPrice() {
        return sellPrice;
    }
    public int GetTradeAmount() {
        return tradeAmount;
    }

    public TradeDetailWrapper(){}

    public TradeDetailWrapper(String[] data) {
        Set(data);
    }

    /**
     * Expects index 0 to be the time, 1 the serial, 2 the trade price, 3 the buy price, 4 the sell
     * price and 6 the amount. Index 5 is skipped, so the array needs at least seven entries.
     */
    public void Set(String[] data) {
        sn = ParseDataUtility.ParseInt(data[1]);
        time = data[0];
        tradePrice = ParseDataUtility.ParseFloat(data[2]);
        buyPrice = ParseDataUtility.ParseFloat(data[3]);
        sellPrice = ParseDataUtility.ParseFloat(data[4]);
        tradeAmount = ParseDataUtility.ParseInt(data[6]);
    }

    /**
     * Fills only the fields that are still zero or empty from newData, and sn is never merged. For
     * example, buyPrice 0 and newData.buyPrice 10.5 gives 10.5, while a nonzero buyPrice is kept.
     */
    public void MergeZeroValue(TradeDetailWrapper newData) {
        if(time == null || time.isEmpty())
            time = newData.time;
        if(tradePrice == 0)
            tradePrice = newData.tradePrice;
        if(buyPrice == 0)
            buyPrice = newData.buyPrice;
        if(sellPrice == 0)
            sellPrice = newData.sellPrice;
        if(tradeAmount == 0)
            tradeAmount = newData.tradeAmount;
    }
}
