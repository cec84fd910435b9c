/*
 * Plain data holder for one reply with two header strings, dates and yq, kept unparsed beside the
 * code and rows.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCSpNewJDiagItem;

import java.util.ArrayList;

/**
 * SpNewJDiag reply: return code, dates, yq and the item rows.
 */
public class TCSpNewJDiagResponse extends BaseResponse {
    public String rc;
    public String dates;
    public String yq;
    public ArrayList<TCSpNewJDiagItem> items;

    @Override
    public String toString() {
        // Fields print in declaration order; nulls show as null and rows use their own toString.
        return "TCSpNewJDiagResponse{" +
                "rc='" + rc + '\'' +
                ", dates='" + dates + '\'' +
                ", yq='" + yq + '\'' +
                ", items=" + items +
                '}';
    }
}
