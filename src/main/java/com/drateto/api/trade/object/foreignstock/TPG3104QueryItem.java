package com.drateto.api.trade.object.foreignstock;

/**
 * Every field is a public mutable String. This holder does no parsing, trimming or checking, so
 * raw values pass through unchanged.
 */
public class TPG3104QueryItem {
    
    /** 來源別 */
    public String d1;
    
    /** 保證編號 */
    public String d2;
    
    /** 委託別 */
    public String d3;
    
    /** 交易帳號(一代8碼,二代9碼) */
    public String d5;
    
    /** 保證比例 */
    public String d7;
    
    /** 商品代號 */
    public String d18;
    
    /** 商品名稱 */
    public String d19;
    
    /** 幣別 */
    public String d20;
    
    /** 委託價格 */
    public String d23;
    
    /** 委託買賣別 */
    public String d24;
    
    /** 委託股數 */
    public String d48;
    
    /** 市場別名稱 */
    public String d50;
    
    /** 委託時間 */
    public String d51;
    
    /** 委託單號 */
    public String c1;
}
