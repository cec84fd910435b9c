package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Financial diagnosis of a stock (ADDiag): header fields and the values of the first item row in
 * order.
 */
public class ADDiagFinance {
    public String stk;
    public String n;
    public String msg;
    public String code;
    public ArrayList<String> item;
}
