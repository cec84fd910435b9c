/*
 * Stores one day's put/call ratios, by volume and by open interest, with the market index.
 * Everything is kept as text and shown through toString.
 */
package com.drateto.api.quote.object;

/**
 * 賣權買權比
 */
public class TCAKPCratioItem {

    /** 日期 */
    public String date;
    /** 成交量比 */
    public String volumePCRatio;
    /** 未平倉量比 */
    public String openPositionPCRatio;
    /** 大盤指數 */
    public String index;

    /**
     * The ratios are printed as given; for example, volumePCRatio "0.85" appears as
     * volumePCRatio='0.85', and nothing here divides any counts.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKPCratioItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", volumePCRatio='").append(this.volumePCRatio).append('\'');
        sb.append(", openPositionPCRatio='").append(this.openPositionPCRatio).append('\'');
        sb.append(", index='").append(this.index).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
