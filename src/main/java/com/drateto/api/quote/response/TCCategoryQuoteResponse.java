package com.drateto.api.quote.response;

import com.drateto.parser.STKItemArray;

/**
 * Paging values count, tpages and page sit beside totalCount; a null stkItemArray is shown as null
 * by toString.
 */
public class TCCategoryQuoteResponse extends BaseResponse {
    public int totalCount;
    public int count;
    public int tpages;
    public int page;
    public STKItemArray stkItemArray;

    @Override
    public String toString() {
        return "TCCategoryQuoteResponse{" +
                "totalCount=" + totalCount +
                ", count=" + count +
                ", tpages=" + tpages +
                ", page=" + page +
                "stkItemArray=" + stkItemArray +
                '}';
    }
}
