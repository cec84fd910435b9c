/*
 * Holds one bar's time, open, high, low, close and volumn as strings. toString wraps each value in
 * single quotes and puts each on its own line, and a null field prints as null.
 */
package com.drateto.variable.object;

public class KItem {
    public String time;
    public String open;
    public String high;
    public String low;
    public String close;
    public String volumn;

    @Override
    public String toString() {
        return "KItem{" + '\n' +
                "time='" + time + '\'' + '\n' +
                ", open='" + open + '\'' + '\n' +
                ", high='" + high + '\'' + '\n' +
                ", low='" + low + '\'' + '\n' +
                ", close='" + close + '\'' + '\n' +
                ", volumn='" + volumn + '\'' + '\n' +
                '}' + '\n';
    }
}
