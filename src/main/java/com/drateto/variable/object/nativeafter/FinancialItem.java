package com.drateto.variable.object.nativeafter;

/**
 * One period of the financial popup, read with Gson: period (yq), type (t) and the columns a to r.
 */
public class FinancialItem {
    public String yq;
    public String t;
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
    public String n;
    public String o;
    public String p;
    public String q;
    public String r;
}
