/*
 * Plain data holder for one reply: a return code and a list of rows, both public.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewWPriceItem;

import java.util.ArrayList;

/**
 * SpNewWPrice reply: return code and the item rows.
 */
public class TCSpNewWPriceResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewWPriceItem> items;

    @Override
    public String toString() {
        // An empty list prints as [], a null one as null.
        return "TCSpNewWPriceResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
