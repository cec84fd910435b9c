/*
 * Represents one entry of a margin ranking as text: ranking type, stock code and name, several
 * totals and ratios, close and change. toString is the only behaviour, and it prints the fields in
 * the order they are declared.
 */
package com.drateto.api.quote.object;

/**
 * 融資融券排行
 */
public class TCAKLoanRankItem {

    /** 排行類別 */
    public String type;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /**
     * These three fields hold raw text like the rest, and toString prints them in this order
     * between name and bearishBullishRatio.
     */
    public String totalBullish;
    public String totalBearish;
    public String invertedRate;
    /** 券資比 */
    public String bearishBullishRatio;
    /** 收盤 */
    public String close;
    /** 漲跌 */
    public String change;

    /**
     * bearishBullishRatio is printed as given rather than derived from totalBullish and
     * totalBearish, so updating either total leaves the printed ratio unchanged.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKLoanRankItem{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", totalBullish='").append(this.totalBullish).append('\'');
        sb.append(", totalBearish='").append(this.totalBearish).append('\'');
        sb.append(", invertedRate='").append(this.invertedRate).append('\'');
        sb.append(", bearishBullishRatio='").append(this.bearishBullishRatio).append('\'');
        sb.append(", close='").append(this.close).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
