/*
 * Holds a trade date and counts of filled, deleted and amended orders, all as Strings.
 */
package com.drateto.api.trade.object.futuresoption;

public class TPF3004ResponseSummaryItem {
    
    /** 交易日期 */
    public String d20;
    
    /** 成交筆數 */
    public String t45;
    
    /** 已刪筆數 */
    public String t60;
    
    /** 改單筆數 */
    public String t61;
}
