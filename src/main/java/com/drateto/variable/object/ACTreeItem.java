package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * One ACtree tree: return code, tree id, name, version and its first-level categories.
 */
public class ACTreeItem {
    public String rc;
    public String tid;
    public String name;
    public String ver;
    public ArrayList<Cat> L1;

    @Override
    public String toString() {
        return "ACTreeItem{" +
                "rc='" + rc + '\'' +
                ", tid='" + tid + '\'' +
                ", name='" + name + '\'' +
                ", ver='" + ver + '\'' +
                ", L1=" + L1 +
                '}';
    }
}
