package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Warrants of a stock.
 */
public class StockWarrantLists {
    public ArrayList<StockWarrants> list;
}
