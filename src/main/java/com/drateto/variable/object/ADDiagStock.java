package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Stock diagnosis (ADDiag): header fields and the score rows.
 */
public class ADDiagStock {
    public String stk;
    public String n;
    public String msg;
    public String code;
    public ArrayList<ADDiagStockObject> item;
}
