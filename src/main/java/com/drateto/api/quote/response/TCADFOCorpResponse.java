/*
 * Holds a list of TCADFOCorpItem rows with an rc that hides BaseResponse.rc; toString prints only
 * rc and items.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFOCorpItem;

import java.util.ArrayList;

public class TCADFOCorpResponse extends BaseResponse{
    public String rc;//错误码
    public ArrayList<TCADFOCorpItem> items;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCADFOCorpResponse{");
        sb.append("rc='").append(rc).append('\'');
        // Each row prints through its own toString, and a null list prints as null.
        sb.append(", items=").append(items);
        sb.append('}');
        return sb.toString();
    }
}
