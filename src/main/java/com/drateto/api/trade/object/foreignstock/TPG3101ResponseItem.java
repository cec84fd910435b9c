package com.drateto.api.trade.object.foreignstock;

/**
 * Trade row with price, shares and value stored as text. A null field means it was never assigned,
 * not that its value is zero.
 */
public class TPG3101ResponseItem {
    /** 商品代號 */
    public String stockID;

    /** 商品名稱 */
    public String stockName;

    /** 成交價 */
    public String dealPrice;

    /** 成交股數 */
    public String dealStockShares;

    /** 成交值 */
    public String dealvalue;

    /** 結單日期 */
    public String dealDay;

    /** 委託單號 */
    public String orderNumber;

    /** 委託時間 */
    public String orderDateTime;

    /** 幣別 */
    public String currencyType;

    /** 市場別 */
    public String marketType;

    /** 交易別 */
    public String tradingType;

    /** 來源 */
    public String source;

    /** 價格旗標 */
    public String priceType;

}
