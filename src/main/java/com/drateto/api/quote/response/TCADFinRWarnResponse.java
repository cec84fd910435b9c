/*
 * Carries an ADFinRWarn reply; rc, date and yearSeason are plain Strings that this class never
 * checks or parses.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinRWarnItem;

import java.util.ArrayList;

/**
 * ADFinRWarn reply: return code, date, yearSeason and the item rows.
 */
public class TCADFinRWarnResponse extends BaseResponse {
    public String rc;
    public String date;
    public String yearSeason;
    public ArrayList<TCADFinRWarnItem> items;

    @Override
    public String toString() {
        // Unset fields show as null in the output, for example rc='null'.
        return "TCADFinRWarnResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", yearSeason='" + yearSeason + '\'' +
                ", items=" + items +
                '}';
    }
}
