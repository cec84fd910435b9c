package com.drateto.api.trade.object.foreignstock;

/**
 * Fields keep their short codes as named. All of them are mutable Strings with no default beyond
 * null.
 */
public class TPG3010QueryItem {
    
    /** 委託單號 */
    public String c1;
    
    /** 來源 */
    public String d1;
    
    /** 幣別 */
    public String d5;
    
    /** 委託價格 */
    public String d9;
    
    /** 委託時間 */
    public String d14;
    
    /** 價格旗標 */
    public String d19;
    
    /** 商品代號 */
    public String d41;
    
    /** 商品名稱 */
    public String d42;
    
    /** 國家別 */
    public String d63;
    
    /** 市場形名稱 */
    public String d64;
    
    /** 原委託數量 */
    public String d69;
    
    /** 交易日 */
    public String d2;
    
    /** 委託別 */
    public String d3;
}
