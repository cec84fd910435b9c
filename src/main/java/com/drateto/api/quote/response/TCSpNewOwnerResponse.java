/*
 * Plain data holder for one reply, with the return code and rows as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewOwnerItem;

import java.util.ArrayList;

/**
 * SpNewOwner reply: return code and the item rows.
 */
public class TCSpNewOwnerResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewOwnerItem> items;

    @Override
    public String toString() {
        // Null fields print as null; rows print through their own toString.
        return "TCSpNewOwnerResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
