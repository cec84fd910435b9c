/*
 * Holds a dated list of TCABjrank3Item rows and an rc hiding BaseResponse.rc. toString covers rc,
 * date and items only, not the inherited status or message.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCABjrank3Item;

import java.util.ArrayList;

public class TCABjrank3Response extends BaseResponse{
    public String rc;//错误码
    public String date;//时间
    public ArrayList<TCABjrank3Item> items;//加权指数领涨领跌表

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCABjrank3Response{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", date='").append(date).append('\'');
        // Each element is printed by its own toString inside ArrayList.toString; a null list
        // prints as null.
        sb.append(", items=").append(items);
        sb.append('}');
        return sb.toString();
    }
}
