package com.drateto.widget.object;

/**
 * One drawable point of a chart: its slot on the time axis and where price, high, low and volume
 * fall as fractions (-1..1 around the reference price, 0..1 for volume) of the drawing area.
 */
public class DiagramObject {
    public int idx;
    public float percentPriceY;
    public float percentHighY;
    public float percentLowY;
    public float percentVolumeY;
}
