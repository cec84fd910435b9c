/*
 * Holds a reply's status rc, its date string and a TCAKPledgeItem list as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKPledgeItem;

import java.util.ArrayList;

public class TCAKPledgeResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKPledgeItem> items;

    @Override
    public String toString() {
        // rc and date are quoted, while the list is not; a null list shows as null.
        return "TCAKPledgeResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
