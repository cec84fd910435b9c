/*
 * Holds one result row, identified by code and name, as twelve public String fields. toString
 * lists them all in declaration order.
 */
package com.drateto.api.quote.object;

public class TCABjrank3Item {

    public String code;
    public String name;
    public String closePrice;
    public String change;
    public String changeRate;
    public String tradeVolume;
    /**
     * monthLine, seasonLine and yearLine are plain text like every other field, so a caller must
     * parse them before comparing against closePrice.
     */
    public String monthLine;
    public String seasonLine;
    public String yearLine;
    public String monthVolumeMean;
    public String netValue;
    public String volumeIncreaseRatio;

    /**
     * This is the only constructor and sets nothing, so all twelve fields start null.
     */
    public TCABjrank3Item() {

    }

    @Override
    public String toString() {
        // Builds a single-line text form. Concatenation turns a null field into the text null, so
        // a blank item prints monthLine='null'.
        return "TCABjrank3Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", change='" + change + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", tradeVolume='" + tradeVolume + '\'' +
                ", monthLine='" + monthLine + '\'' +
                ", seasonLine='" + seasonLine + '\'' +
                ", yearLine='" + yearLine + '\'' +
                ", monthVolumeMean='" + monthVolumeMean + '\'' +
                ", netValue='" + netValue + '\'' +
                ", volumeIncreaseRatio='" + volumeIncreaseRatio + '\'' +
                '}';
    }
}
