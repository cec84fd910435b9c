/*
 * Holds a reply's status rc, its date string and a TCAKTransferItem list as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKTransferItem;

import java.util.ArrayList;

public class TCAKTransferResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKTransferItem> items;

    @Override
    public String toString() {
        // rc and date are quoted, while the list is not; a null list shows as null.
        return "TCAKTransferResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
