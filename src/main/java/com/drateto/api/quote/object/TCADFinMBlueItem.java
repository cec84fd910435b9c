/*
 * Holds one result row, identified by code and name, as twelve public String fields: four turnover
 * figures followed by valuation values. toString lists them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCADFinMBlueItem {
    public String code;
    public String name;
    public String closePrice;
    /**
     * The four turnover fields are raw text. Parsing and range checks, if any, are left to the
     * caller.
     */
    public String receivableTurnover;
    public String inventoryTurnover;
    public String fixedAssetTurnover;
    public String totalAssetTurnover;
    public String PERatio;
    public String industryPERatio;
    public String netValueRatio;
    public String yieldRate;
    /**
     * EPS is the last field here, so it also appears last in toString.
     */
    public String EPS;

    /**
     * This is the only constructor and assigns nothing, so every field is null.
     */
    public TCADFinMBlueItem() {

    }

    @Override
    public String toString() {
        // Prints one line of name='value' pairs. For example, inventoryTurnover "3.4" appears as
        // inventoryTurnover='3.4'.
        return "TCADFinMBlueItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", receivableTurnover='" + receivableTurnover + '\'' +
                ", inventoryTurnover='" + inventoryTurnover + '\'' +
                ", fixedAssetTurnover='" + fixedAssetTurnover + '\'' +
                ", totalAssetTurnover='" + totalAssetTurnover + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", industryPERatio='" + industryPERatio + '\'' +
                ", netValueRatio='" + netValueRatio + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                ", EPS='" + EPS + '\'' +
                '}';
    }
}
