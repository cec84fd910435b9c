package com.drateto.variable.object.nativeafter;

/**
 * One option month related to a stock.
 */
public class NativeRelateOption {
    public String month;
}
