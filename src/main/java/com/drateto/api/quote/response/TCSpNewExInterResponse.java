/*
 * Plain data holder for one reply; callers fill and read its two public fields directly.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewExInterItem;

import java.util.ArrayList;

/**
 * SpNewExInter reply: return code and the item rows.
 */
public class TCSpNewExInterResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewExInterItem> items;

    @Override
    public String toString() {
        // A null list prints as null, an empty one as [].
        return "TCSpNewExInterResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
