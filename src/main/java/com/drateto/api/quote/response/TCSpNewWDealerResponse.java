/*
 * Plain data holder for one reply; the date is kept as raw text beside the code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewWDealerItem;

import java.util.ArrayList;

/**
 * SpNewWDealer reply: return code, date and the item rows.
 */
public class TCSpNewWDealerResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCSpNewWDealerItem> items;

    @Override
    public String toString() {
        // Prints rc, date and items in that order; a null field shows as null rather than failing.
        return "TCSpNewWDealerResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
