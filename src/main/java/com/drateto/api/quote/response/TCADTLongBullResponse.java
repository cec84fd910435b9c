/*
 * Public-field container for an ADTLongBull reply, with rc and date kept as unparsed Strings.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADTLongBullItem;

import java.util.ArrayList;

/**
 * ADTLongBull reply: return code, date and the item rows.
 */
public class TCADTLongBullResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCADTLongBullItem> items;

    @Override
    public String toString() {
        // The items text comes from each row's own toString, joined by ArrayList.
        return "TCADTLongBullResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
