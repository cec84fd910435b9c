/*
 * Holds one result row of seven public String fields keyed by code and name. toString renders them
 * all in declaration order.
 */
package com.drateto.api.quote.object;

public class TCABjrank9Item {

    public String code;
    public String name;
    public String closePrice;
    public String seasonGrossMargin;
    public String seasonOperatingRatio;
    public String seasonEPS;
    /**
     * This is kept as text and is not compared with closePrice anywhere in this class.
     */
    public String highestPriceSince2010;

    /**
     * All fields start as null.
     */
    public TCABjrank9Item() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs. A null field appears as 'null'.
        return "TCABjrank9Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", seasonGrossMargin='" + seasonGrossMargin + '\'' +
                ", seasonOperatingRatio='" + seasonOperatingRatio + '\'' +
                ", seasonEPS='" + seasonEPS + '\'' +
                ", highestPriceSince2010='" + highestPriceSince2010 + '\'' +
                '}';
    }
}
