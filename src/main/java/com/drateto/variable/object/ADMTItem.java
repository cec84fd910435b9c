package com.drateto.variable.object;

/**
 * One ADMT row: stock id and value.
 */
public class ADMTItem {
    public String i;
    public String s;
}
