/*
 * Carries a reply's status rc and a list of TCSpNewCorpItem entries as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewCorpItem;

import java.util.ArrayList;

public class TCSpNewCorpResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewCorpItem> items;

    @Override
    public String toString() {
        // Items print through the list's own toString, and a null list prints as null.
        return "TCSpNewCorpResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
