/*
 * Public-field container for an AKCorpRank reply, with rc and date as plain Strings.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKCorpRankItem;

import java.util.ArrayList;

/**
 * AKCorpRank reply: return code, date and the item rows.
 */
public class TCAKCorpRankResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKCorpRankItem> items;

    @Override
    public String toString() {
        // Each row prints through its own toString, joined by ArrayList.
        return "TCAKCorpRankResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
