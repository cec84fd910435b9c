package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * One page of a stock search: current tab, paging, left/right tab counts and the found rows.
 */
public class SpPdasn2sid2 {
    public String currentTab;
    public int totalPage;
    public int everyPageCount;
    public String leftTabCount;
    public String rightTabCount;
    public ArrayList<SpPdasn2sid2Detail> dataArray;

    @Override
    public String toString() {
        return "SpPdasn2sid2{" +
                "currentTab='" + currentTab + '\'' +
                ", totalPage=" + totalPage +
                ", everyPageCount=" + everyPageCount +
                ", leftTabCount='" + leftTabCount + '\'' +
                ", rightTabCount='" + rightTabCount + '\'' +
                ", dataArray=" + dataArray +
                '}';
    }
}
