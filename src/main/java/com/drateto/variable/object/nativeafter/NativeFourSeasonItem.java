package com.drateto.variable.object.nativeafter;

/**
 * One row of the four-season list: season index, date and the cell texts.
 */
public class NativeFourSeasonItem {
    public int index;
    public String date;
    public String[] content;
}
