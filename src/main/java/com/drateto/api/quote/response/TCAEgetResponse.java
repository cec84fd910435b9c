/*
 * Pairs the reply's return code with the AEget data object.
 */
package com.drateto.api.quote.response;

import com.drateto.parser.object.AEget;

/**
 * Public offering data reply (AEget).
 */
public class TCAEgetResponse extends BaseResponse {
    public String rc;
    public AEget aEgetData;

    @Override
    public String toString() {
        // The data object prints through its own toString.
        return "TCAEgetResponse{" +
                "rc='" + rc + '\'' +
                ", aEgetData=" + aEgetData +
                '}';
    }
}
