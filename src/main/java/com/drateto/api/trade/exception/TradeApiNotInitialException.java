package com.drateto.api.trade.exception;

/**
 * require call {@link com.drateto.api.trade.TradeApiHelper#setup} to initial some variables
 * if hasn't done, will throw TradeApiNotInitialException
 */
public class TradeApiNotInitialException extends IllegalArgumentException {

    public TradeApiNotInitialException() {
        super("Call TradeApiHelper.setup() to initial variable first!");
    }
}
