package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Capital flow quote (TCFQ): return message, market id and rows.
 */
public class TCFQ {
    public String msg;
    public String code;
    public ArrayList<TCFQItem> item;

    @Override
    public String toString() {
        return "TCFQ{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", item=" + item +
                '}';
    }
}
