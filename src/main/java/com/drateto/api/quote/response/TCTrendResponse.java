/*
 * Plain data holder for a trend reply: eight header strings followed by the rows in list, all
 * public.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.AAtrendItem;

import java.util.ArrayList;

/**
 * Trend of a stock (AAtrends): header values and the trend rows.
 */
public class TCTrendResponse extends BaseResponse {
    /**
     * count is text like the other headers, and nothing here checks it against list.size().
     */
    public String count;
    public String stkId;
    public String c;
    public String tp;
    public String bp;
    public String v;
    public String tt;
    public String st;
    public ArrayList<AAtrendItem> list;

    @Override
    public String toString() {
        // Prints every header in declaration order, then the rows; null values show as null.
        return "TCTrendResponse{" +
                "count='" + count + '\'' +
                ", stkId='" + stkId + '\'' +
                ", c='" + c + '\'' +
                ", tp='" + tp + '\'' +
                ", bp='" + bp + '\'' +
                ", v='" + v + '\'' +
                ", tt='" + tt + '\'' +
                ", st='" + st + '\'' +
                ", list=" + list +
                '}';
    }
}
