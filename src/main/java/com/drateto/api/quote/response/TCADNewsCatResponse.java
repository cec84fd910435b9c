/*
 * Pairs the reply's return code with the ADNewsCat object in two public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.ADNewsCat;

/**
 * News categories reply (ADNewsCat).
 */
public class TCADNewsCatResponse extends BaseResponse {
    public String rc;
    public ADNewsCat aDNewsCat;

    @Override
    public String toString() {
        // The category object prints through its own toString, or as null when unset.
        return "TCADNewsCatResponse{" +
                "rc='" + rc + '\'' +
                ", aDNewsCat=" + aDNewsCat +
                '}';
    }
}
