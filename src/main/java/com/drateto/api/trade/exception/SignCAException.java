/*
 * Checked exception for signing CA failures, with an optional custom message.
 */
package com.drateto.api.trade.exception;

public class SignCAException extends Exception {

    public SignCAException() {
        this("Sign CA Exception!");
    }

    public SignCAException(String s) {
        super(s);
    }
}
