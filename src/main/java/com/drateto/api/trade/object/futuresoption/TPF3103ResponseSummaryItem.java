/*
 * Holds a trade date and a total record count, both as Strings.
 */
package com.drateto.api.trade.object.futuresoption;

public class TPF3103ResponseSummaryItem {
    
    /** 交易日期 */
    public String d20;
    
    /** 全單筆數 */
    public String t42;
}
