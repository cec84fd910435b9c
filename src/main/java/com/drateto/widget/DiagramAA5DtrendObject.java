package com.drateto.widget;

import com.drateto.widget.object.DiagramObject;

/**
 * A point of the five-day trend chart (DiagramAA5Dtrend): the trade day and time of the point,
 * and, on the chart's max/min object, the day and time of the highest and lowest price.
 */
public class DiagramAA5DtrendObject extends DiagramObject {
    public String tradeDay;
    public String tradeTime;
    public String maxTradeDay;
    public String maxTradeTime;
    public String minTradeDay;
    public String minTradeTime;
}
