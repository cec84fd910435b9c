/*
 * Holds an ADFinOBlue reply; callers write and read the four public fields directly.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinOBlueItem;

import java.util.ArrayList;

/**
 * ADFinOBlue reply: return code, date, yearSeason and the item rows.
 */
public class TCADFinOBlueResponse extends BaseResponse {
    public String rc;
    public String date;
    public String yearSeason;
    public ArrayList<TCADFinOBlueItem> items;

    @Override
    public String toString() {
        // The list's text comes from ArrayList.toString, which calls toString on each row in turn.
        return "TCADFinOBlueResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", yearSeason='" + yearSeason + '\'' +
                ", items=" + items +
                '}';
    }
}
