package com.drateto.variable.object.nativeafter;

import com.drateto.variable.object.LetterColumns;

/**
 * One period of the financial popup, read with Gson: period (yq), type (t) and the columns a to r.
 */
public class FinancialItem extends LetterColumns {
    public String yq;
    public String t;
    public String l;
    public String m;
    public String n;
    public String o;
    public String p;
    public String q;
    public String r;
}
