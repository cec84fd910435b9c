package com.drateto.api.quote.response;

import com.drateto.api.quote.StockWarrantListParser;

public class TCAClistResponse {

    public String rc;//错误代码
    public StockWarrantListParser mWarrant;

    /**
     * mWarrant must be non-null, as mWarrant.toString() is called directly.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCAClistResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", mWarrant=").append(mWarrant.toString());
        sb.append('}');
        return sb.toString();
    }
}
