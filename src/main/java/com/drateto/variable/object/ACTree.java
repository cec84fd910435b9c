package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Warrant/option category trees (ACtree): return code and one entry per tree.
 */
public class ACTree {
    public String rc;
    public ArrayList<ACTreeItem> tree = new ArrayList<ACTreeItem>();
    /** Product the trees were received for (the RDX login carries the product id). */
    public String pid;

    /**
     * Names of the first-level categories of tree tid, in the order the server sent them; an
     * empty array when the trees held are not pid's or hold no categories for tid.
     */
    public String[] getListName(String pid, String tid) {
        if (pid != null && pid.equals(this.pid)) {
            for (ACTreeItem item : tree) {
                if (tid.equals(item.tid) && item.L1 != null) {
                    String[] names = new String[item.L1.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = item.L1.get(i).name;
                    }
                    return names;
                }
            }
        }
        return new String[0];
    }

    /** Category ids of the first-level categories of tree tid, in the same order as getListName. */
    public String[] getListCatId(String pid, String tid) {
        if (pid != null && pid.equals(this.pid)) {
            for (ACTreeItem item : tree) {
                if (tid.equals(item.tid) && item.L1 != null) {
                    String[] ids = new String[item.L1.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = item.L1.get(i).catId;
                    }
                    return ids;
                }
            }
        }
        return new String[0];
    }

    @Override
    public String toString() {
        return "ACTree{" +
                "rc='" + rc + '\'' +
                ", tree=" + tree +
                '}';
    }
}
