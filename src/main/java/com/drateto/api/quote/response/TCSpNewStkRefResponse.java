/*
 * Plain data holder for one reply; the date is kept as raw text beside the code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewStkRefItem;

import java.util.ArrayList;

/**
 * SpNewStkRef reply: return code, date and the item rows.
 */
public class TCSpNewStkRefResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCSpNewStkRefItem> items;

    @Override
    public String toString() {
        // Prints rc, date and items in declaration order; null values show as null.
        return "TCSpNewStkRefResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
