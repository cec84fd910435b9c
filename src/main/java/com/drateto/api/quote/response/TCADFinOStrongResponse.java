/*
 * Public-field holder for an ADFinOStrong reply, the only one of the ADFin replies here that also
 * carries yearMonth.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinOStrongItem;

import java.util.ArrayList;

/**
 * ADFinOStrong reply: return code, date, yearMonth, yearSeason and the item rows.
 */
public class TCADFinOStrongResponse extends BaseResponse {
    public String rc;
    public String date;
    public String yearSeason;
    public String yearMonth;
    public ArrayList<TCADFinOStrongItem> items;

    @Override
    public String toString() {
        // Prints yearSeason before yearMonth, following the field order rather than the order in
        // the class comment.
        return "TCADFinOStrongResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", yearSeason='" + yearSeason + '\'' +
                ", yearMonth='" + yearMonth + '\'' +
                ", items=" + items +
                '}';
    }
}
