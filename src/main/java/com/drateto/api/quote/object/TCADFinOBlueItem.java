/*
 * Holds one result row, identified by code and name, as thirteen public String fields. These are
 * the fields of TCADFinEpsRankItem without netValue. toString prints them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCADFinOBlueItem {
    public String code;
    public String name;
    public String closePrice;
    public String EPS;
    public String grossMargin;
    public String operatingRatio;
    /**
     * afterTaxMargin, grossMargin and operatingRatio are independent texts. No relation between
     * them is enforced.
     */
    public String afterTaxMargin;
    public String ROA;
    public String ROE;
    public String PERatio;
    public String industryPERatio;
    public String netValueRatio;
    public String yieldRate;

    /**
     * This is the only constructor, so every field starts as null.
     */
    public TCADFinOBlueItem() {

    }

    @Override
    public String toString() {
        // Builds one line of name='value' pairs. For example, ROA "5" appears as ROA='5', and an
        // unset field as 'null'.
        return "TCADFinOBlueItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", EPS='" + EPS + '\'' +
                ", grossMargin='" + grossMargin + '\'' +
                ", operatingRatio='" + operatingRatio + '\'' +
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
