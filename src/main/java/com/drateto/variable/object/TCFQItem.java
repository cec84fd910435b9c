package com.drateto.variable.object;

/**
 * One capital flow row: stock id and value.
 */
public class TCFQItem {
    public String i;
    public String s;

    @Override
    public String toString() {
        return "TCFQItem{" +
                "i='" + i + '\'' +
                ", s='" + s + '\'' +
                '}';
    }
}
