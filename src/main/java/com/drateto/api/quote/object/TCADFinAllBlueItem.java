/*
 * Holds one result row, identified by code and name, as twelve public String fields: four ability
 * scores followed by valuation figures. toString lists every field in declaration order.
 */
package com.drateto.api.quote.object;

public class TCADFinAllBlueItem {
    public String code;
    public String name;
    public String closePrice;
    /**
     * This and the next three fields are kept as raw text. No ordering or range is enforced on
     * them.
     */
    public String abilityOrders;
    public String profitability;
    public String businessCapacity;
    public String debtPayingAbility;
    /**
     * PERatio and industryPERatio are separate values, and this class never compares them.
     */
    public String PERatio;
    public String industryPERatio;
    public String netValueRatio;
    public String yieldRate;
    public String EPS;

    /**
     * All fields stay null until they are assigned.
     */
    public TCADFinAllBlueItem() {

    }

    @Override
    public String toString() {
        // Prints one line of name='value' pairs, where a null field shows as 'null'. For example,
        // EPS "2.1" appears last as EPS='2.1'.
        return "TCADFinAllBlueItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", abilityOrders='" + abilityOrders + '\'' +
                ", profitability='" + profitability + '\'' +
                ", businessCapacity='" + businessCapacity + '\'' +
                ", debtPayingAbility='" + debtPayingAbility + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", industryPERatio='" + industryPERatio + '\'' +
                ", netValueRatio='" + netValueRatio + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                ", EPS='" + EPS + '\'' +
                '}';
    }
}
