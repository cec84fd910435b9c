/*
 * Holds one month's revenue figures as public String fields, none parsed or checked here, and
 * formats them for logs through toString.
 */
package com.drateto.api.quote.object;

/**
 * 月份
 */

public class TCSpNewRevItem {

    /**
     * 統計月份
     */
    public String yearMonth; //統計月份

    /**
     * 單月營收(千元)
     */
    public String revenue; //單月營收(千元)

    /**
     * 累積營收(千元)
     */
    public String accumulateRevenue; //累積營收(千元)

    /**
     * 單月營收月增率
     */
    public String monthGrowthRate; //單月營收月增率

    /**
     * 單月營收年增率
     */
    public String yearGrowthRate; //單月營收年增率

    /**
     * 累積營收成長率
     */
    public String lastPrice; //累積營收成長率

    /**
     * 累積營收年增率
     */
    public String accumulateYearRate; //累積營收年增率

    /**
     * Lists all seven fields in declaration order, each wrapped in single quotes; any unset field
     * appears as null.
     */
    @Override
    public String toString() {
        return "TCSpNewRevItem{" +
                "yearMonth='" + yearMonth + '\'' +
                ", revenue='" + revenue + '\'' +
                ", accumulateRevenue='" + accumulateRevenue + '\'' +
                ", monthGrowthRate='" + monthGrowthRate + '\'' +
                ", yearGrowthRate='" + yearGrowthRate + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", accumulateYearRate='" + accumulateYearRate + '\'' +
                '}';
    }
}
