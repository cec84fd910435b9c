package com.drateto.network;

/**
 * Reply hook stored in Command.callback. The socket that owns the command calls callback with the
 * parsed reply, or callbackTimeout when no reply arrives within its read timeout.
 */
public interface ICallback {
    void callback(TelegramData telegramData);

    void callbackTimeout();
}
