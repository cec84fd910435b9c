/*
 * Plain data holder for one reply; the date is kept as raw text beside the code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKPCratioItem;

import java.util.ArrayList;

/**
 * AKPCratio reply: return code, date and the item rows.
 */
public class TCAKPCratioResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKPCratioItem> items;

    @Override
    public String toString() {
        // Fields print in declaration order; a null field shows as null rather than failing.
        return "TCAKPCratioResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
