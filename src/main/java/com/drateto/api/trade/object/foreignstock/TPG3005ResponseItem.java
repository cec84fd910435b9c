package com.drateto.api.trade.object.foreignstock;

/**
 * Holds one order row with no checks on assignment. The action flags, such as canDeleteOrder,
 * canChangeOrder and canCancelPreDelete, may each be null, empty or any text, so callers must
 * handle all three before offering an action.
 */
public class TPG3005ResponseItem {
    /** 商品代號 */
    public String stockID;

    /** 商品名稱 */
    public String stockName;

    /** 交易別 */
    public String tradingType;

    /** 成交均價 */
    public String dealMeanValue;

    /** 訊息敘述 */
    public String d70;

    /** 刪單狀態 */
    public String errorMessage;

    /** 原始委託股數 */
    public String originStockShares;

    /** 原始價格 */
    public String price;

    /** 來源別 */
    public String source;

    /** 委託時間 */
    public String orderDateTime;

    /** 成交股數 */
    public String dealStockShares;

    /** 訊息說明 */
    public String stateMessage;

    /** 交易別 */
    public String tradeMarket;

    /** 委託單號 */
    public String orderNumber;

    /** 交易日 */
    public String dealDate;

    /** 單別 */
    public String orderType;

    /** 異動量 */
    public String changeQuantity;

    /** 是否為預約單 */
    public String isAppointment;

    /** 可刪全部商品 */
    public String canDeleteOrder;

    /** 幣別 */
    public String currencyType;

    /** 市場別 */
    public String marketType;

    /** 可改單狀態 */
    public String canChangeOrder;

    /** 可預刪狀態 */
    public String canCancelPreDelete;
}
