/*
 * Plain data holder for one reply; dates stays an unparsed string next to the return code and
 * rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewTreasStkItem;

import java.util.ArrayList;

/**
 * SpNewTreasStk reply: return code, dates and the item rows.
 */
public class TCSpNewTreasStkResponse extends BaseResponse {
    public String rc;
    public String dates;
    public ArrayList<TCSpNewTreasStkItem> items;

    @Override
    public String toString() {
        // Fields print in declaration order; nulls show as null and rows use their own toString.
        return "TCSpNewTreasStkResponse{" +
                "rc='" + rc + '\'' +
                ", dates='" + dates + '\'' +
                ", items=" + items +
                '}';
    }
}
