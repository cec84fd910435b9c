package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Strategy item data (RD2): item id and its sub items, each with the strategies and their match
 * counts.
 */
public class WSGetItemData {
    public int itemId;
    public ArrayList<SubItem> subList;

    /**
     * One strategy of a sub item: strategy id, unique id and match count.
     */
    public static class StrategyMatch {
        public int strategyId;
        public int uniqueId;
        public int matchCount;
    }

    /**
     * One sub item and its strategies.
     */
    public static class SubItem {
        public int subId;
        public ArrayList<StrategyMatch> straList;
    }
}
