/*
 * Carries one reply as public fields: status rc, a date string and a list of TCAKToRatioItem
 * entries.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKToRatioItem;

import java.util.ArrayList;

public class TCAKToRatioResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKToRatioItem> items;

    @Override
    public String toString() {
        // A null field prints as null, and each list item prints through its own toString.
        return "TCAKToRatioResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
