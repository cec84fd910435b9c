/*
 * Holds one row of profit-statement figures as public String fields and formats them into a
 * readable string for logs. Nothing here parses, validates or computes a value, so any sign, unit
 * or numeric meaning is whatever text the filler stored.
 */
package com.drateto.api.quote.object;

/**
 * There is no constructor and every field is public and mutable, so callers assign fields directly
 * and any field left unset stays null.
 */
public class TCSpNewProfitItem {

    /**
     * 年/季
     */
    public String yearSeason; //年/季

    /**
     * 類型
     */
    public String type; //類型

    /**
     * 營業收入
     */
    public String income; //營業收入

    /**
     * 營業成本
     */
    public String cost; //營業成本

    /**
     * 營業毛利
     */
    public String grossProfit; //營業毛利

    /**
     * 未實現銷貨利益
     */
    public String unrealizedGain; //未實現銷貨利益

    /**
     * 營業費用
     */
    public String fee; //營業費用

    /**
     * 營業利益
     */
    public String operationProfit; //營業利益

    /**
     * 營業外收入及支出
     */
    public String nonoperationIncome; //營業外收入及支出

    /**
     * 稅前淨利
     */
    public String preTaxIncome; //稅前淨利

    /**
     * 所得稅費用
     */
    public String incomeTaxExpense; //所得稅費用

    /**
     * 本期淨利
     */
    public String afterTaxIncome; //本期淨利

    /**
     * 每股盈餘
     */
    public String eps; //每股盈餘

    /**
     * Prints every field in declaration order as name='value'. A null field shows as the text null
     * because string concatenation converts null that way, so an unset eps prints eps='null'.
     */
    @Override
    public String toString() {
        return "TCSpNewProfitItem{" +
                "yearSeason='" + yearSeason + '\'' +
                ", type='" + type + '\'' +
                ", income='" + income + '\'' +
                ", cost='" + cost + '\'' +
                ", grossProfit='" + grossProfit + '\'' +
                ", unrealizedGain='" + unrealizedGain + '\'' +
                ", fee='" + fee + '\'' +
                ", operationProfit='" + operationProfit + '\'' +
                ", nonoperationIncome='" + nonoperationIncome + '\'' +
                ", preTaxIncome='" + preTaxIncome + '\'' +
                ", incomeTaxExpense='" + incomeTaxExpense + '\'' +
                ", afterTaxIncome='" + afterTaxIncome + '\'' +
                ", eps='" + eps + '\'' +
                '}';
    }
}
