/*
 * Carries one reply as public fields: status rc, a date string and a list of TCAKTreasuryItem
 * entries.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKTreasuryItem;

import java.util.ArrayList;

public class TCAKTreasuryResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKTreasuryItem> items;

    @Override
    public String toString() {
        // A null field prints as null, and each list item prints through its own toString.
        return "TCAKTreasuryResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
