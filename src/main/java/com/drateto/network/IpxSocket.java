package com.drateto.network;

/**
 * A socket that takes plain text writes, addressed through NetworkManager.write(String, ...).
 */
public interface IpxSocket extends ISocket {
    /**
     * Queues data for the server. extra travels with it; millis is the reply timeout.
     *
     * @return true when the data was accepted for sending
     */
    boolean write(String data, String extra, int millis);
}
