/*
 * Plain data holder for one reply, keeping the return code and rows as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewMDealerItem;

import java.util.ArrayList;

/**
 * SpNewMDealer reply: return code and the item rows.
 */
public class TCSpNewMDealerResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewMDealerItem> items;

    @Override
    public String toString() {
        // An empty list prints as [], a null one as null.
        return "TCSpNewMDealerResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
