package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Match counts of the selected strategies (RD2 push).
 */
public class WSStrategySelected {
    public int matchNums;
    public ArrayList<SelectedStrategyMatch> selectedList;

    /**
     * One selected strategy: its unique id and match count.
     */
    public static class SelectedStrategyMatch {
        public int uniqueId;
        public int matchNums;
    }
}
