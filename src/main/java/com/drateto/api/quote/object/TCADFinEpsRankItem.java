/*
 * Holds one result row, identified by code and name, as fourteen public String fields covering
 * earnings, margins, returns and valuation. It has the most fields of these row types. toString
 * prints them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCADFinEpsRankItem {
    public String code;
    public String name;
    public String closePrice;
    /**
     * EPS comes directly after closePrice here, whereas some sibling row types place it last. Each
     * type's toString follows its own declaration order.
     */
    public String EPS;
    public String netValue;
    public String grossMargin;
    public String operatingRatio;
    public String afterTaxMargin;
    /**
     * ROA and ROE are stored as given text, not computed from the other fields.
     */
    public String ROA;
    public String ROE;
    public String PERatio;
    public String industryPERatio;
    public String netValueRatio;
    public String yieldRate;

    /**
     * This is the only constructor, so every field begins null.
     */
    public TCADFinEpsRankItem() {

    }

    @Override
    public String toString() {
        // Builds a one-line form of name='value' pairs. An unset ROE prints as ROE='null'.
        return "TCADFinEpsRankItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", EPS='" + EPS + '\'' +
                ", netValue='" + netValue + '\'' +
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
