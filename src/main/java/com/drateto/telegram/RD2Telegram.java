package com.drateto.telegram;

/**
 * RD2 ("ai"/"im"/"sks") telegrams. The session sign-in sends 1025 [token, userId, appKey,
 * deviceId, clientVersion] and is answered by 1026 [sessionId, keyVersion, randomKey], which
 * goes to an IListener.
 */
public final class RD2Telegram {

    private RD2Telegram() {
    }

    /**
     * Receives the outcome of the 1025/1026 sign-in. On failure the other values are -1, -1 and
     * null.
     */
    public interface IListener {
        void callback(boolean success, int sessionId, int keyVersion, String randomKey);
    }
}
