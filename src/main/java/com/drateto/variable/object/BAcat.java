/*
 * Count and rows of push categories; toString prints both.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Push message categories (BAcat).
 */
public class BAcat {
    public int counts;
    /**
     * Starts empty, not null, so rows can be added and iterated without a check.
     */
    public ArrayList<BAcatItem> itemArrayList = new ArrayList<BAcatItem>();

    @Override
    public String toString() {
        return "BAcat{" +
                "counts=" + counts +
                ", itemArrayList=" + itemArrayList +
                '}';
    }
}
