/*
 * Holds one result row, identified by code and name, as twelve public String fields that are
 * neither validated nor parsed. toString renders them as text.
 */
package com.drateto.api.quote.object;

public class TCABjrank1Item {

    public String code;
    public String name;
    public String tradePrice;
    public String change;
    public String changeRate;
    public String tradeVolume;
    public String volumeRatio;
    public String singleTradeVolume;
    public String dealPrice;
    public String capitalStock;
    public String yesterdayVolume;
    public String turnoverRatio;


    /**
     * This is the only constructor, so every field starts as null until a caller assigns it.
     */
    public TCABjrank1Item() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs on one line, with yesterdayVolume placed before capitalStock
        // rather than in declaration order. A null field prints as 'null', so an item with only
        // code "123" set begins TCABjrank1Item{code='123', name='null'.
        return "TCABjrank1Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", tradePrice='" + tradePrice + '\'' +
                ", change='" + change + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", tradeVolume='" + tradeVolume + '\'' +
                ", volumeRatio='" + volumeRatio + '\'' +
                ", singleTradeVolume='" + singleTradeVolume + '\'' +
                ", dealPrice='" + dealPrice + '\'' +
                ", yesterdayVolume='" + yesterdayVolume + '\'' +
                ", capitalStock='" + capitalStock + '\'' +
                ", turnoverRatio='" + turnoverRatio + '\'' +
                '}';
    }
}
