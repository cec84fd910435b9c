/*
 * Public-field container for an AKNetRatio reply with rc and date kept as unparsed Strings.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKNetRatioItem;

import java.util.ArrayList;

/**
 * AKNetRatio reply: return code, date and the item rows.
 */
public class TCAKNetRatioResponse extends BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKNetRatioItem> items;

    @Override
    public String toString() {
        // Rows print through their own toString, joined by ArrayList.
        return "TCAKNetRatioResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
