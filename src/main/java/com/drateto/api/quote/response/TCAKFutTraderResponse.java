/*
 * Carries an AKFutTrader reply with just a return code and the row list, both public.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKFutTraderItem;

import java.util.ArrayList;

/**
 * AKFutTrader reply: return code and the item rows.
 */
public class TCAKFutTraderResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCAKFutTraderItem> items;

    @Override
    public String toString() {
        // Rows print via ArrayList.toString, or as null when unset.
        return "TCAKFutTraderResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
