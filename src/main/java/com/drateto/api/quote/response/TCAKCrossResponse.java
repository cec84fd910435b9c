/*
 * Holds an AKCross reply as a return code, a date and the row list.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKCrossItem;

import java.util.ArrayList;

/**
 * AKCross reply: return code, date and the item rows.
 */
public class TCAKCrossResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * Starts null; only an assignment elsewhere supplies the rows.
     */
    public ArrayList<TCAKCrossItem> items;

    @Override
    public String toString() {
        return "TCAKCrossResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
