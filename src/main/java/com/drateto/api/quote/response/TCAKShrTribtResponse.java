/*
 * Holds a reply's status rc and a TCAKShrTribtItem list, with no date field.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKShrTribtItem;

import java.util.ArrayList;

public class TCAKShrTribtResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public ArrayList<TCAKShrTribtItem> items;

    @Override
    public String toString() {
        // rc is quoted and the list is not; a null list shows as null.
        return "TCAKShrTribtResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
