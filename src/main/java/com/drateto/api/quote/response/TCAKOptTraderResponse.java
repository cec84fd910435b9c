/*
 * Plain data holder for one reply, with public fields that callers set and read directly.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKOptTraderItem;

import java.util.ArrayList;

/**
 * AKOptTrader reply: return code and the item rows.
 */
public class TCAKOptTraderResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCAKOptTraderItem> items;

    @Override
    public String toString() {
        // Null fields print as null; the list prints through each row's own toString.
        return "TCAKOptTraderResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
