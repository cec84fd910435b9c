/*
 * Carries one reply as public fields: status rc, a date string and a list of TCAKRank10Item
 * entries.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKRank10Item;

import java.util.ArrayList;

public class TCAKRank10Response extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKRank10Item> items;

    @Override
    public String toString() {
        // A null field prints as null, and each list item prints through its own toString.
        return "TCAKRank10Response{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
