package com.drateto.variable.object;

/**
 * One diagnosis-by-type row, columns a to k as sent.
 */
public class ADDiagTypeObject {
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
}
