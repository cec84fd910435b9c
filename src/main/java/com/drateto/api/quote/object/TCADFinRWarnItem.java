/*
 * Carries one stock's price, per-share figures, growth, turnover and valuation ratios as strings
 * in public fields that callers assign one by one. toString lists them on one line in declaration
 * order.
 */
package com.drateto.api.quote.object;

public class TCADFinRWarnItem {
    public String code;
    public String name;
    public String closePrice;  // 收盤價
    public String EPS;         // 每股盈餘
    public String netValue;    // 每股淨值
    public String revenueGrowthQuarterRate;  // 營業收入成長率
    public String receivableTurnover;  // 應收帳款週轉率
    public String inventoryTurnover;   // 存貨週轉率
    public String PERatio; // 本益比
    public String industryPERatio; // 產業本益比
    /**
     * Left as raw text with no unit or format enforced, so any reader that needs a number must
     * parse it itself.
     */
    public String netValueRatio;
    public String yieldRate; // 殖利率

    @Override
    public String toString() {
        // Fields print in declaration order, and a field added to the class but not here is left
        // out of the log output without any warning.
        return "TCADFinRWarnItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", EPS='" + EPS + '\'' +
                ", netValue='" + netValue + '\'' +
                ", revenueGrowthQuarterRate='" + revenueGrowthQuarterRate + '\'' +
                ", receivableTurnover='" + receivableTurnover + '\'' +
                ", inventoryTurnover='" + inventoryTurnover + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", industryPERatio='" + industryPERatio + '\'' +
                ", netValueRatio='" + netValueRatio + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                '}';
    }
}
