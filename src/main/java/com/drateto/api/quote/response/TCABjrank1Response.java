/*
 * Holds a dated list of TCABjrank1Item rows with an rc that hides BaseResponse.rc. toString prints
 * rc, date and items, and leaves out the inherited status and message.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCABjrank1Item;

import java.util.ArrayList;

public class TCABjrank1Response extends BaseResponse{
    public String rc;//错误码
    public String date;//时间
    public ArrayList<TCABjrank1Item> items;//个股领涨领跌表

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCABjrank1Response{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", date='").append(date).append('\'');
        // ArrayList.toString prints each item through its own toString, and a null list prints as
        // null.
        sb.append(", items=").append(items);
        sb.append('}');
        return sb.toString();
    }
}
