/*
 * Receives one message as a map of string keys to values.
 */
package com.drateto.network;

import java.util.HashMap;

public interface IReceiver {
    void onMessage(HashMap<String, String> message);
}
