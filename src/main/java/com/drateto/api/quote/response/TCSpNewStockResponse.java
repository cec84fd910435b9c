/*
 * Plain data holder for one reply: a return code, two code strings and the rows, all public.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewStockItem;

import java.util.ArrayList;

/**
 * SpNewStock reply: return code, futureCode, optionCode and the item rows.
 */
public class TCSpNewStockResponse extends BaseResponse {
    public String rc;
    public String futureCode;
    public String optionCode;
    public ArrayList<TCSpNewStockItem> items;

    @Override
    public String toString() {
        // Prints the two code strings between rc and items; either may be null and then prints as
        // null.
        return "TCSpNewStockResponse{" +
                "rc='" + rc + '\'' +
                ", futureCode='" + futureCode + '\'' +
                ", optionCode='" + optionCode + '\'' +
                ", items=" + items +
                '}';
    }
}
