/*
 * Holds one result row of twelve public String fields keyed by code and name, rendered through
 * toString. It declares the same fields in the same order as TCADFinLowerNetItem, but the two are
 * distinct types and one cannot be used where the other is expected.
 */
package com.drateto.api.quote.object;

public class TCADFinNetRankItem {
    public String code;
    public String name;
    public String closePrice;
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
     * All fields start null.
     */
    public TCADFinNetRankItem() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs in declaration order, and a null field appears as 'null'.
        return "TCADFinNetRankItem{" +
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
