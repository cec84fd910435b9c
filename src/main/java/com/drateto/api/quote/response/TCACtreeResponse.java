package com.drateto.api.quote.response;

import com.drateto.variable.object.ACTree;

public class TCACtreeResponse extends BaseResponse{
    /**
     * Hides BaseResponse.rc; a BaseResponse reference reads the other field.
     */
    public String rc;//错误码
    public ACTree tree;

    /**
     * tree must be non-null here; a null rc just prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCACtreeResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", tree=").append(tree.toString());
        sb.append('}');
        return sb.toString();
    }
}
