/*
 * Plain data holder for one reply; dates stays an unparsed string next to the code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewDepositItem;

import java.util.ArrayList;

/**
 * SpNewDeposit reply: return code, dates and the item rows.
 */
public class TCSpNewDepositResponse extends BaseResponse {
    public String rc;
    public String dates;
    public ArrayList<TCSpNewDepositItem> items;

    @Override
    public String toString() {
        // Prints rc, dates and items in that order; items uses ArrayList.toString over each row.
        return "TCSpNewDepositResponse{" +
                "rc='" + rc + '\'' +
                ", dates='" + dates + '\'' +
                ", items=" + items +
                '}';
    }
}
