/*
 * Plain data holder for one reply, keeping the return code and the row list as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewFinRatio3Item;

import java.util.ArrayList;

/**
 * SpNewFinRatio3 reply: return code and the item rows.
 */
public class TCSpNewFinRatio3Response extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewFinRatio3Item> items;

    @Override
    public String toString() {
        // Each row in items is rendered by its own toString inside the brackets.
        return "TCSpNewFinRatio3Response{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
