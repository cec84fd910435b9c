package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Hot stocks: time, totals and the rising and falling lists.
 */
public class PHot {
    public String time;
    public int total;
    public int count;
    public ArrayList<PHotDetail> up;
    public ArrayList<PHotDetail> dn;
}
