/*
 * Carries an ADFinMBlue reply in public fields; the only behaviour is the text form built by
 * toString.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinMBlueItem;

import java.util.ArrayList;

/**
 * ADFinMBlue reply: return code, date, yearSeason and the item rows.
 */
public class TCADFinMBlueResponse extends BaseResponse {
    public String rc;
    public String date;
    public String yearSeason;
    public ArrayList<TCADFinMBlueItem> items;

    @Override
    public String toString() {
        // Each unset field prints as null, e.g. date='null', and items prints every row via
        // ArrayList.toString.
        return "TCADFinMBlueResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", yearSeason='" + yearSeason + '\'' +
                ", items=" + items +
                '}';
    }
}
