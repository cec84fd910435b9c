package com.drateto.api.trade.object.foreignstock;

/**
 * Holdings row whose quantities, prices, cost, profit and return rate are kept as text. Parse them
 * before comparing, because as strings "10" sorts before "9".
 */
public class TPG3009ResponseItem {
    /** 股票代號 */
    public String stockID;

    /** 股票名稱 */
    public String stockName;

    /** 幣別 */
    public String currencyType;

    /** 市場別 */
    public String marketType;

    /** 庫存股數 */
    public String dealStockShares;

    /** 可留倉股數 */
    public String availbleStockShares;

    /** 現價 */
    public String referencePrice;

    /** 市值 */
    public String referenceMarketValue;

    /** 成本 */
    public String cost;

    /** 庫存損益 */
    public String inventoryProfit;

    /** 報酬率 */
    public String returnRate;
    
    /** 匯款幣別 */
    public String d32;
    
    /** 實際入帳通路 */
    public String d33;
    
    /** 入帳帳號 */
    public String d34;
    
    /** 交易幣別 */
    public String d35;
    
    /** 入帳幣別類別 */
    public String d36;
}
