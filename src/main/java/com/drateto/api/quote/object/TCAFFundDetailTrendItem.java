/*
 * Has the same shape and output as TCAFFundDetailPerformanceItem but serves the trendItems list of
 * TCAFFundDetailItem. Each field prints on its own line.
 */
package com.drateto.api.quote.object;

public class TCAFFundDetailTrendItem {
    public String index; // 序號
    public String date; // 日期
    public String c1;

    @Override
    public String toString() {
        return "TCAFFundDetailTrendItem{" + '\n' +
                "index='" + index + '\'' + '\n' +
                ", date='" + date + '\'' + '\n' +
                ", c1='" + c1 + '\'' +
                '\n' +'}' + '\n';
    }
}
