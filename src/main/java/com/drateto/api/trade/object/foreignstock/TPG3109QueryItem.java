package com.drateto.api.trade.object.foreignstock;

/**
 * Plain holder whose amount fields are text. Parse them before use, and treat null as unset rather
 * than zero.
 */
public class TPG3109QueryItem {
    
    /** 來源別 */
    public String d1;
    
    /** 保證編號 */
    public String d2;
    
    /** 委託別 */
    public String d3;
    
    /** 交易帳號(一代8碼,二代9碼) */
    public String d5;

    /** 商品代號 */
    public String d9;
    
    /** 商品名稱 */
    public String d14;
    
    /** 委託時間 */
    public String d19;
    
    /** 已還金額 */
    public String d25;
    
    /** 委託單號 */
    public String c1;
    
}
