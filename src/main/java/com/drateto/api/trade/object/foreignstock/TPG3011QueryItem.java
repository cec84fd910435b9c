package com.drateto.api.trade.object.foreignstock;

/**
 * Share counts and average prices are text, so they need converting before any sum. A null field
 * means it was never set, not zero.
 */
public class TPG3011QueryItem {
    /** 交易帳號 */
    public String d3;
    
    /** 幣別*/
    public String d5;

    /** 出碼時間*/
    public String d52;

    /** 商品名稱*/
    public String d53;

    /** 完成股數*/
    public String d55;
    
    /** 成交均價*/
    public String d56;
    
    /** 市場別*/
    public String d57;
    
    /** 交易別*/
    public String d58;
    
    /** 國家別*/
    public String d59;
    
    /** 商品代號*/
    public String d60;
    
    /** 委託編號*/
    public String d61;
    
    /** 交易日*/
    public String d62;
}
