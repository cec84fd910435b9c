/*
 * Handles the parsed 1026 handshake reply for an RD2Socket. On success it stores the session id,
 * key version and session key and moves the handshake to the 1003 step; on failure it drops the
 * connection.
 */
package com.drateto.network;

import android.util.Log;

import com.drateto.telegram.RD2Telegram;

class HandshakeListener implements RD2Telegram.IListener {
    final RD2Socket owner;

    HandshakeListener(RD2Socket parent){
        owner = parent;
    }

    @Override
    public void callback(boolean success, int sessionId, int keyVersion, String randomKey) {
        Log.d("CoreSocket", owner.serverName + "==handshake==" + success + "==" + sessionId + "==" + keyVersion + "==" + randomKey);
        if (success) {
            owner.sessionId = sessionId;

            // 當 key 的版本或 SessionKey 與記憶體中存放的不一致時，清除 jsonInfo 以重新發起 1003 請求
            if (owner.keyVersion != keyVersion || randomKey == null || randomKey.compareTo(owner.sessionKey) != 0){
                // Dropping jsonInfo makes onStateReady send 1003 again. If it is kept,
                // onStateReady marks the connection complete without that request.
                owner.jsonInfo = null;
            }

            owner.keyVersion = keyVersion;

            owner.sessionKey = randomKey;
            owner.handshakeStep = (byte)0x21;	//準備接收 1004 回應判斷的開始
            owner.onStateReady();
        } else{
            owner.disconnect();
        }
    }
}
