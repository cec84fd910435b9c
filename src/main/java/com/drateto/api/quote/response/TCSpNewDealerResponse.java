/*
 * Holds a reply's status rc, its date string and a TCSpNewDealerItem list as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewDealerItem;

import java.util.ArrayList;

public class TCSpNewDealerResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCSpNewDealerItem> items;

    @Override
    public String toString() {
        // rc and date are quoted, while the list is not; a null list shows as null.
        return "TCSpNewDealerResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
