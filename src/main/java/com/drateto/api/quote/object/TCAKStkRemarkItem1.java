/*
 * Holds one entry of a list of stocks flagged for trading (type, code and name) as strings, and
 * toString renders it.
 */
package com.drateto.api.quote.object;

/**
 * 註記交易股票
 */
public class TCAKStkRemarkItem1 {

    /** 類別 */
    public String type;
    /** 代號 */
    public String code;
    /** 名稱 */
    public String name;

    /**
     * Renders TCAKStkRemarkItem1{type='…', code='…', name='…'}, and unset fields show as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKStkRemarkItem1{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
