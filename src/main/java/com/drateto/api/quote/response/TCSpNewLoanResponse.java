/*
 * Plain data holder for one reply: the return code and the public row list.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewLoanItem;

import java.util.ArrayList;

/**
 * SpNewLoan reply: return code and the item rows.
 */
public class TCSpNewLoanResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewLoanItem> items;

    @Override
    public String toString() {
        // Null fields print as null; rows print through their own toString.
        return "TCSpNewLoanResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
