/*
 * Plain data holder for one reply, keeping the return code and rows as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewProfitItem;

import java.util.ArrayList;

/**
 * SpNewProfit reply: return code and the item rows.
 */
public class TCSpNewProfitResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewProfitItem> items;

    @Override
    public String toString() {
        // Null fields print as null; rows print through their own toString.
        return "TCSpNewProfitResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
