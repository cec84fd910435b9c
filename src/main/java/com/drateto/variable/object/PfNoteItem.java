package com.drateto.variable.object;

/**
 * One portfolio note of a stock.
 */
public class PfNoteItem {
    public String code;
    public String name;
    public String nno;
    public String note;
    public String time;
}
