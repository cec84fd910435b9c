package com.drateto.api.trade.object.foreignstock;

/**
 * Order row keyed by short field codes. The status and the can-delete and can-change flags are
 * plain text, so a check must compare the exact string and allow for null or empty.
 */
public class TPG3301ResponseItem {
    
    /** 有效狀態 */
    public String c1;
    
    /** 委託編號 */
    public String d1;
    
    /** 交易日期 */
    public String d2;
    
    /** 商品代號 */
    public String d3;
    
    /** 商品名稱 */
    public String d4;
    
    /** 國家別 */
    public String d5;
    
    /** 市場別 */
    public String d6;
    
    /** 幣別 */
    public String d7;
    
    /** 交易別 */
    public String d8;
    
    /** 委託股數 */
    public String d9;
    
    /** 成交股數 */
    public String d10;

    /** 委託價格 */
    public String d17;

    /** 委託類別 */
    public String d18;

    /** 委託時間 */
    public String d19;

    /** 來源別 */
    public String d20;

    /** 可刪狀態 */
    public String d21;

    /** 可改狀態 */
    public String d22;

    /** 錯誤代碼 */
    public String d23;

    /** 訊息說明 */
    public String d24;

    /** 商品說明 */
    public String d25;

}
