package com.drateto.api.trade.object.foreignstock;

/**
 * Field names follow the short codes as they stand. Every value is a mutable String that is null
 * until set, and nothing here validates or trims it.
 */
public class TPG3004QueryItem {
    
    /** 委託單號 */
    public String c1;
    
    /** 來源別 */
    public String d1;
    
    /** 預約單號(全) */
    public String d2;
    
    /** 預約單號(子) */
    public String d3;
    
    /** 國家別 */
    public String d4;
    
    /** 交易帳號(一代8碼,二代9碼) */
    public String d5;
    
    /** 異動量 */
    public String d9;
    
    /** 商品代號 */
    public String d18;
    
    /** 商品名稱 */
    public String d19;
    
    /** 幣別 */
    public String d21;
    
    /** 委託價格 */
    public String d23;
    
    /** 委託買賣別 */
    public String d24;
    
    /** 市場別名稱 */
    public String d45;
    
    /** 委託時間 */
    public String d50;
    
}
