/*
 * Keeps one market's institutional buy/sell summary as text: market, date, the three investor
 * figures, their total, index close and change. toString prints the record for display.
 */
package com.drateto.api.quote.object;

/**
 * 三大法人買賣超
 */
public class TCAKRank1Item {

    /** 市別 */
    public String mid;
    /** 日期 */
    public String date;
    /** 外資 */
    public String foreignInvestment;
    /** 投信 */
    public String investmentTrust;
    /** 自營 */
    public String dealer;
    /** 三大法人總計 */
    public String total;
    /** 指數收盤 */
    public String close;
    /** 漲跌 */
    public String change;

    /**
     * The output key is foreignInvestment, matching this class's field name, whereas the futures
     * and options rows use foreignInvestor. total is printed as stored, not summed from the three
     * investor fields.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKRank1Item{");
        sb.append("mid='").append(this.mid).append('\'');
        sb.append(", date='").append(this.date).append('\'');
        sb.append(", foreignInvestment='").append(this.foreignInvestment).append('\'');
        sb.append(", investmentTrust='").append(this.investmentTrust).append('\'');
        sb.append(", dealer='").append(this.dealer).append('\'');
        sb.append(", total='").append(this.total).append('\'');
        sb.append(", close='").append(this.close).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
