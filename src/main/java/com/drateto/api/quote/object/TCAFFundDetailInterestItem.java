/*
 * Holds one distribution record of a fund as four strings. toString prints one field per line for
 * the interestItems list in TCAFFundDetailItem.
 */
package com.drateto.api.quote.object;

public class TCAFFundDetailInterestItem {
    public String index; // 序號
    public String date; // 除息基準日期
    public String amountPerUnit; // 每單位配息金額
    public String currency; // 配息幣別

    @Override
    public String toString() {
        // The last field has no comma before the closing newline and brace.
        return "TCAFFundDetailInterestItem{" + '\n' +
                "index='" + index + '\'' + '\n' +
                ", date='" + date + '\'' + '\n' +
                ", amountPerUnit='" + amountPerUnit + '\'' + '\n' +
                ", currency='" + currency + '\'' +
                '\n' +'}' + '\n';
    }
}
