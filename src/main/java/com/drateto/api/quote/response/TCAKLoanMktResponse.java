/*
 * Holds an AKLoanMkt reply, which has no date field, only rc and the rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKLoanMktItem;

import java.util.ArrayList;

/**
 * AKLoanMkt reply: return code and the item rows.
 */
public class TCAKLoanMktResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCAKLoanMktItem> items;

    @Override
    public String toString() {
        // Unset fields show as null in this text.
        return "TCAKLoanMktResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
