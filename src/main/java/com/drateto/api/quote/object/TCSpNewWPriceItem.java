/*
 * Holds one trading day's quote for an item as text. It covers open, high, low, close and change,
 * volumes, last bid and ask, after-hours volume, turnover, ROI, P/E ratio, market value and shares
 * outstanding. Nothing is parsed, so changePrice and changeRate are never checked against
 * closePrice. toString is the only method.
 */
package com.drateto.api.quote.object;

/**
 * The fields openPirce, highPirce and lowPirce keep that spelling, so code that sets or reads them
 * must use these exact names.
 */
public class TCSpNewWPriceItem {

    /**
     * 交易日期
     */
    public String date; //交易日期

    /**
     * 收盤價
     */
    public String closePrice; //收盤價

    /**
     * 漲跌值
     */
    public String changePrice; //漲跌值

    /**
     * 漲跌幅度
     */
    public String changeRate; //漲跌幅度

    /**
     * 開盤價
     */
    public String openPirce; //開盤價

    /**
     * 最高價
     */
    public String highPirce; //最高價

    /**
     * 最低價
     */
    public String lowPirce; //最低價

    /**
     * 成交股數
     */
    public String tradingVolume; //成交股數

    /**
     * 成交價
     */
    public String dealPrice; //成交價

    /**
     * 成交量
     */
    public String dealLots; //成交量

    /**
     * 最後揭示買價
     */
    public String finalBuyPrice; //最後揭示買價

    /**
     * 最後揭示賣價
     */
    public String finalSellPrice; //最後揭示賣價

    /**
     * 盤後量
     */
    public String afterHourVolume; //盤後量

    /**
     * 週轉率
     */
    public String turnoverRatio; //週轉率

    /**
     * 權證ROI
     */
    public String roi; //權證ROI

    /**
     * 本益比
     */
    public String PERatio; //本益比

    /**
     * 市值(元)
     */
    public String totalValue; //市值(元)

    /**
     * 流通在外股數
     */
    public String outstanding; //流通在外股數

    /**
     * Prints all eighteen fields in declaration order in single quotes, with null fields shown as
     * null.
     */
    @Override
    public String toString() {
        return "TCSpNewWPriceItem{" +
                "date='" + date + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", changePrice='" + changePrice + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", openPirce='" + openPirce + '\'' +
                ", highPirce='" + highPirce + '\'' +
                ", lowPirce='" + lowPirce + '\'' +
                ", tradingVolume='" + tradingVolume + '\'' +
                ", dealPrice='" + dealPrice + '\'' +
                ", dealLots='" + dealLots + '\'' +
                ", finalBuyPrice='" + finalBuyPrice + '\'' +
                ", finalSellPrice='" + finalSellPrice + '\'' +
                ", afterHourVolume='" + afterHourVolume + '\'' +
                ", turnoverRatio='" + turnoverRatio + '\'' +
                ", roi='" + roi + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", totalValue='" + totalValue + '\'' +
                ", outstanding='" + outstanding + '\'' +
                '}';
    }
}
