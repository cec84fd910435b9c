/*
 * A plain data holder with no behaviour: header strings, per-day ADCorpObjectItem rows and fifteen
 * float arrays that code elsewhere fills and draws. No field has an initialiser, so the list and
 * every array start as null and periodCount as 0; readers must check them before use.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Institutional investors' trading of a stock (ADCorp) with the band values drawn by the legal
 * person diagram.
 */
public class ADCorpObject {
    public String stk;
    public String n;
    public String msg;
    /**
     * The groups suffixed 2, 6, 12 and 24 repeat the same f, i, d, v pattern, each value kept as
     * sent.
     */
    public String f2;
    public String i2;
    public String d2;
    public String v2;
    public String f6;
    public String i6;
    public String d6;
    public String v6;
    public String f12;
    public String i12;
    public String d12;
    public String v12;
    public String f24;
    public String i24;
    public String d24;
    public String v24;
    public ArrayList<ADCorpObjectItem> item;
    public int periodCount;
    public float[] leftGetFirstHigh;
    public float[] leftGetSecondHigh;
    public float[] leftGetSecondLow;
    public float[] leftGetFirstLow;
    public float[] leftGetCenter;
    public float[] leftFirstHigh;
    public float[] leftSecondHigh;
    public float[] leftFirstLow;
    public float[] leftSecondLow;
    public float[] leftCenter;
    public float[] rightFirstHigh;
    public float[] rightSecondHigh;
    public float[] rightFirstLow;
    public float[] rightSecondLow;
    public float[] rightCenter;
}
