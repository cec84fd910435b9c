/*
 * Options counterpart of the institutional futures row: product type, date, trade kind, three
 * investor figures, total and close, all stored as text. Here the first field is called type, so
 * output and callers use that key rather than productType.
 */
package com.drateto.api.quote.object;

/**
 * 三大法人選擇權未平倉
 */
public class TCAKOptCorpItem {

    /** 商品別 */
    public String type;
    /** 日期 */
    public String date;
    /** 交易別 */
    public String volumeType;
    /** 外資 */
    public String foreignInvestor;
    /** 投信 */
    public String investmentTrust;
    /** 自營 */
    public String dealer;
    /** 合計 */
    public String totalCount;
    /** 收盤價 */
    public String closePrice;

    /**
     * Prints the fields in declaration order, so type comes before date. totalCount is shown as
     * assigned, with no check against the three investor values; null fields print as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKOptCorpItem{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", date='").append(this.date).append('\'');
        sb.append(", volumeType='").append(this.volumeType).append('\'');
        sb.append(", foreignInvestor='").append(this.foreignInvestor).append('\'');
        sb.append(", investmentTrust='").append(this.investmentTrust).append('\'');
        sb.append(", dealer='").append(this.dealer).append('\'');
        sb.append(", totalCount='").append(this.totalCount).append('\'');
        sb.append(", closePrice='").append(this.closePrice).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
