/*
 * Keeps one turnover-ratio entry (stock code, name, ratio, close and change) as strings. Unlike
 * the ranking rows, it has no type or date field.
 */
package com.drateto.api.quote.object;

/**
 * 周轉率
 */
public class TCAKToRatioItem {

    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /** 周轉率 */
    public String turnoverRatio;
    /** 收盤價 */
    public String close;
    /** 漲跌 */
    public String change;

    /**
     * Prints the fields in declaration order, starting with code. For example, turnoverRatio "3.2"
     * renders as turnoverRatio='3.2'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKToRatioItem{");
        sb.append("code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", turnoverRatio='").append(this.turnoverRatio).append('\'');
        sb.append(", close='").append(this.close).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
