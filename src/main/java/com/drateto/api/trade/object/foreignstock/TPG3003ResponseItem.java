/*
 * Holds one stock's buy-side and sell-side order figures plus its reference price and market
 * value, all as public String fields.
 */
package com.drateto.api.trade.object.foreignstock;

/**
 * Prices, share counts and fees stay as text, so callers must parse them before any arithmetic.
 */
public class TPG3003ResponseItem {
    /** 委託價格<每股>;買 */
    public String dealBid;

    /** 委託股數;買 */
    public String dealStockShares;

    /** 手續費;買 */
    public String commissionBid;

    /** 可用的股數;買 */
    public String availbleStockShares;

    /** 委託價格<每股>;賣 */
    public String dealAsk;

    /** 委託股數;賣 */
    public String lastStockShare;

    /** 手續費;賣 */
    public String commissionAsk;

    /** 參考價格<每股> */
    public String referencePrice;

    /** 參考市值<每股> */
    public String referenceMarketValue;

    /** 商品代號 */
    public String stockID;

    /** 商品名稱 */
    public String stockName;

    /** 幣別 */
    public String currencyType;

    /** 市場別 */
    public String marketType;
}
