/*
 * Receives RD2 content tagged with a message id and version.
 */
package com.drateto.network;

public interface IRD2Observer {
    void pushRD2(String messageId, int messageVerson, byte[] content);
}
