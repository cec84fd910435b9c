/*
 * Holds a reply's status rc, a date, a count kept as text, and a TCSpNewChipItem list.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewChipItem;

import java.util.ArrayList;

public class TCSpNewChipResponse extends BaseResponse {
    public String rc;
    public String date;
    public String count;
    public ArrayList<TCSpNewChipItem> items;

    @Override
    public String toString() {
        // The text fields are quoted and the list is not; null values print as null.
        return "TCSpNewChipResponse{"
                + "rc='" + rc + '\''
                + ", date='" + date + '\''
                + ", count='" + count + '\''
                + ", items=" + items
                + '}';
    }
}
