package com.drateto.api.quote;

/**
 * One big-lot (jumbo) row: time, volumes and counts of all, buy and sell deals.
 */
public class AAjbItem {
    public String time;
    public String v;
    public String bv;
    public String sv;
    public String cnt;
    public String bcnt;
    public String scnt;

    @Override
    public String toString() {
        return "AAjbItem{" +
                "time='" + time + '\'' +
                ", v='" + v + '\'' +
                ", bv='" + bv + '\'' +
                ", sv='" + sv + '\'' +
                ", cnt='" + cnt + '\'' +
                ", bcnt='" + bcnt + '\'' +
                ", scnt='" + scnt + '\'' +
                '}';
    }
}
