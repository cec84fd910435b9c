/*
 * Holds a reply's status rc and a TCAKRank1Item list, with no date field.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKRank1Item;

import java.util.ArrayList;

public class TCAKRank1Response extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public ArrayList<TCAKRank1Item> items;

    @Override
    public String toString() {
        // rc is quoted and the list is not; a null list shows as null.
        return "TCAKRank1Response{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
