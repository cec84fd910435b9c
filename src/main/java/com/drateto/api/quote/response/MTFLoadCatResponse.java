package com.drateto.api.quote.response;

import com.drateto.variable.object.AACat;

public class MTFLoadCatResponse extends BaseResponse{
    public String rc;//错误代码
    public AACat item;//aa品种分类

    /**
     * item may be null, in which case it is shown as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MTFLoadCatResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", item=").append(item);
        sb.append('}');
        return sb.toString();
    }
}
