package com.drateto.variable.object;

/**
 * The lettered columns a to k that the after-market rows carry as sent; each row type adds its
 * further columns and derived values.
 */
public class LetterColumns {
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
