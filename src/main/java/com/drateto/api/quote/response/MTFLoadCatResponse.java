package com.drateto.api.quote.response;

import com.drateto.variable.object.AACat;

public class MTFLoadCatResponse extends BaseResponse{
    public String rc;//错误代码
    public AACat item;//aa品种分类

    /**
     * item must be non-null before this is called, since item.toString() is called directly.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MTFLoadCatResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", item=").append(item.toString());
        sb.append('}');
        return sb.toString();
    }
}
