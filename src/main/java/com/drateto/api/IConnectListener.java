/*
 * Callbacks for a connection status code and for token invalidation messages.
 */
package com.drateto.api;

public interface IConnectListener {
    void onConnectChanged(int status);
    void onTokenInvalidate(String exMessage, String dratetoMessage);
}
