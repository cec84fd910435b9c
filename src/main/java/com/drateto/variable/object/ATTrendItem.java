package com.drateto.variable.object;

/**
 * One indicator of the matrix over 15/30/60 minutes, day and week.
 */
public class ATTrendItem {
    public String m15;
    public String m30;
    public String m60;
    public String day;
    public String week;
}
