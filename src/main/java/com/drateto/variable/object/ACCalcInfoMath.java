/*
 * Holds a warrant's theoretical values and greeks, every one kept as a string and filled directly
 * by callers. The only method is toString.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Warrant theoretical values and greeks (ACcalc winfo); list holds the same values, 21 per winfo
 * entry.
 */
public class ACCalcInfoMath {
    /**
     * All values are strings as received, so numeric ones such as delta or iv must be parsed
     * before any arithmetic.
     */
    public String rc;
    public String stk;
    public String name;
    public String type;
    public String substk;
    public String subn;
    public String warrant;
    public String ratio;
    public String fdate;
    public String fdate_v;
    public String dayleft;
    public String theoretical;
    public String tm;
    public String delta;
    public String gamma;
    public String theta;
    /**
     * The field name stays as spelled; code that reads or fills it by name must use "vaga".
     */
    public String vaga;
    public String rho;
    public String lever;
    public String iv;
    public String intrinsic;
    public String tv;
    /**
     * Not initialized here, so the list is null until a caller assigns one, and toString then
     * prints L=null form "list=null".
     */
    public ArrayList<String> list;

    @Override
    public String toString() {
        // Renders all 22 fields in declaration order, with null strings shown as 'null'.
        return "ACCalcInfoMath{" +
                "rc='" + rc + '\'' +
                ", stk='" + stk + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", substk='" + substk + '\'' +
                ", subn='" + subn + '\'' +
                ", warrant='" + warrant + '\'' +
                ", ratio='" + ratio + '\'' +
                ", fdate='" + fdate + '\'' +
                ", fdate_v='" + fdate_v + '\'' +
                ", dayleft='" + dayleft + '\'' +
                ", theoretical='" + theoretical + '\'' +
                ", tm='" + tm + '\'' +
                ", delta='" + delta + '\'' +
                ", gamma='" + gamma + '\'' +
                ", theta='" + theta + '\'' +
                ", vaga='" + vaga + '\'' +
                ", rho='" + rho + '\'' +
                ", lever='" + lever + '\'' +
                ", iv='" + iv + '\'' +
                ", intrinsic='" + intrinsic + '\'' +
                ", tv='" + tv + '\'' +
                ", list=" + list +
                '}';
    }
}
