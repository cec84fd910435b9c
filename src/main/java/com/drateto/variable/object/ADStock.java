package com.drateto.variable.object;

/**
 * Stock basics with its related futures and option codes.
 */
public class ADStock {
    public String time;
    public String optionCode;
    public String futureCode;
    public String code;
    public String name;
    public String price;
    public String date;
}
