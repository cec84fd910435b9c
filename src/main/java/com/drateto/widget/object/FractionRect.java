package com.drateto.widget.object;

/**
 * Size of a price drawn as a fraction, filled by DrawTextUtility.calculateFractionSize: the whole
 * width, the height, and the height of the whole-number part alone (pixels).
 */
public class FractionRect {
    public int width;
    public int height;
    public int integerHeight;
}
