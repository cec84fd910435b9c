/*
 * Holds one result row, identified by code and name, as twelve public String fields with no
 * validation. toString renders them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCADFinLowerNetItem {
    public String code;
    public String name;
    public String closePrice;
    /**
     * netValue sits right after closePrice. netValueRatio is a separate field, and this class
     * never derives one from the other.
     */
    public String netValue;
    public String EPS;
    public String afterTaxMargin;
    public String ROA;
    public String ROE;
    public String PERatio;
    public String industryPERatio;
    public String netValueRatio;
    public String yieldRate;

    /**
     * All fields start as null.
     */
    public TCADFinLowerNetItem() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs on one line. An unassigned field shows as 'null', for example
        // yieldRate='null'.
        return "TCADFinLowerNetItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", netValue='" + netValue + '\'' +
                ", EPS='" + EPS + '\'' +
                ", afterTaxMargin='" + afterTaxMargin + '\'' +
                ", ROA='" + ROA + '\'' +
                ", ROE='" + ROE + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", industryPERatio='" + industryPERatio + '\'' +
                ", netValueRatio='" + netValueRatio + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                '}';
    }
}
