/*
 * Holds an ADTShortBear reply as a return code, a date and the row list, all public.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADTShortBearItem;

import java.util.ArrayList;

/**
 * ADTShortBear reply: return code, date and the item rows.
 */
public class TCADTShortBearResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * Starts null; only an assignment elsewhere supplies the list.
     */
    public ArrayList<TCADTShortBearItem> items;

    @Override
    public String toString() {
        return "TCADTShortBearResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
