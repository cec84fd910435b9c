/*
 * Holds one share-transfer filing as text: date, stock code and name, transfer method, share
 * count, transfer period, declarant, declarant identity and assignee. toString renders it for
 * display.
 */
package com.drateto.api.quote.object;

/**
 * 股份轉讓資料
 */
public class TCAKTransferItem {

    /** 日期 */
    public String date;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /** 轉讓方式 */
    public String assignmentMethod;
    /** 轉讓股數 */
    public String assignmentStocks;
    /** 轉讓期間 */
    public String durationOfRunsTime;
    /** 申報人 */
    public String declarant;
    /** 申報人身分 */
    public String declarantID;
    /** 受讓人 */
    public String assignee;

    /**
     * Keys follow the field spelling, so durationOfRunsTime and declarantID appear exactly as
     * written. Fields print in declaration order, and unset ones print as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKTransferItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", assignmentMethod='").append(this.assignmentMethod).append('\'');
        sb.append(", assignmentStocks='").append(this.assignmentStocks).append('\'');
        sb.append(", durationOfRunsTime='").append(this.durationOfRunsTime).append('\'');
        sb.append(", declarant='").append(this.declarant).append('\'');
        sb.append(", declarantID='").append(this.declarantID).append('\'');
        sb.append(", assignee='").append(this.assignee).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
