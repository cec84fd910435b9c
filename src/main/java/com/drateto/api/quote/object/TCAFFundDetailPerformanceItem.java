/*
 * Holds one indexed, dated entry for the performanceItems list of TCAFFundDetailItem, plus the
 * string c1. toString prints one field per line.
 */
package com.drateto.api.quote.object;

public class TCAFFundDetailPerformanceItem {
    public String index; // 序號
    public String date; // 日期
    public String c1;

    @Override
    public String toString() {
        return "TCAFFundDetailPerformanceItem{" + '\n' +
                "index='" + index + '\'' + '\n' +
                ", date='" + date + '\'' + '\n' +
                ", c1='" + c1 + '\'' +
                '\n' +'}' + '\n';
    }
}
