package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Diagnosis by type (ADDiag): header fields, row count and rows.
 */
public class ADDiagType {
    public String stk;
    public String n;
    public String msg;
    public String code;
    public int count;
    public ArrayList<ADDiagTypeObject> item;
}
