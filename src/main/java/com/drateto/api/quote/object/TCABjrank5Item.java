/*
 * Holds one result row, identified by code and name, as twelve public String fields with no
 * validation. toString lists every field in declaration order.
 */
package com.drateto.api.quote.object;

public class TCABjrank5Item {

    public String code;
    public String name;
    public String closePrice;
    public String shareholdingNumber;
    public String shareholdingRatio;
    public String foreignInvestTenDayTrade;
    /**
     * The name starts with a capital letter, and toString labels it InvestTenDayTrade with exactly
     * that spelling.
     */
    public String InvestTenDayTrade;
    public String change;
    public String changeRate;
    public String invertedRate;
    public String loansRate;
    /**
     * This is kept as text separately from invertedRate and loansRate, and is not computed from
     * them here.
     */
    public String invertedAndloansRatio;


    /**
     * This is the only constructor, so every field begins as null.
     */
    public TCABjrank5Item() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs on one line. For example, closePrice "45.2" appears as
        // closePrice='45.2', and an unassigned field shows 'null'.
        return "TCABjrank5Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", shareholdingNumber='" + shareholdingNumber + '\'' +
                ", shareholdingRatio='" + shareholdingRatio + '\'' +
                ", foreignInvestTenDayTrade='" + foreignInvestTenDayTrade + '\'' +
                ", InvestTenDayTrade='" + InvestTenDayTrade + '\'' +
                ", change='" + change + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", invertedRate='" + invertedRate + '\'' +
                ", loansRate='" + loansRate + '\'' +
                ", invertedAndloansRatio='" + invertedAndloansRatio + '\'' +
                '}';
    }
}
