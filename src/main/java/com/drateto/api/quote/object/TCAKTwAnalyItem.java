/*
 * Holds one day of index-futures analysis as text: open, high, low and close prices, the three
 * investor net buy/sell figures, and the three investors' net futures open-interest balances.
 * Nothing here parses the values or keeps them consistent; toString is the only behaviour.
 */
package com.drateto.api.quote.object;

/**
 * 台股期貨分析資料
 */
public class TCAKTwAnalyItem {

    /** 日期 */
    public String date;
    /** 開盤價 */
    public String open;
    /** 最高價 */
    public String high;
    /** 最低價 */
    public String low;
    /** 收盤價 */
    public String close;
    /** 外資買賣超 */
    public String foreignInvestmentOversold;
    /** 投信買賣超 */
    public String investmentTrustOversold;
    /** 自營買賣超 */
    public String dealerOversold;
    /** 外資期貨未平倉口數淨餘額 */
    public String foreignInvestmentFuturesHold;
    /** 投信期貨未平倉口數淨餘額 */
    public String investmentTrustFuturesHold;
    /** 自營期貨未平倉口數淨餘額 */
    public String dealerFuturesHold;

    /**
     * Prints all eleven fields in declaration order, starting with the four prices and then the
     * net buy/sell and futures-hold figures. No check that low ≤ close ≤ high is made, so values
     * print exactly as assigned, and unset fields show as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKTwAnalyItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", open='").append(this.open).append('\'');
        sb.append(", high='").append(this.high).append('\'');
        sb.append(", low='").append(this.low).append('\'');
        sb.append(", close='").append(this.close).append('\'');
        sb.append(", foreignInvestmentOversold='").append(this.foreignInvestmentOversold).append('\'');
        sb.append(", investmentTrustOversold='").append(this.investmentTrustOversold).append('\'');
        sb.append(", dealerOversold='").append(this.dealerOversold).append('\'');
        sb.append(", foreignInvestmentFuturesHold='").append(this.foreignInvestmentFuturesHold).append('\'');
        sb.append(", investmentTrustFuturesHold='").append(this.investmentTrustFuturesHold).append('\'');
        sb.append(", dealerFuturesHold='").append(this.dealerFuturesHold).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
