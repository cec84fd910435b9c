package com.drateto.variable.object;

/**
 * One wave row: time, then deal/buy/sell volumes, counts and averages.
 */
public class ADWaveItem {
    public String time;
    public String dealB;
    public String buyC;
    public String sellD;
    public String dealE;
    public String buyF;
    public String sellG;
    public String dealH;
    public String buyI;
    public String sellJ;
}
