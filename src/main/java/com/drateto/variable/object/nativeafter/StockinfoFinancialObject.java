package com.drateto.variable.object.nativeafter;

/**
 * Financial popup data read with Gson.
 */
public class StockinfoFinancialObject {
    public FinancialItem[] item;
}
