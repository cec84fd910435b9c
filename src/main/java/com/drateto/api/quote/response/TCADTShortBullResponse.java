/*
 * Carries an ADTShortBull reply in public fields that callers set and read directly.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADTShortBullItem;

import java.util.ArrayList;

/**
 * ADTShortBull reply: return code, date and the item rows.
 */
public class TCADTShortBullResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCADTShortBullItem> items;

    @Override
    public String toString() {
        // An unset field prints as null, so a never-filled reply reads rc='null', date='null',
        // items=null.
        return "TCADTShortBullResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
