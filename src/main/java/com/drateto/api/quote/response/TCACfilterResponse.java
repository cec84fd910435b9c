package com.drateto.api.quote.response;

import com.drateto.api.quote.StockWarrantListParser;

public class TCACfilterResponse {
    public String rc;//错误代码
    public StockWarrantListParser mWarrant;

    /**
     * mWarrant may be null, in which case it is shown as null; rc sits on its own line.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCACfilterResponse{");
        sb.append("\nrc='").append(rc).append('\'');
        sb.append('\n');
        sb.append(", mWarrant=").append(mWarrant);
        sb.append('}');
        return sb.toString();
    }
}
