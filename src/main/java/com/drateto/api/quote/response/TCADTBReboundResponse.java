/*
 * Public-field holder for an ADTBRebound reply, printable through toString.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADTBReboundItem;

import java.util.ArrayList;

/**
 * ADTBRebound reply: return code, date and the item rows.
 */
public class TCADTBReboundResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * No initializer, so the list is null until a caller sets it; empty and missing print as []
     * and null.
     */
    public ArrayList<TCADTBReboundItem> items;

    @Override
    public String toString() {
        return "TCADTBReboundResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
