package com.drateto.api.quote;

/**
 * Quote field codes for the fields argument of the quote requests (TCQuoteRequest.send).
 */
public class ColumnKey {
    /** 股票名稱 */
    public static final String N_0001 = "0001";
}
