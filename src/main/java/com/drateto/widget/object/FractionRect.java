package com.drateto.widget.object;

/**
 * Measured size of a price drawn with a stacked fraction: total width and height, and the height
 * of the integer part.
 */
public class FractionRect {
    public float width;
    public float height;
    public float integerHeight;
}
