/*
 * Holds a reply's status rc and a TCAKTwAnalyItem list, with no date field.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKTwAnalyItem;

import java.util.ArrayList;

public class TCAKTwAnalyResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public ArrayList<TCAKTwAnalyItem> items;

    @Override
    public String toString() {
        // rc is quoted and the list is not; a null list shows as null.
        return "TCAKTwAnalyResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
