/*
 * Identifies one fund in a numbered list by index, code, name and currency. toString gives each
 * field its own line and ends with a newline, so list output stays readable.
 */
package com.drateto.api.quote.object;

public class TCAFFundItem {
    public String index;    // 序號
    public String code;     // 基金代碼
    public String name;     // 基金名稱
    public String currency; // 交易幣別

    @Override
    public String toString() {
        return "TCAFFundItem{" + '\n' +
                "index='" + index + '\'' + '\n' +
                ", code='" + code + '\'' + '\n' +
                ", name='" + name + '\'' + '\n' +
                ", currency='" + currency + '\'' +
                '\n' +
                '}' + '\n';
    }
}
