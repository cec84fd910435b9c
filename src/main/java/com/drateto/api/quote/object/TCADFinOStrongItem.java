/*
 * Holds one result row, identified by code and name, as eleven public String fields: revenue
 * figures followed by valuation values. toString prints them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCADFinOStrongItem {
    public String code;
    public String name;
    public String closePrice;
    /**
     * monthsIncome and the two growth rates are stored as given text. Nothing here computes a rate
     * from monthsIncome.
     */
    public String monthsIncome;
    public String monthlyRevenueGrowthRate;
    public String annualRevenueGrowthRate;
    public String PERatio;
    public String industryPERatio;
    public String netValueRatio;
    public String yieldRate;
    public String EPS;

    /**
     * All fields stay null until they are assigned.
     */
    public TCADFinOStrongItem() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs on one line, ending with EPS. An unassigned field prints as
        // 'null'.
        return "TCADFinOStrongItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", monthsIncome='" + monthsIncome + '\'' +
                ", monthlyRevenueGrowthRate='" + monthlyRevenueGrowthRate + '\'' +
                ", annualRevenueGrowthRate='" + annualRevenueGrowthRate + '\'' +
                ", PERatio='" + PERatio + '\'' +
                ", industryPERatio='" + industryPERatio + '\'' +
                ", netValueRatio='" + netValueRatio + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                ", EPS='" + EPS + '\'' +
                '}';
    }
}
