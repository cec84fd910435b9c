/*
 * Plain data holder for one reply; season is kept as raw text next to the code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewInvestItem;

import java.util.ArrayList;

/**
 * SpNewInvest reply: return code, season and the item rows.
 */
public class TCSpNewInvestResponse extends BaseResponse {
    public String rc;
    public String season;
    public ArrayList<TCSpNewInvestItem> items;

    @Override
    public String toString() {
        // Prints rc, season and items in declaration order; null values show as null.
        return "TCSpNewInvestResponse{" +
                "rc='" + rc + '\'' +
                ", season='" + season + '\'' +
                ", items=" + items +
                '}';
    }
}
