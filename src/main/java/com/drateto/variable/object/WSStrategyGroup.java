package com.drateto.variable.object;

/**
 * Match counts of the strategies of a group (RD2 push).
 */
public class WSStrategyGroup {
    public int[] groupMatchNums;
}
