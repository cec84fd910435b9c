/*
 * Carries an ADTLongBear reply; the class only stores the fields and renders them as text.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADTLongBearItem;

import java.util.ArrayList;

/**
 * ADTLongBear reply: return code, date and the item rows.
 */
public class TCADTLongBearResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * Null until assigned, since nothing here creates the list.
     */
    public ArrayList<TCADTLongBearItem> items;

    @Override
    public String toString() {
        return "TCADTLongBearResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
