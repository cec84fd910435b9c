/*
 * Holds one stock's price and a set of balance-sheet and valuation ratios, each as a plain string.
 * Callers set the public fields directly and read them back the same way, and toString prints
 * every field on one line for logging.
 */
package com.drateto.api.quote.object;

public class TCADFinRBlueItem {
    public String code;
    public String name;
    public String closePrice;
    public String currentRatio; // 流動比率
    public String quickRatio; // 速動比率
    public String debtRatio; // 負債比率
    public String PERatio; // 本益比
    public String industryPERatio; // 產業本益比
    /**
     * Like every field here this is unparsed text, so nothing checks its format or range when it
     * is set.
     */
    public String netValueRatio;
    public String yieldRate; // 殖利率
    public String EPS; // EPS

    @Override
    public String toString() {
        // A null field prints as 'null' inside quotes, which looks the same as a field holding the
        // word null.
        return "TCADFinRBlueItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", currentRatio='" + currentRatio + '\'' +
                ", quickRatio='" + quickRatio + '\'' +
                ", debtRatio='" + debtRatio + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", industryPERatio='" + industryPERatio + '\'' +
                ", netValueRatio='" + netValueRatio + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                ", EPS='" + EPS + '\'' +
                '}';
    }
}
