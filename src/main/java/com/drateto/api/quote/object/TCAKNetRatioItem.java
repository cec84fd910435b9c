/*
 * Keeps one entry of a net-value-ratio ranking (ranking type, stock code, name, ratio, close and
 * change) as strings, and toString renders it for display.
 */
package com.drateto.api.quote.object;

/**
 * 淨值比排行
 */
public class TCAKNetRatioItem {

    /** 排行類別 */
    public String type;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /**
     * Raw text like the other fields, and toString prints it between name and closePrice.
     */
    public String netRatio;
    /** 收盤價 */
    public String closePrice;
    /** 漲跌 */
    public String change;

    /**
     * A null field prints as 'null'. For example, netRatio "1.25" renders as netRatio='1.25'
     * inside the braces.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKNetRatioItem{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", netRatio='").append(this.netRatio).append('\'');
        sb.append(", closePrice='").append(this.closePrice).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
