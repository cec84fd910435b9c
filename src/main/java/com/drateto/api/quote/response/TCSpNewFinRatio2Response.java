/*
 * Plain data holder for one reply: a return code and public rows, with no logic beyond toString.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewFinRatio2Item;

import java.util.ArrayList;

/**
 * SpNewFinRatio2 reply: return code and the item rows.
 */
public class TCSpNewFinRatio2Response extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewFinRatio2Item> items;

    @Override
    public String toString() {
        // Null fields print as null; an empty list prints as [].
        return "TCSpNewFinRatio2Response{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
