/*
 * Holds a reply's status rc and two separately typed lists: items of TCSpNewCompanyItem and items2
 * of TCSpNewCompanyItem2.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewCompanyItem;
import com.drateto.api.quote.object.TCSpNewCompanyItem2;

import java.util.ArrayList;

public class TCSpNewCompanyResponse extends BaseResponse {
    public String rc;
   public ArrayList<TCSpNewCompanyItem> items;
   public ArrayList<TCSpNewCompanyItem2> items2;

    @Override
    public String toString() {
        // Each list is checked for null before its toString is called, so a missing list prints
        // the text null instead of throwing.
        return "TCSpNewCompanyResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + (items == null ? "null" : items.toString()) +
                ", items2=" + (items2 != null ? items2.toString() : "null") +
                '}';
    }
}
