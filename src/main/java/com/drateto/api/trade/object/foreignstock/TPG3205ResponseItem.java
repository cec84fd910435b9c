package com.drateto.api.trade.object.foreignstock;

/**
 * Cancel-result row in which cancelQuantity, originStockShares and dealStockShares are text. They
 * need parsing before any share arithmetic, and null means unset rather than zero.
 */
public class TPG3205ResponseItem {
    /** 商品代號 */
    public String stockID;

    /** 商品名稱 */
    public String stockName;

    /** 來源別 */
    public String source;

    /** 委託時間 */
    public String orderTime;

    /** 幣別 */
    public String currencyType;

    /** 交易別 */
    public String tradingType;

    /** 原始委託股數 */
    public String originStockShares;

    /** 成交股數 */
    public String dealStockShares;

    /** 委託價格 */
    public String price;

    /** 委託日期 */
    public String orderDate;

    /** 訊息敘述 */
    public String d70;

    /** 刪單狀態 */
    public String errorMessage;

    /** 訊息說明 */
    public String stateMessage;

    /** 委託單號 */
    public String orderNumber;

    /** 刪單數 */
    public String cancelQuantity;

    /** 市場別 */
    public String marketType;
}
