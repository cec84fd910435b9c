/*
 * Carries the same institutional figures as TCAKCorpPKItem, plus a rank in mid and the stock name
 * in stockName. All values are public strings set directly.
 */
package com.drateto.api.quote.object;

public class TCAKCorpRankItem {
    public String type;    // 市場別
    public String mid;     // 排名
    public String stk;     // 代碼
    public String stockName; // 股票名稱
    public String foreignInvestment;   // 外資
    public String investmentTrust; // 投信
    public String dealer;  // 自營商
    /**
     * Held independently of the three parts above, and no sum is computed or checked here.
     */
    public String total;   // 合計
    public String close;   // 收盤價
    public String change;  // 漲幅

    @Override
    public String toString() {
        // Prints fields in declaration order on one line, with null values shown as 'null'.
        return "TCAKCorpRankItem{" +
                "type='" + type + '\'' +
                ", mid='" + mid + '\'' +
                ", stk='" + stk + '\'' +
                ", stockName='" + stockName + '\'' +
                ", foreignInvestment='" + foreignInvestment + '\'' +
                ", investmentTrust='" + investmentTrust + '\'' +
                ", dealer='" + dealer + '\'' +
                ", total='" + total + '\'' +
                ", close='" + close + '\'' +
                ", change='" + change + '\'' +
                '}';
    }
}
