/*
 * Plain holder of string fields only. Every field is null until it is assigned, and the class has
 * no methods.
 */
package com.drateto.variable.object;

public class ListIdxItem {

    public String d;
    public String upcnts;
    public String time;
    public String dno;
    public String dncnts;
    public String change;
    public String totalVolumn;
    public String tpcnts;
    public String bpcnts;
    public String norcnts;
}
