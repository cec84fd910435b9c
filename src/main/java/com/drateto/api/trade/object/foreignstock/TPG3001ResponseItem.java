/*
 * Holds one row of a foreign stock order summary; every value, numbers included, is kept as a
 * String.
 */
package com.drateto.api.trade.object.foreignstock;

/**
 * Fields start null and are assigned directly, with no checks.
 */
public class TPG3001ResponseItem {
    /** 商品代號 */
    public String stockID;

    /** 商品名稱 */
    public String stockName;

    /** 全部委託金額 */
    public String dealValue;

    /** 委託均價 */
    public String dealMeanValue;

    /** 成交數量 */
    public String dealQuantity;

    /** 全部完成筆數 */
    public String counts;

    /** 幣別 */
    public String currencyType;

    /** 市場別 */
    public String marketType;

    /** 交易別 */
    public String tradingType;
}
