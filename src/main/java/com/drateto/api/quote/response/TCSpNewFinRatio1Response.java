/*
 * Plain data holder for one reply: a return code and a list of rows, both public.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewFinRatio1Item;

import java.util.ArrayList;

/**
 * SpNewFinRatio1 reply: return code and the item rows.
 */
public class TCSpNewFinRatio1Response extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewFinRatio1Item> items;

    @Override
    public String toString() {
        // rc is wrapped in single quotes; the list is printed without quotes through each row's
        // toString.
        return "TCSpNewFinRatio1Response{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
