package com.drateto.variable.object;

/**
 * One day of ADCorp data, columns a to m as sent; high, close and low are the price columns read by
 * the band calculation.
 */
public class ADCorpObjectItem {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
    public String m;
    public String high;
    public String close;
    public String low;
}
