/*
 * Holds an AFquery reply with paging values and fund rows, and declares no rc field of its own.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAFFundItem;

import java.util.ArrayList;

/**
 * Fund query result (AFquery) with paging.
 */
public class TCAFQueryFundListResponse extends BaseResponse {
    /**
     * All four paging values are Strings that this class never parses or checks.
     */
    public String tcnts;
    public String totalPage;
    public String page;
    public String pageCount;
    public ArrayList<TCAFFundItem> items;

    @Override
    public String toString() {
        return "TCAFQueryFundListResponse{" +
                "tcnts='" + tcnts + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", page='" + page + '\'' +
                ", pageCount='" + pageCount + '\'' +
                ", items=" + items +
                '}';
    }
}
