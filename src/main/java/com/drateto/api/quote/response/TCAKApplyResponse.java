/*
 * Public-field holder for an AKApply reply with a toString in declaration order.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKApplyItem;

import java.util.ArrayList;

/**
 * AKApply reply: return code, date and the item rows.
 */
public class TCAKApplyResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * Rows print through ArrayList.toString; the list is null until a caller assigns it.
     */
    public ArrayList<TCAKApplyItem> items;

    @Override
    public String toString() {
        return "TCAKApplyResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
