package com.drateto.variable.object;

/**
 * One warrant: code and whether it is a put (false for a call).
 */
public class StockWarrants {
    public String code;
    public boolean buy_sell;
}
