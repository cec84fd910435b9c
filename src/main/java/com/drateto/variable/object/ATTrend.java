package com.drateto.variable.object;

import java.util.ArrayList;

/**
 * Technical indicator matrix of a stock (AAmatix).
 */
public class ATTrend {
    public String code;
    public String date;
    public ArrayList<ATTrendItem> item;
}
