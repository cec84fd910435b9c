package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Pushed market table (ADMT): return message, market id and rows.
 */
public class ADMT {
    public String msg;
    public String code;
    public ArrayList<ADMTItem> item;
}
