/*
 * Carries an AKCorpPK reply; nothing here parses rc or date.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKCorpPKItem;

import java.util.ArrayList;

/**
 * AKCorpPK reply: return code, date and the item rows.
 */
public class TCAKCorpPKResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * No initializer, so the list stays null until set, which prints as items=null.
     */
    public ArrayList<TCAKCorpPKItem> items;

    @Override
    public String toString() {
        return "TCAKCorpPKResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
