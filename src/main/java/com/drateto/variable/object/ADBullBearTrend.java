/*
 * Holds a stock's bull/bear trend and strength for three horizons, all as strings set directly by
 * callers. The only method is toString.
 */
package com.drateto.variable.object;

/**
 * Bull/bear trend of a stock over a week, a month and half a year, with the strength of each.
 */
public class ADBullBearTrend {
    public String stk;
    public String name;
    public String fname;
    public String date;
    /**
     * Each horizon has a trend field and a matching strong field: week, moth and half_year.
     */
    public String week_trend;
    public String week_strong;
    /**
     * The field name stays "moth" as spelled; code that fills it by name must match that.
     */
    public String moth_trend;
    public String moth_strong;
    public String half_year_trend;
    public String half_year_strong;

    @Override
    public String toString() {
        // Prints every field in single quotes, so null values show as 'null'.
        return "ADBullBearTrend{" +
                "stk='" + stk + '\'' +
                ", name='" + name + '\'' +
                ", fname='" + fname + '\'' +
                ", date='" + date + '\'' +
                ", week_trend='" + week_trend + '\'' +
                ", week_strong='" + week_strong + '\'' +
                ", moth_trend='" + moth_trend + '\'' +
                ", moth_strong='" + moth_strong + '\'' +
                ", half_year_trend='" + half_year_trend + '\'' +
                ", half_year_strong='" + half_year_strong + '\'' +
                '}';
    }
}
