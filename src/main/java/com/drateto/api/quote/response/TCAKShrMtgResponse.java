/*
 * Holds a reply's status rc, its date string and a TCAKShrMtgItem list as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKShrMtgItem;

import java.util.ArrayList;

public class TCAKShrMtgResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKShrMtgItem> items;

    @Override
    public String toString() {
        // rc and date are quoted, while the list is not; a null list shows as null.
        return "TCAKShrMtgResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
