/*
 * Public-field holder for an AKJornalCalendar reply: rc, date and the rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCAKJornalCalendarItem;

import java.util.ArrayList;

/**
 * AKJornalCalendar reply: return code, date and the item rows.
 */
public class TCAKJornalCalendarResponse extends BaseResponse {
    public String rc;
    public String date;
    /**
     * No initializer, so this is null until set; an empty list would print as [] instead.
     */
    public ArrayList<TCAKJornalCalendarItem> items;

    @Override
    public String toString() {
        return "TCAKJornalCalendarResponse{" +
                "rc='" + rc + '\'' +
                ", date='" + date + '\'' +
                ", items=" + items +
                '}';
    }
}
