/*
 * Carries one reply as public fields: status rc, a date string and a list of TCAKPeRatioItem
 * entries.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKPeRatioItem;

import java.util.ArrayList;

public class TCAKPeRatioResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKPeRatioItem> items;

    @Override
    public String toString() {
        // A null field prints as null, and each list item prints through its own toString.
        return "TCAKPeRatioResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
