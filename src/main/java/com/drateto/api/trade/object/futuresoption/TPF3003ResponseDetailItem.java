package com.drateto.api.trade.object.futuresoption;

/**
 * Fill-detail row in which every value is text and any field may be absent. Prices, quantities and
 * fees need parsing, and callers must allow for null before using one.
 */
public class TPF3003ResponseDetailItem {
    /** 成交日期 */
    public String d8;
    
    /** 成交時間 */
    public String d9;
    
    /** 商品代號 */
    public String d10;
    
    /** 商品名稱 */
    public String d11;
    
    /** 幣別 */
    public String d12;
    
    /** 市場別名稱 */
    public String d13;
    
    /** 成交均價小數位數 */
    public String d16;
    
    /** 成交價格 */
    public String d17;
    
    /** 成交數量 */
    public String d20;
    
    /** 交易別 */
    public String d37;

    /** 買賣別 */
    public String d40;

    /** 來源別 */
    public String d44;

    /** 商品說明 */
    public String d41;

    /** 委託書號(從1開始編號) */
    public String d43;

    /** 委託單號(從1開始編號) */
    public String d36;

    /** 成交單號 */
    public String d31;

    /** 價格旗標 */
    public String d3;

    /** 子帳號 */
    public String c1;

    /** 交易帳號(一代8碼,二代9碼 */
    public String d1;

    /** 全戶手續費 */
    public String d2;

    /** 類別(此為第幾代為0或1有可能會沒有的值) */
    public String c7;

    /** 期貨公司狀態訊息 */
    public String d55;

    /** 委託別(從1開始編號) */
    public String d5;

    /** 異動數量(從1開始編號) */
    public String d4;

    /** 異動類別 */
    public String d6;

    public String d7;
    
}
