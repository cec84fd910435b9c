/*
 * Holds an ADTBullBack reply in three public fields that other code fills.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADTBullBackItem;

import java.util.ArrayList;

/**
 * ADTBullBack reply: return code, date and the item rows.
 */
public class TCADTBullBackResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCADTBullBackItem> items;

    @Override
    public String toString() {
        // Fields print in declaration order; an unset one shows as null, e.g. date='null'.
        return "TCADTBullBackResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
