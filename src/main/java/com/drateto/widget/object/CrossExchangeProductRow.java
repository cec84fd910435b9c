package com.drateto.widget.object;

/**
 * Drawing state of one row of a cross-exchange list (CrossExchangeTextView): which row/column is
 * selected and their background colours, the x of a touch in the row, and the colour of the
 * range column.
 */
public class CrossExchangeProductRow {
    public boolean isRowSelected;
    public boolean isColSelected;
    public boolean isRowAndColSelected;
    public int colSelectedIndex = -1;
    public int RowSelectedBGColor;
    public int ColSelectedBGColor;
    public float dX;
    public int rangeColor;
}
