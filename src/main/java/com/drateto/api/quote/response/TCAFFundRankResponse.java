/*
 * Holds an AFrank reply: return code, totalCount as a String and the ranked rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAFFundRankItem;

import java.util.ArrayList;

/**
 * Fund ranking (AFrank): total count and ranked funds.
 */
public class TCAFFundRankResponse extends BaseResponse {
    public String rc;
    /**
     * Kept as text, so comparing it with the list size needs a parse first.
     */
    public String totalCount;
    public ArrayList<TCAFFundRankItem> items;

    @Override
    public String toString() {
        return "TCAFFundRankResponse{" +
                "rc='" + rc + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", items=" + items +
                '}';
    }
}
