package com.drateto.variable.object.nativeafter;

/**
 * One month row of the twelve-month revenue list: the month and, per year column, the upper
 * (item1) and lower (item2) texts.
 */
public class NativeTwelveMonthItem {
    public String month;
    public String[] item1;
    public String[] item2;

    public String getItem1(int index) {
        return valueAt(item1, index);
    }

    public String getItem2(int index) {
        return valueAt(item2, index);
    }

    private static String valueAt(String[] values, int index) {
        if (values == null || index < 0 || index >= values.length || values[index] == null) {
            return "--";
        }
        return values[index];
    }
}
