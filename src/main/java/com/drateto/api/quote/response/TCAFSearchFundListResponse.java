/*
 * Holds an AFlist reply: return code, tcnts as a String and the matching rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAFSearchFundListItem;

import java.util.ArrayList;

/**
 * Fund search result (AFlist).
 */
public class TCAFSearchFundListResponse extends BaseResponse {
    public String rc;
    public String tcnts;
    /**
     * Null until assigned elsewhere; nothing here creates the list.
     */
    public ArrayList<TCAFSearchFundListItem> items;

    @Override
    public String toString() {
        return "TCAFSearchFundListResponse{" +
                "rc='" + rc + '\'' +
                ", tcnts='" + tcnts + '\'' +
                ", items=" + items +
                '}';
    }
}
