package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Matches of a customised stock-picking strategy (RD2 push): stock ids or match rows, dates and
 * paging.
 */
public class WSStrategyCustom {
    public char historyIndex;
    public String updateDate;
    public String updateTime;
    public String updateDateTime;
    public ArrayList<String> dateList;
    public String[] stockIdList;
    public ArrayList<StrategyCustomMatch> matchList;
    public int pageIndex;
    public int numsPerPage;
    public int maxPages;
    public int totalNums;
    public int removeNums;

    /**
     * One match: status and stock id.
     */
    public static class StrategyCustomMatch {
        public char status;
        public String stockId;
    }
}
