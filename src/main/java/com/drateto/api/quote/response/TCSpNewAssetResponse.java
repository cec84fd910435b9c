/*
 * Carries a reply's status rc and a list of TCSpNewAssetItem entries as public fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewAssetItem;

import java.util.ArrayList;

public class TCSpNewAssetResponse extends BaseResponse {
    public String rc;
    public ArrayList<TCSpNewAssetItem> items;

    @Override
    public String toString() {
        // Items print through the list's own toString, and a null list prints as null.
        return "TCSpNewAssetResponse{" +
                "rc='" + rc + '\'' +
                ", items=" + items +
                '}';
    }
}
