/*
 * Carries one row of the three-institution futures open-interest table as public String fields,
 * and toString renders it for logs. Nothing converts or validates the values, so numbers stay text
 * and unset fields stay null.
 */
package com.drateto.api.quote.object;

/**
 * 三大法人期貨未平倉
 */
public class TCAKFutCorpItem {

    /** 日期 */
    public String date;
    /** 商品別 */
    public String productType;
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
     * Prints every field in declaration order as name='value', and StringBuilder writes a null
     * field as 'null'. totalCount is printed as assigned: nothing here recomputes it from
     * foreignInvestor, investmentTrust and dealer.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKFutCorpItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", productType='").append(this.productType).append('\'');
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
