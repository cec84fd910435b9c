/*
 * Public-field holder for one ADFinNetRank reply, with a toString that prints the fields in
 * declaration order.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinNetRankItem;

import java.util.ArrayList;

/**
 * ADFinNetRank reply: return code, date, yearSeason and the item rows.
 */
public class TCADFinNetRankResponse extends BaseResponse {
    public String rc;
    public String date;
    public String yearSeason;
    /**
     * Null until some caller assigns it, since nothing in this class creates the list.
     */
    public ArrayList<TCADFinNetRankItem> items;

    @Override
    public String toString() {
        return "TCADFinNetRankResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", yearSeason='" + yearSeason + '\'' +
                ", items=" + items +
                '}';
    }
}
