/*
 * Holds an ADFinRBlue reply as public String fields plus the row list, with no logic beyond
 * toString.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinRBlueItem;

import java.util.ArrayList;

/**
 * ADFinRBlue reply: return code, date, yearSeason and the item rows.
 */
public class TCADFinRBlueResponse extends BaseResponse {
    public String rc;
    public String date;
    public String yearSeason;
    /**
     * Stays null unless assigned elsewhere; an empty reply and an unfilled one print differently,
     * as [] and null.
     */
    public ArrayList<TCADFinRBlueItem> items;

    @Override
    public String toString() {
        return "TCADFinRBlueResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", yearSeason='" + yearSeason + '\'' +
                ", items=" + items +
                '}';
    }
}
