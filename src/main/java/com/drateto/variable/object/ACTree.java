package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Warrant/option category trees (ACtree): return code and one entry per tree.
 */
public class ACTree {
    public String rc;
    public ArrayList<ACTreeItem> tree = new ArrayList<ACTreeItem>();

    @Override
    public String toString() {
        return "ACTree{" +
                "rc='" + rc + '\'' +
                ", tree=" + tree +
                '}';
    }
}
