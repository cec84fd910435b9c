/*
 * Holds one stock's market, price and combined institutional holding figures as strings. toString
 * prints them on a single line in declaration order.
 */
package com.drateto.api.quote.object;

public class TCAKCorpHoldItem {
    public String type;    // 市場別
    public String code;    // 股票代碼
    public String stockName; // 股票名稱
    public String closePrice;  // 收盤價
    public String holdingLot;  // 總持股
    public String holdingRate; // 三大法人持股比

    @Override
    public String toString() {
        // Output order mirrors the declarations, so keep the two in step when adding a field.
        return "TCAKCorpHoldItem{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", stockName='" + stockName + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", holdingLot='" + holdingLot + '\'' +
                ", holdingRate='" + holdingRate + '\'' +
                '}';
    }
}
