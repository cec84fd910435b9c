/*
 * Holds an AKFutCorp reply, which carries no date, only rc and the rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKFutCorpItem;

import java.util.ArrayList;

/**
 * AKFutCorp reply: return code and the item rows.
 */
public class TCAKFutCorpResponse extends BaseResponse {
    public String rc;
    /**
     * Null until assigned, since this class never creates it.
     */
    public ArrayList<TCAKFutCorpItem> items;

    @Override
    public String toString() {
        return "TCAKFutCorpResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
