/*
 * Plain data holder for a tick reply: a return code and a public list of KItem rows.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.KItem;

import java.util.ArrayList;

/**
 * Tick (candle) list of a stock (AAtick).
 */
public class TCTickResponse extends BaseResponse {
    public String rc;
    public ArrayList<KItem> list;

    @Override
    public String toString() {
        // The rows live in list rather than items; each KItem prints through its own toString.
        return "TCTickResponse{" +
                "rc='" + rc + '\'' +
                ", list=" + list +
                '}';
    }
}
