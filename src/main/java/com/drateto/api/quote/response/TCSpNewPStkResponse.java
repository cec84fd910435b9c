/*
 * Plain data holder for one reply; dates stays raw text next to the return code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewPStkItem;

import java.util.ArrayList;

/**
 * SpNewPStk reply: return code, dates and the item rows.
 */
public class TCSpNewPStkResponse extends BaseResponse {
    public String rc;
    public String dates;
    public ArrayList<TCSpNewPStkItem> items;

    @Override
    public String toString() {
        // Prints rc, dates and items in that order; nulls show as null.
        return "TCSpNewPStkResponse{" +
                "rc='" + rc + '\'' +
                ", dates='" + dates + '\'' +
                ", items=" + items +
                '}';
    }
}
