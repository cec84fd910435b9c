package com.drateto.api.quote.response;

import com.drateto.api.quote.StockWarrantListParser;

public class TCAClistResponse {

    public String rc;//错误代码
    public StockWarrantListParser mWarrant;

    /**
     * mWarrant may be null, in which case it is shown as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCAClistResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", mWarrant=").append(mWarrant);
        sb.append('}');
        return sb.toString();
    }
}
