/*
 * Data holder for an ADFinLowerNet reply whose public fields are set and read directly by other
 * code.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinLowerNetItem;

import java.util.ArrayList;

/**
 * ADFinLowerNet reply: return code, date, yearSeason and the item rows.
 */
public class TCADFinLowerNetResponse extends BaseResponse {
    public String rc;
    public String date;
    public String yearSeason;
    /**
     * No initializer, so this stays null until assigned; check for null as well as for an empty
     * list.
     */
    public ArrayList<TCADFinLowerNetItem> items;

    @Override
    public String toString() {
        return "TCADFinLowerNetResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", yearSeason='" + yearSeason + '\'' +
                ", items=" + items +
                '}';
    }
}
