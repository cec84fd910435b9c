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
        ArrayList<Cat> cats = getL1(pid, tid);
        String[] names = new String[cats.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cats.get(i).name;
        }
        return names;
    }

    /** Category ids of the first-level categories of tree tid, in the same order as getListName. */
    public String[] getListCatId(String pid, String tid) {
        ArrayList<Cat> cats = getL1(pid, tid);
        String[] ids = new String[cats.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = cats.get(i).catId;
        }
        return ids;
    }

    /** The first-level categories of pid's tree tid; empty when there are none. */
    private ArrayList<Cat> getL1(String pid, String tid) {
        if (pid != null && pid.equals(this.pid)) {
            for (ACTreeItem item : tree) {
                if (tid.equals(item.tid) && item.L1 != null) {
                    return item.L1;
                }
            }
        }
        return new ArrayList<Cat>();
    }

    @Override
    public String toString() {
        return "ACTree{" +
                "rc='" + rc + '\'' +
                ", tree=" + tree +
                '}';
    }
}
