/*
 * Holds per-account, per-currency settlement figures such as fees and amounts, as String fields.
 */
package com.drateto.api.trade.object.foreignstock;

/**
 * Nothing here parses or validates these values.
 */
public class TPG3012QueryItem {
    
    /** 交易帳號 */
    public String d3;
    
    /** 幣別 */
    public String d5;
    
    /** 國家別 */
    public String d50;
    
    /** 總手續費 */
    public String d65;
    
    /** 實際成交金額 */
    public String d66;
    
    /** 自動轉換金額 */
    public String d67;
    
    /** 實際股款 */
    public String d68;
    
}
