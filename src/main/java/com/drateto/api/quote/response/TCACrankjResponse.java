package com.drateto.api.quote.response;

import com.drateto.api.quote.object.TCACrankjItem;

import java.util.ArrayList;

/**
 * Not a BaseResponse subclass, so it has no status or message.
 */
public class TCACrankjResponse {
    public String rc;//错误代码
    public String date;//日期
    public ArrayList<TCACrankjItem> items;

    /**
     * items may be null, in which case it is shown as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCACrankjResponse{");
        sb.append("\nrc='").append(rc).append('\'');
        sb.append('\n');
        sb.append(", date='").append(date).append('\'');
        sb.append('\n');
        sb.append(", items=").append(items);
        sb.append('\n');
        sb.append('}');
        return sb.toString();
    }
}
