package com.drateto.parser.object;

import java.util.ArrayList;

/**
 * AEget reply read with Gson: return code and the offering items (one per stock).
 */
public class AEget {
    public String rc;
    public ArrayList<AEgetStkItem> stk;

    @Override
    public String toString() {
        return "AEget{" +
                "rc='" + rc + '\'' +
                ", stk=" + stk +
                '}';
    }
}
