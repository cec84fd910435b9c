/*
 * Holds one tick's time, index value, V/Buy/Sell values, difference and trade day.
 */
package com.drateto.variable.object;

public class JBItem {
    public double item_Index_Value,item_Time_Hr,item_Time_Min,
                item_V,item_Buy,item_Sell,
                item_diff, item_TradeDay;
}
