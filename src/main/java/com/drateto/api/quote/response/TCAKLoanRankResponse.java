/*
 * Carries an AKLoanRank reply in three public fields that other code sets and reads.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKLoanRankItem;

import java.util.ArrayList;

/**
 * AKLoanRank reply: return code, date and the item rows.
 */
public class TCAKLoanRankResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * Null until assigned elsewhere, since nothing here creates the list.
     */
    public ArrayList<TCAKLoanRankItem> items;

    @Override
    public String toString() {
        return "TCAKLoanRankResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
