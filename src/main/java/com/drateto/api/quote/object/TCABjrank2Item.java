/*
 * Holds one result row, identified by code and name, as ten public String fields that are neither
 * parsed nor checked. toString gives a one-line text form.
 */
package com.drateto.api.quote.object;

public class TCABjrank2Item {

    public String code;
    public String name;
    public String tradePrice;
    public String change;
    public String changeRate;
    public String minuteChangeRate;
    public String tradeVolume;
    public String singleTradeVolume;
    public String contineousSellOrBuy;
    public String sellAndBuyRatio;

    /**
     * Leaves every field null. Values are written straight into the public fields.
     */
    public TCABjrank2Item() {

    }

    @Override
    public String toString() {
        // Lists the fields in declaration order as name='value' pairs. For example, changeRate
        // "1.5" appears as changeRate='1.5', and an unset field appears as 'null'.
        return "TCABjrank2Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", tradePrice='" + tradePrice + '\'' +
                ", change='" + change + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", minuteChangeRate='" + minuteChangeRate + '\'' +
                ", tradeVolume='" + tradeVolume + '\'' +
                ", singleTradeVolume='" + singleTradeVolume + '\'' +
                ", contineousSellOrBuy='" + contineousSellOrBuy + '\'' +
                ", sellAndBuyRatio='" + sellAndBuyRatio + '\'' +
                '}';
    }
}
