/*
 * Plain data holder for one reply; dates is stored as unparsed text alongside the return code and
 * rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewTransStkItem;

import java.util.ArrayList;

/**
 * SpNewTransStk reply: return code, dates and the item rows.
 */
public class TCSpNewTransStkResponse extends BaseResponse {
    public String rc;
    public String dates;
    public ArrayList<TCSpNewTransStkItem> items;

    @Override
    public String toString() {
        // Prints rc, dates and items in that order; a null list shows as null, an empty one as [].
        return "TCSpNewTransStkResponse{" +
                "rc='" + rc + '\'' +
                ", dates='" + dates + '\'' +
                ", items=" + items +
                '}';
    }
}
