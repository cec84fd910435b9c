package com.drateto.api.trade.object.foreignstock;

/**
 * Sellable shares and amounts are kept as Strings. Parse them before comparing them with an
 * order's share count.
 */
public class TPG3201ResponseItem {
    /** 委託單號 */
    public String c1;

    /** 來源別 */
    public String d1;

    /** 保證編號 */
    public String d2;

    /** 委託別 */
    public String d3;

    /** 交易帳號(一代8碼,二代9碼) */
    public String d5;

    /** 可賣股數 */
    public String d18;

    /** 商品代號 */
    public String d19;
    
    /** 商品名稱 */
    public String d20;
    
    /** 可賣金額 */
    public String d22;
    
    /** 委託股數 */
    public String d23;
    
    /** 委託股價 */
    public String d24;

    /** 幣別 */
    public String d25;
    
}
