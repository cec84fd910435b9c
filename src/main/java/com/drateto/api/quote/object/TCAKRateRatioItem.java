/*
 * Holds one dividend-yield ranking entry (ranking type, stock code, name, yield, close and change)
 * as strings rendered by toString.
 */
package com.drateto.api.quote.object;

/**
 * 殖利率排行
 */
public class TCAKRateRatioItem {

    /** 排行類別 */
    public String type;

    /** 股票代號 */
    public String code;

    /** 股票名稱 */
    public String name;

    /** 殖利率 */
    public String yieldRate;

    /** 收盤 */
    public String close;

    /** 漲跌 */
    public String change;

    /**
     * Prints in declaration order, so yieldRate "4.5" appears as yieldRate='4.5' between name and
     * close; null fields appear as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKRateRatioItem{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", yieldRate='").append(this.yieldRate).append('\'');
        sb.append(", close='").append(this.close).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
