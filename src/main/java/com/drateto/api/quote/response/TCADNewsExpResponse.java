/*
 * Holds one ADNewsExp reply: return code, time, the paging values and the news rows, all set from
 * outside.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.ADNewsExpItem;

import java.util.ArrayList;

/**
 * News list or article (ADNewsExp) with paging.
 */
public class TCADNewsExpResponse extends BaseResponse {
    /**
     * Every paging value is a String, so comparing or stepping pages needs a parse first.
     */
    public String rc;
    public String time;
    public String tcnts;
    public String page;
    public String pagecnts;
    public String tpage;
    public ArrayList<ADNewsExpItem> newsItemList;

    @Override
    public String toString() {
        // Rows print through ArrayList.toString, each by its own toString.
        return "TCADNewsExpResponse{" +
                "rc='" + rc + '\'' +
                ", time='" + time + '\'' +
                ", tcnts='" + tcnts + '\'' +
                ", page='" + page + '\'' +
                ", pagecnts='" + pagecnts + '\'' +
                ", tpage='" + tpage + '\'' +
                ", newsItemList=" + newsItemList +
                '}';
    }
}
