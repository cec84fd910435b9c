/*
 * Checked exception for a failed order CA process; the no-argument constructor supplies a default
 * message.
 */
package com.drateto.api.trade.exception;

public class OrderCAException extends Exception {

    public OrderCAException() {
        this("Failed on order ca process!!");
    }

    public OrderCAException(String message) {
        super(message);
    }
}
