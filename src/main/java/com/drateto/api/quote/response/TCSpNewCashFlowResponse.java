/*
 * Carries a reply's status rc and a list of TCSpNewCashFlowItem entries as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewCashFlowItem;

import java.util.ArrayList;

public class TCSpNewCashFlowResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewCashFlowItem> items;

    @Override
    public String toString() {
        // Items print through the list's own toString, and a null list prints as null.
        return "TCSpNewCashFlowResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
