/*
 * Holds one pledge line as public String fields with no logic, so each stays null unless set from
 * outside.
 */
package com.drateto.variable.object.nativeafter;

/**
 * One pledge line of a director.
 */
public class NativeDirectorQualityitem {
    public String date;
    public String setStockNumber;
    public String reverStockNumber;
    public String setStockMan;
    public String setStockManID;
    public String totalsetStockNumber;
    public String ManAble;
}
