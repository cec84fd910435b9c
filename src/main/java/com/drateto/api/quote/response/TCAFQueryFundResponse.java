/*
 * Pairs the reply's return code with a single fund detail object.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAFFundDetailItem;

/**
 * Fund detail (AFdata).
 */
public class TCAFQueryFundResponse extends BaseResponse {
    public String rc;
    public TCAFFundDetailItem item;

    @Override
    public String toString() {
        // The detail prints through its own toString, or as null.
        return "TCAFQueryFundResponse{" +
                "rc='" + rc + '\'' +
                ", item=" + item +
                '}';
    }
}
