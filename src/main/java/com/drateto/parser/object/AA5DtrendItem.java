/*
 * Holds one tick of the five-day trend reply as strings: the reply's own fields, followed by three
 * that are filled later, with a toString that prints all nine.
 */
package com.drateto.parser.object;

/**
 * One five-day trend tick; timeFormat, dayFormat and range are filled after reading.
 */
public class AA5DtrendItem {
    public String td;
    public String time;
    public String high;
    public String low;
    public String close;
    public String volume;
    public String timeFormat;
    public String dayFormat;
    public String range;

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, so a tick whose derived fields were
        // never filled still prints without error.
        return "AA5DtrendItem{" +
                "td='" + td + '\'' +
                ", time='" + time + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                ", close='" + close + '\'' +
                ", volume='" + volume + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                ", dayFormat='" + dayFormat + '\'' +
                ", range='" + range + '\'' +
                '}';
    }
}
