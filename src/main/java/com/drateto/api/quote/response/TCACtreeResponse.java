package com.drateto.api.quote.response;

import com.drateto.variable.object.ACTree;

public class TCACtreeResponse extends BaseResponse{
    /**
     * Hides BaseResponse.rc; a BaseResponse reference reads the other field.
     */
    public String rc;//错误码
    public ACTree tree;

    /**
     * A null rc or tree just prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCACtreeResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", tree=").append(tree);
        sb.append('}');
        return sb.toString();
    }
}
