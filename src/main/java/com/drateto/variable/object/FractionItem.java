package com.drateto.variable.object;

/**
 * 分數報價: a price shown as left up/down, for example 12 16/32. STKItemUtility.getFractionInfo
 * fills it; a part that does not apply is "".
 */
public class FractionItem {
    /** 整數部分 */
    public String left;
    /** 分子 */
    public String up;
    /** 分母 */
    public String down;
}
