package com.drateto.widget.object;

/**
 * Measured size of a price drawn with a stacked fraction: total width and height, and the height
 * of the integer part.
 */
public class FractionRect {
    public int width;
    public int height;
    public int integerHeight;
}
