package com.drateto.variable.object;

/**
 * One day of ADCorp data, columns a to m as sent; high, close and low are the price columns read by
 * the band calculation.
 */
public class ADCorpObjectItem extends LetterColumns {
    public String l;
    public String m;
    public String high;
    public String close;
    public String low;
}
