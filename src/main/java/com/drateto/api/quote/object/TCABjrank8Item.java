/*
 * Holds one result row, identified by code and name, as nine public String fields. toString prints
 * each one in declaration order.
 */
package com.drateto.api.quote.object;

public class TCABjrank8Item {

    public String code;
    public String name;
    public String closePrice;
    public String monthsIncome;
    public String monthlyRevenueGrowthRate;
    public String annualRevenueGrowthRate;
    /**
     * These two names start with a capital letter, and toString uses exactly that spelling.
     */
    public String HighestOfOneYears;
    public String HighestOfThreeYears;
    /**
     * This is stored as text like the others, so any true/false or count meaning must be parsed by
     * the caller.
     */
    public String continuedGrowth;

    /**
     * This is the only constructor, so every field begins null.
     */
    public TCABjrank8Item() {

    }

    @Override
    public String toString() {
        // Prints the fields on one line. An unset monthsIncome shows as monthsIncome='null'.
        return "TCABjrank8Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", monthsIncome='" + monthsIncome + '\'' +
                ", monthlyRevenueGrowthRate='" + monthlyRevenueGrowthRate + '\'' +
                ", annualRevenueGrowthRate='" + annualRevenueGrowthRate + '\'' +
                ", HighestOfOneYears='" + HighestOfOneYears + '\'' +
                ", HighestOfThreeYears='" + HighestOfThreeYears + '\'' +
                ", continuedGrowth='" + continuedGrowth + '\'' +
                '}';
    }
}
