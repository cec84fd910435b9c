/*
 * Holds one result row of a fund search: code, name, issuer, currency, latest net value and its
 * date, all as strings set directly.
 */
package com.drateto.api.quote.object;

public class TCAFSearchFundListItem {
    public String index; // 序號
    public String code; // 基金代號
    public String name; // 基金名稱
    public String company; // 投信公司
    public String currency; // 計價幣別
    public String netValue; // 最新淨值
    public String date; // 淨值日期

    @Override
    public String toString() {
        // Prints one field per line and ends with a newline, like the other fund item classes, so
        // a list of results stays readable in logs.
        return "TCAFSearchFundListItem{" + '\n' +
                "index='" + index + '\'' + '\n' +
                ", code='" + code + '\'' + '\n' +
                ", name='" + name + '\'' + '\n' +
                ", company='" + company + '\'' + '\n' +
                ", currency='" + currency + '\'' + '\n' +
                ", netValue='" + netValue + '\'' + '\n' +
                ", date='" + date + '\'' +
                '\n' +'}' + '\n';
    }
}
