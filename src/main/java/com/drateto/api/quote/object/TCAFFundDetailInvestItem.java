/*
 * Describes one holding in a fund's portfolio, with its share kept as text. toString prints one
 * field per line for the investItems list of TCAFFundDetailItem.
 */
package com.drateto.api.quote.object;

public class TCAFFundDetailInvestItem {
    public String index; // 序號
    public String type; // 標的種類
    public String name; // 標的名稱
    public String rate; // 占比(%)

    @Override
    public String toString() {
        return "TCAFFundDetailInvestItem{" + '\n' +
                "index='" + index + '\'' + '\n' +
                ", type='" + type + '\'' + '\n' +
                ", name='" + name + '\'' + '\n' +
                ", rate='" + rate + '\'' +
                '\n' +'}' + '\n';
    }
}
