/*
 * Holds one warrant's calculation base values as strings and has no logic beyond toString. Callers
 * fill the fields directly.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Warrant calculation base data (ACcalc winfo); list holds the same values, nine per winfo entry.
 */
public class ACCalcInfo {
    public String rc;
    public String stk;
    public String name;
    public String deal;
    public String warrant;
    public String ratio;
    public String subd;
    public String sd;
    public String r;
    public String fdate;
    /**
     * Created empty together with the object, so it is non-null until reassigned, unlike the list
     * in ACCalcInfoMath.
     */
    public ArrayList<String> list = new ArrayList<String>();

    @Override
    public String toString() {
        // Quotes each string field, so a null field prints as 'null'. The list prints through
        // ArrayList.toString.
        return "ACCalcInfo{" +
                "rc='" + rc + '\'' +
                ", stk='" + stk + '\'' +
                ", name='" + name + '\'' +
                ", deal='" + deal + '\'' +
                ", warrant='" + warrant + '\'' +
                ", ratio='" + ratio + '\'' +
                ", subd='" + subd + '\'' +
                ", sd='" + sd + '\'' +
                ", r='" + r + '\'' +
                ", fdate='" + fdate + '\'' +
                ", list=" + list +
                '}';
    }
}
