/*
 * Plain data holder for one reply: a return code, four summary strings and the rows, all public.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewPHoldItem;

import java.util.ArrayList;

/**
 * SpNewPHold reply: return code, pledgeRatio, proportion, totalHolding, totalPledge and the item
 * rows.
 */
public class TCSpNewPHoldResponse extends BaseResponse {
    public String rc;
    /**
     * The four summary values are kept as text; nothing here parses them or checks that they agree
     * with the rows.
     */
    public String totalHolding;
    public String totalPledge;
    public String pledgeRatio;
    public String proportion;
    public ArrayList<TCSpNewPHoldItem> items;

    @Override
    public String toString() {
        // Prints fields in declaration order: the two totals, then pledgeRatio and proportion,
        // then items.
        return "TCSpNewPHoldResponse{" +
                "rc='" + rc + '\'' +
                ", totalHolding='" + totalHolding + '\'' +
                ", totalPledge='" + totalPledge + '\'' +
                ", pledgeRatio='" + pledgeRatio + '\'' +
                ", proportion='" + proportion + '\'' +
                ", items=" + items +
                '}';
    }
}
