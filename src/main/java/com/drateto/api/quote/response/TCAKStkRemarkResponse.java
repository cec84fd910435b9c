/*
 * Holds a reply's status rc, a date string and two lists of different item types,
 * TCAKStkRemarkItem1 in items and TCAKStkRemarkItem2 in items2.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKStkRemarkItem1;
import com.drateto.api.quote.object.TCAKStkRemarkItem2;

import java.util.ArrayList;

public class TCAKStkRemarkResponse extends com.drateto.api.quote.response.BaseResponse {
    public String rc;
    public String date;
    public ArrayList<TCAKStkRemarkItem1> items;
    public ArrayList<TCAKStkRemarkItem2> items2;

    /**
     * items and items2 are concatenated and may be null.
     */
    @Override
    public String toString() {
        // Each list prints through its own toString, so an empty list shows as [] and a null one
        // as null.
        return "TCAKStkRemarkResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                ", items2=" + items2 +
                '}';
    }
}
