/*
 * Holds an AKOptCorp reply with only a return code and the row list.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKOptCorpItem;

import java.util.ArrayList;

/**
 * AKOptCorp reply: return code and the item rows.
 */
public class TCAKOptCorpResponse extends BaseResponse {
    /**
     * Both fields start null until a caller assigns them.
     */
    public String rc;
    public ArrayList<TCAKOptCorpItem> items;

    @Override
    public String toString() {
        return "TCAKOptCorpResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
