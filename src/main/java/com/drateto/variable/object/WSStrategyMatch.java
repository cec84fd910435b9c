package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Current matches of a stock-picking strategy (RD2 push): update time, match rows and paging.
 */
public class WSStrategyMatch {
    public int uniqueId;
    public String updateDate;
    public String updateTime;
    public ArrayList<StrategyMatch> matchList;
    public int pageIndex;
    public int numsPerPage;
    public int maxPages;
    public int totalNums;
    public int removeNums;

    /**
     * One match: status, stock id and the extra values of the row.
     */
    public static class StrategyMatch {
        public char status;
        public String stockId;
        public float[] addField;
    }
}
