package com.drateto.network;

import org.json.JSONException;
import org.json.JSONObject;

class MtfSocketCallback implements ICallback {

    final MTFSocket.INotify notifier;

    MtfSocketCallback(MTFSocket socket, MTFSocket.INotify obj) {
        notifier = obj;
    }

    // 處理 NOTIFY 的回傳
    public void callback(TelegramData telegramData) {
        try {
            JSONObject json = new JSONObject(telegramData.json);
            // Every parsed reply reaches notify whatever its code. Only JSON that fails to parse
            // goes to exception, marked "TFS JE".
            if (json.optString("code", "MTFS").equals("00000")) {
                if (notifier != null) {
                    notifier.notify(telegramData);
                }
            } else {
                if (notifier != null) {
                    notifier.notify(telegramData);
                }
            }
        } catch (JSONException e) {
            telegramData.mtfSocketError = "TFS JE";
            if (notifier != null) {
                notifier.exception(telegramData);
            }
        }
    }

    //接收timeout的情況
    @Override
    public void callbackTimeout() {
        // Builds a new TelegramData carrying only the "TFS TO" marker. A reconnect runs without a
        // notifier, and then the time-out is only dropped.
        TelegramData aa = new TelegramData();
        aa.mtfSocketError = "TFS TO";
        if (notifier != null) {
            notifier.exception(aa);
        }
    }
}
