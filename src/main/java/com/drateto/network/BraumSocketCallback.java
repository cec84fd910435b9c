/*
 * Parses a reply's JSON text and forwards the TelegramData to the notifier. A body that fails to
 * parse is marked "BRS JE", and a time-out gets a new TelegramData marked "BRS TO"; both go to the
 * notifier's exception method.
 */
package com.drateto.network;

import org.json.JSONException;
import org.json.JSONObject;

class BraumSocketCallback implements ICallback {

    final BRAUMSocket.INotify notifier;

    BraumSocketCallback(BRAUMSocket socket, BRAUMSocket.INotify obj) {
        notifier = obj;
    }

    // 處理 NOTIFY 的回傳
    public void callback(TelegramData telegramData) {
        try {
            JSONObject json = new JSONObject(telegramData.json);
            // Both results of the code check reach notify, so the notifier reads the code itself.
            if (json.optString("code", "BRS").equals("00000")) {
                if (notifier != null) {
                    notifier.notify(telegramData);
                }
            } else {
                if (notifier != null) {
                    notifier.notify(telegramData);
                }
            }
        } catch (JSONException e) {
            telegramData.braumSocketError = "BRS JE";
            if (notifier != null) {
                notifier.exception(telegramData);
            }
        }
    }

    public void callbackTimeout() {
        TelegramData aa = new TelegramData();
        // A time-out has no reply to carry, so the new object holds only the marker.
        aa.braumSocketError = "BRS TO";
        notifier.exception(aa);
    }
}
