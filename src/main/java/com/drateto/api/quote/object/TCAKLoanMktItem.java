/*
 * Keeps one market's margin balance row as strings, together with the index close and its change,
 * and formats it through toString. No arithmetic or parsing happens here.
 */
package com.drateto.api.quote.object;

/**
 * 市場融資融券餘額
 */
public class TCAKLoanMktItem {

    /** 市別 */
    public String mid;
    /** 日期 */
    public String date;
    /** 融資餘額 */
    public String balanceFinance;
    /**
     * Plain text like its neighbours, and toString prints it directly after balanceFinance.
     */
    public String totalBullish;
    /** 融券餘額 */
    public String balanceBearish;
    /**
     * Plain text as well, and toString prints it directly after balanceBearish.
     */
    public String totalBearish;
    /** 指數收盤 */
    public String indexClose;
    /** 漲跌 */
    public String change;

    /**
     * Output order follows declaration order with mid first. A null mid prints as mid='null',
     * which is how an unset market shows up in logs.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKLoanMktItem{");
        sb.append("mid='").append(this.mid).append('\'');
        sb.append(", date='").append(this.date).append('\'');
        sb.append(", balanceFinance='").append(this.balanceFinance).append('\'');
        sb.append(", totalBullish='").append(this.totalBullish).append('\'');
        sb.append(", balanceBearish='").append(this.balanceBearish).append('\'');
        sb.append(", totalBearish='").append(this.totalBearish).append('\'');
        sb.append(", indexClose='").append(this.indexClose).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
