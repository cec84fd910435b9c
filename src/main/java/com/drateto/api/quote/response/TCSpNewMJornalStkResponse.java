/*
 * Plain data holder for one reply; callers set and read the return code and rows directly.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewMJornalStkItem;

import java.util.ArrayList;

/**
 * SpNewMJornalStk reply: return code and the item rows.
 */
public class TCSpNewMJornalStkResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewMJornalStkItem> items;

    @Override
    public String toString() {
        // Rows are rendered by each element's toString within the list brackets.
        return "TCSpNewMJornalStkResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
