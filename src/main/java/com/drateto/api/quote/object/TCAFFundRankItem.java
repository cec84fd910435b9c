/*
 * Holds one row of a fund ranking as strings. Each row carries its own query time alongside the
 * fund's code, name, net value, change rate and date.
 */
package com.drateto.api.quote.object;

public class TCAFFundRankItem {
    public String time;         // 查詢時間
    public String index;        // 序號
    public String code;         // 基金代號
    public String name;         // 基金名稱
    public String netValue;     // 基金淨值
    public String changeRange;  // 基金淨值變動率
    public String date;         // 基金淨值日期

    @Override
    public String toString() {
        // The text begins and ends with a newline, so in ArrayList.toString each item sits on its
        // own line, for example [\nTCAFFundRankItem{...}\n, \nTCAFFundRankItem{...}\n].
        return "\nTCAFFundRankItem{" +
                "time='" + time + '\'' +
                ", index='" + index + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", netValue='" + netValue + '\'' +
                ", changeRange='" + changeRange + '\'' +
                ", date='" + date + '\'' +
                '}' + '\n';
    }
}
