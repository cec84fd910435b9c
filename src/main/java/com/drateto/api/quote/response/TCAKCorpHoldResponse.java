/*
 * Holds an AKCorpHold reply in three public fields set and read by other code.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKCorpHoldItem;

import java.util.ArrayList;

/**
 * AKCorpHold reply: return code, date and the item rows.
 */
public class TCAKCorpHoldResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKCorpHoldItem> items;

    @Override
    public String toString() {
        // An unset field prints as null, for example date='null'.
        return "TCAKCorpHoldResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
