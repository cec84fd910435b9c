/*
 * Holds one stock's net buy or sell share figures for foreign investors, investment trusts and
 * dealers, plus their total, close and change, all as strings.
 */
package com.drateto.api.quote.object;

public class TCAKCorpPKItem {
    public String type;    // 市場別
    public String code;    // 股票代碼
    public String name; // 股票名稱
    public String foreignInvestment;   // 外資買賣超股數淨額
    public String investmentTrust; // 投信買賣超股數淨額
    public String dealer;  // 自營買賣超股數淨額
    /**
     * Stored as its own string, and nothing here checks that it equals the sum of the three
     * figures above.
     */
    public String total;   // 三大法人買賣超股數淨額
    public String close;   // 收盤價格
    public String change;  // 漲跌

    @Override
    public String toString() {
        return "TCAKCorpPKItem{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", foreignInvestment='" + foreignInvestment + '\'' +
                ", investmentTrust='" + investmentTrust + '\'' +
                ", dealer='" + dealer + '\'' +
                ", total='" + total + '\'' +
                ", close='" + close + '\'' +
                ", change='" + change + '\'' +
                '}';
    }
}
