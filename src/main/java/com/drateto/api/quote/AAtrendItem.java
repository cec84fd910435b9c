/*
 * A plain record of one candle, filled and read through its public fields.
 */
package com.drateto.api.quote;

/**
 * One trend (candle) row: time, open, high, low, close and volume.
 */
public class AAtrendItem {
    /**
     * All six values are Strings; nothing here parses them, so any arithmetic needs a conversion
     * first.
     */
    public String time;
    public String open;
    public String high;
    public String low;
    public String close;
    public String volume;

    @Override
    public String toString() {
        return "AAtrendItem{" +
                "time='" + time + '\'' +
                ", open='" + open + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                ", close='" + close + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }
}
