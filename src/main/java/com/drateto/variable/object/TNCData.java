package com.drateto.variable.object;

/**
 * Small trend chart data: date, trading ranges and ticks (hour, minute, minute offset, open, high,
 * low, close, volume).
 */
public class TNCData {
    public String date;
    public int rangeCount;
    public String srcRangeArea;
    public int[][] range;
    public int showlinePixel;
    public boolean sequence24;
    public boolean isDrawVolme;
    public double[][] tick;
    public int count;
    public long maxVolume;
    public double maxPrice;
    public double minPrice;
}
