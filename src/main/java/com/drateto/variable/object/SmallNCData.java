/*
 * Plain mutable record whose public fields are filled and read directly by other code, with no
 * checks and no invariants enforced between fields; its only behaviour is a toString that prints
 * every field, each on its own line, for inspection.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class SmallNCData {
    public int startDateOfYear;
    public int startDateOfMonth;
    public int startDateOfDay;
    public int Type;
    public String itemCode;
    /**
     * The start date is kept twice, as this string and as the three ints above, and nothing here
     * keeps the two forms in agreement.
     */
    public String startDate;
    /**
     * Set independently of range, so nothing here ensures it equals range.size().
     */
    public int rangeCount;
    public ArrayList<String> range;
    /**
     * Both bounds start at 0 rather than at extreme values, so until assigned they read 0.
     */
    public float maxPrice=0;
    public float minPrice=0;
    public ArrayList<Integer> idx;
    public ArrayList<Float> close;
    public ArrayList<Integer> minute;
    public int totalMinute;
    public String hi;
    public String low;
    public String centerPrice;

    @Override
    public String toString() {
        // Lists and strings that are still null print as "null".
        return "SmallNCData{" +
                "\nType=" + Type +
                '\n' +", itemCode='" + itemCode + '\'' +
                '\n' +", startDate='" + startDate + '\'' +
                '\n' +", startDateOfYear=" + startDateOfYear +
                '\n' +", startDateOfMonth=" + startDateOfMonth +
                '\n' +", startDateOfDay=" + startDateOfDay +
                '\n' +", rangeCount=" + rangeCount +
                '\n' +", range=" + range +
                '\n' +", maxPrice=" + maxPrice +
                '\n' +", minPrice=" + minPrice +
                '\n' +", idx=" + idx +
                '\n' +", close=" + close +
                '\n' +", minute=" + minute +
                '\n' +", totalMinute=" + totalMinute +
                '\n' +", hi='" + hi + '\'' +
                '\n' +", low='" + low + '\'' +
                '\n' +", centerPrice='" + centerPrice + '\'' +
                '\n' +'}' +'\n';
    }
}
