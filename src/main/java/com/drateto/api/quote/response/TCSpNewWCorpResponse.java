/*
 * Plain data holder for one reply, with the return code and rows as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewWCorpItem;

import java.util.ArrayList;

/**
 * SpNewWCorp reply: return code and the item rows.
 */
public class TCSpNewWCorpResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewWCorpItem> items;

    @Override
    public String toString() {
        // Null fields print as null; rows print through their own toString.
        return "TCSpNewWCorpResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
