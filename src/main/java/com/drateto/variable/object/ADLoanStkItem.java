package com.drateto.variable.object;

/**
 * One row of margin loan data (ADLoanStk), columns a to m as sent.
 */
public class ADLoanStkItem {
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
}
