package com.drateto.api.trade.object.futuresoption;

/**
 * Futures and options order row. Quantities, prices and amounts are all Strings that may be null
 * or empty. Parse them before arithmetic and compare them as numbers, because as text "9.5" sorts
 * after "10".
 */
public class TPF3001ResponseItem {
    /** 商品代號 */
    public String d1;
    
    /** 商品名稱 */
    public String d2;
    
    /** 委託數量 */
    public String d3;
    
    /** 可動用金額 */
    public String d4;
    
    /** 證金幣別 */
    public String d5;
    
    /** 期貨保證金 */
    public String d6;
    
    /** 選擇權保證金 */
    public String d7;
    
    /** 市值金額 */
    public String d8;
    
    /** 參考證金 */
    public String d9;
    
    /** 委託價格 */
    public String d10;
    
    /** 委託金額 */
    public String d11;
    
    /** 成交數量 */
    public String d12;
    
    /** 成交均價 */
    public String d14;
    
    /** 成交金額 */
    public String d15;
    
    /** 委託單號 */
    public String d16;
    
    /** 委託時間 */
    public String d18;
    
    /** 委託類別 */
    public String d25;
    
    /** 來源別 */
    public String d26;

    /** 成數 */
    public String d28;

    /** 異動數量 */
    public String d35;

    /** 市場別 */
    public String d48;

    /** 幣別 */
    public String d55;

    /** 交易別 */
    public String d57;

    /** 委託單號 */
    public String c1;

    /** 可刪狀態 */
    public String c7;

}
