/*
 * Holds one exchange calendar entry (date, type, code and name) as strings, and toString formats
 * it for display.
 */
package com.drateto.api.quote.object;

/**
 * 交易所行事曆
 */
public class TCAKJornalCalendarItem {

    /** 日期 */
    public String date;
    /** 類別 */
    public String type;
    /** 代碼 */
    public String code;
    /** 名稱 */
    public String name;

    /**
     * Produces TCAKJornalCalendarItem{date='…', type='…', code='…', name='…'}, and any field left
     * unset appears as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKJornalCalendarItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", type='").append(this.type).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
