/*
 * Stores one year-season cash-flow record as text: a type, beginning and ending cash, net flow,
 * and the operating, investing and financing parts. toString renders the record, and no figure is
 * computed from the others.
 */
package com.drateto.api.quote.object;

/**
 * 個股現金流量資料
 */
public class TCSpNewCashFlowItem {

    /** 年季 */
    public String yearSeason;
    /** 類別 */
    public String type;
    /** 期初現金流 */
    public String beginningCashFlow;
    /** 本期現金流 */
    public String netCashFlow;
    /** 營業活動現金流 */
    public String operatingCashFlow;
    /** 投資活動現金流 */
    public String investmentCashFlow;
    /** 財務活動現金流 */
    public String financingCashFlow;
    /** 期末現金流 */
    public String endCashFlow;

    /**
     * Prints the fields in declaration order. With beginningCashFlow '100' and netCashFlow '30',
     * endCashFlow still prints as stored rather than as 130, and unset fields appear as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCSpNewCashFlowItem{");
        sb.append("yearSeason='").append(this.yearSeason).append('\'');
        sb.append(", type='").append(this.type).append('\'');
        sb.append(", beginningCashFlow='").append(this.beginningCashFlow).append('\'');
        sb.append(", netCashFlow='").append(this.netCashFlow).append('\'');
        sb.append(", operatingCashFlow='").append(this.operatingCashFlow).append('\'');
        sb.append(", investmentCashFlow='").append(this.investmentCashFlow).append('\'');
        sb.append(", financingCashFlow='").append(this.financingCashFlow).append('\'');
        sb.append(", endCashFlow='").append(this.endCashFlow).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
