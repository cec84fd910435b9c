/*
 * One page of push message headers with page number, total pages and total count; toString prints
 * all four.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * One page of push messages (BAmsg).
 */
public class BAmsg {
    public int page;
    public int tpage;
    public int tcnts;
    /**
     * Starts empty, so a page without rows still iterates.
     */
    public ArrayList<BAmsgItem> itemArrayList = new ArrayList<BAmsgItem>();

    @Override
    public String toString() {
        return "BAmsg{" +
                "page=" + page +
                ", tpage=" + tpage +
                ", tcnts=" + tcnts +
                ", itemArrayList=" + itemArrayList +
                '}';
    }
}
