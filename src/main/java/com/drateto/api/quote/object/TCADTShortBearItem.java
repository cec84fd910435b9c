/*
 * Stores one stock row of valuation figures plus three term indicators, all as public strings.
 * Only the header name in toString sets it apart from the sibling indicator item classes.
 */
package com.drateto.api.quote.object;

public class TCADTShortBearItem {
    public String code;
    public String name;
    public String PERatio;     // 本益比
    public String industryPERatio; // 產業本益比
    public String EPS;     // EPS
    public String netValue;    // 每股淨值
    public String shortTerm;   // 短期指標
    public String middleTerm;  // 中期指標
    public String longTerm;    // 長期指標
    /**
     * Unvalidated text, so an empty or malformed price is kept without error.
     */
    public String closePrice;

    @Override
    public String toString() {
        // Values print on a single line in declaration order, with null shown as 'null'.
        return "TCADTShortBearItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", industryPERatio='" + industryPERatio + '\'' +
                ", EPS='" + EPS + '\'' +
                ", netValue='" + netValue + '\'' +
                ", shortTerm='" + shortTerm + '\'' +
                ", middleTerm='" + middleTerm + '\'' +
                ", longTerm='" + longTerm + '\'' +
                ", closePrice='" + closePrice + '\'' +
                '}';
    }
}
