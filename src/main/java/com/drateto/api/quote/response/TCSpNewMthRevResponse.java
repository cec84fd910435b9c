/*
 * Plain data holder for one reply: a return code, four summary strings and the rows, all public
 * and unparsed.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewMthRevItem;

import java.util.ArrayList;

/**
 * SpNewMthRev reply: return code, date, monthlyGrowthRate, netOperatingIncome,
 * totalNetOperatingIncome and the item rows.
 */
public class TCSpNewMthRevResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * The summary figures stay strings; nothing here parses them or checks them against the rows.
     */
    public String netOperatingIncome;
    public String monthlyGrowthRate;
    public String totalNetOperatingIncome;
    public ArrayList<TCSpNewMthRevItem> items;

    @Override
    public String toString() {
        // Prints every field in declaration order, so netOperatingIncome comes before
        // monthlyGrowthRate, unlike the order in the class comment.
        return "TCSpNewMthRevResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", netOperatingIncome='" + netOperatingIncome + '\'' +
                ", monthlyGrowthRate='" + monthlyGrowthRate + '\'' +
                ", totalNetOperatingIncome='" + totalNetOperatingIncome + '\'' +
                ", items=" + items +
                '}';
    }
}
