/*
 * Holds one result row, identified by code and name, as twelve public String fields that this
 * class never parses or checks. toString renders them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCABjrank6Item {

    public String code;
    public String name;
    public String closePrice;
    public String invertedRate;
    public String loansRate;
    /**
     * This value is stored as given, independent of invertedRate and loansRate. Nothing here
     * derives it from them.
     */
    public String invertedAndloansRatio;
    public String balanceFinance;
    public String balanceBearish;
    /**
     * The four ten-day fields are separate texts, with no link enforced to balanceFinance or
     * balanceBearish.
     */
    public String financeInTenDays;
    public String bearishInTenDays;
    public String changeInTenDays;
    public String changeRateInTenDays;

    /**
     * All fields start null until they are assigned.
     */
    public TCABjrank6Item() {

    }

    @Override
    public String toString() {
        // Builds a one-line text form. A null field appears as 'null', for example
        // changeInTenDays='null' when it is unset.
        return "TCABjrank6Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", invertedRate='" + invertedRate + '\'' +
                ", loansRate='" + loansRate + '\'' +
                ", invertedAndloansRatio='" + invertedAndloansRatio + '\'' +
                ", balanceFinance='" + balanceFinance + '\'' +
                ", balanceBearish='" + balanceBearish + '\'' +
                ", financeInTenDays='" + financeInTenDays + '\'' +
                ", bearishInTenDays='" + bearishInTenDays + '\'' +
                ", changeInTenDays='" + changeInTenDays + '\'' +
                ", changeRateInTenDays='" + changeRateInTenDays + '\'' +
                '}';
    }
}
