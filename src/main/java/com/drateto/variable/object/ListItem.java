/*
 * String fields only, all null until assigned. The class has no methods.
 */
package com.drateto.variable.object;

public class ListItem {

    public String volumn;
    public String buy;
    public String sell;
    public String dno;
    public String time;
    public String deal;

    public String singleVolumn;
    public String io;
}
