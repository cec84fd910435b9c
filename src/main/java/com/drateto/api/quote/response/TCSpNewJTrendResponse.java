/*
 * Plain data holder for one reply; dates is stored as unparsed text alongside the code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewJTrendItem;

import java.util.ArrayList;

/**
 * SpNewJTrend reply: return code, dates and the item rows.
 */
public class TCSpNewJTrendResponse extends BaseResponse {
    public String rc;
    public String dates;
    public ArrayList<TCSpNewJTrendItem> items;

    @Override
    public String toString() {
        // Prints rc, dates and items; a null list shows as null, an empty one as [].
        return "TCSpNewJTrendResponse{" +
                "rc='" + rc + '\'' +
                ", dates='" + dates + '\'' +
                ", items=" + items +
                '}';
    }
}
