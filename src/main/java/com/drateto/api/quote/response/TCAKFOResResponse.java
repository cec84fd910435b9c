/*
 * Carries an AKFORes reply in three public fields that callers fill directly.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKFOResItem;

import java.util.ArrayList;

/**
 * AKFORes reply: return code, date and the item rows.
 */
public class TCAKFOResResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKFOResItem> items;

    @Override
    public String toString() {
        // Fields print in declaration order; unset ones show as null.
        return "TCAKFOResResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
