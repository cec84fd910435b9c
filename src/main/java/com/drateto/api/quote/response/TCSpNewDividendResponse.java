/*
 * Plain data holder for one reply, holding the return code and rows as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewDividendItem;

import java.util.ArrayList;

/**
 * SpNewDividend reply: return code and the item rows.
 */
public class TCSpNewDividendResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewDividendItem> items;

    @Override
    public String toString() {
        // Null fields print as null; rows print through their own toString.
        return "TCSpNewDividendResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
