/*
 * Plain data holder for one reply: the return code and the public row list.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewRevItem;

import java.util.ArrayList;

/**
 * SpNewRev reply: return code and the item rows.
 */
public class TCSpNewRevResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewRevItem> items;

    @Override
    public String toString() {
        // An empty list prints as [], a null one as null.
        return "TCSpNewRevResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
