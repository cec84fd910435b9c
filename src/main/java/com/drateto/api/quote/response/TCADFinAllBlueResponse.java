/*
 * Holds TCADFinAllBlueItem rows with their date and yearSeason, plus an rc hiding BaseResponse.rc.
 * toString prints those four fields, with the strings in quotes and the list without them.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCADFinAllBlueItem;

import java.util.ArrayList;

public class TCADFinAllBlueResponse extends BaseResponse{
    public String rc;//错误码
    public String date;//日期
    public String yearSeason;//年季
    public ArrayList<TCADFinAllBlueItem> items;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCADFinAllBlueResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", yearSeason='").append(yearSeason).append('\'');
        // ArrayList.toString prints each item through its own toString; a null list prints as
        // null.
        sb.append(", items=").append(items);
        sb.append('}');
        return sb.toString();
    }
}
