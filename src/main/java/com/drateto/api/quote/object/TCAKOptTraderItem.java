/*
 * Holds one row of large-trader options open interest: top-five and top-ten long, short and net
 * positions plus a close price, all as strings. Callers set the public fields, and toString
 * formats them.
 */
package com.drateto.api.quote.object;

/**
 * 選擇權大額交易人未平倉
 */
public class TCAKOptTraderItem {

    /** 類別 */
    public String type;
    /** 日期 */
    public String date;
    /** 五大留倉數買方 */
    public String longPosition5;
    /** 五大留倉數賣方 */
    public String shortposition5;
    /** 五大淨部位 */
    public String difference5;
    /** 十大留倉數買方 */
    public String longPosition10;
    /** 十大留倉數賣方 */
    public String shortposition10;
    /** 十大淨部位 */
    public String difference10;
    /** 收盤價 */
    public String closePrice;

    /**
     * Keys are printed exactly as the fields are spelled, so the output contains shortposition5
     * and shortposition10 in lowercase. A parser of this text must match that casing.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKOptTraderItem{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", date='").append(this.date).append('\'');
        sb.append(", longPosition5='").append(this.longPosition5).append('\'');
        sb.append(", shortposition5='").append(this.shortposition5).append('\'');
        sb.append(", difference5='").append(this.difference5).append('\'');
        sb.append(", longPosition10='").append(this.longPosition10).append('\'');
        sb.append(", shortposition10='").append(this.shortposition10).append('\'');
        sb.append(", difference10='").append(this.difference10).append('\'');
        sb.append(", closePrice='").append(this.closePrice).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
